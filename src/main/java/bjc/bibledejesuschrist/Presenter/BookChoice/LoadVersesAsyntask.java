/*
 * Loads verse data for a book off the UI thread. initialize stores a context, the book title, a
 * chapter count and the presenter. doInBackground passes all three values to the presenter's verse
 * lookup, and onPostExecute gives the resulting list back to that presenter.
 */
package bjc.bibledejesuschrist.Presenter.BookChoice;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

import java.util.ArrayList;

public class LoadVersesAsyntask extends AsyncTask<Void, Void, ArrayList<Integer>> {

    private Context context;
    private BookChoiceView.IPresenter iPresenter;
    private String bookTitle;
    private int totalChapter;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Integer> doInBackground(Void... params) {
        return iPresenter.getVersesListInTermsOf(context, bookTitle, totalChapter);
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> listVerses) {
        super.onPostExecute(listVerses);
        iPresenter.onReloadVersesListFinished(listVerses);
    }

    /**
     * Must run before execute. The worker thread uses every field set here, and the presenter also
     * receives the final list.
     */
    public void initialize(Context _context, String _bookTitle, int _totalChapter, BookChoiceView.IPresenter _iPresenter) {
        context = _context;
        bookTitle = _bookTitle;
        totalChapter = _totalChapter;
        iPresenter = _iPresenter;
    }
}
