/*
 * Loads the chapter numbers of one book without blocking the UI thread. initialize stores the book
 * title and presenter. doInBackground asks that presenter for the list, and onPostExecute returns
 * the result to the same presenter on the UI thread.
 */
package bjc.bibledejesuschrist.Presenter.BookChoice;

import android.os.AsyncTask;

import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

import java.util.ArrayList;

public class LoadChaptersAsyntask extends AsyncTask<Void, Void, ArrayList<Integer>> {

    private BookChoiceView.IPresenter iPresenter;
    private String bookTitle;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Integer> doInBackground(Void... params) {
        return iPresenter.getChaptersListInTermsOf(bookTitle);
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> listChapters) {
        super.onPostExecute(listChapters);
        iPresenter.onReloadChaptersListFinished(listChapters);
    }

    /**
     * Must be called before execute, because doInBackground reads both fields through the
     * presenter.
     */
    public void initialize(String _bookTitle, BookChoiceView.IPresenter _iPresenter) {
        bookTitle = _bookTitle;
        iPresenter = _iPresenter;
    }
}
