/*
 * Declares the contracts of a presenter-and-view split for picking a book, then a chapter, then a
 * verse, across a host view and three fragment views. The host exposes setters and getters for
 * each fragment reference, and every fragment returns the host through getRefIBookChoiceInstance,
 * so one fragment reaches another only by going through the host. Loading calls take the Context
 * they need as a parameter. Chapter and verse reloads come in pairs: the request returns void and
 * the list comes back through a second "Finished" call.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import java.util.ArrayList;

public class BookChoiceView {

    /**
     * Most methods take a Context or View per call. configurationIsChanged is the only one that is
     * handed the chapter and verse fragment views directly.
     */
    public interface IPresenter {
        void setSavedInstanceState(Bundle savedInstanceState);

        /**
         * Takes two separate positions: the outer pager position and the page position inside the
         * chapter fragment, along with the two fragment views to act on.
         */
        void configurationIsChanged(int viewPagerPosition, BookChoiceView.IChaptersFrag refIChaptersFrag, int chapterPagePosition, BookChoiceView.IVersesFrag refIVersesFrag);

        Activity getActivityFromView(View view);

        Drawable changeDrawableColor(Context context, int drawable, int color);

        void cancelAsyntask();

        /**
         * The timer is passed in, so the caller keeps ownership of the CountDownTimer instance
         * being cancelled.
         */
        void cancelCountDownTimer(CountDownTimer countDownTimer);

        void retrieveUserAction(View view);

        void loadBookChoiceData(Context context);

        /**
         * Returns the chapter list directly. reloadChaptersList below gives back nothing, and its
         * list arrives through onReloadChaptersListFinished instead.
         */
        ArrayList<Integer> getChaptersListInTermsOf(String bookName);

        void loadBooksFragData(Context context);

        void loadChaptersFragData(Context context);

        void loadVersesFragData(Context context);

        String[] getAllBooksMenu();

        String[][] getAllBooksSubMenu();

        /**
         * Unlike the chapter lookup, this one needs a Context as well as the book name and chapter
         * number.
         */
        ArrayList<Integer> getVersesListInTermsOf(Context context, String bookName, int chapterNumber);

        void closeActivityByCallingResult(Context context);

        void notifyBookSelectionIsDone(Context context);

        void bookMenuSectionItemIsSelected(Context context, int sectionPosition);

        void storageBookMenuGroupExpandFromBooksFrag(int viewPagerPosition);

        void storageBookTitleFromBooksFrag(String bookTitle);

        /**
         * Request half of a pair; the resulting list is delivered by calling
         * onReloadChaptersListFinished.
         */
        void reloadChaptersList(String bookName);

        void onReloadChaptersListFinished(ArrayList<Integer> chaptersList);

        void onChapterItemSelected(int chapterNumber);

        /**
         * Request half of a pair; the resulting list is delivered by calling
         * onReloadVersesListFinished.
         */
        void reloadVersesList(Context context, String bookName, int chapterNumber);

        void onReloadVersesListFinished(ArrayList<Integer> versesList);

        void onVerseItemSelected(Context context, int verseNumber);

        void onViewPagerSelected(Context context, int viewPagerPosition);
    }

    /**
     * Host view. Besides the three fragment references, it keeps the current selection in paired
     * storage and retrieve methods: the book as a String and the chapter, verse and totals as
     * ints.
     */
    public interface IBookChoice {

        void findWidgets();

        // Interface provided
        void widgetsEvents();

        void closeActivitiy();

        void launchCommentsActivity(String bookSelected, String chapterSelected, String verseFirst, ArrayList<String> verses);

        void changeConfigColor(int fragmentBackground, int shape, int textColor, int colorPrimary);

        void changeViewPagerPosition(int newItemPosition);

        void storageBookSelected(String bookSelected);

        void storageChapterSelected(int chapterSelected);

        void storageVerseSelected(int verseSelected);

        int retrieveVerseSelectedFromStorage();

        /**
         * Paired with retrieveTotalChapterSelectedFromStorage, which reads back the int written
         * here.
         */
        void storageTotalChapterSelectedFromStorage(int totalChapterSelected);

        int retrieveTotalChapterSelectedFromStorage();

        void storageTotalVerseSelectedFromStorage(int totalVerseSelected);

        int retrieveTotalVerseSelectedFromStorage();

        /**
         * Holds a title apart from storageBookSelected, with its own getter and setter pair.
         */
        String getTemporaryToolberTitle();

        void setTemporaryToolberTitle(String templateBookTitle);

        int getTemporarySectionPosition();

        void setTemporarySectionPosition(int templateBookMenuGroupPosition);

        int retrieveBookMenuGroupPositionFromStorage();

        void storageBookMenuGroupPosition(int bookMenuGroupPosition);

        String retrieveBookSelectedFromStorage();

        int retrieveChapterSelectedFromStorage();

        void modifyTitleOfActionBar(String titleToModify);

        void imageInfoVisibility(int visibility);

        void reinitScrollFlagsPropertyInToolBar();

        void moveToChaptersFragment();

        void moveToVersesFragment();

        /**
         * Each setRef call has a matching getRef below that returns the same interface type.
         */
        void setRefIBooksFragInstance(IBooksFrag refIvFrag);

        void setRefIChaptersFragInstance(IChaptersFrag refIvFrag);

        void setRefIVersesFragInstance(IVersesFrag refIvFrag);

        Activity getBookChoiceActivityInstance();

        BookChoiceView.IBooksFrag getRefIBooksFragInstance();

        BookChoiceView.IChaptersFrag getRefIChaptersFragInstance();

        BookChoiceView.IVersesFrag getRefIVersesFragInstance();

        void hideDefaultTitleOnToolBar();

        void changeTopLeftDrawable(int drawable);

        int getcurrentViewPagerPosition();
    }

    public interface IBooksFrag {

        // Interface provided
        void widgetsEvents();

        void setViewBackgroundColor(int fragmentBackground);

        BookChoiceView.IBookChoice getRefIBookChoiceInstance();

        boolean isAllSectionsAreClosed();

        /**
         * Takes a count of closed sections as an int, while isAllSectionsAreClosed gives only a
         * yes/no answer.
         */
        void loadBooksFragmentData(int totalSectionClosed);

        void loadBooksSectionMenu(ArrayList<String> booksMenuSection, int bookSectionPosition);

        void loadBooksSectionSelectedData(ArrayList<String> booksSectionList, int totalSectionClosed);

        String retrieveCurrentSectionValue();

        void setCurrentSectionValue(String currentSectionValue);

        void findWidgets();

    }

    public interface IChaptersFrag {

        // Interface provided
        void widgetsEvents();

        void progressBarVisibility(int visibility);

        void setViewBackgroundColor(int color);

        /**
         * Second argument is the index to mark as selected in the chapter list, passed along with
         * the list itself.
         */
        void loadChaptersFragmentData(ArrayList<Integer> chaptersList, int selectedChapterInRecycler);

        BookChoiceView.IBookChoice getRefIBookChoiceInstance();

        void findWidgets();
    }

    public interface IVersesFrag {

        // Interface provided
        void widgetsEvents();

        void setViewBackgroundColor(int fragmentBackground);

        /**
         * Same shape as the chapter call: the list, then the index of the selected verse within
         * it.
         */
        void loadVersesFragmentData(ArrayList<Integer> versesList, int selectedVerseInRecycler);

        void progressBarVisibility(int visibility);

        BookChoiceView.IBookChoice getRefIBookChoiceInstance();

        void findWidgets();
    }
}
