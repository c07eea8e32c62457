/*
 * Declares the contracts of the screen that shows one note's Reading entries, plus a second list
 * built from a chapter's readings. IStudyNoteContent is the screen, IStudyNoteContentRecycler is
 * the list callback that both the screen and IPresenter accept, and IPresenter holds the logic.
 * IPresenter loads content from a Context and an Intent, then reports success or failure through
 * onLoadNoteContentDataFinished or onLoadNoteContentFailed. Item clicks on either list reach it as
 * selected Reading lists.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;

import java.util.ArrayList;
import java.util.Hashtable;

public class StudyNoteContentView
{
    /**
     * Besides visibility switches, this interface keeps the screen's state in save-and-retrieve
     * pairs. These hold the selected Note, the note's Reading list, the two selection lists, an
     * Intent and a modified flag.
     */
    public interface IStudyNoteContent
    {
        void findWidgets();
        void widgetsEvents();
        void changeConfigColor(@ColorInt int colorTheme, @ColorInt int colorPrimary, @ColorInt int colorIcon, @ColorInt int colorSubTitle);
        void backgroundOfNestedRecycler(@ColorInt int colorMenu);
        void recyclerViewBackground(@ColorInt int colorBackground);

        void progressBarVisibility(int progressBarVisibility);
        void closeActivity();
        void headerButtonVisibility(int headerButtonVisibility);
        void shareButtonVisibility(int shareButtonVisibility);
        void viewNoteReadingToAddVisibility(int noteToAddLayout);
        void fabCommentReadingSelectedVisibility(int fabCommentReadingSelectedVisibility);
        void fabValidateReadingSelectedVisibility(int fabValidateReadingSelected);
        /**
         * The shown flag for the add view is set here and read by retrieveReadingToAddIsShow,
         * while showNoteReadingToAddWithAnimation is a separate call.
         */
        void setReadingToAddIsShowValue(boolean isNoteReadingToAddShowValue);
        void colorMenuVisibility(int colorMenuVisibility);
        void showNoteReadingToAddWithAnimation();
        boolean retrieveReadingToAddIsShow();
        void hideDefaultTitleOnToolBar();

        void saveNoteSelected(Note noteSelected);
        Note retrieveNoteSelected();
        void saveNoteContentData(ArrayList<Reading> noteContentData);
        ArrayList<Reading> retrieveNoteContentData();
        void saveNoteReadingMenuToAddItemsSelected(ArrayList<Reading> noteReadingMenuToAddItemsSelected);
        ArrayList<Reading> retrieveNoteReadingMenuToAddSelected();
        void saveNoteContentItemSelected(ArrayList<Reading> noteContentItemItemsSelected);
        ArrayList<Reading> retrieveNoteContentItemSelected();
        /**
         * The stored Intent comes back from retrieveIntentData.
         */
        void setIntentData(Intent intent);
        Intent retrieveIntentData();

        void loadNoteContentData(ArrayList<Reading> currentNoteContentReadingList, int colorTheme);
        /**
         * Besides the chapter's readings and a theme color, it takes a map from Integer to String
         * named indexNoteArray.
         */
        void loadNoteReadingToAddData(ArrayList<Reading> chapterReadingList, int colorTheme, Hashtable<Integer, String> indexNoteArray);
        void loadAllNestedColorMenu(ArrayList<Reading> noteContentItemSelectedReading);
        void loadAllNestedMenu(ArrayList<Reading> noteContentItemSelectedReading);
        void showNoteMenuBottomSheet();
        void hideNoteMenuBottomSheet();
        void modifyTitleValue(String titleValue);
        void setIStudyNoteContentRecyclerInstance(IStudyNoteContentRecycler iStudyNoteRecyclerInstance);
        IStudyNoteContentRecycler getIStudyNoteContentRecyclerInstance();
        /**
         * Passes a book title and a chapter id, both as String, unlike the int chapter that
         * IPresenter.loadNoteReadingToAddData takes.
         */
        void notifyFatherActivityForModification(String bookTitle, String chapterID);

        /**
         * The modified flag, with its reader on the next line.
         */
        void saveModifyHasBeenDone(boolean modifyHasBeenDoneValue);
        boolean retrieveModifyHasBeenDone();
    }

    /**
     * A nested menu action arrives as a title and position, alongside a notice that items were
     * deleted and a call to select all items.
     */
    public interface IStudyNoteContentRecycler
    {
        void retrieveNestedRecyclerUserAction(String menuItem, int menuItemPosition);
        void notifyThatItemsAreDeleted();
        void selectdAllItems();
    }

    public interface IPresenter
    {
        /**
         * Takes the book, an int chapter and a search value as separate arguments.
         */
        void loadNoteReadingToAddData(Context context, String bookSelected, int chapterSelected, String searchValue);
        /**
         * Success and failure callbacks: success receives the Intent, the book and the chapter's
         * Reading list, while failure receives only a Context.
         */
        void onLoadNoteContentDataFinished(Context context, Intent intent, String selectedBook, ArrayList<Reading> chapterReadingList);
        void onLoadNoteContentFailed(Context context);
        void onNoteReadingMenuToAddItemClicked(Context context, ArrayList<Reading> noteReadingMenuToAddItemsSelected);
        /**
         * The isLongClick flag tells long presses apart from taps for the same selection list.
         */
        void onNoteContentItemClicked(Context context, ArrayList<Reading> noteContentItemItemsSelected, boolean isLongClick);
        void setIStudyNoteContentRecyclerInstance(IStudyNoteContentRecycler iStudyNoteRecyclerInstance);
        Drawable changeDrawableColor(Context applicationContext, int drawableValue, int drawableColor);
        void onNestedScrollViewChange(BottomSheetBehavior mNestedScrollViewBehavior, int bottomSheetState);
        void loadNoteContentData(Context context, Intent intent);
        void saveNoteContentReadingSelected(Context context, ArrayList<Reading> noteContentItemItemsSelected);
        void showMoreColor(Context context, ArrayList<Reading> readingsSelected);
        /**
         * Overloaded: one form takes a single Reading, while the other takes a menu item title and
         * position.
         */
        void itemNestedRecyclerIsClicked(Context context, Reading readingSelected);
        void itemNestedRecyclerIsClicked(String menuItem, int menuItemPosition);
        void showMessageSnackBar(Context context, String message);
        void retrieveUserAction(View v);
        void cancelCountDownTimer();
        void cancelAsyntask();
        void closeActivity();
        Context getActivityFromView(View v);
        /**
         * Returns an int from a book title, a chapter number and the first reading number in the
         * note text.
         */
        int getReadingHighligth(Context context, String bookTitle, int bookChapter, int readingFirstNumeroInNoteWriting);
        /**
         * Builds a Spannable over the text between a start index and a last index.
         */
        Spannable highlightReadingText(String readingTextValue, int readingVisibleTextStartIndex, int readingVisibleTextLastIndex);

        void buildTextViewToHtmlData(TextView noteCurrentSelectedTextView, String noteCurrentSelectedTextValue);
        ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context);
        /**
         * Both helpers take one String and return another.
         */
        String getBookTitleInTermsOfBookTitleAndChapter(String bookTitleAndChapterValue);
        String translateBookTitleToGreekOrHebrew(String bookTitle);
    }
}
