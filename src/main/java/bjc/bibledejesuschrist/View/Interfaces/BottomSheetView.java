/*
 * Declares one presenter contract shared by a family of bottom-sheet views, plus small callback
 * interfaces for list adapters. Each sheet view builds itself from a Dialog via findWidgets,
 * accepts the device Configuration and exposes its BottomSheetBehavior. The presenter loads each
 * sheet's data through its own load method. Long-running presenter work on Bible versions is
 * handed an adapter callback and an item position, and progress, completion and errors are
 * reported back to that adapter by position. Several sheets also carry setter and getter pairs for
 * references to views declared in other interface classes, which lets a sheet call back into the
 * screen that opened it.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Model.Version;

import java.util.ArrayList;
import java.util.Hashtable;

public class BottomSheetView {

    /**
     * A single presenter serves every sheet type. Methods are grouped by sheet: theme, note,
     * compare, underline, historical and read-other-book each have their own load entry point.
     */
    public interface IPresenter {
        Context getActivityFromView(View view);

        void cancelCountDownTimer();

        /**
         * Takes a Hashtable of timers keyed by Integer, so several timers can be cancelled in one
         * call, unlike cancelCountDownTimer, which takes no argument.
         */
        void cancelAdapterCountDownTimer(Hashtable<Integer, CountDownTimer> countDownTimerHashtable);

        Drawable changeDrawableColor(Context context, int drawable, int color);

        void setDeviceOrientation(Configuration configuration);

        void openBottomSheet();

        void closeBottomSheet();

        /**
         * Argument order is the search query first, then the text to color, then the color int.
         * The result is a Spannable rather than a plain String.
         */
        Spannable colorKeyWord(String globalSearchQuery, String text, int color);

        void modifyUnderlineTitle(String bottomSheetTitle);

        void modifyHistoricalTitle(String bottomSheetTitle);

        void changeUnderlineImageViewColor(ImageView iconInt, int color);

        void refreshStudyThemeContentActivity(Context context);

        /**
         * Takes the date as a String and returns the difference as a String; the date format is
         * fixed by the implementation.
         */
        String getDifferenceBetweenDateAndCurrentDate(String date);

        void showMeaningOfSelectedItem(Dictionary refDictionary);

        void loadBookSectionsBottomSheetData(Context context, String iconColor);

        void loadThemeBottomSheetData(Context context);

        void loadNoteBottomSheetData(Context context);

        void loadCompareBottomSheetData(Context context);

        /**
         * The sheet views' findWidgets methods also take a Dialog, so the presenter and the view
         * can each be given the dialog separately.
         */
        void setDialogInstance(Dialog dialogInstance);

        /**
         * First of four retrieveUserAction overloads. This one handles a click on a View and also
         * receives an EditText holding a title.
         */
        void retrieveUserAction(View view, final EditText title);

        /**
         * Editor-action overload: gets the action id and KeyEvent together with the EditText being
         * searched.
         */
        void retrieveUserAction(int actionId, KeyEvent keyEvent, Context context, final EditText search);

        /**
         * Overload for an AutoCompleteTextView, with the search string passed separately from the
         * widget.
         */
        void retrieveUserAction(Context context, final AutoCompleteTextView search, String stringSearch);

        /**
         * Receives both the previously selected book position and the previously selected category
         * position, plus the selected title, so earlier spinner choices can be restored after
         * loading.
         */
        void onLoadReadOtherBookSpinnerDataFinished(Context context, final int viewPagerPosition, final int previousReadOtherBookPositionBookSelected, final int previousReadOtherBookPositionCategorySelected, String readOtherBookTitleSelected);

        void loadUnderlineBottomSheetData(Context context);

        void loadHistoricalBottomSheetData(Context context);

        void progressBarUnderlineVisibility(int progressBarHistoricalVisibility);

        void progressBarHistoricalVisibility(int progressBarHistoricalVisibility);

        /**
         * The position argument is passed along with the data list; the historical variant below
         * has the same shape.
         */
        void loadUnderlineDataInRecycler(Context context, ArrayList<Underline> underlinesData, final int position);

        void loadHistoricalDataInRecycler(Context context, ArrayList<Historical> historicalData, final int position);

        void loadReadOtherBookBottomSheetData(Context context);

        void onThemeMenuItemClick(Context context, MenuItem item, final int studySelectedPosition, final Theme studyThemeSelected);

        /**
         * Receives the adapter callback, so a deletion can be reported back through
         * notifyUnderlineSelectedHasBeenDeleted with the same position.
         */
        void onUnderlineMenuItemClick(Context context, MenuItem item, int position, final Underline underlineSelected, BottomSheetView.IUnderlineBottomSheetRecyclerAdapter iUnderlineBottomSheetRecyclerAdapter);

        /**
         * The adapter and position are passed in so progress, completion and errors can come back
         * through the adapter's onBibleZipFile callbacks, keyed by that position.
         */
        void downloadVersionZip(Context context, final Version versionSelected, int position, BottomSheetView.ICompareBottomSheetAdapter refIBottomSheetAdapter);

        /**
         * Same callback pattern as downloadVersionZip, applied to the unzip step for the same
         * version and position.
         */
        void unzipCompareBible(Context context, Version versionSelected, final int position, final BottomSheetView.ICompareBottomSheetAdapter refIBibleBottomSheetAdapter);

        /**
         * Takes a position, while the adapter's onBibleFolderDeletingProgress receives only a time
         * in seconds.
         */
        void bibleFolderDeletingProgress(final int position, BottomSheetView.ICompareBottomSheetAdapter refIBibleBottomSheetAdapter);

        void bibleFolderDeletingFinished(final int position, BottomSheetView.ICompareBottomSheetAdapter refIBibleBottomSheetAdapter);

        void deleteDownloadVersion(final Context context, final Version versionSelected, final int position, final BottomSheetView.ICompareBottomSheetAdapter refIBottomSheetAdapter);

        /**
         * Two separate checks exist: this one for the unzipped files and
         * isBibleFileHasBeenDownloaded for the downloaded file, so a version can pass one and fail
         * the other.
         */
        boolean isUnzipBibleFileExists(Context context, Version versionSelected);

        boolean isBibleFileHasBeenDownloaded(Context context, Version versionSelected);

        void setVersionSelectedData(ArrayList<Version> versionSelectedData);

        void setThemeSelectedData(ArrayList<Theme> themeSelectedData);

        void onSaveThemeItemSelected(View view, String keySelectable, int positionSelected, Theme themeSelected);

        /**
         * Takes the Context on each call and returns a boolean instead of reporting through a
         * callback.
         */
        boolean isMobileConnected(final Context context);

        void showReadingFromHistorical(Context context, Historical historicalSelected);

        void showReadingFromUnderline(Context context, Underline underlineSelected);

        void addSearchDataInAutoComplete(Context context, String searchKeyword);

        /**
         * Fourth retrieveUserAction overload. The boolean selects between adding a new note and
         * the other path; chapter, list size and verse item come in as ints.
         */
        void retrieveUserAction(Context context, int viewPagerSelected, int refChapterSelected, int refChaptersListSelectedSize, int refVersesListSelectedItem, String newNoteTitle, boolean isAddnewNote);

        /**
         * Takes the same three arguments as getNoteTitleBy, so one category, chapter and verse
         * triple can produce both a sheet title and a note title.
         */
        String getBottomSheetTitleBy(String noteCategorySelected, int selectedChapterSelectedInChaptersFrag, String selectedVerseSelectedInVersesFragFirst);

        String getNoteTitleBy(String noteCategorySelected, int selectedChapterSelectedInChaptersFrag, String selectedVerseSelectedInVersesFragFirst);

        void setKeyBoardVisibility(Context context, boolean isVisible);
    }

    /**
     * Its changeConfigColor takes a single boolean, where every other sheet's version takes four
     * color ints.
     */
    public interface IBookSectionsBottomSheet {
        // Interface provided
        void widgetsEvents();

        void setKeyWordEntry(String keyWord);

        void setDeviceOrientation(Configuration deviceOrientation);

        void changeConfigColor(boolean themtePreferences);

        /**
         * Getter and setter pair for a search view reference declared in SearchView.
         */
        SearchView.ISearch getRefISearchInstance();

        void setRefISearchInstance(SearchView.ISearch refISearchInstance);

        void modifyHeaderDescription(String header);

        void findWidgets(Dialog bottomDialog);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        void loadCBookSectionsBottomSheet(Context context, ArrayList<String> sections, int sectionsPosition);
    }

    /**
     * loadThemeBottomSheetData is overloaded: one form takes a stored title and an icon color, the
     * other takes a selected chapter number.
     */
    public interface IThemeBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        void changeConfigColor(int bottomSheetBackground, int addNoteBackground, int addNoteTextColor, int headerTextColor);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        void loadThemeBottomSheetData(Context context, ArrayList<Theme> themeData, String storageThemeTitle, final int iconColor);

        void loadThemeBottomSheetData(Context context, ArrayList<Theme> themeDataSelected, final int chapterSelected);

        ArrayList<Reading> getReadingsSelectedData();

        void setReadingsSelectedInstance(ArrayList<Reading> readingsData);

        void buttonCancelTextVisibility(int visibility);

        void buttonSaveStatus(boolean isButtonEnabled);

        void setThemeSelectedData(ArrayList<Theme> themeSelectedData);

        void setAllThemeData(ArrayList<Theme> mThemeData);

        ArrayList<Theme> getAllThemeData();

        /**
         * Visibility is passed as an int, in the same way the progress bar methods take it.
         */
        void showMessageVisibility(int isThemeDataLoadedInBackground);

        /**
         * The account, placeholder and reading references each have a matching getter below
         * returning the same type.
         */
        void setRefIAccountrInstance(AccountView.IAccount account);

        void setRefIPlaceHolderInstance(SearchView.IPlaceholder placeHolder);

        void setRefIReadingInstance(BiblesView.IReading refIReadingInstance);

        AccountView.IAccount getRefIAccountrInstance();

        SearchView.IPlaceholder getRefIPlaceholderInstance();

        ArrayList<Theme> getThemeSelectedData();

        BiblesView.IReading getRefIReadingInstance();

    }

    /**
     * Keeps the position of the study note item through a setter and getter pair, alongside
     * references to the account, placeholder, reading and study-notes views.
     */
    public interface INotesBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        void setStudyNotePositionItem(int studyNotesItemPosition);

        int getStudyNotePositionItem();

        void changeConfigColor(int elevation, int elevationRecyclerView, int buttonCancelTextColor, int textSubtitle);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        AccountView.IAccount getRefIAccountrInstance();

        void setRefIAccountrInstance(AccountView.IAccount refIAccountrInstance);

        ArrayList<Reading> getReadingsSelectedData();

        void setReadingsSelectedInstance(ArrayList<Reading> readingsSelectedData);

        SearchView.IPlaceholder getRefIPlaceholderInstance();

        void setRefIPlaceHolderInstance(SearchView.IPlaceholder refIPlaceHolderInstance);

        BiblesView.IReading getRefIReadingInstance();

        void setRefIReadingInstance(BiblesView.IReading refIReadingInstance);

        StudyView.IStudyNotesRecycler getRefIStudyNotesRecyclerInstance();

        void setRefIStudyNotesRecyclerInstance(StudyView.IStudyNotesRecycler refIStudyNotesRecyclerInstance);

        void changeNoteDetailValue(String noteDetailValue);

        void changeNoteTitleValue(String noteTitle);

        /**
         * Reads back the title, which changeNoteTitleValue above replaces.
         */
        String getNoteTitleValue();
    }

    /**
     * Declares no methods.
     */
    public interface ISearchBottomSheet {

    }

    /**
     * Holds glossary data twice: as a Hashtable keyed by String through setGlossaryData, and as an
     * ArrayList through setGlossaryList and getGlossaryList.
     */
    public interface IEquivalenceBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        void changeConfigColor(int backgroundColor, int titleTextColor, int subTitleTextColor, int itemColor);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        void loadGlossaryBottomSheetData(Context context, ArrayList<Glossary> glossaryData, int position);

        void setDictionaryData(Hashtable<String, Dictionary> dictionaryData);

        void setGlossaryData(Hashtable<String, Glossary> glossaryData);

        ArrayList<Glossary> getGlossaryList();

        void setGlossaryList(ArrayList<Glossary> glossaryList);

        /**
         * Same signature as the host view's launchCommentsActivity in BookChoiceView: book,
         * chapter, first verse and the full verse list, all as Strings.
         */
        void launchCommentsActivity(String bookSelected, String chapterSelected, String verseFirst, ArrayList<String> verses);

        HomeView.IHome getIHome();

        void setIHome(HomeView.IHome refIHomeInstance);

        SearchView.IPlaceholder getRefIPlaceHolderInstance();

        void setRefIPlaceHolderInstance(SearchView.IPlaceholder refIPlaceHolderInstance);

        SearchView.ISearch getRefISearchInstance();

        void setRefISearchInstance(SearchView.ISearch refISearchInstance);

        void setRefIReadingInstance(BiblesView.IReading refIReadingInstance);
    }

    /**
     * Callback set for the compare list adapter. Every call except the deleting-progress one
     * identifies its item by position.
     */
    public interface ICompareBottomSheetAdapter {
        void onBibleZipFileProgress(final int progress, int position);

        void onBibleZipFileProgressFinished(int position);

        void onBibleZipFileDownloadError(int position, final String message);

        /**
         * The only callback here that carries no position, just a time value in seconds.
         */
        void onBibleFolderDeletingProgress(final int timeInSecond);

        void onBibleFolderDeletingFinished(final int position);
    }

    public interface IUnderlineBottomSheetRecyclerAdapter {
        void notifyUnderlineSelectedHasBeenDeleted(int position);
    }

    /**
     * All three calls identify the affected item by its position.
     */
    public interface IThemeBottomSheetRecycler {
        void notifyThemeSelectedHasBeenDeleted(int position);

        void notifyThemeDataSelectedChanged(int position);

        void editThemeDataSelected(int position);
    }

    /**
     * Unlike the historical sheet, it pairs retrieveTitleValue with modifyTitleValue in the
     * reverse order; both sheets expose the same title getter and setter.
     */
    public interface IUnderlineBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        /**
         * The int color is passed along with the data list rather than read by the sheet itself.
         */
        void loadUnderlineBottomSheetData(ArrayList<Underline> underlinesData, int mColor);

        void progressBarVisibility(int progressBar);

        void changeConfigColor(int progressBarColor, int recyclerDividerViewWithBackground, int titleTextColor, int subTitleTextColor);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        HomeView.IHome getIHome();

        void setIHome(HomeView.IHome refIHomeInstance);

        String retrieveTitleValue();

        void modifyTitleValue(String title);
    }

    /**
     * Same shape as the underline sheet, with Historical items in place of Underline items.
     */
    public interface IHistoricalBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        void loadHistoricalBottomSheetData(ArrayList<Historical> historicalData, int mColor);

        void progressBarVisibility(int progressBar);

        void changeConfigColor(int progressBarColor, int recyclerDividerViewWithBackground, int titleTextColor, int subTitleTextColor);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        HomeView.IHome getIHome();

        void setIHome(HomeView.IHome refIHomeInstance);

        void modifyTitleValue(String title);

        String retrieveTitleValue();

    }

    /**
     * Keeps both the selected readings and the selected versions, each through its own setter and
     * getter pair.
     */
    public interface ICompareBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        void loadCompareBottomSheetData(Context context, ArrayList<Version> versionsData, final int itemColor);

        void changeConfigColor(int buttonDeleteColor, int thumbColor, int trackColor, int rippleColor);

        void btnCompareVisibility(int visibility);

        ArrayList<Reading> getReadingsSelectedData();

        void setReadingsSelectedInstance(ArrayList<Reading> readingsSelectedData);

        AccountView.IAccount getRefIAccountrInstance();

        void setRefIAccountrInstance(AccountView.IAccount refIAccountrInstance);

        SearchView.IPlaceholder getRefIPlaceholderInstance();

        void setRefIPlaceHolderInstance(SearchView.IPlaceholder refIPlaceHolderInstance);

        BiblesView.IReading getRefIReadingInstance();

        void setRefIReadingInstance(BiblesView.IReading refIReadingInstance);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        /**
         * Returns the list stored by setVersionSelectedData below.
         */
        ArrayList<Version> getCompareSelectedData();

        void setVersionSelectedData(ArrayList<Version> compareSelectedData);
    }

    /**
     * Filled by four spinner methods, each taking a plain String array: books, categories,
     * chapters and verses.
     */
    public interface IReadOtherBookBottomSheet {

        void findWidgets(Dialog bottomDialog);

        // Interface provided
        void widgetsEvents();

        void setDeviceOrientation(Configuration deviceOrientation);

        String retrieveTitleValue();

        void modifyTitleValue(String title);

        void fillBookSpinner(String[] books);

        void fillCategorySpinner(String[] categories);

        void fillChapterSpinner(String[] chapters);

        void fillVerseSpinner(String[] verses);

        void changeBottomSheetTitle(String optionSelected);

        void changeConfigColor(int backgroundItemSubmenu, int textColorPrimary, int buttonCancelTextColorPrimary, int optionTextButtonColor);

        void progressBarVisibility(int viewGoneAndVisible);

        BottomSheetBehavior getBottomSheetBehaviorInstance();

        HomeView.IHome getIHome();

        void setIHome(HomeView.IHome refIHomeInstance);

        StudyThemeContentView.IStudyThemeContent getIStudyThemeContent();

        void setIStudyThemeContent(StudyThemeContentView.IStudyThemeContent refIStudyThemeContentInstance);
    }
}
