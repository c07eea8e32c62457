package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Version;

import java.util.ArrayList;

/**
 * Contains all {@link IReading} {@link IPresenter} interfaces used by "Bibles" feature
 */
public class BiblesView {
    /**
     * This interface describes all method and form used by the {@link IPresenter}
     *
     */
    public interface IReadingRecycler
    {
        /**
         * The recycler actions work on the current selection, which getAllReadingItemsSelected
         * returns. That is why most of them take no argument.
         */
        void shareItemsSelected();

        /**
         * Takes a list position. getReadingInTermsOfVerseNumber takes a verse number instead, so
         * the two ints are not interchangeable.
         */
        void highlightItemsSelected(int position);

        void compareItemsSelected();

        void noteItemsSelected();

        void readOtherBook();

        void showStrongsOfItemsSelected();

        void copyItemsSelected();

        void showEquivalencesOfItemsSelected();

        void addItemsSelectedToFavorites();

        void showCommentsOfItemsSelected();

        /**
         * Takes a verse number, not a list position.
         */
        void showReadingVerticalLine(int verseNumberSelected);

        void markItemsSelected();

        /**
         * Clears the selection on the recycler side. IPresenter.unSelectAll is the presenter-side
         * entry point.
         */
        void unSelectAll();

        ArrayList<Reading> getAllReadingItemsSelected();

        /**
         * Looks up a reading by its verse number, not by its list position.
         */
        Reading getReadingInTermsOfVerseNumber(int verse);

    }
    /**
     * This interface describes all methods of the reading view
     * used by its {@link IPresenter}
     *
     */
    public interface IReading {
        /**
         * Use to animate the expandable list from top to bottom
         */
        void animExpandListFromTopToBottom();
        /**
         * Use to set the visibility of the progress bar
         * @param visibility A visibility mode number
         */
        void progressBarVisibility(int visibility);
        /**
         * Use to change the progress bar color
         * @param progressBar_color_id The progress bar color
         */
        void progressBarColor(int progressBar_color_id);
        /**
         * Use to get all views of the layout
         */
        void findWidgets();
        /**
         * Use to save all events on widget
         */
        void widgetsEvents();
        /**
         * Use to load the reading data in the view
         * @param dataList A {@link ArrayList} of {@link Reading}
         * @param verseNumberTotal The total number of verses
         * @param verseLastSave The last reading verse user
         */
        void loadReadingData(ArrayList<Reading> dataList, int verseNumberTotal, int verseLastSave);
        /**
         * Use to load the reading menu data
         */
        void loadReadingMenuData();
        /**
         * Use to change the visibility of the expandable list
         * @param versesNumberSelected The number of verses selected
         * @param scrollY The vertical scroll position
         */
        void expandListViewVisibility(int versesNumberSelected, int scrollY);
        /**
         * Use to scroll the reading list to the given position.
         * @param position The position to scroll to
         */
        void scrollReadingDataToPosition(int position);

        /**
         * Use to get the {@link  IReadingRecycler} instance
         * @return The {@link  IReadingRecycler} instance
         */
        IReadingRecycler getRefIReadingRecyclerInstance();
        /**
         * Use to set the {@link  IReadingRecycler} instance
         *
         * @param IReadingRecyclerInstance The {@link  IReadingRecycler} instance
         */
        void setRefIReadingRecyclerInstance(IReadingRecycler IReadingRecyclerInstance);
        /**
         * Use to get the {@link HomeView.IHome} instance
         * @return The instance
         */
        HomeView.IHome getRefIHomeInstance();
        /**
         * Use to set the view background color
         * @param primary_id The color to apply
         */
        void setViewBackgroundColor(int primary_id);
    }
    /**
     * This contains all methods of the reading presenter.
     * They change the state, feeds or load view data.
     * <p>
     * The purpose of this interface is to separate layer in MVP pattern.
     * </p>
     *
     */
    public interface IPresenter {
        /**
         * Use to load reading data and set it to {@link IReading} view
         *
         * @param context The instance of {@link Context}
         */
        void loadReadingData(Context context);
        /**
         * Use to get all reading of the menu
         *
         * @param mCaller The activity instance that call this method
         * @return All reading
         */
        Reading[] getAllReadingMenuList(Context mCaller);
        /**
         * Use to get {@link ArrayList} of all themes selected by user
         *
         * @param mCaller The activity instance that call this method
         * @return Selected themes'
         */
        ArrayList<Reading> getAllReadingMenu(Context mCaller);
        /**
         * Use to get {@link ArrayList} of all colors selected by user
         *
         * @param mCaller The activity instance that call this method
         * @return Selected Colors'
         */
        ArrayList<Reading> getAllReadingColorMenu(Context mCaller);
        /**
         * Use to get {@link ArrayList} of all colors of the more menu
         *
         * @param context The activity instance that call this method
         * @return The colors of the more menu
         */
        ArrayList<Reading> getAllColorsMenuMore(Context context);
        /**
         * Use to initialize the last reading
         *
         * @param mCaller The activity instance that call this method
         */
        void initializeLastReading(Context mCaller);

