/*
 * Declares the contracts for a screen that compares one passage across several Bible versions. The
 * presenter can fetch JSON either from a URL or from a file on the device, parses it into
 * readings, and reports the result through onLoadCompareDataFinished as a table keyed by Integer,
 * or through onLoadCompareDataError. The view keeps the selected book, chapter, versions, verses
 * and the loaded table in setter and getter pairs.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;

import bjc.bibledejesuschrist.Model.Reading;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareView {
    public interface IPresenter {

        void retrieveUserAction(View view);


        Drawable changeDrawableColor(Context context, int deleteVector, int contrastColor);

        void loadCompareData(Context context, Intent intent);

        void showPreviousOrNextCompareText(Context context, String referenceVerseSelected);

        void showSelectedComments(Context context, Reading readingSelected);

        int getReadingHighligth(Context context, String currentHighlightReading, int startIndex, int endIndex);

        Spannable highlightReadingText(String currentHighlightReading, int startIndex, int endIndex);

        /**
         * One of two JSON sources. getCompareJsonFromSmartPhone reads from a file path instead,
         * and both return the raw JSON as a String.
         */
        String getCompareJsonFromUrl(Context context, String compareUrl);

        String getCompareJsonFromSmartPhone(Context context, String fileAndPath);

        ArrayList<String> getCompareVersionsList(Context context);

        /**
         * Results come back grouped in a Hashtable keyed by Integer, each entry a list of
         * readings, with the original Intent passed along.
         */
        void onLoadCompareDataFinished(Context context, Hashtable<Integer, ArrayList<Reading>> readingsListByVersion, final Intent intent);

        /**
         * Turns a JSON String into readings; it is the parsing step between the two JSON sources
         * and the grouped result.
         */
        ArrayList<Reading> getReadingsListFromJSON(Context context, String json);

        void onLoadCompareDataError(Context context);
    }

    public interface ICompare {
        // Interface provided
        void widgetsEvents();

        void findWidgets();

        void closeActivity();

        void hideDefaultTitleOnToolBar();

        void modifyTitleValue(String titleToModify);

        String getToolbarTitleRealValue();

        void recyclerViewBackground(int textSubTitleColor);

        void progressBarColor(int color);

        void progressBarVisibility(int visibility);

        void compareButtonVisibility(int visibility);

        void changeConfigColor(int shape, int textTitleColor, int textSubtitleColor, int primary);

        /**
         * Replaces the readings at one position in the displayed compare list.
         */
        void modifyReadingCompareListItem(int position, ArrayList<Reading> readings);

        /**
         * Besides the readings, takes a width for the book title text and a size for the selected
         * verse part, both as ints.
         */
        void loadCompareData(ArrayList<Reading> compareList, int passedBookTitleTextWidth, int passedVerseSelectedPartSize);

        String retrieveBookTitleSelected();

        int retrieveChapterNumberSelected();

        void saveBookTitleSelected(String bookTitle);

        void saveChapterNumberSelected(int chapterNumber);

        String retrieveVersionsSelectedList();

        void saveVersionsSelectedList(String readingSelectedItem);

        String retrieveVersesSelectedList();

        void saveVersesSelectedList(String passedVerseSelected);

        /**
         * Returns the table stored by saveReadingCompareList, with the same Integer-keyed shape as
         * the presenter's finished callback.
         */
        Hashtable<Integer, ArrayList<Reading>> retrieveReadingCompareList();

        void saveReadingCompareList(Hashtable<Integer, ArrayList<Reading>> readingCompareList);

        void saveCurrentVersesToCompareItem(int selectedToCompareItemPosition);

        int retrieveCurrentVersesToCompareItem();
    }
}
