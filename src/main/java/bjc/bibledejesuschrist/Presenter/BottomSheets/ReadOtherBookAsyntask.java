/*
 * Calls the presenter's onLoadReadOtherBookSpinnerDataFinished on AsyncTask's worker thread,
 * passing the context, the three indices and typeToFill that initialize stored. initialize must
 * therefore run before execute, and the pre- and post-execute hooks add nothing beyond AsyncTask's
 * defaults.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

public class ReadOtherBookAsyntask extends AsyncTask <Void, Void, Void>
{

  private Context context;
  private String typeToFill;
  private int categoryIndex, bookIndex, chapterIndex;
  private BottomSheetView.IPresenter iPresenter;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }


  @Override
  protected Void doInBackground(Void... params)
  {
    // This call runs on the worker thread, not the main thread, and the task's result is always
    // null.
    iPresenter.onLoadReadOtherBookSpinnerDataFinished(context, categoryIndex, bookIndex, chapterIndex, typeToFill);
    return null;
  }


  @Override
  protected void onPostExecute(Void result)
  {
    super.onPostExecute(result);
  }


  /**
   * Must be called before execute; if iPresenter is left null, doInBackground throws a
   * NullPointerException.
   */
  public void initialize(Context context, int categoryIndex, int bookIndex, int chapterIndex, String typeToFill, BottomSheetView.IPresenter iPresenter)
  {
    this.context = context;
    this.categoryIndex = categoryIndex;
    this.bookIndex = bookIndex;
    this.chapterIndex = chapterIndex;
    this.iPresenter = iPresenter;
    this.typeToFill = typeToFill;
  }


}
