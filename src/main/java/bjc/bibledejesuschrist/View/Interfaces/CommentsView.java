/*
 * Declares the presenter and view contracts for a screen that shows commentary, loaded from an
 * Intent, in a web view or recycler, with a side drawer. The presenter receives the DrawerLayout
 * or a View per call, and passes web-view results back by key through loadCommentsWebViewFinished.
 * Two small recycler callback interfaces are passed into presenter methods so the presenter can
 * update list selection.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;

import java.util.ArrayList;

public class CommentsView {
    /**
     * Most calls take a Context explicitly. Drawer handling receives the DrawerLayout instance as
     * an argument on each call.
     */
    public interface IPresenter {
        void retrieveUserAction(View view, DrawerLayout drawerLayoutInstance);

        /**
         * Takes the selected verses and the HTML, and returns the changed HTML as a new String.
         */
        String changeHtmlContent(ArrayList<String> verses, String htmlContent);

        Drawable changeDrawableColor(Context context, int drawable, int color);

        /**
         * Takes the Intent directly; the view side exposes the same Intent through
         * retrieveIntentData.
         */
        void loadCommentsData(Context context, Intent intent);

        /**
         * Gets a String key back from loading; the view's loadWebViewData takes a key of the same
         * type.
         */
        void loadCommentsWebViewFinished(String key);

        void onLoadingCommentsWebView(Context context, ArrayList<String> selectedVerse);

        void cancelAsyntask();

        void onBackPressed(DrawerLayout drawerLayoutInstance);

        Setting getSettingSelectedData(Context context);

        String checkIfAddBiblePassageHasBeenDone(Context context);

        void changeMenuDrawerResolution(Context context, View viewReadingDrawerLayout);

        Book getBookInfos(String bookTitle);

        void copyReadingText(Context context, ArrayList<Reading> readings);

        void shareReadingText(Context context, ArrayList<Reading> readings);

        void saveReadingTextInTheme(Context context, ArrayList<Reading> verseSelectedToSaveInTheme);

        /**
         * Overloaded: the second form at the compare button also receives an ICompareMenuRecycler
         * to act on.
         */
        void floatingActionButtonVisibility(FloatingActionButton readingButtonAdd, int visibility);

        /**
         * Passes in the reference recycler callback so items can be highlighted by position
         * afterwards.
         */
        void showMoreColor(Context context, ArrayList<Reading> verseSelected, IReferenceRecycler refIReferenceRecycler);

        void itemColorFromDialogIsClicked(Context context, int color, IReferenceRecycler refIReferenceRecycler);

        void loadAndShowDialodReference(Context context, String selectedReferenceWebView);

        ArrayList<Reading> getReadingData(Context context, String selectedReferenceWebView);

        boolean isFloatingButtonCompareMustBeShow(Context context);

        void loadCommentsRecycler(Context context, ArrayList<Reading> readings, int currentScrollPosition);

        String filterComments(String comments, String keyWord);

        void buildTextViewToHtmlData(TextView comments, String commentsHtml);

        void showDialogReference(Context context, Book referenceBook, ArrayList<Reading> referenceReadings);

        void saveVersionSelectedFromDialog(Context context, String versionSelected);

        void floatingActionButtonVisibility(FloatingActionButton mFabCompare, int floatingButtonCompareVisibility, ICompareMenuRecycler refICompareMenuRecycler);

        String htmlContent(Context context, String comments);

        void retrieveItemClickFromWebView(Context context, String url);

        /**
         * Both highlight methods take the same start and end indices into the reading text. This
         * one returns an int, the other a Spannable.
         */
        int getReadingHighligth(Context context, String currentHighlightReading, int startIndex, int endIndex);

        Spannable highlightReadingText(String currentHighlightReading, int startIndex, int endIndex);

    }

    public interface IComments {
        // Interface provided
        void widgetsEvents();

        void hideDefaultTitleOnToolBar();

        void setDrawerBackgroundColor(int fragmentBackground);

        void loadWebViewData(String key);

        void progressBarVisibility(int visibility);

        void toolbarImageRightVisibility(int imageViewRightVisibility);

        void closeActivitiy();

        void findWidgets();

        Intent retrieveIntentData();

        /**
         * Returns the String last stored with saveDataToShare.
         */
        String retrieveDataToShare();

        void lockedMenuDrawer();

        void modifyTitleOfActionBar(String titleToModify);

        void changeConfigColor(int chosedColor, int bgColor, int darkColor, int drawerColor);

        void loadCommentsRecyclerData(ArrayList<Reading> readings, int currentScrollPosition);

        void modifyTitleOfDrawerMenu(String titleToModify);

        void saveDataToShare(String referencedata);

        boolean checkIfDrawerIsLocked();
    }

    public interface IReferenceRecycler {
        void highlightItemsSelected(int position);
    }

    public interface ICompareMenuRecycler {
        void deselectAllVersions();
    }
}
