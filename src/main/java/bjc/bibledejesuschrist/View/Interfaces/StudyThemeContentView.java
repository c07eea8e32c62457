/*
 * Declares the contracts for the study theme content screen as interfaces nested in one holder
 * class: a view interface with widget, visibility and saved-state operations, a presenter
 * interface, and two small callback interfaces for recyclers. The view takes both callback objects
 * through setters and hands one back through a getter. The presenter receives the same callbacks
 * plus, on some calls, the view itself so that results can be pushed back into it. Data crosses as
 * ArrayList<Theme>, ArrayList<Reading>, and a Hashtable from Integer to reading lists; nothing
 * here fixes an order of calls.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts only as a namespace with no fields or methods, so the members are referenced as
 * StudyThemeContentView.IStudyThemeContent and so on.
 */
public class StudyThemeContentView
{
    /**
     * Screen side of the contract: building and wiring widgets, toggling parts on and off, and
     * save/retrieve pairs that keep screen state for later reads.
     */
    public interface IStudyThemeContent
    {
        //services
        void setISectionMenuRecycler(ISectionMenuRecycler bookMenuSectionCallback);
        /**
         * The getter below returns this callback, so the view is where other code can fetch it
         * after registration.
         */
        void setIStudyThemeContentRecyclerInstance(IStudyThemeContentRecycler studyThemeContentCallback);
        IStudyThemeContentRecycler getIStudyThemeContentRecyclerInstance();

        //UI Method
        void findWidgets();
        void hideDefaultTitleOnToolBar();
        void widgetsEvents();
        void tabLayoutrEvents();
        void backgroundOfNestedRecycler(int screenWidth);
        void loadThemeMenuNestedData(ArrayList<Theme> themeList, int userUID);
        void loadDataToTabLayout(ArrayList<String> bookLabelList);
        void headerButtonVisibility(int visibility);
        void progressBarVisibility(int visibility);
        void progressBarNestedMenuVisibility(int visibility);
        void tabLayoutVisibility(int visibility);
        void recyclerViewNestedMenuVisibiliy(int visibility);
        void recyclerViewBackground(int colorBackground);
        /**
         * The four colour ints are positional (toolbar, tab background, status bar, selected tab
         * text), and swapping two still compiles but recolours the wrong part.
         */
        void changeConfigColor(int toolBarColor, int tabLayoutBackroundColor, int statusBarColor, int tabLayoutTextSelectedColor);
        void hideThemeMenuBottomSheet();
        void showReadOtherBookBottomSheet();
        void showThemeMenuBottomSheet();

        void colorMenuVisibility(int visibility);
        void fabValidateThemeSelectedVisibility(int visibility);
        void modifyTitleValue(String theme);
        void showThemeMenuWithAnimation();
        void viewRecyclerViewNestedMenuContainerVisibility(int visibility);
        void loadAllNestedMenu(ArrayList<Reading> nestedMenuList);
        void loadAllNestedColorMenu(ArrayList<Reading> nestedColorMenuList);
        /**
         * Both values are Strings, so callers pass a theme name and a colour name rather than
         * Theme objects or colour ints.
         */
        void notifyFatherActivityForModification(String originTheme, String targetThemeColor);
        void setTabLayoutCurrentItem(int position);

        //variable get and set method
        void saveThemeContentData(Hashtable<Integer, ArrayList<Reading>> chapterReadingsHashtable);
        Hashtable<Integer, ArrayList<Reading>> retrieveThemeContentData();

        void saveThemeMenuFinded(ArrayList<Theme> themeMenuFinded);
        ArrayList<Theme> retrieveThemeMenuFinded();

        void saveThemeSelected(Theme themeSelected);
        Theme retrieveThemeSelected();

        void saveThemeMenuSelected( ArrayList<Theme> themeMenuSelectedList);
        ArrayList<Theme> retrieveThemeMenuSelected();

        ArrayList<Reading> retrieveThemeContentItemSelected();
        void saveThemeContentItemSelected(ArrayList<Reading> readingArrayList);

        int retrieveCurrentTabPosition();
        void saveTabLayoutCurrentPosition(int tabLayoutCurrentPosition);

        Intent retrieveIntentData();

        ArrayList<String> retrieveTabsValues();

        /**
         * This flag has both a getter and a setter, while the flag read by
         * retrieveMoveToThemeViewIsShow has no setter in this interface and must be set inside the
         * implementation.
         */
        boolean retrieveModifyHasBeenDone();
        void saveModifyHasBeenDone(boolean modifyHasBeenDone);


