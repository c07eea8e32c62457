package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.os.AsyncTask;
import android.util.Log;

import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.io.File;

/**
 * Deletes a downloaded bible version folder with everything in it, then notifies whichever
 * listener the chosen initialize() overload set: the compare sheet presenter (with its adapter)
 * or the home presenter.
 */
public class DeleteBibleAsyntask extends AsyncTask <Void, Void, Boolean>
{

  private String biblePath;
  private int positionItem;
  private BottomSheetView.IPresenter iPresenter;
  private BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter;
  private HomePresenter homePresenter;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();

    // The row shows its progress bar while the folder is being deleted.
    if (iPresenter != null)
    {
      iPresenter.bibleFolderDeletingProgress(positionItem, iCompareBottomSheetAdapter);
    }
  }


  @Override
  protected Boolean doInBackground(Void... params)
  {
    try
    {
      File folder = new File(biblePath);
      if (folder.exists())
      {
        deleteRecursively(folder);
      }
      return !folder.exists();
    }
    catch (Exception ex)
    {
      Log.e("TAG_ERROR", "DeleteBibleAsyntask->doInBackground() : " + ex.getMessage());

      return false;
    }
  }


  @Override
  protected void onPostExecute(Boolean success)
  {
    super.onPostExecute(success);

    try
    {
      // The listener is told in every case, so the row leaves its progress state.
      if (iPresenter != null)
      {
        iPresenter.bibleFolderDeletingFinished(positionItem, iCompareBottomSheetAdapter);
      }

      if (homePresenter != null)
      {
        homePresenter.bibleFolderDeletingFinished();
      }

      Log.i("TAG_BIBLE_DELETE", "Presenter/BottomSheets/DeleteBibleAsyntask->onPostExecute() : " + success);
    }
    catch (Exception ex)
    {
      Log.e("TAG_ERROR", "DeleteBibleAsyntask->onPostExecute() : " + ex.getMessage());
    }
  }


  /**
   * File.delete() removes only empty folders, so the content goes first.
   */
  private void deleteRecursively(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
    {
      for (File child : children)
      {
        deleteRecursively(child);
      }
    }
    file.delete();
  }


  public void initialize(String biblePath, int positionItem, BottomSheetView.IPresenter iPresenter, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter)
  {
    this.biblePath = biblePath;
    this.positionItem = positionItem;
    this.iPresenter = iPresenter;
    this.iCompareBottomSheetAdapter = iCompareBottomSheetAdapter;
  }


  public void initialize(String biblePath, HomePresenter homePresenter)
  {
    this.biblePath = biblePath;
    this.homePresenter = homePresenter;
  }


}
