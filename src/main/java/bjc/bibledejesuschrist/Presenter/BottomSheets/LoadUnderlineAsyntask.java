/*
 * Builds the list of highlight groups shown in a bottom sheet. onPreExecute creates the presenters
 * and resets the grouping state. doInBackground loads the signed-in user's highlights, fills each
 * one with its verse text and groups them into Underline objects by book, color and chapter.
 * onPostExecute loads the groups into the recycler, hides the progress bar and sets the header
 * title.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressWarnings("ALL")
public class LoadUnderlineAsyntask extends AsyncTask<Void, Void, ArrayList<Underline>> {

    private Context context;
    private BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet;
    private BottomSheetPresenter bottomSheetPresenter;
    private BiblesPresenter biblesPresenter;
    private String headerTitle;
    // Filtre pour empêcher les doublons décelé sur la BDD
    private Hashtable<String, String> filterDouble;
    private ArrayList<Underline> underlinesList;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bottomSheetPresenter = new BottomSheetPresenter(iUnderlineBottomSheet);
        biblesPresenter = new BiblesPresenter();
        filterDouble = new Hashtable<>();
        underlinesList = new ArrayList<>();
    }

    @Override
    protected ArrayList<Underline> doInBackground(Void... params) {

        // Chargement de tous les sotabilo enregistrés en base de données
        ArrayList<Book> books = new CRUDHighlight(context).list(CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL"));

        if (books != null) {
            if (books.size() > 0) {
                for (int i = 0; i < books.size(); i++) {
                    Book book = books.get(i);
                    String color = "" + book.getStabiloColor();
                    String bookTitle = book.getSubCategory();
                    String chapterNumber = "" + book.getSelectedChapter();
                    String verseNumber = "" + book.getSelectedVerse();
                    // Recherche des paragraphes
                    ArrayList<Reading> readings = biblesPresenter.getReadingSaveTextWithoutTitle(context, bookTitle, Integer.parseInt(chapterNumber), verseNumber);
                    // Stores the text of the highlighted verse on the book. get(0) requires the
                    // lookup to return at least one Reading.
                    String paragraph = readings.get(0).getLibelleWithoutNote();
                    book.setReferenceValue(paragraph);

                    String datetime = book.getDatetime();
                    // Book title, color and chapter joined with no separator. The verse number is
                    // left out, so different verses of one chapter in the same color share a key.
                    String hash = bookTitle + color + chapterNumber;
                    // A new key starts a new Underline, dated by its first book. A repeated key
                    // adds the book to the most recently created Underline. For example, (X, c1,
                    // 2, v1), (X, c1, 2, v3) and (X, c2, 2, v4) give two groups: [v1, v3] and
                    // [v4].
                    if (!filterDouble.containsKey(hash)) {
                        filterDouble.put(hash, hash);
                        ArrayList<Book> booksGroups = new ArrayList<>();
                        booksGroups.add(book);
                        Underline underline = new Underline(booksGroups, datetime);
                        underlinesList.add(underline);
                    } else {
                        underlinesList.get(underlinesList.size() - 1).getBooks().add(book);
                    }
                }
            }
        }
        return underlinesList;
    }

    @Override
    protected void onPostExecute(ArrayList<Underline> _underlines) {
        super.onPostExecute(_underlines);
        // Rechargement de l'adapter et chargement des datas
        bottomSheetPresenter.loadUnderlineDataInRecycler(context, _underlines, 1);
        bottomSheetPresenter.progressBarUnderlineVisibility(View.GONE);
        bottomSheetPresenter.modifyUnderlineTitle(headerTitle);
    }

    /**
     * Supplies the bottom sheet interface used by onPreExecute and the title set when loading
     * ends.
     */
    public void initialize(Context _context, BottomSheetView.IUnderlineBottomSheet _iUnderlineBottomSheet, String _headerTitle) {
        context = _context;
        iUnderlineBottomSheet = _iUnderlineBottomSheet;
        headerTitle = _headerTitle;
    }
}
