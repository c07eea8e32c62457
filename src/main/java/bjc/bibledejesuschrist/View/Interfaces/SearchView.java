/*
 * Declares the search screen's contracts as nested interfaces. ISearch is the screen itself,
 * IPresenter holds the logic it calls into, and IPlaceholder is one tab page. ISearchRecycler and
 * ISubMenuRecycler are list callbacks that both ISearch and IPresenter accept through setters.
 * Results travel as a Hashtable from an Integer key to a list of Reading:
 * IPresenter.onLoadSearchDataFinished receives it with the tab titles, and ISearch can store it
 * and return it. A placeholder reaches the screen through getISearchInstance, and
 * IPresenter.loadSearchDataInTermsOfTabLayout pairs a placeholder with a tab id.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Interfaces related to the recherches fragment
 */
public class SearchView
{
    /**
     * Besides widget and visibility changes, this interface keeps shared state in store-and-get
     * pairs. Code that holds only this reference can read back results, tab titles, glossary and
     * dictionary maps and collaborator references.
     */
    public interface ISearch
    {
        void findWidgets();
        void widgetsEvents();
        void viewPagerEvents();
        void changeConfigColor(@ColorInt int colorA,@ColorInt int colorB,@ColorInt int colorC,@ColorInt int colorD);
        void backgroundOfNestedRecycler(@ColorInt int colorMenu);
        void progressBarVisibility(int visibility);
        /**
         * Progress is set as a number and as a text in two separate calls. IPresenter declares the
         * same two methods, so it can relay progress to the screen.
         */
        void modifyProgressBarPourcentageValue(int pourcentage);
        void modifyProgressBarTextValue(String text);
        void viewPagerVisibility(int visibility);
        void tabLayoutVisibility(int visibility);
        void showSearchBottomSheet();
        void hideSearchBottomSheet();
        void hideBottomSheet();
        void modifyMessageText(String message, int contentDescription);
        void messageVisibility(int visibility);
        void storageTabsData(ArrayList<String> tabsData);
        /**
         * The map has the same type as the one onLoadSearchDataFinished receives, and
         * getSearchDataFromStorage is its matching reader.
         */
        void storageSearchData(Hashtable<Integer, ArrayList<Reading>> rechercheData);

        // Properties
        Hashtable<Integer, ArrayList<Reading>> getSearchDataFromStorage();
        ArrayList<String> getTabsDataFromStorage();

        void cancelThread();
        String retrieveAutoCompleteValue();
        void modifyAutoCompleteValue(String autoCompleteValue);
        String retrieveLastSearchAutoCompleteValue();
        /**
         * Unlike modifyAutoCompleteValue, this takes no argument, so the value it records must
         * come from state the implementation already holds. retrieveLastSearchAutoCompleteValue
         * reads it back, and IPresenter declares the same reader.
         */
        void modifyLastSearchAutoCompleteValue();
        void loadAutoCompleteData(ArrayList<String> autoCompleteData, int layout);
        void loadDataToTabLayout(ArrayList<String> tabLayoutData);
        /**
         * Overloaded: this form takes no position, while the next one takes the position of the
         * page to load.
         */
        void loadPlaceHolderFragment();
        void loadPlaceHolderFragment(int position);
        void showEquivalenceBottomSheet();
        void reinitScrollFlagsPropertyInToolBar(boolean isScrollFlagsDestined);
        void hideDefaultTitleOnToolBar();

        /**
         * Each sheet takes the selected Reading list. IPresenter declares methods with the same
         * names and parameters, so it can hand its selection to the screen.
         */
        void showNotesBottomSheet(ArrayList<Reading> searchDataSelectedList);
        void showCompareBottomSheet(ArrayList<Reading> searchDataSelectedList);
        void showThemeBottomSheet(ArrayList<Reading> searchDataSelectedList);

        void closeActivity();
        void displayGoogleVoiceDialog();

        /**
         * Setter and getter pairs for the two recycler callbacks. IPresenter declares the same two
         * setters, so both sides can hold the same instances.
         */
        void setISubMenuRecyclerInstance(ISubMenuRecycler iSubMenuRecyclerInstance);
        ISubMenuRecycler getISubMenuRecyclerInstance();
        void setISearchRecyclerInstance(ISearchRecycler iSearchRecyclerInstance);
        ISearchRecycler getISearchRecyclerInstance();

        IPlaceholder getIplaceholderReference();
        void setIplaceholderReference(IPlaceholder iplaceholderReference);

        /**
         * The Glossary and Dictionary maps are keyed by String. Each save method pairs with a
         * getter below, except the selected glossary list, which has a setter only.
         */
        void saveAllGlossaryData(Hashtable<String, Glossary> allGlossaryData);
        void saveAllDictionaryData(Hashtable<String, Dictionary> allDictionaryData);
        Hashtable<String, Dictionary> getAllDictionaryData();
        Hashtable<String, Glossary> getAllGlossaryData();
        void saveAllGlossarySelected(ArrayList<Glossary> allGlossarySelected);

        void subMenuVisibility(int subMenuVisibility);

        void showBookSectionsBottomSheet(String bookName);

        void goToViewPagerItem(int positionSelected);

        void changeViewPagerPosition(int viewPagerCurrentItemPosition);

        void setLayoutBackground(int currentTheme);

        void loadAllSubMenu(ArrayList<String> subMenuTitleList);

        void loadAllNestedColorMenu(ArrayList<Reading> searchDataSelected);

        void loadAllNestedMenu(ArrayList<Reading> searchDataSelected);