        /**
         * Use to save the last reading verse
         *
         * @param mCaller The activity instance that call this method
         * @param chapter The chapter selected by user
         * @param version The reading selected by user
         */
        void saveLastReadingVerse(Context mCaller, int chapter, ArrayList<Reading> version);
        /**
         * Use to save the total verse number of the last reading
         *
         * @param mCaller The activity instance that call this method
         * @param verseNumberTotal The total verse number
         */
        void saveTotalLastReadingVerse(Context mCaller, int verseNumberTotal);
        /**
         * Use to release the running asynchronous task
         */
        void cancelAsyntask();
        /**
         * Use when a group of the reading menu is clicked
         *
         * @param mCaller The activity instance that call this method
         * @param data The reading clicked
         */

        void onGroupClickListener(Context mCaller, Reading data);

        /**
         * Child click counterpart of onGroupClickListener. It also receives the position of the
         * group the child belongs to.
         */
        void onChildClickListener(Context mCaller, Reading data, int groupPosition);
        /**
         * Use when the reading list is scrolled
         */
        void recyclerViewScrolled(int direction);
        /**
         * Use to save comment data of the verses selected
         *
         * @param mCaller The activity instance that call this method
         */
        void saveCommentExistsInVersesSelected(Context mCaller, String comment);
        /**
         * Use to save strong data of the verses selected
         *
         * @param mCaller The activity instance that call this method
         */
        void saveStrongExistsInVersesSelected(Context mCaller, String strong);
        /**
         * Use to show the comments of the readings selected
         *
         * @param mCaller The activity instance that call this method
         */
        void showSelectedComments(Context mCaller, ArrayList<Reading> allDataReading);
        /**
         * Use to show the reading menu bottom sheet
         *
         * @param mCaller The activity instance that call this method
         */
        void showReadingMenuBottomSheet(Context mCaller, String readingSelected, ArrayList<Reading> selectedVersesUserList);
        /**
         * Use to share the text of the readings selected
         *
         * @param mCaller The activity instance that call this method
         */
        void shareReadingText(Context mCaller,ArrayList<Reading> data);
        /**
         * Use to copy the text of the readings selected
         *
         * @param mCaller The activity instance that call this method
         */
        void copyReadingText(Context mCaller, ArrayList<Reading> data);
        /**
         * Use to retrieve a value by key found in shared preference
         *
         * @param context The activity instance that call this method
         * @param key The key to search
         * @return The value found
         */
        String getDataFromSharePreferences(Context context, String key);
        /**
         * Use to translate given title bible book to greek or hebrew language
         *
         * @param title The title of bible book
         * @return The title translated
         */
        String translateBookTitleToGreekOrHebrew(String title);
        /**
         * Use to color a key word in a text
         *
         * @param text The text in which the key word is coloured
         * @param keyWord The word to color
         * @param keyWordColor The colour of the key word
         * @param searchForegroundColor The colour of the rest of the text
         * @param searchBackgroundColor The search background colour (0 for none)
         * @param textSize The size of the text
         * @return The {@link  Spannable} text
         */
        Spannable colorKeyWord(String text, String keyWord, int keyWordColor, int searchForegroundColor, int searchBackgroundColor, int textSize);

        /**
         * Use to get the message of selected verses
         *
         * @param dataList The list of reading selected
         * @return The string  value message of selected verses
         */
        String getMessageTextFromReadingList(ArrayList<Reading> dataList);
        /**
         * Use to display equivalences of words selected
         */
        void showEquivalencesSelected();
        /**
         * Use to get conjunction of verses selected from user
         *
         * @return a string contain conjunction of verses selected from user
         */
        String versesStringByList(ArrayList<String> list);
        /**
         * Use to save or delete datas behind systematic highlight button.
         *
         * @param mCaller The activity instance that call this method
         * @param listData The data to manage highlighter value
         * @param itemNumber The item number user selected to void highlight or highlight method
         */
        void manageItemsHighlightInDatabase(Context mCaller, ArrayList<Reading> listData, int itemNumber);

        /**
         * Same parameters as manageItemsHighlightInDatabase. itemNumber selects the highlight
         * action in the same way.
         */
        void manageDifferentesItemsHighlightInDatabase(Context mCaller, ArrayList<Reading> listData, int itemNumber);

