/*
 * Extracts a downloaded Bible zip into the folder that contains it and then notifies whichever
 * listener was supplied. One initialize overload must run before execute: one sets the
 * compare-sheet adapter and item position, the other sets the home presenter. doInBackground
 * creates the version folder and unzips, returning false on any exception. onPostExecute runs on
 * the main thread and, only after a successful unzip, deletes the zip and fires the callbacks.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import bjc.bibledejesuschrist.Model.UnzipUtility;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.io.File;

public class UnzipBibleAsyntask extends AsyncTask <Void, Void, Boolean>
{

  private Context context;
  private Version version;
  private String unzipPath;
  private UnzipUtility unzipper;
  private BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter;
  private int positionItem;
  private HomePresenter homePresenter;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }


  @Override
  protected Boolean doInBackground(Void... params)
  {
    try
    {
      // -- Create version folder
      String pathBibles = "/bjc/bibles/" + version.getBookFolder();
      CommonPresenter.createFolder(context, pathBibles);

      unzipper = new UnzipUtility();
      // The destination is the zip path with "/<bookFolder>.zip" removed. For example,
      // ".../bibles/X.zip" with folder X becomes ".../bibles".
      String directory = unzipPath.replace("/" + version.getBookFolder() + ".zip", "");
      Log.i("TAG_APP_BYM_UNZIP", "-------------------");
      Log.i("TAG_APP_BYM_UNZIP", "unzipPath : " + unzipPath);
      Log.i("TAG_APP_BYM_UNZIP", "directory : " + directory);
      unzipper.unzip(unzipPath, directory);
    }
    catch (Exception ex)
    {
      Log.e("TAG_ERROR", "UnzipBibleAsyntask->doInBackground() : " + ex.getMessage());

      // Any failure here, including folder creation, yields false, so the zip is kept and no
      // listener is notified.
      return false;
    }

    return true;
  }


  @Override
  protected void onPostExecute(Boolean success)
  {
    super.onPostExecute(success);

    try
    {
      if (success)
      {
        // -- Delete zip file
        File file = new File(unzipPath);
        if (file.exists())
        {
          // The zip is removed only after a successful unzip, and only if it still exists.
          file.delete();
        }

        if (iCompareBottomSheetAdapter != null)
        {
          iCompareBottomSheetAdapter.onBibleZipFileProgressFinished(positionItem);
        }

        // Each initialize overload sets just one of the two listeners, so normally only one of
        // these blocks fires.
        if (homePresenter != null && version != null)
        {
          homePresenter.onUnzipBibleFileProgressFinished(context);
        }

        Log.i("TAG_BIBLE_UNZIP_SUCCESS", "Presenter/BottomSheets/UnzipBibleAsyntask->onPostExecute()");
      }
    }
    catch (Exception ex)
    {
      Log.e("TAG_ERROR", "UnzipBibleAsyntask->onPostExecute() : " + ex.getMessage());
    }
  }


  public void initialize(Context context, String unzipPath, int positionItem, Version version, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter)
  {
    this.context = context;
    this.unzipPath = unzipPath;
    this.version = version;
    this.iCompareBottomSheetAdapter = iCompareBottomSheetAdapter;
    this.positionItem = positionItem;
  }


  /**
   * This overload leaves iCompareBottomSheetAdapter null, so only the home presenter is notified.
   */
  public void initialize(Context context, String unzipPath, Version version, HomePresenter homePresenter)
  {
    this.context = context;
    this.unzipPath = unzipPath;
    this.version = version;
    this.homePresenter = homePresenter;
  }


}
