package bjc.bibledejesuschrist.Presenter.Search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDAutoComplete;
import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;

import java.util.ArrayList;
import java.util.Hashtable;

/***********************************************************************************************
 * This class is a SearchPresenter class.
 * A SearchPresenter class manages the activity lifecycle and handles events.
 ************************************************************************************************/

@SuppressWarnings("unchecked")
public class SearchPresenter implements SearchView.IPresenter
{
    /**
     * Which of these three is set depends on the constructor used. The others stay null unless a
     * method fills them (iSearch from the placeholder, iPlaceholder from iSearch), so most methods
     * check before use.
     */
    private SearchView.ISearchRecycler iSearchRecycler;
    private SearchView.ISearch iSearch;
    private SearchView.IPlaceholder iPlaceholder;
    private Bundle savedInstanceState;
    /**
     * This holds the latest search task, replaced on each new search in
     * addSearchDataInAutoComplete.
     */
    private LoadSearchAsyntask searchAsyntask;
    /**
     * The app mode is kept in a field shared by all methods and compared case-insensitively with
     * "sepia".
     */
    private String modeValue;
    /**
     * This is the request code; retrieveOnActivityResultData handles only results carrying it.
     */
    private final int keyGoogleReturnData = 42;


    /***********************************************************
     * This method is a constructor method.
     ***********************************************************/
    public SearchPresenter(SearchView.IPlaceholder iPlaceholder) { this.iPlaceholder = iPlaceholder; }



    /***********************************************************
     * This method is a constructor method.
     ***********************************************************/
    public SearchPresenter(SearchView.ISearch iSearch) { this.iSearch = iSearch; }



    /***********************************************************
     * This method is a constructor method.
     ***********************************************************/
    public SearchPresenter(SearchView.ISearchRecycler iSearchRecycler) { this.iSearchRecycler = iSearchRecycler; }