        /**
         * Stores the given readings coming from a dialog.
         */
        void storageReadingFromDialog(Context mCaller, ArrayList<Reading> items);
        /**
         * Use to get the highlight of a verse selected
         *
         * @param mCaller The activity instance that call this method
         * @param user_verse The verse selected from user
         * @param user_list The reading selected from user
         */
        int getReadingHighligth(Context mCaller, String book, int user_verse, int user_list);
        /**
         * Use to get the highlight of a reading selected
         *
         * @param list_item The reading selected from user
         */
        int getReadingHighligth(Context context, int list_item);
        /**
         * Use to unSelected all items selected
         */
        void unSelectAll();
        /**
         * Use to highlight new item of verse selected with given color
         *
         * @param source The text to transform
         * @param backgroundColor The color to apply on view
         * @param foregroundColor The color to apply on text
         */
        Spannable highlightReadingText(String source, int backgroundColor, int foregroundColor);

        /**
         * Returns JSON text as a String. getBymJsonFromSmartPhone is the variant that takes an
         * explicit file name tree.
         */
        String getBymJsonFromLocalPath(Context context);
        /**
         * Use to set the {@link  IReadingRecycler} instance
         *
         * @param IReadingRecyclerInstance The {@link  IReadingRecycler}
         * reference to set
         */
        void setIReadingRecyclerInstance(IReadingRecycler IReadingRecyclerInstance);

        /**
         * Use to retrieve all reading without title
         * @param readingList The complex reading type list to remove title
         * @param context The {@link Context} instance
         */
        ArrayList<Reading> getReadingTextWithoutTitle(Context context, String readingList);
        /**
         * Use to retrieve all reading with annotations
         * @param readingList The complex reading type list
         * @param context The {@link Context} instance
         */
        ArrayList<Reading> getReadingTextWithAnnotations(Context context, String readingList);

        /**
         * Unlike the other reading getters, this one also takes the chapter as an int and the
         * verse number as a String.
         */
        ArrayList<Reading> getReadingSaveTextWithoutTitle(Context context, String readingList, int chapter, String verseNumber);

        /**
         * Returns a Book. getNextBook is its counterpart in the other direction.
         */
        Book getPreviousBook(Context context);

        Book getNextBook(Context context);

        /**
         * isReadingMenuOpen gives the menu state. translate is passed as an int.
         */
        void readingMenuVisibility(Context context, boolean isReadingMenuOpen, int translate);

        /**
         * Takes the version name and the book number as an int. The String result has the form of
         * the bjcBibleFileNameTree argument of getBymJsonFromSmartPhone.
         */
        String getBjcBibleFileNameTree(String version, int book);

        ArrayList<Reading> getReadingsListFromJSON(Context context, String data);

        /**
         * Parses the selected versions from the given data. getVersionsListFromJSON takes only a
         * Context.
         */
        ArrayList<Version> getSelectedVersionsListFromJSON(Context context, String data);

        ArrayList<Version> getVersionsListFromJSON(Context context);

        /**
         * Takes the file name tree from getBjcBibleFileNameTree plus a bottom navigation
         * visibility value.
         */
        String getBymJsonFromSmartPhone(Context context, String bjcBibleFileNameTree, int bottomNavigationViewVisibility);

        /**
         * Three booleans in the order isShouldReloadColor, isShouldReloadTheme, isNested. A swap
         * compiles silently. The account presenter's reloadAllNestedMenu uses different flag
         * names.
         */
        void reloadAllNestedMenu(Context mCaller, boolean isShouldReloadColor, boolean isShouldReloadTheme, boolean isNested);

        /**
         * Overloaded with the three-argument loadReadingRecyclerData below. Java chooses between
         * them by argument types.
         */
        void loadReadingRecyclerData(Context context);

        /**
         * Builds a String from the reading list. pseudoUrlPath is passed as given.
         */
        String getStringByReadingList(Context context, ArrayList<Reading> arrayList, String pseudoUrlPath);

        /**
         * The two ints are the previously selected item and the currently selected verse, in that
         * order.
         */
        void loadReadingRecyclerData(ArrayList<Reading> readingList, int oldReadingItemSelected, int currentReadingVerseSelected);

        /**
         * Presenter-side entry for IReading.scrollReadingDataToPosition.
         */
        void scrollReadingDataToPosition(Context context, int position);

        /**
         * The timer is passed in, so the caller decides which CountDownTimer gets cancelled.
         */
        void cancelCountDownTimer(CountDownTimer countDownTimer);

        /**
         * Use to change a {@link Drawable} color
         *
         * @param srcDrawable_ID The id of the drawable file to process
         * @param newDrawableColor_ID The color of the drawable to apply
         * @return The instance of {@link Drawable} with new color
         */
        Drawable changeDrawableColor(Context context, int srcDrawable_ID, int newDrawableColor_ID);

        /**
         * Use to replace some HTML tags in data text
         *
         * @param textViewToChange The {@link TextView} reference to modify value
         * @param textToChange The {@link String} text to change in textView
         */
        void buildTextViewToHtmlData(TextView textViewToChange, String textToChange);
    }


}
