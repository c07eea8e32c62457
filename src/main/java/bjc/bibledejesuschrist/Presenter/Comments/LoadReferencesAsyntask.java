/*
 * Resolves a clicked reference string. On the worker thread it looks up the reference's Book and
 * reading data through CommentsPresenter. onPostExecute then opens the images list, the annex
 * screen or a reference dialog. initialize must supply the context and reference before execute.
 */
package bjc.bibledejesuschrist.Presenter.Comments;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.MakeTextClickable;

import java.util.ArrayList;

public class LoadReferencesAsyntask extends AsyncTask <Void, Void, ArrayList<Reading>>
{

  private Context context;
  private CommentsPresenter presenter;
  private String reference;
  private Book book;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();

    presenter = new CommentsPresenter();
  }


  @Override
  protected ArrayList<Reading> doInBackground(Void... params)
  {
    // The book and reading data are looked up for every reference, even though an image or annex
    // reference never uses them.
    book = presenter.getBookInfos(reference);
    ArrayList<Reading> readingArrayList;
    readingArrayList = presenter.getReadingData(context, book.getFileNameTree());

    return readingArrayList;
  }


  @Override
  protected void onPostExecute(ArrayList<Reading> readings)
  {
    super.onPostExecute(readings);

    // Check if reference is an image
    if (MakeTextClickable.getImageTitle(context, reference) == null)
    {
      // Check if reference is an annex
      if (MakeTextClickable.getAnnexTitle(context, reference) == null)
      {
        presenter.showDialogReference(context, book, readings);
      }
      else
      {
        // -- Load Annex Activity
        MakeTextClickable.loadAnnexActivity(context, reference);
      }
    }
    else
    {
      // -- Load Images List Activity
      MakeTextClickable.loadImagesListActivity(context, reference);
    }
  }


  public void initialize(Context context, String reference)
  {
    this.context = context;
    this.reference = reference;
  }


}
