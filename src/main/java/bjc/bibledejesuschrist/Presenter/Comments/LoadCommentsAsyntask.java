/*
 * Reads comment data from the Intent that opened the comments screen and turns it into Reading
 * rows. Two intent shapes are handled. If a title extra is present, only the web-view comment list
 * is read and no rows are built. Otherwise the parallel verse and comment lists become one Reading
 * per entry, and any book titles are saved to shared preferences. onPostExecute runs on the main
 * thread, fills the recycler with the rows, then loads the web view with commentsList, which
 * doInBackground stores as a field.
 */
package bjc.bibledejesuschrist.Presenter.Comments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;

public class LoadCommentsAsyntask extends AsyncTask <Void, Void, ArrayList<Reading>>
{

  private Context context;
  private CommentsView.IComments iComments;
  private CommentsPresenter presenter;
  private Intent intent;
  private ArrayList<String> commentsList;
  private String titleOfActionBar;


  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();

    presenter = new CommentsPresenter(iComments);
  }


  @Override
  protected ArrayList<Reading> doInBackground(Void... params)
  {
    ArrayList<Reading> readingList = new ArrayList<>();

    titleOfActionBar = intent.getStringExtra("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY");
    // With a title extra present, readingList stays empty and only commentsList is filled.
    if (titleOfActionBar != null)
    {
      commentsList = intent.getStringArrayListExtra("KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY");
    }
    else
    {
      ArrayList<String> bookTitlesList = intent.getStringArrayListExtra("KEYLIST_BOOKS_TITLES_LIST");

      if (bookTitlesList != null && bookTitlesList.size() > 0)
      {
        // -- Save book titles joined with " ; "
        String bookTitleTemp = "";
        for (int i = 0; i < bookTitlesList.size(); i++)
        {
          // The titles are joined with " ; ", so ["A", "B"] is saved as "A ; B".
          bookTitleTemp += (i > 0 ? " ; " : "") + bookTitlesList.get(i);
        }
        // -- Check if bookTitleTemp value not empty before saving
        if (bookTitleTemp.trim().length() > 0)
        {
          CommonPresenter.saveDataInSharePreferences(context, "KEYLIST_BOOKS_TITLES_LIST", bookTitleTemp);
        }
      }

      ArrayList<String> versesNumberList = intent.getStringArrayListExtra("KEYLIST_VERSES_NUMBER");
      commentsList = intent.getStringArrayListExtra("KEYLIST_COMMENTS");
      ArrayList<String> versesWithAlphabetList = intent.getStringArrayListExtra("KEYLIST_VERSES_WITH_ALPHABET");
      ArrayList<String> versesWithoutAlphabetList =
          intent.getStringArrayListExtra("KEYLIST_VERSES_WITHOUT_ALPHABET");

      // The four lists are read in parallel and sized by versesNumberList. Each of the other lists
      // must be at least that long, and every extra must be present, or this loop throws.
      for (int index = 0; index < versesNumberList.size(); index++)
      {
        // The last argument is true when the comment is null or empty.
        Reading reading = new Reading(versesWithAlphabetList.get(index), versesWithoutAlphabetList.get(index),
            versesNumberList.get(index), commentsList.get(index),
            (commentsList.get(index) == null || commentsList.get(index).isEmpty() ? true : false));
        readingList.add(reading);
      }

    }

    return readingList;
  }


  @Override
  protected void onPostExecute(ArrayList<Reading> readings)
  {
    super.onPostExecute(readings);

    presenter.loadCommentsRecycler(context, readings, 1);
    presenter.onLoadingCommentsWebView(context, commentsList);
  }


  public void initialize(Context context, Intent intent, CommentsView.IComments iComments)
  {
    this.context = context;
    this.intent = intent;
    this.iComments = iComments;
  }


}