    /*****************************************************************************************************
     * This method is used to load the data in the view.
     *****************************************************************************************************/
    public void loadSearchData(Context context)
    {
        // All setup runs in one try. Any exception logs and drops the remaining steps, so later
        // colors, menus and tables keep their previous values.
        try
        {
            if(context != null)
            {
                if(iSearch != null && context != null)
                {
                    // Restart the activity.
                    CommonPresenter.restartActivity(context, savedInstanceState);

                    // Widgets must be found before events, titles or messages are applied to them.
                    iSearch.findWidgets();
                    iSearch.widgetsEvents();
                    iSearch.hideDefaultTitleOnToolBar();
                    iSearch.messageVisibility(View.GONE);


                    // Draw the submenu toolbar with the book categories.
                    ArrayList<String> bookList = booksCategoriesList(context);
                    // booksCategoriesList returns null only on failure. In that case the sub menu
                    // is not drawn, but the rest of the setup continues.
                    if(bookList != null)
                        iSearch.loadAllSubMenu(bookList);
                }

                loadAutoCompleteData(context);


                // Choose the background color in terms of the application mode.
                Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                // For every color in this method, the night value is the default, the day value
                // replaces it in day mode, and sepia replaces both.
                int layoutColor = Color.BLACK;

                if(setting.getModeDayNight().equalsIgnoreCase("day"))
                    layoutColor = ContextCompat.getColor(context, R.color.colorStudyBackground);

                if(modeValue.equalsIgnoreCase("sepia"))
                    layoutColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);

                iSearch.setLayoutBackground(layoutColor);


                // Choose the toolbar colors in terms of the selected header color.
                int navBarColor = Color.WHITE;
                int headerColor = setting.getColor();
                int colorDark = setting.getColorDark();
                int iconColor = Color.WHITE;

                // -1 is 0xFFFFFFFF, the int value of Color.WHITE. A white header therefore gets a
                // black nav bar and black icons. Sepia below replaces all four colors.
                if(setting.getColor() == -1)
                {
                    navBarColor = Color.BLACK;
                    iconColor = Color.BLACK;
                }

                modeValue = CommonPresenter.getAppMode(context);
                if(modeValue.equalsIgnoreCase("sepia"))
                {
                    navBarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    iconColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    headerColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    colorDark = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }

                iSearch.changeConfigColor(navBarColor,
                                          headerColor,
                                          colorDark,
                                          iconColor);


                // Set the text and the color of the message shown when no verse is found.
                int textColor = Color.GRAY;
                if(setting.getModeDayNight().equalsIgnoreCase("day"))
                    textColor = ContextCompat.getColor(context, R.color.colorDarkGray);

                if(modeValue.equalsIgnoreCase("sepia"))
                    textColor = ContextCompat.getColor(context, R.color.colorSepiaTextLight);

                iSearch.modifyMessageText(context.getResources().getString(R.string.lb_no_verse_finded), textColor);


                // Retrieve the menu of reading and reading of colors.
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Reading> readings = biblesPresenter.getAllReadingMenu(context);
                iSearch.loadAllNestedMenu(readings);



                // Get all menu items of the underlining colors.
                final ArrayList<Reading> readingsColor = biblesPresenter.getAllReadingColorMenu(context);
                iSearch.loadAllNestedColorMenu(readingsColor);


                // The recycler background is white by day, dark gray otherwise, and the sepia
                // header color in sepia mode.
                int recyclerViewBackgroundColor = Color.WHITE;
                if(!setting.getModeDayNight().equalsIgnoreCase("day"))
                    recyclerViewBackgroundColor = ContextCompat.getColor(context, R.color.colorDarkGray);

                if(modeValue.equalsIgnoreCase("sepia"))
                    recyclerViewBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);

                iSearch.backgroundOfNestedRecycler(recyclerViewBackgroundColor);


                // Find all data of the glossary.
                Hashtable<String, Glossary> tableauGlossary = iSearch.getAllGlossaryData();
                // The glossary and dictionary tables are cached in the view. JSON is parsed only
                // when the view holds none, and the result is stored back so the next load reuses
                // it.
                if(tableauGlossary == null)
                    tableauGlossary = CommonPresenter.getGlossaryFromJSON(context);

                iSearch.saveAllGlossaryData(tableauGlossary);


                // Find all data of the dictionary.
                Hashtable<String, Dictionary> tableauDictionary = iSearch.getAllDictionaryData();
                if(tableauDictionary == null)
                    tableauDictionary = CommonPresenter.getDictionaryFromJSON(context);

                iSearch.saveAllDictionaryData(tableauDictionary);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->loadSearchData() : " + e.getMessage());
        }
    }



    /************************************************************************************
     * This method is used to assign the last state of the activity.
     ************************************************************************************/
    public void setSavedInstanceState(Bundle savedInstanceState) { this.savedInstanceState = savedInstanceState; }



    /*****************************************************************************************************
     * This method is used to reload the menu of the recycler view that is under the bottom sheet.
     *****************************************************************************************************/
    public void reloadAllNestedMenu(Context context,
                                    boolean isFirstMenuItemDeleted,
                                    boolean isSecondMenuItemDeleted,
                                    boolean isUiMenuItemDeleted,
                                    boolean isEquivalencesDeleted)
    {
        // Draw the list of the menu of reading and reading of colors.
        try
        {
            // After the index-only removals, each later check needs both the fixed index and the
            // matching label. Once the list has shifted, an entry is removed only if it still sits
            // at that index with that label.
            if(iPlaceholder != null)
            {
                SearchView.ISearch iSearch = iPlaceholder.getISearchInstance();
                if(iSearch != null)
                {
                    Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    ArrayList<Reading> readings = biblesPresenter.getAllReadingMenu(context);

                    // Remove the submenu of the list of user options.
                    if(isUiMenuItemDeleted)
                    {
                        // Indexes are removed from highest to lowest, so each removal leaves the
                        // lower indexes pointing at their original entries. With 11 or more items
                        // this drops positions 10, 7, 6, 4, 3 and 2, and also 1 when
                        // isSecondMenuItemDeleted is false. Each size test skips an index the list
                        // no longer reaches.
                        if(readings.size() >= 11) readings.remove(10);
                        if(readings.size() >= 8) readings.remove(7);
                        if(readings.size() >= 7) readings.remove(6);
                        if(readings.size() >= 5) readings.remove(4);
                        if(readings.size() >= 4) readings.remove(3);
                        if(readings.size() >= 3) readings.remove(2);
                        if(!isSecondMenuItemDeleted && readings.size() >= 2) readings.remove(1);
                        // Inside this block isUiMenuItemDeleted is true, so this condition always
                        // holds and index 0 is removed whenever the list is not empty.
                        if(!isFirstMenuItemDeleted || isUiMenuItemDeleted)
                            if(readings.size() >= 1) readings.remove(0);
                    }


                    // If the image option is displayed, hide it.
                    if(readings.size() >= 11)
                        if(readings.get(10).getLibelle().equalsIgnoreCase(context.getString(R.string.lb_image)))
                            readings.remove(10);


                    // If the equivalences are not allowed, hide the equivalences option.
                    if(!isEquivalencesDeleted && readings.size() >= 8)
                        if(readings.get(7).getLibelle().equalsIgnoreCase(context.getString(R.string.lb_equivalences)))
                            readings.remove(7);


                    // Hide the underline option.
                    if(readings.size() >= 4)
                        if(readings.get(3).getLibelle().equalsIgnoreCase(context.getString(R.string.lb_underline)))
                            readings.remove(3);


                    // Hide the strongs option.
                    if(!isSecondMenuItemDeleted && readings.size() >= 2)
                        if(readings.get(1).getLibelle().equalsIgnoreCase(context.getString(R.string.lb_strongs)))
                            readings.remove(1);


                    // Hide the comments option.
                    if(!isFirstMenuItemDeleted || isUiMenuItemDeleted)
                    {
                        // The comments entry is removed when isFirstMenuItemDeleted is false or
                        // isUiMenuItemDeleted is true. The strongs check above runs only when
                        // isSecondMenuItemDeleted is false.
                        if(readings.size() >= 1)
                        {
                            if(readings.get(0).getLibelle().equalsIgnoreCase(context.getString(R.string.lb_comments)))
                            {
                                readings.remove(0);
                            }
                        }
                    }

                    iSearch.loadAllNestedMenu(readings);

                    // Sepia overrides day/night: white by day, #424242 otherwise, and the sepia
                    // header color in sepia mode.
                    int colorBackground = Color.WHITE;
                    if(!setting.getModeDayNight().equalsIgnoreCase("day"))
                        colorBackground = Color.parseColor("#424242");

                    modeValue = CommonPresenter.getAppMode(context);
                    if(modeValue.equalsIgnoreCase("sepia"))
                        colorBackground = ContextCompat.getColor(context, R.color.colorSepiaHeader);

                    // Configure the color of user menu
                    iSearch.backgroundOfNestedRecycler(colorBackground);
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->reloadAllNestedMenu() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to load the data in the view in terms of the tab layout that has been selected
     * by the user.
     *****************************************************************************************************/
    public void loadSearchDataInTermsOfTabLayout(SearchView.IPlaceholder placeholder, int position)
    {
        try
        {
            if(placeholder != null && iSearch != null)
            {
                // Save the index of tab selected by the user.
                placeholder.savePositionOfTabSelected(position);


                // Get all the verses of books of bibles.
                Hashtable<Integer, ArrayList<Reading>> tableauSearch = iSearch.getSearchDataFromStorage();
                // A tab index beyond the stored table is ignored and the list keeps its rows. The
                // index has still been saved above.
                if(tableauSearch.size() > position)
                {
                    // List the items stored in the relevant fragment on the tab.
                    Hashtable<Integer, Integer> tableauScrollPosition = placeholder.getRecyclerScrollPosition();
                    // The readings may be null. The toolbar flag call treats null and empty alike.
                    ArrayList<Reading> readings = tableauSearch.get(position);
                    placeholder.loadSearchData(readings, 1);

                    // If the items stored are empty or null. We launch the property from the toolbar of preventing the toolbar from hiding.
                    iSearch.reinitScrollFlagsPropertyInToolBar(readings == null || readings.size() == 0);

                    // With no saved map, or no entry for this tab, the list returns to the top.
                    int lastScrollPosition = 0;
                    if(tableauScrollPosition != null)
                    {
                        if(tableauScrollPosition.containsKey(position))
                            lastScrollPosition = tableauScrollPosition.get(position);
                    }

                    // Scroll to the position where the user stopped.
                    // From the position 4 on, we add 2 to the last value.
                    if(lastScrollPosition >= 4)
                        lastScrollPosition = lastScrollPosition + 2;

                    // The saved position is kept below 4 and shifted by 2 from 4 on: saved 3
                    // scrolls to 3, saved 4 to 6, saved 10 to 12.
                    placeholder.scrollSearchDataToPosition(lastScrollPosition);
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->loadSearchDataInTermsOfTabLayout() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to load the data in the view in the placeholder view of the tab layout.
     *****************************************************************************************************/
    public void loadPlaceholderData(View tabView, int position)
    {
        try
        {
            // The mode is read again here because the placeholder may be built before any other
            // method has set it.
            if(iPlaceholder != null && tabView != null)
            {
                modeValue = CommonPresenter.getAppMode(tabView.getContext());


                // Display the selected color by the user.
                Setting setting = new SettingsPresenter().getSettingSelectedData(tabView.getContext());
                int colorRecyclerBackground = Color.WHITE;

                if(!setting.getModeDayNight().equalsIgnoreCase("day"))
                    colorRecyclerBackground = Color.BLACK;

                if(modeValue.equalsIgnoreCase("sepia"))
                    colorRecyclerBackground = ContextCompat.getColor(tabView.getContext(), R.color.colorSepiaBackground);


                iPlaceholder.findWidgets(tabView);
                iPlaceholder.events();
                iPlaceholder.setRecyclerViewBackground(colorRecyclerBackground);

                SearchView.ISearch iSearch = iPlaceholder.getISearchInstance();
                if(iSearch != null)
                {
                    // Get all data saved in table.
                    Hashtable<Integer, ArrayList<Reading>> tableauSearch = iSearch.getSearchDataFromStorage();

                    // The toolbar flag depends on whether any tab has data, not only this one.
                    boolean isEmptyList = tableauSearch.size() == 0;
                    iSearch.reinitScrollFlagsPropertyInToolBar(isEmptyList);

                    if(tableauSearch.size() > position)
                    {
                        ArrayList<Reading> lignes = tableauSearch.get(position);
                        iPlaceholder.loadSearchData(lignes, 1);

                        // Reinitialize the scroll position.
                        int lastScrollPosition = 0;
                        // A newly built placeholder always starts at the top.
                        // loadSearchDataInTermsOfTabLayout restores the saved position instead.
                        iPlaceholder.scrollSearchDataToPosition(lastScrollPosition);
                    }
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->loadPlaceholderData() : " + e.getMessage());
        }
    }



    /***********************************************************************************************
     * This method is used when a process retrieving data in the asyntask is finishing.
     ***********************************************************************************************/
    public void onLoadSearchDataFinished(Context context,
                                         Hashtable<Integer, ArrayList<Reading>> tableauResultat,
                                         ArrayList<String> tabLayoutText)
    {
        try
        {
            if(iSearch != null)
            {
                // Both the tab texts and the results must be non-empty to show tabs. Otherwise the
                // no-verse message appears. In both branches the progress bar is hidden
                // afterwards.
                if(tabLayoutText != null && tabLayoutText.size() > 0 && tableauResultat != null && tableauResultat.size() > 0)
                {

                    // In the data received from the process of research,
                    // a header item is inserted before the first verse of each chapter.
                    Hashtable<Integer, ArrayList<Reading>> tabFiltre = new Hashtable<>();
                    // Each tab is read with get(i) for i from 0 to size()-1, so the result table's
                    // keys must be exactly 0..n-1. If a key is missing, data is null and the loop
                    // throws. The catch below only logs, so neither the tabs nor the progress bar
                    // change.
                    for(int i=0; i<tableauResultat.size(); i++)
                    {
                        ArrayList<Reading> data = tableauResultat.get(i);
                        ArrayList<Reading> newData = new ArrayList<>();

                        // Chapters that already have a header.
                        Hashtable<String, String> tab = new Hashtable<>();


                        // Parse list.
                        int position = 0;
                        Reading currentReading;

                        // The map of chapters with a header is new for each tab, so a chapter gets
                        // one header per tab, not one per run of rows. Input [X3 v1, X3 v2, X4 v1,
                        // X3 v7] becomes [header "X 3", X3 v1, X3 v2, header "X 4", X4 v1, X3 v7].
                        // The late X3 v7 sits under the X 4 block without a second header.
                        while(position < data.size())
                        {
                            currentReading = data.get(position++);

                            // If we do not have the entry then we add it. If it exists, we do nothing.
                            Book book = currentReading.getBook();

                            // The key is subCategory, a space and the chapter number, trimmed,
                            // e.g. "X 3". Two rows are in the same chapter only if both parts
                            // match exactly.
                            String libelle = book.getSubCategory() + " " + book.getSelectedChapter();
                            if(!tab.containsKey(libelle.trim()))
                            {
                                String key = libelle.trim();
                                tab.put(key, libelle);

                                // A header row carries the chapter label as libelle and "-1" as
                                // numero, which sets it apart from verse rows. Code that parses
                                // numero on a header gets -1. A header has no Book attached.
                                Reading reading = new Reading(libelle.trim(), null, "-1", null, false, null);
                                newData.add(reading);
                                newData.add(currentReading);
                            }

                            else
                            {
                                newData.add(currentReading);
                            }
                        }

                        // The output keeps the input's tab index as key, so tab i of the filtered
                        // table matches tab i of tabLayoutText.
                        tabFiltre.put(i, newData);
                    }


                    // Save all table
                    iSearch.storageSearchData(tabFiltre);


                    // Load all data in placeholder fragments.
                    iSearch.loadDataToTabLayout(tabLayoutText);


                    // Save all text of each tab item of the tab layout.
                    iSearch.storageTabsData(tabLayoutText);


                    // Load the fragments data in PlaceHolder fragment.
                    iSearch.loadPlaceHolderFragment();
                    // Pager events are bound only after the table, the tab texts and the fragments
                    // are in place. The fragments read their rows from the stored table through
                    // getSearchDataFromStorage in loadPlaceholderData, so storing must come before
                    // loading the tabs.
                    iSearch.viewPagerEvents();


                    // Faire apparaitre le tab layout.
                    iSearch.tabLayoutVisibility(View.VISIBLE);
                    iSearch.viewPagerVisibility(View.VISIBLE);
                    iSearch.messageVisibility(View.GONE);
                }

                else
                {
                    int color = Color.GRAY;

                    Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                    if(setting.getModeDayNight().equalsIgnoreCase("day"))
                        color = ContextCompat.getColor(context, R.color.colorDarkGray);

                    modeValue = CommonPresenter.getAppMode(context);
                    if(modeValue.equalsIgnoreCase("sepia"))
                        color = ContextCompat.getColor(context, R.color.colorSepiaTextLight);

                    iSearch.messageVisibility(View.VISIBLE);
                    iSearch.modifyMessageText(context.getResources().getString(R.string.lb_no_verse_finded), color);
                }


                // Remove the progress bar from the screen.
                iSearch.progressBarVisibility(View.GONE);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->onLoadSearchDataFinished() : " + e.getMessage());
        }
    }



    /*****************************************************************************************
     * This method handles what to do when the search process fails.
     ****************************************************************************************/
    public void onLoadSearchDataFailed(Context context)
    {
        // Remove the progress bar circle.
        iSearch.progressBarVisibility(View.GONE);
        // Unlike an empty result in onLoadSearchDataFinished, a failure also hides the tab layout
        // and the pager.
        iSearch.tabLayoutVisibility(View.GONE);
        iSearch.viewPagerVisibility(View.GONE);

        int color = Color.GRAY;

        Setting setting = new SettingsPresenter().getSettingSelectedData(context);
        if(setting.getModeDayNight().equalsIgnoreCase("day"))
            color = ContextCompat.getColor(context, R.color.colorDarkGray);

        modeValue = CommonPresenter.getAppMode(context);
        if(modeValue.equalsIgnoreCase("sepia"))
            color = ContextCompat.getColor(context, R.color.colorSepiaTextLight);

        iSearch.messageVisibility(View.VISIBLE);
        iSearch.modifyMessageText(context.getResources().getString(R.string.lb_no_verse_finded), color);
    }



    /************************************************************************************************
     * This method is used to modify the line of verses according to the model selected by the user.
     ************************************************************************************************/
    public String replaceNameInSearchData(String line)
    {
        try
        {
            return CommonPresenter.replaceNameInSearchData(line);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->replaceNameInSearchData() : " + e.getMessage());
        }

        // An empty string is returned only when the call throws.
        return "";
    }



    /************************************************************************************************
     * This method allows the text view to host the line defined in HTML format.
     ************************************************************************************************/
    public void buildTextViewToHtmlData(TextView textView, String line)
    {
        try
        {
            CommonPresenter.buildTextViewToHtmlData(textView, line);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->buildTextViewToHtmlData() : " + e.getMessage());
        }
    }



    /********************************************************************************************
     * This method is used to call the variable that refers to the interface relative to the
     * search.
     ********************************************************************************************/
    public SearchView.ISearch getISearchInstanceFromPlaceHolder()
    {
        try
        {
            if(iPlaceholder != null)
                return iPlaceholder.getISearchInstance();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->getISearchInstanceFromPlaceHolder() : " + e.getMessage());
        }

        // Null is returned when no placeholder is set or the lookup throws.
        return null;
    }



    /********************************************************************************************
     * This method is used to close the current Activity.
     ********************************************************************************************/
    public void closeActivity()
    {
        try
        {
            if(iSearch != null)
                iSearch.closeActivity();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->closeActivity() : " + e.getMessage());
        }
    }



    /********************************************************************************************
     * This method is used to change the color of drawable.
     ********************************************************************************************/
    public Drawable changeDrawableColor(Context context, int drawableId, int color)
    {
        return CommonPresenter.changeDrawableColor(context, drawableId, color);
    }



    /********************************************************************************************************
     * This method retrieves the complete value of the search field when the user taps on the search
     * button of the keyboard.
     ********************************************************************************************************/
    public void retrieveUserCompleteSearchValue(View textView, String libelle)
    {
        try
        {
            if(iSearch != null)
                if(libelle != null && !libelle.isEmpty())
                    retrieveUserAction(libelle);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->retrieveUserCompleteSearchValue() : " + e.getMessage());
        }
    }



    /**********************************************************************************************
     * This method records the instance of the ISubMenuRecycler interface inside of Isearch.
     **********************************************************************************************/
    public void setISubMenuRecyclerInstance(SearchView.ISubMenuRecycler iSubMenuRecycler)
    {
        try
        {
            if(iSearch != null)
                if(iSubMenuRecycler != null)
                    iSearch.setISubMenuRecyclerInstance(iSubMenuRecycler);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->setISubMenuRecyclerInstance() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method analyzes user interactions.
     * In relation to any user actions such as click and change of value, it analyzes.
     *****************************************************************************************************/
    public void retrieveUserAction(String libelle)
    {
        try
        {
            // The sub menu is hidden first and shown again only for a non-empty value, so a
            // cleared field leaves it hidden. Every call also clears the sub menu selection.
            iSearch.subMenuVisibility(View.GONE);
            if(iSearch != null)
                if(libelle != null && libelle.length() >= 1)
                    iSearch.subMenuVisibility(View.VISIBLE);

            // When the user selects another item in the recycler view of the tab layout.
            // We deselect all the items of the menu of recycler.
            SearchView.ISubMenuRecycler iSubMenuRecycler = iSearch.getISubMenuRecyclerInstance();
            if(iSearch != null)
                iSubMenuRecycler.removeAllSubmenuSelected();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->closeActivity() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method retrieves and analyzes user interactions.
     * In relation to any user actions such as click and change of value, it analyzes.
     *****************************************************************************************************/
    public void retrieveDataFromKeyboard(Context context, AutoCompleteTextView textView)
    {
        try
        {
            if(context != null && textView != null && iSearch != null)
            {
                // If the user performed another action, for example if he pressed the search button on the keyboard.
                String libelle = textView.getText().toString();

                // Whitespace-only input counts as empty: the field shows the required error and no
                // sheet opens.
                if(libelle.trim().length() == 0)
                {
                    textView.setError(context.getResources().getString(R.string.lb_field_required));
                    return;
                }

                iSearch.showBookSectionsBottomSheet(libelle);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->retrieveDataFromKeyboard() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method analyzes the actions pressed on the items on the search page and in the toolbar.
     *****************************************************************************************************/
    public void retrieveUserAction(View view)
    {
        try
        {
            if(iSearch != null && view != null)
            {
                // Ids other than cancel and left are ignored.
                int id = view.getId();
                switch (id)
                {
                    case R.id.toolbar_cancel:
                        // Delete all values contained in the text field.
                        iSearch.modifyAutoCompleteValue("");
                        iSearch.subMenuVisibility(View.GONE);
                        break;

                    case R.id.toolbar_left:
                        // Closes the current interface.
                        iSearch.closeActivity();
                        break;
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->closeActivity() : " + e.getMessage());
        }
    }



    /**********************************************************************************************************
     * This method retrieves the value of the keyboard value field.
     * On this basis, the bible book menu must be displayed, whose order is defined as.
     * 1- Categories
     * 2- Subcategories
     * 3- Chapters of subcategories.
     **********************************************************************************************************/
    public void showSectionBibleMenu(View view, String libelle)
    {
        try
        {
            if(iSearch != null && view != null && libelle != null && libelle.trim().length() > 0)
            {
                iSearch.showBookSectionsBottomSheet(libelle);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showSectionBibleMenu() : " + e.getMessage());
        }
    }



    /**********************************************************************************************************
     * This method is used to manage the scrolling of the tab of the bible book in terms of the selection
     * made by the user.
     **********************************************************************************************************/
    public void bookMenuSectionItemIsSelected(Context context, int tabPosition)
    {
        try
        {
            // According to the tab ray selected, display the appropriate results for the user's search.
            if(iSearch != null)
                if(tabPosition >= 0)
                    if(iSearch != null)
                        if((iPlaceholder = iSearch.getIplaceholderReference()) != null)
                        {
                            // The test above also assigns the iPlaceholder field. The saved
                            // selection is cleared and the sheet hidden before the tab's rows are
                            // loaded.
                            onTabSelectedChange(context);
                            loadSearchDataInTermsOfTabLayout(iPlaceholder, tabPosition);
                        }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->bookMenuSectionItemIsSelected() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method launches the GoogleVoice assistant dialog.
     *****************************************************************************************************/
    public void launchGoogleVoiceDialog()
    {
        try
        {
            if(iSearch != null)
                iSearch.displayGoogleVoiceDialog();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter->launchGoogleVoiceDialog() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to retrieve the list of books titles.
     * Then create the tabs for each book.
     *****************************************************************************************************/
    public ArrayList<String> booksCategoriesList(Context context)
    {
        // We use the information retrieved
        try
        {
            // These strings set the tab order of the sub menu. getAllBooksWithFileNameTreeBy
            // matches the same strings by text, not by position.
            ArrayList<String> list = new ArrayList<>();
            list.add(context.getResources().getString(R.string.tab_text_torah));
            list.add(context.getResources().getString(R.string.tab_text_neviim));
            list.add(context.getResources().getString(R.string.tab_text_ketouvim));
            list.add(context.getResources().getString(R.string.tab_text_evangile));
            list.add(context.getResources().getString(R.string.tab_text_testament_jesus));

            return list;
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->booksCategoriesList() : " + e.getMessage());
        }

        // Null is returned only on failure. loadSearchData checks for it before drawing the sub
        // menu.
        return null;
    }



    /*****************************************************************************************************
     * This method is used to modify the text on the progress bar.
     *****************************************************************************************************/
    public void modifyProgressBarTextValue(String libelle)
    {
        try
        {
            if(iSearch != null)
                iSearch.modifyProgressBarTextValue(libelle);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->modifyProgressBarTextValue() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to cancel the process of retrieving the book's verses from the asynchronous task.
     *****************************************************************************************************/
    public void cancelAsyntask()
    {
        try
        {
            // searchAsyntask is null before the first search. cancel(true) also lets AsyncTask
            // interrupt a running background thread.
            if(searchAsyntask != null)
                searchAsyntask.cancel(true);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->cancelAsyntask() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to interrupt the given thread.
     *****************************************************************************************************/
    public void cancelThread(Thread thread)
    {
        try
        {
            if(thread != null)
                thread.interrupt();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->cancelThread() : " + e.getMessage());
        }
    }



    /*****************************************************************************************
     * This method is used to keep you informed of the percentage of the process.
     ****************************************************************************************/
    public void modifyProgressBarPourcentageValue(int pourcentage)
    {
        try
        {
            iSearch.modifyProgressBarPourcentageValue(pourcentage);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->modifyProgressBarPourcentageValue() : " + e.getMessage());
        }
    }




    /********************************************************************************************
     * This method is used to show the All equivalence verse.
     ********************************************************************************************/
    public void showEquivalencesSelected()
    {
        try
        {
            if(iPlaceholder != null)
            {
                SearchView.ISearch iSearch = iPlaceholder.getISearchInstance();
                iSearch.showEquivalenceBottomSheet();
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "BiblesPresenter-->showEquivalencesOfItemsSelected() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method showed the bottom sheet.
     *****************************************************************************************************/
    public void showSearchBottomSheet()
    {
        try
        {
            if(iPlaceholder != null)
            {
                SearchView.ISearch iSearch = iPlaceholder.getISearchInstance();
                if(iSearch != null)
                    iSearch.showSearchBottomSheet();
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showSearchBottomSheet() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method hides the bottom sheet.
     *****************************************************************************************************/
    public void hideSearchBottomSheet()
    {
        try
        {
            // When a placeholder is set, this replaces the iSearch field with the placeholder's
            // instance. Otherwise the field from the constructor is used.
            if(iPlaceholder != null)
                iSearch = iPlaceholder.getISearchInstance();

            SearchView.ISearchRecycler iSearchRecycler = iSearch.getISearchRecyclerInstance();
            // The sheet is hidden only once a search recycler has been registered through
            // setISearchRecyclerInstance. Without one, nothing changes.
            if(iSearchRecycler != null)
            {
                iSearch.hideSearchBottomSheet();
                iSearchRecycler.deselectAllItemsSelected();
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->hideSearchBottomSheet() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is called when the item of the tab layout has been selected.
     *****************************************************************************************************/
    public void onTabSelectedChange(Context context)
    {
        try
        {
            if(context != null)
            {
                // Delete all of the selected value in terms of the filter of the selected tab.
                ArrayList<Reading> list = new ArrayList<>();
                // An empty ArrayList prints as "[]". This stores an empty selection under the same
                // key that saveSearchReadingSelected writes.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SEARCH_READING_SELECTED", list.toString());
                hideSearchBottomSheet();
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->onTabSelectedChange() : " + e.getMessage());
        }
    }



    /**********************************************************************************************
     * This method records the instance of the ISearchRecycler interface inside of Isearch.
     **********************************************************************************************/
    public void setISearchRecyclerInstance(SearchView.ISearchRecycler iSearchRecycler)
    {
        try
        {
            if(iPlaceholder != null)
            {
                SearchView.ISearch iSearch = iPlaceholder.getISearchInstance();
                if(iSearch != null)
                    iSearch.setISearchRecyclerInstance(iSearchRecycler);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->setISearchRecyclerInstance() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to manage the events made on the elements on nested recycler.
     *****************************************************************************************************/
    public void itemNestedRecyclerIsClicked(String libelle, int position)
    {
        try
        {
            if(iSearchRecycler != null)
                iSearchRecycler.retrieveNestedRecyclerUserAction(libelle, position);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->itemNestedRecyclerIsClicked() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to open the dialog displaying all other less known colors.
     *****************************************************************************************************/
    public void showMoreColor(Context context, ArrayList<Reading> readings)
    {
        try
        {
            if(context != null && iSearchRecycler != null)
                CommonPresenter.showMoreColors(context, readings, this, null, null, null, null, null, null);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showMoreColor() : " + e.getMessage());
        }
    }


    /********************************************************************************************************
     * This method is used to display a text in the information message.
     ********************************************************************************************************/
    public void showMessageSnackBar(View view, String description)
    {
        try
        {
            CommonPresenter.showMessageSnackBar(view, description);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showMessageSnackBar() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to return the book nodes on the user based on the parameter: category.
     * From the line [titre] that has been chosen by the user, we extract all the books that make up the
     * section.
     * For each folder and file name, the line will be defined as.
     * 1- The path will be:
     *      "bjc/" + [folder name] + "/bjc_" + [folder name] + "_chapitre_" + [chapter number] + ".json"
     * 2- The number of chapters will be defined according the table.
     *      e.g: CommonPresenter.BOOKS_CHAPTERS[position];
     * 3- The book title of the book will be defined according the table.
     *      e.g: CommonPresenter.BOOKS_TITLES[position];
     *****************************************************************************************************/
    public ArrayList<Book> getAllBooksWithFileNameTreeBy(Context context, String title)
    {
        // We use the information retrieved
        ArrayList<Book> books = new ArrayList<>();
        try
        {
            int positionStart = 0;
            int positionEnd = 0;


            // Ranges into the CommonPresenter.BOOKS_* arrays are inclusive: 0-4 is 5 books, 5-25
            // is 21, 26-38 is 13, 39-42 is 4 and 43-65 is 23, 66 in all. The folder, title and
            // chapter arrays must therefore hold at least 66 entries in the same order.
            if(title.trim().equalsIgnoreCase(context.getResources().getString(R.string.tab_text_torah)))
            {
                positionStart = 0;
                positionEnd = 4;
            }

            else if(title.trim().equalsIgnoreCase(context.getResources().getString(R.string.tab_text_neviim)))
            {
                positionStart = 5;
                positionEnd = 25;
            }

            else if(title.trim().equalsIgnoreCase(context.getResources().getString(R.string.tab_text_ketouvim)))
            {
                positionStart = 26;
                positionEnd = 38;
            }

            else if(title.trim().equalsIgnoreCase(context.getResources().getString(R.string.tab_text_evangile)))
            {
                positionStart = 39;
                positionEnd = 42;
            }

            else if(title.trim().equalsIgnoreCase(context.getResources().getString(R.string.tab_text_testament_jesus)))
            {
                positionStart = 43;
                positionEnd = 65;
            }

            // A title that matches no tab leaves both bounds at 0. The positionEnd >= 4 test then
            // skips the loop and an empty list is returned. Every real range ends at 4 or later. A
            // null title throws, which the catch logs, and the result is also empty.
            if(positionStart >=0 && positionEnd >= 4)
            {
                // This builds one Book per chapter: a book with 50 chapters adds 50 entries,
                // numbered 1 to 50.
                for(int i=positionStart; i<=positionEnd; i++)
                {
                    String folder = CommonPresenter.BOOKS_FOLDERS[i].toLowerCase();
                    String title2 = CommonPresenter.BOOKS_TITLES[i];
                    // Chapter counts are stored as strings. A non-numeric entry throws, and the
                    // catch returns whatever books were already added.
                    int nombreChapitre = Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[i]);

                    for(int j=1; j<=nombreChapitre; j++)
                    {
                        // The folder is lower-cased first. Folder "abc" at chapter 3 gives
                        // "bjc/abc/bjc_abc_chapitre_3.json".
                        String fileName = "bjc/" + folder + "/bjc_" + folder + "_chapitre_" + j + ".json";
                        Book book = new Book(title.trim(), title2, nombreChapitre, fileName, j);

                        books.add(book);
                    }
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->getAllBooksWithFileNameTreeBy() : " + e.getMessage());
        }

        return books;
    }



    /*********************************************************************************************************
     * This method is used to add the search key in the CRUDAutoComplete database.
     *********************************************************************************************************/
    public void addSearchDataInAutoComplete(Context context, String searchMessage)
    {
        try
        {
            // The keyboard is hidden first, whether or not a search view is attached.
            CommonPresenter.setKeyBoardVisibility(context, false);
            if(iSearch != null)
            {
                // Update the last search value of the auto complete field.
                iSearch.modifyLastSearchAutoCompleteValue();

                // Retrieve the post from the text field.
                String key = iSearch.retrieveLastSearchAutoCompleteValue();

                // Add data in the CRUDAutoComplete database.
                if(key.trim().length() >= 0)
                {
                    // Create the data.
                    CRUDAutoComplete crudAutoComplete = new CRUDAutoComplete(context);
                    // This point is reached for any non-null key, empty ones included, because a
                    // length is never below 0. A word already stored is not added again, and the
                    // autocomplete list is then not reloaded.
                    if(!crudAutoComplete.isWordExists(key.trim()))
                    {
                        Summary summary = new Summary();
                        summary.setWord(key.trim());
                        crudAutoComplete.add(summary);


                        // Reload the data in the auto complete.
                        loadAutoCompleteData(context);
                    }

                    // Before a new search starts, the saved selection is cleared and the bottom
                    // sheet hidden.
                    onTabSelectedChange(context);
                    ArrayList<String> data = new ArrayList<>();
                    int textColor = Color.GRAY;

                    Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                    if (setting.getModeDayNight().equalsIgnoreCase("day"))
                        textColor = ContextCompat.getColor(context, R.color.colorDarkGray);

                    iSearch.modifyMessageText(context.getResources().getString(R.string.lb_no_verse_finded), textColor);

                    // The search key must be the first element of the list.
                    // The last element of the list must be the search message.
                    cancelAsyntask();
                    // The previous task and the view's thread are cancelled before the new task is
                    // created, so searchAsyntask refers to the latest search only.
                    iSearch.cancelThread();
                    data.add(CommonPresenter.replaceNameInSearchData(key.trim()));
                    data.add(searchMessage.trim());

                    // Display the progress bar.
                    iSearch.progressBarVisibility(View.VISIBLE);
                    iSearch.modifyProgressBarTextValue(context.getResources().getString(R.string.lb_downloading));

                    // Hide the results while searching.
                    iSearch.tabLayoutVisibility(View.GONE);
                    iSearch.viewPagerVisibility(View.GONE);
                    iSearch.messageVisibility(View.GONE);

                    // Go back to the first page.
                    iSearch.modifyLastSearchAutoCompleteValue();
                    iSearch.goToViewPagerItem(0);

                    iSearch.hideSearchBottomSheet();

                    // A new task object is made for each search because an AsyncTask instance can
                    // be executed only once.
                    searchAsyntask = new LoadSearchAsyntask();
                    searchAsyntask.initialize(context, data, this);
                    searchAsyntask.execute();
                }
            }
        }
        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->addDataInAutoComplete() : " + e.getMessage());
        }
    }



    /*******************************************************************************************
     * This method is used to retrieve the last entry in the autoComplete search.
     *******************************************************************************************/
    public String retrieveLastSearchAutoCompleteValue()
    {
        try
        {
            if(iSearch != null)
                return iSearch.retrieveLastSearchAutoCompleteValue();
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->retrieveLastSearchAutoCompleteValue() : " + e.getMessage());
        }

        return null;
    }



    /*******************************************************************************************************
     * This method is used to replace all the accented characters of the line.
     *******************************************************************************************************/
    public String replaceAccents(String line)
    {
        return CommonPresenter.replaceAccents(line);
    }



    /*******************************************************************************************************
     * This method is used to save the number of tabs of the tab layout scanned by the search algorithm.
     *******************************************************************************************************/
    public void setNumberOfTabsFinded(Context context, int totalResultSearchTabs)
    {
        try
        {
            String key = "KEY_TOTAL_SEARCH_TABS_FINDED";
            // The count is saved as text; getNumberOfTabsFinded parses it back.
            CommonPresenter.saveDataInSharePreferences(context, key, "" + totalResultSearchTabs);
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->setNumberOfBooksChaptersFinded() : " + e.getMessage());
        }
    }



    /********************************************************************************************************
     * This method is used to capture the number of tabs of the tab layout in the shared preferences.
     ********************************************************************************************************/
    public int getNumberOfTabsFinded(Context context)
    {
        try
        {
            String key = "KEY_TOTAL_SEARCH_TABS_FINDED";
            // The count is stored as a decimal string by setNumberOfTabsFinded. A missing or
            // non-numeric value falls through to 0.
            return Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, key));
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->getNumberOfTabsFinded() : " + e.getMessage());
        }

        return 0;
    }



    /********************************************************************************************
     * This method is used to save the list of search items selected by the user.
     ********************************************************************************************/
    public void saveSearchReadingSelected(Context context, ArrayList<Reading> readings)
    {
        try
        {
            ArrayList<Reading> liste = new ArrayList<>();
            if(readings != null && readings.size() > 0)
            {
                for(int i=0; i<readings.size(); i++)
                {
                    // Set the book information.
                    String category = readings.get(i).getBook() != null ? readings.get(i).getBook().getCategory() : readings.get(i).getCategory();
                    // When a Book is attached, as on search rows, its category, subCategory and
                    // chapter are used. Otherwise the Reading's own fields are used. Either way
                    // the stored copy carries these values directly on the Reading.
                    String subCategory = readings.get(i).getBook() != null ? readings.get(i).getBook().getSubCategory() : readings.get(i).getSubCategory();
                    int selectedChapter = readings.get(i).getBook() != null ? readings.get(i).getBook().getSelectedChapter() : readings.get(i).getSelectedChapter();
                    String bibleVersionTitle = readings.get(i).getVersionTitle();

                    Reading reading = new Reading(readings.get(i).getLibelle(),
                            readings.get(i).getLibelleWithoutNote(),
                            readings.get(i).getNumero(),
                            readings.get(i).getNote(),
                            readings.get(i).getIsLibelleTitre(),
                            category,
                            subCategory,
                            selectedChapter,
                            bibleVersionTitle);

                    liste.add(reading);
                }
            }

            // Null or empty input stores an empty list, the same as onTabSelectedChange. The
            // stored text is the Reading.toString output, which
            // getReadingsSelectedListFromJsonReading passes to
            // BiblesPresenter.getReadingsListFromJSON, so the written and parsed formats must stay
            // in step.
            CommonPresenter.saveDataInSharePreferences(context, "KEY_SEARCH_READING_SELECTED", liste.toString());
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->saveKeySearchReadingSelected() : " + e.getMessage());
        }
    }



    /****************************************************************************************************************
     * This method is used to get the ArrayList<Reading> that has been saved in the shared preferences.
     ****************************************************************************************************************/
    public ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context)
    {
        try
        {
            ArrayList<Reading> readings;
            String libelle = CommonPresenter.getDataFromSharePreferences(context, "KEY_SEARCH_READING_SELECTED");

            BiblesPresenter biblesPresenter = new BiblesPresenter();
            // A null result from this method means the stored text could not be read or parsed.
            readings = biblesPresenter.getReadingsListFromJSON(context, libelle);
            return readings;
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->getReadingsSelectedListFromJsonReading() : " + e.getMessage());
        }

        return null;
    }



    /****************************************************************************************************************
     * This method is used to add a note to the selection.
     ****************************************************************************************************************/
    public void showNotesBottomSheet(ArrayList<Reading> readings)
    {
        try
        {
            if(iPlaceholder != null)
                if(readings != null && readings.size() > 0)
                {
                    if(iSearch == null)
                        iSearch = iPlaceholder.getISearchInstance();

                    ArrayList<Reading> newReadings = getNewReadingData(readings);
                    iSearch.showNotesBottomSheet(newReadings);
                }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showNotesBottomSheet() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method allows to open the dialog displaying the reference of the first selected verse.
     *****************************************************************************************************/
    public void showReadingInDialog(Context context, ArrayList<Reading> readings)
    {
        try
        {
            if(context != null && readings != null && readings.size() > 0)
            {
                // Save in the shared preferences the data to display the compare button into the dialog.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG", "YES");

                // Only the first reading is used, and its numero must be an integer string. If
                // parsing throws, the flag saved above stays written but no dialog is shown.
                String bookTitle = CommonPresenter.getBookReferenceInTermsOf(readings.get(0).getSubCategory(),
                                                                             readings.get(0).getSelectedChapter(),
                                                                             Integer.parseInt(readings.get(0).getNumero()));
                CommentsPresenter presenter = new CommentsPresenter();
                presenter.loadAndShowDialodReference(context, bookTitle);
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showReadingInDialog() : " + e.getMessage());
        }
    }



    /****************************************************************************************************************
     * This method allows displaying the selected verses on a picture.
     ****************************************************************************************************************/
    public void showVerseOnPictureActivity(Context context, ArrayList<Reading> readings)
    {
        try
        {
            if(iPlaceholder != null && readings != null && readings.size() > 0 && context != null)
            {
                if(iSearch == null)
                    iSearch = iPlaceholder.getISearchInstance();

                ArrayList<Reading> newReadings = getNewReadingData(readings);
                // The readings are passed as the list's toString under this key, after
                // getNewReadingData has filled their book and verse fields.
                iSearch.launchVerseOnPictureActivity("KEY_VERSE_ON_PICTURE_STRING_DATA", newReadings.toString());
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showVerseOnPictureActivity() : " + e.getMessage());
        }
    }



    /****************************************************************************************************************
     * This method allows displaying the styles that have been selected by the user.
     ****************************************************************************************************************/
    public void showThemeBottomSheet(ArrayList<Reading> readings)
    {
        try
        {
            if(iPlaceholder != null)
                if(readings != null)
                {
                    if(iSearch == null)
                        iSearch = iPlaceholder.getISearchInstance();

                    ArrayList<Reading> newReadings = getNewReadingData(readings);
                    iSearch.showThemeBottomSheet(newReadings);
                }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showThemeBottomSheet() : " + e.getMessage());
        }
    }



    /****************************************************************************************************************
     * This method allows displaying the comparison of the selected verses.
     ****************************************************************************************************************/
    public void showCompareBottomSheet(ArrayList<Reading> readings)
    {
        try
        {
            if(iPlaceholder != null)
                if(readings != null)
                {
                    if(iSearch == null)
                        iSearch = iPlaceholder.getISearchInstance();

                    ArrayList<Reading> newReadings = getNewReadingData(readings);
                    iSearch.showCompareBottomSheet(newReadings);
                }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->showCompareBottomSheet() : " + e.getMessage());
        }
    }



    /****************************************************************************************************************
     * This method allows hiding the menu of the bottom sheet.
     ****************************************************************************************************************/
    public void onNestedScrollViewChange(Context context, BottomSheetBehavior bottomSheetBehavior, int newState)
    {
        try
        {
            if(iSearch != null)
                if(bottomSheetBehavior != null)
                    if(newState == BottomSheetBehavior.STATE_COLLAPSED)
                    {
                        // A collapsed sheet stays visible while a selection is saved. With none,
                        // peek height 0 hides it fully. A null list, as returned on a read
                        // failure, counts as none.
                        ArrayList<Reading> readings = getReadingsSelectedListFromJsonReading(context);
                        if(readings != null && readings.size() > 0)
                            iSearch.showSearchBottomSheet();

                        else
                            bottomSheetBehavior.setPeekHeight(0);
                    }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter->onNestedScrollViewChange() : " + e.getMessage());
        }
    }



    /**********************************************************************************************************************
     * This method is used to get the value of the "keyGoogleReturnData".
     * This value is used to capture the value of the sentence sent by Google when we are using GoogleVoice.
     **********************************************************************************************************************/
    public int getKeyGoogleReturnData() { return keyGoogleReturnData; }



    /**********************************************************************************************************************
     * This method is triggered in the onActivityResult method of the activity.
     * This method is used to receive the result of the interaction with the user in relation to the application
     * of microphone recognition of words.
     **********************************************************************************************************************/
    public void retrieveOnActivityResultData(Context context, int requestCode, int resultCode, Intent data)
    {
        // Only results for request code 42 that carry data are handled. RESULT_CANCELED is only
        // logged, and other result codes are ignored. This method has no try/catch of its own.
        if(iSearch != null)
            if(context != null)
                if(requestCode == getKeyGoogleReturnData())
                    if(data != null)
                    {
                        if(resultCode == Activity.RESULT_OK)
                        {
                            ArrayList<String> arrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            // At least one entry is expected in EXTRA_RESULTS, and the first is
                            // used, trimmed. It replaces the search field text even when empty,
                            // but the book section sheet opens only for a non-empty phrase.
                            String key = arrayList.get(0).trim();

                            iSearch.modifyAutoCompleteValue(key);

                            if(key.length() >= 1)
                                iSearch.showBookSectionsBottomSheet(key);
                        }

                        else if(resultCode == Activity.RESULT_CANCELED)
                        {
                            Log.e("TAG_ERROR", "SearchPresenter-->retrieveOnActivityResultData() : " + requestCode);
                        }
                    }
    }



    /*****************************************************************************************************
     * This method is called to renew the data in autocomplete.
     *****************************************************************************************************/
    private void loadAutoCompleteData(Context context)
    {
        try
        {
            if(iSearch != null)
            {
                modeValue = CommonPresenter.getAppMode(context);

                CRUDAutoComplete crudAutoComplete = new CRUDAutoComplete(context);
                ArrayList<Summary> lignes = crudAutoComplete.list();

                // With no stored words, the adapter already in the view is left as is.
                if(lignes != null && lignes.size() > 0)
                {
                    // Layout choice: the day layout by default, night when the mode is not day,
                    // and sepia over both.
                    int ressource = R.layout.item_autocomplete_day;

                    Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                    if(!setting.getModeDayNight().equalsIgnoreCase("day"))
                        ressource = R.layout.item_autocomplete_night;

                    if(modeValue.equalsIgnoreCase("sepia"))
                        ressource = R.layout.item_autocomplete_sepia;

                    ArrayList<String> data = new ArrayList<>();

                    for(int i=0; i<lignes.size(); i++)
                        data.add(lignes.get(i).getWord().trim());


                    iSearch.loadAutoCompleteData(data, ressource);
                }
            }
        }

        catch (Exception e)
        {
            Log.e("TAG_ERROR", "SearchPresenter-->loadAutoCompleteData() : " + e.getMessage());
        }
    }



    /*****************************************************************************************************
     * This method is used to retrieve the bookTitleKey in terms of the book title.
     *****************************************************************************************************/
    private String getBookTitleKey(String libelle)
    {
        return CommonPresenter.getBookTitleKeyInTermsOfBookTitle(libelle);
    }



    /*****************************************************************************************************
     * This method is used to set the book and verse data in the readings.
     *****************************************************************************************************/
    private ArrayList<Reading> getNewReadingData(ArrayList<Reading> readings)
    {
        // This changes the given Reading objects in place. The returned list holds the same
        // instances, so the caller's list sees the new book, chapter and verse fields too.
        ArrayList<Reading> newReadings = new ArrayList<>();
        for(int i=0; i<readings.size(); i++)
        {
            Reading reading = readings.get(i);

            reading.setBookTitle(reading.getSubCategory());
            reading.setBookTitleKey(getBookTitleKey(reading.getSubCategory()));
            // The paragraph title is always blank for readings passed on from search.
            reading.setParagraphTitle("");
            reading.setChapterNumber(reading.getSelectedChapter());
            // numero must be an integer string. A header row gives -1. A non-numeric value throws
            // NumberFormatException to the caller, whose catch logs it and skips opening the
            // sheet.
            reading.setVerseNumber(Integer.parseInt(reading.getNumero()));
            reading.setVerseDetail(reading.getLibelle());

            newReadings.add(reading);
        }

        return newReadings;
    }



    /*****************************************************************************************************
     * This method does nothing.
     *****************************************************************************************************/
    public void retrieveUserAction(View view, int position, int value) {}
}
