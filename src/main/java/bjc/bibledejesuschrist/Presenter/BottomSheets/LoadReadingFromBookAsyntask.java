/*
 * Opens the reading menu for one underline group. doInBackground joins the selected verses of the
 * group's books and loads their texts, using the book and chapter of the first book. onPostExecute
 * goes through the underline bottom sheet to the home screen's reading view, binds a new
 * BiblesPresenter to it and shows the menu with the note label.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;

import java.util.ArrayList;

public class LoadReadingFromBookAsyntask extends AsyncTask<Void, Void, ArrayList<Reading>> {

    private Context context;
    private int positionItem;
    private Underline underline;
    private BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet;
    private BottomSheetView.IUnderlineBottomSheetRecyclerAdapter iRecyclerAdapter;
    private BiblesPresenter biblesPresenter;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This unbound presenter is used only for the text lookup. A bound one is created in
        // onPostExecute once the reading view is known.
        biblesPresenter = new BiblesPresenter();
    }

    @Override
    protected ArrayList<Reading> doInBackground(Void... params) {

        String verseNumber = "";

        // Construction des numéros de versets en joignant ceux de tous les Book
        for (int i = 0; i < underline.getBooks().size(); i++) {
            if (i == 0) verseNumber = underline.getBooks().get(i).getSelectedVerse() + "";
            else verseNumber += " " + underline.getBooks().get(i).getSelectedVerse();
        }

        // Title and chapter come from the first book only. This requires the group to be
        // non-empty, and all of its verses are read from that one book and chapter.
        String bookTitle = underline.getBooks().get(0).getSubCategory();
        int chapterNumber = underline.getBooks().get(0).getSelectedChapter();

        return biblesPresenter.getReadingSaveTextWithoutTitle(context, bookTitle, chapterNumber, verseNumber);
    }

    @Override
    protected void onPostExecute(ArrayList<Reading> _readings) {
        super.onPostExecute(_readings);

        // Nothing is shown if the home screen or its reading view is missing.
        HomeView.IHome iHome = this.iUnderlineBottomSheet.getIHome();
        if (iHome != null) {
            BiblesView.IReading iReading = iHome.getRefIReadingInstance();
            if (iReading != null) {
                biblesPresenter = new BiblesPresenter(iReading);
                biblesPresenter.showReadingMenuBottomSheet(context, context.getResources().getString(R.string.lb_note), _readings);
            }
        }
    }

    /**
     * Must be called before execute, because doInBackground reads the underline and onPostExecute
     * reads the bottom sheet.
     */
    public void initialize(Context _context, final int _positionItem, final Underline _underline, BottomSheetView.IUnderlineBottomSheet _iUnderlineBottomSheet, BottomSheetView.IUnderlineBottomSheetRecyclerAdapter _iRecyclerAdapter) {
        this.context = _context;
        this.positionItem = _positionItem;
        this.underline = _underline;
        this.iUnderlineBottomSheet = _iUnderlineBottomSheet;
        this.iRecyclerAdapter = _iRecyclerAdapter;
    }
}
