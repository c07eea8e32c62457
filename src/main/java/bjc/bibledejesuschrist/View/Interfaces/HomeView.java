/*
 * Declares the contract for the main screen as two nested interfaces. IHome stores references to
 * the reading, theme, note, appendices and settings interfaces through set/get pairs. It also has
 * launchers for other screens, bottom sheets, toolbar and spinner controls, colors, and saved
 * scroll positions. IPresenter receives Intents, menu items, clicks, spinner choices, permission
 * results and scroll changes. It returns a few computed values, such as chapter lists, a Summary
 * and recolored Drawables. The selected readings, menu position, tab index and study scroll
 * offsets are kept on the view side as set/get or save/retrieve pairs.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MenuItem;
import android.view.View;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;
import java.util.Hashtable;

public class HomeView {
    public interface IHome {
        void findWidgets();
        void widgetsEvents();
        /**
         * Each setter and getter pair lets one object register another screen's interface here and
         * lets others fetch it later. This contract doesn't say what a getter returns before its
         * setter has been called.
         */
        void setRefIReadingInstance(BiblesView.IReading reference);
        BiblesView.IReading getRefIReadingInstance();
        void setRefIThemesInstance(StudyView.ITheme reference);
        StudyView.ITheme getRefIThemesInstance();
        void setRefINotesInstance(StudyView.INote reference);
        StudyView.INote getRefINotesInstance();
        void setRefIAppendicesInstance(AppendicesView.IAppendices reference);
        AppendicesView.IAppendices getRefIAppendicesInstance();
        void setRefISettingsInstance(SettingsView.ISettings reference);
        SettingsView.ISettings getRefISettingsInstance();
        /**
         * ISettingsRead is the only stored reference with a setter but no getter here, so it can't
         * be fetched back through IHome.
         */
        void setRefISettingsReadInstance(SettingsView.ISettingsRead reference);
        void setRefISettingsAppInstance(SettingsView.ISettingsApp reference);
        SettingsView.ISettingsApp getRefISettingsAppInstance();
        /**
         * IPresenter.getCurrentReadings has the same signature as getCurrentReadings here, so the
         * presenter can answer it by delegating to the view's stored list.
         */
        void setCurrentReadings(ArrayList<Reading> data);
        ArrayList<Reading> getCurrentReadings();
        void loadAllNestedMenu(ArrayList<Reading> data);
        void loadAllNestedColorMenu(ArrayList<Reading> data);
        /**
         * In this table each String key maps to a single Dictionary, while in the DictionaryView
         * contract each key maps to a list of Dictionary entries, so the two can't be passed to
         * each other.
         */
        Hashtable<String, Dictionary> getDictionaryData();
        Hashtable<String, Glossary> getGlossaryData();
        void saveGlossarySelected(ArrayList<Glossary> data);
        void hideDefaultTitleOnToolBar();
        GoogleSignInClient getGoogleSignInClient();
        void launchAccountActivity(String childKey, String childValue);
        void launchUserLogOut();
        void setTotalReadingSelected(int data);
        int getTotalReadingSelected();
        void simulateModeDayNightClick();
        void modifyTitleOfActionBar(String title);
        String getTitleOfActionBar();
        void reinitScrollFlagsPropertyInToolBar();
        void menuNavigationViewVisibility(int visibility);
        void simulateBottomNavigationMenuClick(int bottomNavigationResourceId);
        void setPositionMenuItemSelected(int position);
        int getPositionMenuItemSelected();
        String retrieveMenuNavigationSelected();
        void floatingButtonVisibility(int visibility);
        void setStudyTabsCurrentItemValue(int studyTabsCurrentItemValue);
        int getStudyTabsCurrentItemValue();
        int getSettingsCurrentItem();
        String getTitleSettingsViewPager();
        void showBookChoiceActivity();
        void launchVerseOnPictureActivity(String title, String textVerse);
        void launchImagesListActivity(String key, String title);
        void launchPicturesSavedActivity();
        void launchArchivesActivity();
        void launchAlphabetActivity(String title, String totalTitle, String key, String parentKey);
        void launchAnnexActivity(String title, String totalTitle, String key, String parentKey);
        void loadDictionaryActivity(String word);
        void launchCommentsActivity(String book, String currentChapter, String currentVerse, ArrayList<String> linesList);
        void saveDictionaryData(Hashtable<String, Dictionary> data);
        void showCompareBottomSheet(ArrayList<Reading> data);
        void showEquivalenceBottomSheet();
        void showHomeNestedBottomSheet();
        /**
         * showNotesBottomSheet has two overloads here: one takes only the readings, and the other
         * also takes an IStudyNotesRecycler listener and a copied note id. IPresenter declares
         * both of these forms too.
         */
        void showNotesBottomSheet(ArrayList<Reading> data);
        void showReadOtherBookBottomSheet(ArrayList<Reading> data);
        void hideHomeNestedBottomSheet();
        void hideBottomSheet();
        void changeFabDrawablePlayView();
        void showThemeBottomSheet(ArrayList<Reading> data);
        void showNotesBottomSheet(ArrayList<Reading> selectedReadingsList,StudyView.IStudyNotesRecycler listenerNoteText, int selectedCopiedNoteId);
        void launchStudyThemeContentActivity(String bookTitle, String chapterNum, String verseNum, String notes);
        void launchStudyNoteContentActivity(String bookTitle, String chapterNum, String verseNum, String notes);
        void changeFabDrawablePauseView();
        /**
         * This takes an increment rather than a total, so callers change the count relative to its
         * current value. setTotalReadingSelected is the way to assign an absolute number.
         */
        void changeNumberVerseSelected(int increment);
        void showUnderlineBottomSheet();
        void showHistoricalBottomSheet();
        /**
         * The chapter array can come straight from IPresenter.getChaptersByBookTitle, which
         * returns the same String[] type. The int gives the position to show as selected.
         */
        void showAppBarSpinnerBookTitles(String[] bookTitleLists, int position);
        void showAppBarSpinnerChapters(String[] chapters, int position);
        void changeTopRightDrawable(int drawable);
        void changeTopLeftDrawable(int drawable);
        void changeStudyViewPagerPosition(int position);
        /**
         * Unlike the four-int changeConfigColor on the other screens, this version adds a boolean
         * isCustomTheme, so implementers must handle both the custom and the standard palette.
         */
        void changeConfigColor(int primaryColor, int primaryDarkColor, int accentColor, int resourceColor, boolean isCustomTheme);
        void changeStudyTabsLayoutConfig(boolean showViewPager, int resourceColor);
        /**
         * The theme and note scroll offsets are stored separately. The presenter's
         * saveStudyThemeScrollViewPosition and saveStudyNoteScrollViewPosition take a scrollY
         * value of the same int type for each.
         */
        void setStudyThemeScrollViewPosition(int position);
        int retrieveStudyThemeScrollViewPosition();
        void setStudyNoteScrollViewPosition(int position);
        int retrieveStudyNoteScrollViewPosition();
        /**
         * The view's version takes a padding and a view pager tag. The presenter's
         * changeSettingsViewPagerData instead takes a page number and a settings item name, so the
         * presenter must turn those into these values before calling.
         */
        void changeSettingsViewPagerData(int padding, String viewpagTag, int primaryColor, int accentColor);
        void refreshSettingsViewPager();
        void showSettingsViewPager();
        void showNotesViewPager();
        void showAppendicesViewPager();
        void showBiblesViewPager();
        void backgroundOfNestedRecycler(int resourceColor);
        void btnAddNewThemeVisibility(int visibility);
        void saveGlossaryData(Hashtable<String, Glossary> glossaryData);
        void askPermissionToSaveFile();
        void askPermissionToSaveFiles();
    }

    public interface IPresenter {
        /**
         * A String flag comes with the Intent, so this single entry point can handle results from
         * different callers. The flag's values are not fixed by this contract.
         */
        void retrieveDataFromActivity(Context context, String flag, Intent data);
        void setIntentInstance(Intent data);
        void loadHomeData(Context context);
        void loadHomeHeaderSpinnerData(Context context);
        ArrayList<Reading> getCurrentReadings();
        void reinitScrollFlagsPropertyInToolBar();

        void checkIfTheUserHasJustLoggedByFaceBook(Context context);
        void checkIfTheUserHasJustLoggedByGoogle(Context context);

        void changeSettingsFromHome(Context context);
        void manageNavigationViewVisibility(int currentVisibility);
        Drawable changeDrawableColor(Context context, int drawableResId, int newColor);
        void showMoreColor(Context context, ArrayList<Reading> data);
        void retrieveUserAction(View view);
        void onMenuItemSelected(Context context, MenuItem menuItem);
        void resetUserDefaultData(Context context);
        void confirmBeforeQuit(Context context);
        /**
         * cancelCountDownTimer is overloaded: this form takes no argument, and the other takes the
         * CountDownTimer to stop.
         */
        void cancelCountDownTimer();
        void onSpinnerBookTitleClicked();
        void onSpinnerChapterItemSelected(Context context, String current_chapter);
        String[] getChaptersByBookTitle(String bookTitle);
        Summary getSummaryFromJSON(Context context, String assetFileName);
        void changeSettingsViewPagerData(int viewPageNumber, String settingsItem, int primaryColor, int resourceColor);
        void changeStudyTabsLayoutConfig(Context context, int resourceColor);
        /**
         * The last parameter is the concrete BiblesPresenter class rather than an interface, so
         * every implementer depends on that class.
         */
        void itemNestedRecyclerIsClicked(Context context, Reading reading, int menuType, BiblesPresenter refPresenter);
        void hideBottomSheet();
        /**
         * Takes the Bundle that Android hands to an activity when it is recreated, so the
         * presenter can restore its state from it.
         */
        void setSavedInstanceState(Bundle savedInstanceState);
        void onUnzipBibleFileProgressFinished(Context context);
        void showCompareBottomSheet(ArrayList<Reading> selectedList);
        void showFavoritesBottomSheet(ArrayList<Reading> selectedList);
        void showNotesBottomSheet(ArrayList<Reading> selectedList,StudyView.IStudyNotesRecycler listenerNoteText, int selectedCopiedNoteId);
        void cancelCountDownTimer(CountDownTimer countDownTimer);
        void launchBookSummary(Context context);
        void bibleFolderDeletingFinished();
        void showEquivalenceBottomSheet();
        void unzipBymBible(Context context, Version bibleVersion);
        void showReadOtherBookBottomSheet(ArrayList<Reading> selectedList);
        /**
         * Three separate flags choose which parts are reloaded: the color list, the number list
         * and the color bottom sheet. Passing false for all three asks for none of them.
         */
        void reloadAllNestedMenu(Context context, boolean loadRecyclerViewColor, boolean loadRecyclerViewNumber, boolean loadBottomSheetColor);
        void showNotesBottomSheet(ArrayList<Reading> selectedList);

        /**
         * Gets the BottomSheetBehavior together with the id of the view that opened the sheet, so
         * the handling can differ by launcher.
         */
        void onNestedScrollViewChange(Context context, BottomSheetBehavior bottomSheetBehavior, int launcherViewId);
        void saveStudyThemeScrollViewPosition(int scrollY);
        void saveStudyNoteScrollViewPosition(int scrollY);
        void permissionToSaveFile(Context context);
        /**
         * Takes the request code and grant results that Android passes to
         * onRequestPermissionsResult. These answer the requests made through
         * askPermissionToSaveFile or askPermissionToSaveFiles on the view.
         */
        void retrieveUserPermissionAction(Context context, int requestCode, int[] grantResults);

        void simulateBottomNavigationMenuClick(int bottomNavigationResourceId);

        void showPreviousOrNextReadingText(Context context, String toastMessage);
    }
}