        boolean retrieveMoveToThemeViewIsShow();


        //utility
        void closeActivity();
        /**
         * The second argument is an int rather than a boolean, so "already in the database" is a
         * numeric code agreed between caller and implementation.
         */
        void loadThemeContentData(ArrayList<Reading> readingList, int allreadyInDatabase);
    }

    /**
     * Presenter for the theme content screen. Most calls take the Context explicitly, and some
     * take the view (iThemeContent) as an argument instead of relying on a stored reference.
     */
    public interface IPresenter
    {
        //services
        void setISectionMenuRecycler(ISectionMenuRecycler bookMenuSectionCallback);
        void setIStudyThemeContentRecyclerInstance(IStudyThemeContentRecycler studyThemeContentRecycler);
        /**
         * This is the only cancellation hook here; the load methods return void and report through
         * the onLoad...Finished and onLoad...Failed callbacks below.
         */
        void cancelAsyntask();
        //UI Method
        void loadDataInTermsOfTabLayoutPosition(Context context, int position);
        void onNestedScrollViewChange(BottomSheetBehavior bottomSheetBehavior, int scrollPosition);
        void loadThemeContentData( Context context, Intent intent);
        void buildTextViewToHtmlData(TextView textView, String data);
        String translateBookTitleToGreekOrHebrew(String bookTitle);
        void loadMenuItems(Context context, ArrayList<String> menuItemList, IStudyThemeContent iThemeContent);
        void showReadOtherBookBottomSheet();

       void retrieveUserAction(View view);

         void onThemeMenuItemsSelected(Context context, ArrayList<Theme> themeMenuSelectedList);
         ArrayList<Theme> getThemesSelectedListFromJSON(Context context, String themesSelectedJSON);
         void loadThemeMenuNestedData(Context context);
         void onThemeContentItemClicked(Context context, ArrayList<Reading> themeContentItemSelectedList, boolean saveThemeMenuSelected);
         void showMoreColor(Context context, ArrayList<Reading> themeContentItemSelectedList);
         void closeActivity();
         int getReadingHighligth(Context context,String BookName, int chapterNumber, int readingIndex);
         void modifyTitleIntent(Context context, String colorName, Intent intent);
         void itemNestedRecyclerIsClicked(Context context, Reading readingSelected);
         void onLoadThemeFromDataBase(Context context, ArrayList<Theme> themeArrayList);
         ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context);
         void saveThemeContentReadingSelected(Context context, ArrayList<Reading> readings);
         /**
          * Success path of the content load, receiving a String key, the Integer-to-reading-list
          * table and the view to fill; onLoadThemeContentFailed, the failure path, gets only the
          * context and view.
          */
         void onLoadThemeContentFinished(Context context, String key, Hashtable<Integer, ArrayList<Reading>> readingVerseNumber_List_Hashtable, IStudyThemeContent iThemeContent);
        void onLoadThemeContentFailed(Context context, IStudyThemeContent iThemeContent);
        void refreshActivity(Context context);
        /**
         * Overloads the Context/Reading variant above with the same parameters as
         * IStudyThemeContentRecycler.retrieveNestedRecyclerUserAction: a title String and an int
         * type.
         */
        void itemNestedRecyclerIsClicked(String nestedItemTitleSelected, int selectedType);
       void bookMenuSectionItemIsSelected(Context context, int selectedBookMenuType);
        /**
         * Takes and returns a String, so the verse list is parsed from text and written back as
         * text rather than passed as numbers.
         */
        String getVerseNumberListAscending(String verseNumberList);
        Spannable highlightReadingText(String readingText, int readingId, int startSpan);
        Context getActivityFromView(View view);
        Drawable changeDrawableColor(Context context, int drawable, int color_id);
    }

    /**
     * Single-method callback through which a section menu reports a chosen position to the object
     * registered on the view or presenter.
     */
    public interface ISectionMenuRecycler
    {
        void performedSectionMenuItem(int position);
    }

    /**
     * Registered on both the view and the presenter through their
     * setIStudyThemeContentRecyclerInstance methods.
     */
    public interface IStudyThemeContentRecycler
    {
        void retrieveNestedRecyclerUserAction(String nestedItemTitleSelected, int selectedType);

        void selectdAllItems();
    }
}