        void launchVerseOnPictureActivity(String bookTitle, String verse);
    }

    /**
     * A nested menu action arrives as its title and position, and deselectAllItemsSelected clears
     * the list's selection.
     */
    public interface ISearchRecycler
    {
        void retrieveNestedRecyclerUserAction(String menuItem, int menuItemPosition);
        void deselectAllItemsSelected();
    }

    public interface ISubMenuRecycler
    {
        void removeAllSubmenuSelected();
    }

    /**
     * findWidgets here receives the page's root View, unlike ISearch.findWidgets, which takes
     * none.
     */
    public interface IPlaceholder
    {
        void findWidgets(View rootView);
        void events();
        void setRecyclerViewBackground(@ColorInt int colorMenu);
        /**
         * Scroll positions come back as a map from one Integer to another, so several positions
         * can be kept at once.
         */
        Hashtable<Integer, Integer> getRecyclerScrollPosition();
        void savePositionOfTabSelected(int positionOfTabSelected);
        void scrollSearchDataToPosition(int positionToScroll);
        ISearch getISearchInstance();
        /**
         * Takes a single list of Reading plus the number of tabs, rather than the whole
         * Integer-keyed map that ISearch stores.
         */
        void loadSearchData(ArrayList<Reading> searchData, int numberOfTabs);
    }

    /**
     * Declares three retrieveUserAction overloads: one takes a plain View, one takes a View with
     * menu group and child positions, and one takes a color theme as a String.
     */
    public interface IPresenter
    {
        void addSearchDataInAutoComplete(Context context, String searchValue);
        ISearch getISearchInstanceFromPlaceHolder();
        /**
         * Takes the Thread to cancel, whereas ISearch.cancelThread takes none. cancelAsyntask is
         * declared separately below.
         */
        void cancelThread(Thread currentThread);
        void retrieveUserAction(View v);
        void bookMenuSectionItemIsSelected(Context context, int bookResID);
        void retrieveUserCompleteSearchValue(View updatedView, String updatedSearchValue);
        void retrieveDataFromKeyboard(Context context, AutoCompleteTextView sourceTextView);
        void loadSearchData(Context context);
        void loadSearchDataInTermsOfTabLayout(IPlaceholder fragPlaceholderInstance, int idTab);
        void itemNestedRecyclerIsClicked(String nestedRecyclerItemTitle, int nestedRecyclerMenuPositionParent);

        void saveSearchReadingSelected(Context context, ArrayList<Reading> searchDataSelected);
        void onTabSelectedChange(Context context);
        void onNestedScrollViewChange(Context context, BottomSheetBehavior autoCompleteNestedBottomSheetBehavior, int bottomSheetBehaviorState);
        int getKeyGoogleReturnData();
        void launchGoogleVoiceDialog();
        void modifyProgressBarPourcentageValue(int pourcentage);
        void modifyProgressBarTextValue(String text);
        void retrieveOnActivityResultData(Context context, int requestCode, int resultCode, Intent data);
        void showMessageSnackBar(View view, String message);
        void setISubMenuRecyclerInstance(ISubMenuRecycler iSubMenuRecyclerInstance);
        void setISearchRecyclerInstance(ISearchRecycler iSearchRecyclerInstance);
        String replaceAccents(String value);
        /**
         * Success and failure callbacks for loading. Success hands over the result map and the tab
         * titles, while failure passes only a Context.
         */
        void onLoadSearchDataFinished(Context context, Hashtable<Integer, ArrayList<Reading>> searchData, ArrayList<String> tabLayoutDataList);
        void onLoadSearchDataFailed(Context context);
        void closeActivity();

        void retrieveUserAction(View view, int menuGroupPosition, int menuChildPosition);

        /**
         * Four flags, one per kind of data, are given to the menu rebuild.
         */
        void reloadAllNestedMenu(Context context, boolean isSynbolsDataShow, boolean isTypographyDataShow, boolean isPontuationDataShow, boolean isDivinesAttributesDataShow);

        void retrieveUserAction(String colorTheme);

        void showReadingInDialog(Context context, ArrayList<Reading> searchDataSelected);

        void loadPlaceholderData(View rootViewOfPlaceholderFragmentInstance, int sectionNumberOfPlaceholderFragmentInstance);

        String replaceNameInSearchData(String originalValue);

        void buildTextViewToHtmlData(TextView textView, String htmlData);

        String retrieveLastSearchAutoCompleteValue();

        void showEquivalencesSelected();

        ArrayList<String> booksCategoriesList(Context context);

        ArrayList<Book> getAllBooksWithFileNameTreeBy(Context context, String sectionName);

        /**
         * The tab count is written and read through methods that both take a Context.
         */
        void setNumberOfTabsFinded(Context context, int numberOfTabsFinded);

        void setSavedInstanceState(Bundle savedInstanceState);

        void showMoreColor(Context context, ArrayList<Reading> searchDataSelected);

        void showVerseOnPictureActivity(Context context, ArrayList<Reading> searchDataSelected);

        void showNotesBottomSheet(ArrayList<Reading> searchDataSelected);

        void showCompareBottomSheet(ArrayList<Reading> searchDataSelected);

        void showThemeBottomSheet(ArrayList<Reading> searchDataSelected);

        void showSearchBottomSheet();

        void hideSearchBottomSheet();

        void showSectionBibleMenu(View v, String menuTitle);

        void cancelAsyntask();

        int getNumberOfTabsFinded(Context context);

        Drawable changeDrawableColor(Context context, int drawableIcon, int drawableColor);

        ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context);
    }
}
