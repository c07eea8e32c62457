/*
 * Builds the reading history shown in a bottom sheet. onPreExecute creates the presenters from the
 * interface passed to initialize, so initialize must come first. doInBackground loads every stored
 * historical record and replaces each one's verse list and action text with the text of a single
 * verse. It keeps only book-and-chapter reads, at most one per book, chapter and day.
 * onPostExecute passes the list to the bottom sheet presenter, hides the progress bar and sets the
 * header title.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

@SuppressWarnings("ALL")
public class LoadHistoricalAsyntask extends AsyncTask<Void, Void, ArrayList<Historical>> {

    private Context context;
    private BottomSheetView.IHistoricalBottomSheet iHistoricalBottomSheet;
    private BottomSheetPresenter bottomSheetPresenter;
    private BiblesPresenter biblesPresenter;
    private String headerTitle;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bottomSheetPresenter = new BottomSheetPresenter(iHistoricalBottomSheet);
        biblesPresenter = new BiblesPresenter();
    }

    @Override
    protected ArrayList<Historical> doInBackground(Void... params) {

        // Holds the filtered result. If the database returns null or nothing, this empty list is
        // what gets passed on.
        ArrayList<Historical> historicalsList = new ArrayList<>();
        // Chargement de tous les historiques enregistrés en base de données
        ArrayList<Historical> historicals = new CRUDHistorical(context).list();

        if (historicals != null) {
            if (historicals.size() > 0) {
                /**
                 * Gestion des doublons de l'historique
                 */
                Hashtable<String, String> filterDouble = new Hashtable<>();
                for (int i = 0; i < historicals.size(); i++) {
                    Historical historical = historicals.get(i);
                    String type = historical.getType();
                    int chapterNumber = historical.getChapterNumber();
                    historical.getUserEmail();
                    String actionPerformed = historical.getActionPerformed();
                    String bookTitle = historical.getBookTitle();
                    String listOfVerseNumber = historical.getListOfVerseNumber();
                    // Only the last number of the space-separated verse list is used. For "5 12"
                    // it is "12".
                    String[] versesNumbers = listOfVerseNumber.split(" ");
                    String verseNumber = versesNumbers[versesNumbers.length - 1];

                    // A number above 6 is lowered by 6, so "12" becomes "6". A value of 6 or less
                    // is kept as it is.
                    if (Integer.parseInt(verseNumber) > 6) {
                        verseNumber = "" + (Integer.parseInt(verseNumber) - 6);
                    }

                    historical.setListOfVerseNumber(verseNumber);

                    // Looks up the text of that single verse. get(0) requires the lookup to return
                    // at least one Reading.
                    actionPerformed = biblesPresenter.getReadingSaveTextWithoutTitle(context, bookTitle, chapterNumber, verseNumber).get(0).getLibelleWithoutNote();
                    historical.setActionPerformed(actionPerformed);

                    // Uses the part of the datetime before the first space as the day key.
                    String datetime = historical.getDatetime().split(" ")[0];
                    // Seules les lectures de livre et de chapitre sont gardées, une fois par jour
                    if (type.equalsIgnoreCase("BOOK_AND_CHAPTER_READ")) {
                        // Book title, chapter and day joined with no separator. For example, title
                        // "X", chapter 3 and day D give "X3D".
                        String hash = bookTitle + chapterNumber + datetime;
                        if (!filterDouble.containsKey(hash)) {
                            filterDouble.put(hash, hash);
                            historicalsList.add(historical);
                        }
                    }
                }
            }
        }
        return historicalsList;
    }

    @Override
    protected void onPostExecute(ArrayList<Historical> _historicals) {
        super.onPostExecute(_historicals);
        // Rechargement de l'adapter et chargement des datas
        bottomSheetPresenter.loadHistoricalDataInRecycler(context, _historicals, 1);
        bottomSheetPresenter.progressBarHistoricalVisibility(View.GONE);
        bottomSheetPresenter.modifyHistoricalTitle(headerTitle);
    }

    /**
     * Supplies the bottom sheet interface that onPreExecute needs to build BottomSheetPresenter.
     */
    public void initialize(Context _context, BottomSheetView.IHistoricalBottomSheet _iHistoricalBottomSheet, String _headerTitle) {
        context = _context;
        iHistoricalBottomSheet = _iHistoricalBottomSheet;
        headerTitle = _headerTitle;
    }
}
