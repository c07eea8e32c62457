/*
 * Presents the home screen. It turns the last reading position kept in shared preferences into
 * header spinner data, navigation, colors and bottom sheets, and pushes them to the HomeView.IHome
 * view given at construction. loadHomeData is the shared refresh path, and chapter changes,
 * next/previous moves, the toolbar mode-switch buttons, bottom-navigation switches and unzip
 * completion all reach it. Each refresh cancels and restarts two CountDownTimer fields: one
 * reapplies the selected tab after 500 ms, and one checks storage permissions after 1000 ms.
 * Helper presenters are built per call around child views the home view hands back, and most
 * methods catch and log any exception instead of throwing it.
 */
package bjc.bibledejesuschrist.Presenter.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import bjc.bibledejesuschrist.Model.AppVersion;
import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.GoogleAccount;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.UnzipBibleAsyntask;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Common.RetrofitData;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.SearchActivity;
import bjc.bibledejesuschrist.View.Interfaces.AppendicesView;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.RetrofitView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements HomeView.IPresenter over one view reference. The reference is assigned only in the
 * constructor, and no method replaces it.
 */
public class HomePresenter implements HomeView.IPresenter {

    /**
     * View that receives all display updates. Methods check it for null before calling it and skip
     * the view work when it is null, so a presenter built with a null view still runs its
     * preference-only work such as resetUserDefaultData.
     */
    private HomeView.IHome iHome;
    /**
     * Last intent handed to setIntentInstance, which ignores null. onMenuItemSelected overwrites
     * it with a fresh empty Intent for the Bible item and with null for any other item.
     */
    private Intent intent;
    /**
     * App mode string cached from CommonPresenter.getAppMode. It is compared case-insensitively
     * with "sepia" to pick the sepia colors. It is refreshed by loadHomeData, reloadAllNestedMenu
     * and changeSettingsFromHome, so it may be stale between those calls.
     */
    private String modeValue;
    /**
     * 500 ms timer created by loadHomeData. When it finishes, it reapplies whichever
     * bottom-navigation position the view holds at that moment and sets the matching action bar
     * title.
     */
    private CountDownTimer downTimer;
    /**
     * 1000 ms timer created by loadHomeData that runs permissionToSaveFile when it finishes.
     * cancelCountDownTimer() stops both this timer and downTimer.
     */
    private CountDownTimer permissionDownTimer;
    /**
     * State bundle passed to CommonPresenter.restartActivity on each loadHomeData. It stays null
     * until setSavedInstanceState is called, and null is accepted.
     */
    private Bundle savedInstanceState;
    /**
     * Unzip task started most recently by unzipBymBible. This presenter is handed to the task in
     * initialize.
     */
    private UnzipBibleAsyntask unzipBibleAsyntask;

    /**
     * Stores the view as given. A null view is accepted, and the view-driven methods then skip
     * their work.
     */
    public HomePresenter(HomeView.IHome iHome) {
        this.iHome = iHome;
    }

    /**
     * Scans BOOKS_TITLES for a case-insensitive match and reads the chapter count at the same
     * index of BOOKS_CHAPTERS. It builds the 1-based labels "1" to "n"; for example, a count of
     * "3" gives {"1","2","3"}, and "0" gives an empty array. It returns null when no title matches
     * or when parsing fails before any array is built. The loop does not stop at the first match,
     * so if a title appeared twice, the last match would decide the result.
     */
    @Override
    public String[] getChaptersByBookTitle(String bookTitle) {
        String[] chapters = null;
        try {
            // Builds the chapter numbers of the given book.
            for (int i = 0; i < CommonPresenter.BOOKS_TITLES.length; i++) {
                if (CommonPresenter.BOOKS_TITLES[i].equalsIgnoreCase(bookTitle)) {
                    // BOOKS_CHAPTERS is read as a parallel array of numeric strings. An index past
                    // its end or a non-numeric entry throws, the exception is logged, and chapters
                    // keeps whatever value it had before.
                    int total_chapter = Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[i]);
                    chapters = new String[total_chapter];
                    for (int c = 0; c < total_chapter; c++) {
                        chapters[c] = "" + (c + 1);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->getChaptersList() : " + e.getMessage());
        }
        return chapters;
    }

    /**
     * Returns the stored sign-in state to defaults. Both connection status keys become empty
     * strings, both sign-in data keys become the text "[]", and the connected email falls back to
     * the lb_default_mail_address string resource. A failure part-way leaves the earlier writes in
     * place.
     */
    @Override
    public void resetUserDefaultData(Context context) {
        try {
            CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS", "");
            CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_SIGN_IN_DATA", "[]");
            CommonPresenter.saveDataInSharePreferences(context, "KEY_FACEBOOK_CONNECTION_STATUS", "");
            CommonPresenter.saveDataInSharePreferences(context, "KEY_FACEBOOK_LOGIN_DATA", "[]");
            CommonPresenter.saveDataInSharePreferences(context, "KEY_USER_CONNECTED_EMAIL", context.getString(R.string.lb_default_mail_address));
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->resetUserDefaultData() : " + e.getMessage());
        }
    }

    /**
     * Unzips only when a version is given and BottomSheetPresenter reports that its unzip file
     * exists. The path is the absolute Bible path of the version's book folder plus ".zip"; a
     * folder named "X" gives the path of "X.zip". execute() runs the task asynchronously, so this
     * method returns before unzipping ends, and the new task replaces the field's previous
     * reference.
     */
    @Override
    public void unzipBymBible(Context context, Version version) {
        try {
            BottomSheetPresenter bottomSheetPresenter = new BottomSheetPresenter();
            if (version != null && bottomSheetPresenter.isUnzipBibleFileExists(context, version)) {
                if (context == null) return;
                String unzipPath = CommonPresenter.getBibleAbsolutePath(context, version.getBookFolder() + ".zip");
                Log.i("TAG_APP_BYM_UNZIP", "unzipPath = " + unzipPath);
                Log.i("TAG_APP_BYM_UNZIP", "unzipBymBible(BYM_ZIP) == TRUE");
                unzipBibleAsyntask = new UnzipBibleAsyntask();
                unzipBibleAsyntask.initialize(context, unzipPath, version, this);
                unzipBibleAsyntask.execute();
            }
        } catch (Exception e) {
            Log.e("TAG_APP_BYM_ERROR", "HomePresenter-->unzipBymBible() : " + e.getMessage());
        }
    }

    /**
     * Fills the header from the stored last reading. The book spinner gets a single entry at index
     * 0, and the chapter spinner gets the full chapter list for that book. If the stored chapter
     * is missing or not a number, parseInt throws and neither spinner is updated.
     */
    @Override
    public void loadHomeHeaderSpinnerData(Context context) {
        try {
            if (iHome != null) {
                // Get the last reading Book and chapter.
                String bookTitle = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                int bookChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                // Update the Header Spinner.
                iHome.showAppBarSpinnerBookTitles(new String[]{bookTitle}, 0);
                // The stored chapter is 1-based while the spinner index is 0-based, so chapter "5"
                // selects index 4. A book title with no match passes a null list to the view.
                iHome.showAppBarSpinnerChapters(getChaptersByBookTitle(bookTitle), bookChapter - 1);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->loadHomeHeaderSpinnerData() : " + e.getMessage());
        }
    }

    /**
     * Tapping the book spinner does not select within it; the view opens the book choice screen
     * instead.
     */
    @Override
    public void onSpinnerBookTitleClicked() {
        try {
            if (iHome != null) {
                iHome.showBookChoiceActivity();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->onSpinnerBookTitleClicked() : " + e.getMessage());
        }
    }

    /**
     * The visibility value is passed to the view unchanged.
     */
    @Override
    public void manageNavigationViewVisibility(int visibleNavigation) {
        try {
            if (iHome != null) {
                iHome.menuNavigationViewVisibility(visibleNavigation);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->manageNavigationViewVisibility() : " + e.getMessage());
        }
    }

    /**
     * Rebuilds the nested reading menu. It then removes entries at fixed positions of the full
     * list, working from the highest index down so that each removal leaves the lower positions
     * still to be removed in place. Traced for 11 entries with all three flags false: indexes 10,
     * 7, 6, 3, 1 and 0 go, leaving 5 entries. A true isReceivedNoneBroadcast keeps index 7, a true
     * isReceivedBroadcast keeps index 1, and a true isSettingChanged keeps index 0. The size
     * checks let shorter lists skip removals that would fall past their end.
     */
    @Override
    public void reloadAllNestedMenu(Context context, boolean isSettingChanged, boolean isReceivedBroadcast, boolean isReceivedNoneBroadcast) {
        try {
            if (iHome != null && context != null) {
                this.modeValue = CommonPresenter.getAppMode(context);
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Reading> readings = biblesPresenter.getAllReadingMenu(context);
                if (readings.size() >= 11) readings.remove(10);
                if (!isReceivedNoneBroadcast && readings.size() >= 8) readings.remove(7);
                if (readings.size() >= 7) readings.remove(6);
                if (readings.size() >= 4) readings.remove(3);
                if (!isReceivedBroadcast && readings.size() >= 2) readings.remove(1);
                if (!isSettingChanged && readings.size() >= 1) readings.remove(0);
                iHome.loadAllNestedMenu(readings);
                // The menu background is white in "day" mode and otherwise a fixed color parsed
                // from a hex string. Sepia mode overrides both choices with colorSepiaHeader.
                int itemColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : Color.parseColor("#424242");
                int color = modeValue.equalsIgnoreCase("sepia") ?
                        ContextCompat.getColor(context, R.color.colorSepiaHeader) : itemColor;
                iHome.backgroundOfNestedRecycler(color);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->reloadAllNestedMenu() : " + e.getMessage());
        }
    }

    /**
     * Uses the supplied BiblesPresenter when there is one. Otherwise it asks the view for its
     * reading child and wraps it in a new BiblesPresenter. It does nothing when neither exists. A
     * position of -1 marks a group click; any other value is passed on as the child index.
     */
    @Override
    public void itemNestedRecyclerIsClicked(Context context, Reading mReading, int position, BiblesPresenter mBiblesPresenter) {
        if (context == null || mReading == null) return;
        try {
            if (iHome != null) {
                BiblesView.IReading iReading = null;
                if (mBiblesPresenter == null) {
                    iReading = iHome.getRefIReadingInstance();
                }
                if (iReading != null || mBiblesPresenter != null) {
                    if (mBiblesPresenter == null) {
                        mBiblesPresenter = new BiblesPresenter(iReading);
                    }
                    if (position == -1) {
                        // Clicked on Group.
                        mBiblesPresenter.onGroupClickListener(context, mReading);
                    } else {
                        // Clicked on Child.
                        mBiblesPresenter.onChildClickListener(context, mReading, position);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->itemNestedRecyclerIsClicked() : " + e.getMessage());
        }
    }

    /**
     * Runs only when the view exposes a reading child. This presenter and a new BiblesPresenter
     * around that child go into CommonPresenter.showMoreColors along with the readings, and the
     * other slots are passed as null.
     */
    @Override
    public void showMoreColor(Context context, ArrayList<Reading> readings) {
        if (context == null) return;
        try {
            if (iHome != null) {
                BiblesView.IReading iReading = iHome.getRefIReadingInstance();
                if (iReading != null) {
                    CommonPresenter.showMoreColors(
                            context,
                            readings,
                            null,
                            null,
                            null,
                            this,
                            null,
                            new BiblesPresenter(iReading),
                            null);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showMoreColor() : " + e.getMessage());
        }
    }

    /**
     * Reads the selected day/night setting. isDayMode is true only when the mode equals "day",
     * ignoring case. It is forwarded with the tab position so the view can restyle the study tabs.
     */
    @Override
    public void changeStudyTabsLayoutConfig(Context context, int position) {
        try {
            if (iHome != null && context != null) {
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                boolean isDayMode = settingsPresenter.getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day");
                iHome.changeStudyTabsLayoutConfig(isDayMode, position);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->studyTabsLayoutConfig() : " + e.getMessage());
        }
    }

    /**
     * Pure delegation to CommonPresenter with no try block, so any exception from it reaches the
     * caller.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int drawable, int color) {
        return CommonPresenter.changeDrawableColor(context, drawable, color);
    }

    /**
     * Acts only when the chosen chapter differs from the stored one, compared as strings ignoring
     * case. In that case it saves the chapter, resets the verse to "1" and runs a full
     * loadHomeData. If the stored chapter is null, nothing happens. If the view reports the
     * selection that loadHomeData sets back here, the equal values stop a second reload.
     */
    @Override
    public void onSpinnerChapterItemSelected(Context context, String chapter) {
        try {
            if (iHome != null) {
                String lastReadingChapter = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER");
                if (lastReadingChapter != null && !lastReadingChapter.equalsIgnoreCase(chapter)) {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", chapter);
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", "1");
                    loadHomeData(context);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->onSpinnerChapterItemSelected() : " + e.getMessage());
        }
    }

    /**
     * Moves the reading position for action "next" or "previous". Next from chapter 3 of 5 goes to
     * chapter 4 of the same book; next from chapter 5 of 5 asks BiblesPresenter for the next book
     * and starts at chapter 1. Previous from chapter 1 goes to the previous book's last chapter.
     * Any other action string sets chapter 0, so nothing is saved. A null action makes the switch
     * throw, and the exception is logged.
     */
    @Override
    public void showPreviousOrNextReadingText(Context context, String action) {
        try {
            if (iHome != null) {
                // Get the last reading Book, chapter and total of chapters.
                String bookTitle = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                int bookChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                int totalChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER"));
                BiblesView.IReading iReading = iHome.getRefIReadingInstance();
                if (iReading != null) {
                    Book book = null;
                    BiblesPresenter biblesPresenter = new BiblesPresenter(iReading);
                    int chapter;
                    switch (action) {
                        case "next":
                            chapter = bookChapter + 1;
                            // Compared with the stored total chapter count, not with the chapter
                            // list of the book table.
                            if (chapter <= totalChapter) {
                                book = new Book(bookTitle, totalChapter);
                            } else {
                                // Goes to the first chapter of the next book.
                                book = biblesPresenter.getNextBook(context);
                                chapter = 1;
                            }
                            break;

                        case "previous":
                            chapter = bookChapter - 1;
                            // Chapter 1 is the lowest valid value, so going below it crosses into
                            // the previous book.
                            if (chapter >= 1) {
                                book = new Book(bookTitle, totalChapter);
                            } else {
                                // Goes to the last chapter of the previous book.
                                book = biblesPresenter.getPreviousBook(context);
                                chapter = book.getTotalChapter();
                            }
                            break;

                        default:
                            chapter = 0;
                            break;
                    }
                    // Reinits data
                    iHome.hideHomeNestedBottomSheet();
                    iHome.setTotalReadingSelected(0);
                    iHome.changeNumberVerseSelected(0);
                    // Both a book and a positive chapter are needed. The default case leaves
                    // chapter at 0, so an unknown action stops here.
                    if (book != null && chapter > 0) {
                        // The spinners and preferences use the book's sub-category as the title,
                        // so getChaptersByBookTitle must find that string in BOOKS_TITLES for the
                        // chapter list to be non-null.
                        String newBookTitle = book.getSubCategory();
                        // Update the Header Spinner.
                        iHome.showAppBarSpinnerBookTitles(new String[]{newBookTitle}, 0);
                        iHome.showAppBarSpinnerChapters(getChaptersByBookTitle(newBookTitle), chapter - 1);
                        // Save the new last reading.
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_BOOK", newBookTitle);
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", "" + chapter);
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER", "" + book.getTotalChapter());
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", "1");
                        loadHomeData(context);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showPreviousOrNextReadingText() : " + e.getMessage());
        }
    }

    /**
     * Central refresh of the home screen and its children. With a view and a context, it re-reads
     * mode and settings, rewires the widgets, recolors the screen, refills the header, starts the
     * tab timer, clears four passage-related keys, restarts the activity with the saved state,
     * reloads the nested menus, and makes sure the glossary and dictionary are cached in the view.
     * The permission timer is started in all cases.
     */
    @Override
    public void loadHomeData(Context context) {
        try {
            // Cancelling first matters because the timer fields are overwritten below. Without
            // this step, a refresh arriving before the old timers fire would lose their
            // references, and they would still fire later.
            cancelCountDownTimer();
            if (iHome != null) {
                if (context != null) {
                    // Get application mode.
                    modeValue = CommonPresenter.getAppMode(context);
                    // Initialize the last reading.
                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // The last reading and the settings are initialized before
                    // loadHomeHeaderSpinnerData and changeSettingsFromHome, which parse and read
                    // those stored values.
                    biblesPresenter.initializeLastReading(context);
                    // Initialize settings.
                    SettingsPresenter settingsPresenter = new SettingsPresenter();
                    settingsPresenter.initializeSettings(context);
                    // The widgets are looked up and their events wired again on every refresh, not
                    // only the first.
                    iHome.findWidgets();
                    iHome.widgetsEvents();
                    iHome.hideDefaultTitleOnToolBar();
                    // The mode cached just above is what changeSettingsFromHome uses for the
                    // window background.
                    changeSettingsFromHome(context);
                    loadHomeHeaderSpinnerData(context);
                    CommonPresenter.keepOnScreenOn(context, true);
                    // The tick interval equals the duration, so only onFinish does any work, once,
                    // after about half a second.
                    int time = 500;
                    downTimer = new CountDownTimer(time, time) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            // Runs later on the timer callback and reads the tab position from the
                            // view at that moment, not when the timer was started. Positions 0 to
                            // 3 map to Bible, appendices, notes and settings. Any other value
                            // leaves the title null.
                            String actionbar_title_string = null;
                            switch (iHome.getPositionMenuItemSelected()) {
                                case 0://Bible
                                    iHome.simulateBottomNavigationMenuClick(R.id.action_home_bible);
                                    actionbar_title_string = context.getResources().getString(R.string.lb_bible);
                                    iHome.showBiblesViewPager();
                                    break;
                                case 1://Dictionnaire
                                    iHome.simulateBottomNavigationMenuClick(R.id.action_home_appendices);
                                    actionbar_title_string = context.getResources().getString(R.string.lb_appendices);
                                    iHome.showAppendicesViewPager();
                                    break;
                                case 2://Notes
                                    iHome.simulateBottomNavigationMenuClick(R.id.action_home_notes);
                                    actionbar_title_string = context.getResources().getString(R.string.lb_notes);
                                    iHome.showNotesViewPager();
                                    break;
                                case 3://Settings
                                    iHome.simulateBottomNavigationMenuClick(R.id.action_home_my_settings);
                                    // For settings, the view's current settings page title is kept
                                    // when it exists. The lb_my_settings label is used only when
                                    // that title is null.
                                    String action = iHome.getTitleSettingsViewPager();
                                    actionbar_title_string = (action != null) ?
                                            action : context.getResources().getString(R.string.lb_my_settings);
                                    iHome.showSettingsViewPager();
                                    break;
                                default:
                                    break;
                            }
                            // Called for every position, including unknown ones, where the title
                            // passed is null.
                            iHome.modifyTitleOfActionBar(actionbar_title_string);
                        }
                    };
                    downTimer.start();
                    // These four passage-related flags are cleared to empty strings on every
                    // refresh, so a value set before a refresh does not carry over past it.
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_THEME", "");
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING", "");
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG", "");
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_REFRESH_BIBLE_PASSAGE", "");
                    // savedInstanceState is whatever setSavedInstanceState last stored, possibly
                    // null.
                    CommonPresenter.restartActivity(context, savedInstanceState);
                    //Sets data for the Home Nested recycler menu.
                    ArrayList<Reading> nested_readings = biblesPresenter.getAllReadingMenu(context);
                    iHome.loadAllNestedMenu(nested_readings);
                    ArrayList<Reading> nested_readings_colored = biblesPresenter.getAllReadingColorMenu(context);
                    iHome.loadAllNestedColorMenu(nested_readings_colored);
                    Setting setting = settingsPresenter.getSettingSelectedData(context);
                    // Same day/sepia rule as reloadAllNestedMenu. The non-day color here comes
                    // from the colorDarkGray resource.
                    int itemColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : ContextCompat.getColor(context, R.color.colorDarkGray);
                    int color = modeValue.equalsIgnoreCase("sepia") ?
                            ContextCompat.getColor(context, R.color.colorSepiaHeader) : itemColor;
                    iHome.backgroundOfNestedRecycler(color);
                    // Load Glossary.
                    Hashtable<String, Glossary> glossaryHashtable = iHome.getGlossaryData();
                    if (glossaryHashtable == null) {
                        glossaryHashtable = CommonPresenter.getGlossaryFromJSON(context);
                    }
                    iHome.saveGlossaryData(glossaryHashtable);
                    // Load Dictionary.
                    Hashtable<String, Dictionary> dictionaryHashtable = iHome.getDictionaryData();
                    if (dictionaryHashtable == null) {
                        dictionaryHashtable = CommonPresenter.getDictionaryFromJSON(context);
                    }
                    iHome.saveDictionaryData(dictionaryHashtable);
                }
            }
            // This timer is scheduled even when the view or context checks above failed. It is
            // kept in permissionDownTimer, so cancelCountDownTimer() reaches both timers.
            int time_end = 1000;
            // onFinish calls permissionToSaveFile with the context captured from this call. If
            // that context was null, the permission check throws inside permissionToSaveFile and
            // is logged there.
            permissionDownTimer = new CountDownTimer(time_end, time_end) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    permissionToSaveFile(context);
                }
            };
            permissionDownTimer.start();
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->loadHomeData() : " + e.getMessage());
        }
        // This log line runs after the try block, so it is written even when the refresh failed
        // part-way.
        Log.i("TAG_APP_BOOKS_BYM_JSON", "HomePresenter-->loadHomeData()");
    }

    /**
     * Reacts only to STATE_COLLAPSED. With at least one reading selected, the bottom sheet is
     * shown again; with none, the peek height is set to 0 so the collapsed sheet takes no space.
     * All other states are ignored.
     */
    @Override
    public void onNestedScrollViewChange(Context context, BottomSheetBehavior sheetBehavior, int newState) {
        try {
            if (iHome != null && sheetBehavior != null) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (iHome.getTotalReadingSelected() > 0) {
                        iHome.showHomeNestedBottomSheet();
                    } else {
                        sheetBehavior.setPeekHeight(0);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SearchPresenter->onNestedScrollViewChange() : " + e.getMessage());
        }
    }

    /**
     * Asks the server for the latest app version through Retrofit, but only when
     * CommonPresenter.isMobileConnected reports a connection. enqueue is asynchronous, so the
     * callbacks run after this method has returned, and the surrounding try block does not cover
     * them.
     */
    private void checkIfNewVersionExists(Context context) {
        try {
            if (context != null && iHome != null) {
                if (!CommonPresenter.isMobileConnected(context)) return;
                Retrofit retrofit = RetrofitData.getRetrofitInstance(context);
                if (retrofit != null) {
                    RetrofitView.BYM_Api service = retrofit.create(RetrofitView.BYM_Api.class);
                    Call<AppVersion> call = service.getAppLastVersion();
                    call.enqueue(new Callback<AppVersion>() {
                        @Override
                        public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
                            // Non-success responses are dropped without a log.
                            if (!response.isSuccessful()) return;
                            AppVersion appVersion = response.body();
                            String update_version_id = CommonPresenter.getDataFromSharePreferences(context, "KEY_BYM_DATE_VERSION");
                            // Notifies only when no stored version date exists or the stored one
                            // differs from the server date after trimming, compared ignoring case.
                            if (update_version_id == null || !update_version_id.trim().equalsIgnoreCase(appVersion.getDate())) {
                                // Strips "-", " " and ":" and keeps the first 10 characters as an
                                // int. For example, "0012-34-56 78:90" becomes "001234567890",
                                // then "0012345678", which parses to 12345678. Ten digits stay
                                // within int range only up to 2147483647.
                                int newVersion = Integer.parseInt(appVersion.getDate()
                                        .replace("-", "")
                                        .replace(" ", "")
                                        .replace(":", "")
                                        .trim()
                                        .substring(0, 10));
                                // Any positive parsed value triggers the notice. A fresh
                                // HomePresenter sharing the same view is handed to it.
                                if (newVersion >= 1) {
                                    CommonPresenter.notifyNewVersionExists(context, appVersion, new HomePresenter(iHome));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AppVersion> call, Throwable t) {
                            Log.e("TAG_ERROR", "HomePresenter-->onFailure() : " + t.getMessage());
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->checkIfNewVersionExists() : " + e.getMessage());
        }
    }

    /**
     * A null intent is ignored, and the previously stored one is kept.
     */
    @Override
    public void setIntentInstance(Intent intent) {
        if (intent != null) {
            this.intent = intent;
        }
    }

    /**
     * Stored as given, including null, for the next CommonPresenter.restartActivity call inside
     * loadHomeData.
     */
    @Override
    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Derives four bar colors from the selected setting. When the theme color is white, the
     * top-left and bottom bars use colorToolbar; otherwise they use white. The top-right bar uses
     * the theme color and its dark variant. Sepia mode then replaces all four with the sepia nav
     * bar and header colors before the view applies them.
     */
    @Override
    public void changeSettingsFromHome(Context context) {
        try {
            if (iHome != null) {
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                int topLeftBackground = (setting.getColor() == Color.WHITE) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                int topRightBackground = setting.getColor();
                int topRightBackgroundDark = setting.getColorDark();
                int bottomBackground = (setting.getColor() == Color.WHITE) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                // The window background is white in "day" mode and black otherwise. A sepia value
                // in the cached modeValue takes priority over both.
                int background = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : Color.BLACK;
                // The cached modeValue is used here and only re-read from preferences afterwards,
                // so the window background follows the mode cached by the previous refresh. The
                // context must be an Activity; otherwise the cast throws and changeConfigColor is
                // never reached.
                int mode_sepia_value_effect = (modeValue != null && modeValue.equalsIgnoreCase("sepia")) ?
                        ContextCompat.getColor(context, R.color.colorSepiaBackground) : background;
                ((Activity) context).getWindow().getDecorView().setBackgroundColor(mode_sepia_value_effect);
                boolean isDayMode = setting.getModeDayNight().equalsIgnoreCase("day");

                modeValue = CommonPresenter.getAppMode(context);
                if (modeValue != null && modeValue.equalsIgnoreCase("sepia")) {
                    topLeftBackground = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    bottomBackground = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    topRightBackground = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    topRightBackgroundDark = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }
                iHome.changeConfigColor(topLeftBackground, topRightBackground, topRightBackgroundDark, bottomBackground, isDayMode);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->changeSettingsFromHome() : " + e.getMessage());
        }
    }

    /**
     * Dispatches toolbar and button clicks by view id. mainActivity is resolved before the try
     * block so that the catch block can use it to reset the mode preferences.
     */
    @Override
    public void retrieveUserAction(View view) {
        Activity mainActivity = CommonPresenter.getActivityFromView(view);
        try {
            if (iHome != null && view != null) {
                String lb_title = iHome.getTitleOfActionBar();
                Activity activity = CommonPresenter.getActivityFromView(view);
                switch (view.getId()) {

                    // Add-theme button. It opens the add-theme dialog only when the view exposes a
                    // theme list.
                    case R.id.home_study_add_new_theme:
                        StudyView.ITheme iTheme = iHome.getRefIThemesInstance();
                        if (iTheme != null) {
                            // Open a dialog window in order to enter the new theme.
                            CommonPresenter.showDialogAddTheme(view.getContext(), iTheme, null);
                        }
                        break;

                    // The top-left button opens the summary of the current book.
                    case R.id.toolbar_left:
                        launchBookSummary(activity);
                        break;

                    // Both right buttons compare the current action bar title with the appendices
                    // label. On the appendices tab they open the dictionary; on any other tab they
                    // start SearchActivity for a result with DEFAULT_REQUEST_CODE. A null title
                    // throws here, and the exception is logged.
                    case R.id.toolbar_right:
                    case R.id.toolbar_selected_right:
                        if (lb_title.equalsIgnoreCase(activity.getResources().getString(R.string.lb_appendices))) {
                            iHome.loadDictionaryActivity(activity.getString(R.string.title_activity_dictionary));
                            AppendicesView.IAppendices iAppendices = iHome.getRefIAppendicesInstance();
                            if (iAppendices != null) {
                                // Appereance of the word selected.
                                SettingsPresenter settingsPresenter = new SettingsPresenter();
                                Setting setting = settingsPresenter.getSettingSelectedData(activity);
                                // The selection icon is black in "day" mode and white otherwise.
                                int selected_item = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                                // All eleven items of the first appendix block get the same selection
                                // drawable, black by day and white by night.
                                iAppendices.block_1_ItemsSelected(new int[]{selected_item, selected_item, selected_item, selected_item, selected_item, selected_item, selected_item, selected_item, selected_item, selected_item, selected_item});
                            }
                        } else {
                            // Starts Search activity.
                            Intent intent = new Intent(activity, SearchActivity.class);
                            activity.startActivityForResult(intent, CommonPresenter.DEFAULT_REQUEST_CODE);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        break;

                    // Cycles the stored mode values. Written as (reading mode, sepia) pairs, the
                    // trace goes (1,0) to (1,2), then (1,2) to (0,1), then (0,1) back to (1,0),
                    // while theme color and night mode follow the old reading mode. A non-numeric
                    // stored value makes parseInt throw, which the catch block below handles.
                    case R.id.toolbar_right_light:
                    case R.id.toolbar_selected_right_light:
                        if (iHome.getTotalReadingSelected() >= 1) {
                            iHome.hideHomeNestedBottomSheet();
                        }
                        // Reinits data
                        iHome.setTotalReadingSelected(0);
                        iHome.changeNumberVerseSelected(0);
                        // Updates data...
                        String value_day_mode = CommonPresenter.getDataFromSharePreferences(activity, "KEY_SETTINGS_READING_MODE_SELECTED");
                        String value_sepia_mode = CommonPresenter.getDataFromSharePreferences(activity, "KEY_SETTINGS_MODE_SEPIA_SELECTED");
                        // Update the value of Modes : Normal --> Normal & Sepia
                        if (value_day_mode != null && Integer.parseInt(value_day_mode) == 1 && value_sepia_mode != null && Integer.parseInt(value_sepia_mode) == 0) {
                            value_sepia_mode = "2";
                            value_day_mode = "0";
                            CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_MODE_SEPIA_SELECTED", value_sepia_mode);
                        } else {
                            // Update the value of Modes : Normal & Sepia --> Normal
                            CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_MODE_SEPIA_SELECTED", value_day_mode);
                        }
                        // From the old reading mode d: a d of 0 writes reading mode "1", theme
                        // color "0" and night mode "1", and any other d writes "0", "1" and "0".
                        String value_reading_mode = (Integer.parseInt(value_day_mode) == 0) ? "1" : "0";
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_READING_MODE_SELECTED", value_reading_mode);
                        String value_theme_primary_color = (Integer.parseInt(value_day_mode) == 0) ? "0" : "1";
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_THEME_COLOR_SELECTED", value_theme_primary_color);
                        String mode = (Integer.parseInt(value_day_mode) == 0) ? "1" : "0";
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_MODE_NIGHT_SELECTED", mode);
                        // Replaces the stored intent with a fresh empty Intent.
                        setIntentInstance(new Intent());
                        // Refresh the stady Lists.
                        int position = iHome.getStudyTabsCurrentItemValue();
                        iHome.changeStudyViewPagerPosition(position);
                        if (lb_title.equalsIgnoreCase(activity.getResources().getString(R.string.lb_appendices))) {
                            // Displays Top Right dictionary image on click.
                            iHome.changeTopRightDrawable(R.drawable.ic_dictionary_32dp);
                        }
                        // Refresh SettingsApp ViewPager.
                        SettingsView.ISettingsApp iSettingsApp = iHome.getRefISettingsAppInstance();
                        // The settings spinner is refreshed only when the settings page exists in
                        // the view.
                        if (iSettingsApp != null) {
                            SettingsPresenter settingsPresenter = new SettingsPresenter(iSettingsApp);
                            settingsPresenter.loadModeDataInSettingsAppSpinner(activity);
                        }
                        // Updates Home and all of his children data
                        loadHomeData(activity);
                        break;

                    // The selected-mode back arrow clears every verse selection. It then hides the
                    // bottom sheet and zeroes both selection counters, but only when a reading
                    // view exists.
                    case R.id.toolbar_selected_arrow_left:
                        BiblesView.IReading reading = iHome.getRefIReadingInstance();
                        if (reading != null) {
                            new BiblesPresenter(reading).unSelectAll();
                            iHome.hideHomeNestedBottomSheet();
                            iHome.changeNumberVerseSelected(0);
                            // Reinits data
                            iHome.setTotalReadingSelected(0);
                        }
                        break;

                    // On either settings sub-page, the arrow returns to the main settings page
                    // with the arguments (0, lb_my_settings, 0, 4). On any other page it opens the
                    // book choice screen.
                    case R.id.toolbar_arrow_left:
                        String str1 = activity.getString(R.string.lb_settings_application);
                        String str2 = activity.getString(R.string.lb_settings_read);
                        if (lb_title.equalsIgnoreCase(str1) || lb_title.equalsIgnoreCase(str2)) {
                            iHome.changeSettingsViewPagerData(0, activity.getResources().getString(R.string.lb_my_settings), 0, 4);
                        } else {
                            iHome.showBookChoiceActivity();
                        }
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // A message starting with "For input string:" is the form Integer.parseInt uses for a
            // NumberFormatException. In that case the reading mode, theme color and night mode
            // keys are reset to "0", "1" and "0", and the home screen reloads with them. Other
            // exceptions are only logged.
            String message = e.getMessage();
            Log.e("TAG_ERROR", "HomePresenter-->retrieveUserAction() : " + message);
            if (mainActivity != null) {
                // Resets user default settings.
                String str = "For input string:";
                if (message != null && message.trim().startsWith(str)) {
                    String value_day_mode = "0";
                    CommonPresenter.saveDataInSharePreferences(mainActivity, "KEY_SETTINGS_READING_MODE_SELECTED", value_day_mode);
                    String theme_color_value = "1";
                    CommonPresenter.saveDataInSharePreferences(mainActivity, "KEY_SETTINGS_THEME_COLOR_SELECTED", theme_color_value);
                    // Update ModeNight value.
                    String modeValue = "0";
                    CommonPresenter.saveDataInSharePreferences(mainActivity, "KEY_SETTINGS_MODE_NIGHT_SELECTED", modeValue);
                    loadHomeData(mainActivity);
                }
            }
        }
    }

    /**
     * Opens CommentsActivity with the current book's summary as two HTML fragments. The first
     * joins the non-empty author, language, meaning, theme and date with "<br />" and French
     * labels inside a centered bold div; author "A" plus theme "T" gives "Auteur : A<br />Thème :
     * T<br />". The second wraps the explanation in a div. Any failure, such as an unreadable
     * summary, is logged and nothing is started.
     */
    @Override
    public void launchBookSummary(Context context) {
        try {
            String bookTitle = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
            int bookChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
            BiblesPresenter biblesPresenter = new BiblesPresenter();
            // The summary file name is the second "/"-separated segment of the Bible file tree
            // path plus ".json", so "x/y/z" gives "y.json". A path without "/" throws and is
            // logged.
            String filePath = biblesPresenter.getBjcBibleFileNameTree(bookTitle, bookChapter).split("/")[1] + ".json";
            Summary summary = getSummaryFromJSON(context, filePath);
            ArrayList<String> webViewList = new ArrayList<>();
            String resumee = "";
            String empty = "";

            if (summary.getAuthor() != null && !summary.getAuthor().isEmpty()) {
                resumee = "Auteur : " + summary.getAuthor() + "<br />";
            }
            if (summary.getLanguage() != null && !summary.getLanguage().isEmpty()) {
                resumee = resumee + summary.getLanguage() + "<br />";
            }
            if (summary.getMeaning() != null && !summary.getMeaning().isEmpty()) {
                resumee = resumee + "Signification : " + summary.getMeaning() + "<br />";
            }
            if (summary.getTheme() != null && !summary.getTheme().isEmpty()) {
                resumee = resumee + "Thème : " + summary.getTheme() + "<br />";
            }
            if (summary.getDate() != null && !summary.getDate().isEmpty()) {
                resumee = resumee + "Date de rédaction : " + summary.getDate() + "<br />";
            }
            // The header div is added even when no field was set, in which case it contains an
            // empty bold block.
            resumee = "<div><font class=\"center\"><b>" + resumee + "</b></font></div>";
            webViewList.add(resumee);
            empty = "<div>" + summary.getExplanation() + "</div>";
            webViewList.add(empty);
            Intent intent = new Intent(context, CommentsActivity.class);
            // Send bookTitle value to the Activity.
            intent.putExtra("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", bookTitle);
            // Send webview content value to the Activity.
            intent.putStringArrayListExtra("KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", webViewList);
            // The context must be an Activity, because the transition call right after the start
            // casts it.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->launchBookSummary() : " + e.getMessage());
        }
    }

    /**
     * Reads "documents/intro/" plus the given name from the assets and maps six required string
     * keys onto a Summary. A JSONException inside leaves a partly filled Summary: if "date" is
     * missing, author to theme are set and date and explanation are not. Any other exception
     * returns null.
     */
    @Override
    public Summary getSummaryFromJSON(Context context, String fileNamePath) {
        Summary summary = null;
        try {
            String jsonData = CommonPresenter.loadJSONFromAsset(context, "documents/intro/" + fileNamePath);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
                summary = new Summary();
                summary.setAuthor(jsonObject.getString("author"));
                summary.setLanguage(jsonObject.getString("language"));
                summary.setMeaning(jsonObject.getString("meaning"));
                summary.setTheme(jsonObject.getString("theme"));
                summary.setDate(jsonObject.getString("date"));
                summary.setExplanation(jsonObject.getString("explanation"));
            } catch (JSONException ex) {
                Log.e("TAG_ERROR", "HomePresenter-->getSummaryFromJSON(JSONException) : " + ex.getMessage());
            }
        } catch (Exception e) {
            summary = null;
            Log.e("TAG_ERROR", "HomePresenter-->getSummaryFromJSON() : " + e.getMessage());
        }
        return summary;
    }

    /**
     * Cancels both home timers. A timer that was never created is skipped.
     */
    @Override
    public void cancelCountDownTimer() {
        try {
            if (downTimer != null) {
                downTimer.cancel();
            }
            if (permissionDownTimer != null) {
                permissionDownTimer.cancel();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->cancelCountDownTimer() : " + e.getMessage());
        }
    }

    /**
     * Cancels only the timer passed in. A null timer is ignored.
     */
    @Override
    public void cancelCountDownTimer(CountDownTimer mDownTimer) {
        try {
            if (mDownTimer != null) {
                mDownTimer.cancel();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->cancelCountDownTimer() : " + e.getMessage());
        }
    }

    /**
     * When the stored confirm-before-quit value is "1" after trimming, it shows a confirmation
     * snackbar instead of closing. Any other value, including null, finishes the activity at once.
     */
    @Override
    public void confirmBeforeQuit(Context context) {
        try {
            if (context == null) return;
            if (iHome != null) {
                String value = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED");
                int item_selected = 1;
                if (value != null && value.trim().equalsIgnoreCase("" + item_selected)) {
                    CommonPresenter.showMessageSnackBar(context, context.getString(R.string.lb_confirm_do_you_want_to_quit_app), true);
                } else {
                    Activity activity = CommonPresenter.getActivityFromContext(context);
                    activity.finish();
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->confirmBeforeQuit() : " + e.getMessage());
        }
    }

    /**
     * Handles a bottom-navigation tap. The first switch compares the tapped item with the stored
     * position (0 Bible, 1 appendices, 2 notes, 3 settings) and returns early when they match. If
     * not, it refreshes through loadHomeData, shows the chosen page, stores its position and sets
     * the floating button and the title.
     */
    @Override
    public void onMenuItemSelected(Context context, MenuItem menuItem) {
        try {

            if (iHome != null) {
                if (menuItem == null) {
                    return;
                }
                // Tells whether the user selected a different menu item.
                boolean setBottomNavigationEnabled = false;
                // Get LastSelectedPosition of the BottomNavigation menu.
                int lastSelectedtedPositionMenuItem = iHome.getPositionMenuItemSelected();

                // Hides the add new theme button.
                iHome.btnAddNewThemeVisibility(View.GONE);
                // Checked that the user clicked on different items.
                switch (lastSelectedtedPositionMenuItem) {

                    // The add-theme button was hidden just above, so each branch decides whether
                    // the tap counts as a change before anything else is redone.
                    case 0://Bible
                        if (menuItem.getItemId() != R.id.action_home_bible) {
                            setBottomNavigationEnabled = true;
                        }
                        break;

                    case 1://Dictionnaire
                        if (menuItem.getItemId() != R.id.action_home_appendices) {
                            setBottomNavigationEnabled = true;
                        }
                        break;

                    case 2://Notes
                        // Get stady tab position.
                        int studyTabPosition = iHome.getStudyTabsCurrentItemValue();
                        // Tapping notes again while on the first study tab shows the add-theme
                        // button again before the early return.
                        if (lastSelectedtedPositionMenuItem == 2 && studyTabPosition == 0 && menuItem.getItemId() == R.id.action_home_notes) {
                            iHome.btnAddNewThemeVisibility(View.VISIBLE);
                        }
                        if (menuItem.getItemId() != R.id.action_home_notes) {
                            setBottomNavigationEnabled = true;
                        }
                        break;

                    case 3://Settings
                        if (menuItem.getItemId() != R.id.action_home_my_settings) {
                            setBottomNavigationEnabled = true;
                        }
                        break;

                    // An unknown stored position always counts as a change.
                    default:
                        setBottomNavigationEnabled = true;
                        break;
                }

                if (!setBottomNavigationEnabled) {
                    return;
                }
                switch (menuItem.getItemId()) {
                    case R.id.action_home_appendices:
                        intent = null;
                        break;

                    case R.id.action_home_bible:
                        intent = new Intent();
                        break;

                    case R.id.action_home_notes:
                        intent = null;
                        break;

                    case R.id.action_home_my_settings:
                        intent = null;
                        break;

                    default:
                        intent = null;
                        break;
                }
                // Get stady tab position.
                int studyTabPosition = iHome.getStudyTabsCurrentItemValue();
                // Get title of the action bar.
                iHome.getTitleOfActionBar();
                // Refresh all data.
                String actionbar_title_string = null;
                // loadHomeData starts the 500 ms timer that reapplies the view's stored position.
                // The setPositionMenuItemSelected calls below run synchronously before that timer
                // fires, so the timer sees the newly chosen tab.
                loadHomeData(context);
                // Sets the studyTabPosition value value.
                iHome.changeStudyViewPagerPosition(studyTabPosition);
                // Keep-screen-on is turned off here, and only the Bible branch turns it back on.
                CommonPresenter.keepOnScreenOn(context, false);

                // Stays View.GONE for appendices, notes and settings. It becomes View.VISIBLE for
                // the Bible, and -1 for the same-item branches and for unknown item ids;
                // floatingButtonVisibility receives the value as is.
                int bottomScreen_button = View.GONE;
                switch (menuItem.getItemId()) {
                    case R.id.action_home_bible://Bible
                        if (lastSelectedtedPositionMenuItem != 0) {
                            actionbar_title_string = context.getResources().getString(R.string.lb_bible);
                            iHome.showBiblesViewPager();
                            iHome.setPositionMenuItemSelected(0);
                            CommonPresenter.keepOnScreenOn(context, true);
                            iHome.changeTopLeftDrawable(R.drawable.ic_books_black_32dp);
                            bottomScreen_button = View.VISIBLE;
                        } else {
                            bottomScreen_button = -1;
                        }
                        break;

                    case R.id.action_home_appendices:
                        if (lastSelectedtedPositionMenuItem != 1) {
                            // Displays Top Right dictionary image on click.
                            iHome.changeTopRightDrawable(R.drawable.ic_dictionary_32dp);
                            actionbar_title_string = context.getResources().getString(R.string.lb_appendices);
                            iHome.showAppendicesViewPager();
                            iHome.setPositionMenuItemSelected(1);
                        } else {
                            bottomScreen_button = -1;
                        }
                        break;

                    case R.id.action_home_notes:
                        if (lastSelectedtedPositionMenuItem != 2) {
                            actionbar_title_string = context.getResources().getString(R.string.lb_notes);
                            iHome.showNotesViewPager();
                            iHome.setPositionMenuItemSelected(2);
                            // The add-theme button shows only when notes opens on the first study
                            // tab.
                            if (studyTabPosition == 0) {
                                iHome.btnAddNewThemeVisibility(View.VISIBLE);
                            }
                        } else {
                            bottomScreen_button = -1;
                        }
                        break;

                    case R.id.action_home_my_settings:
                        if (lastSelectedtedPositionMenuItem != 3) {
                            String action = iHome.getTitleSettingsViewPager();
                            // Same title rule as the timer: the settings page's own title when it
                            // exists, otherwise lb_my_settings.
                            actionbar_title_string = (action != null) ?
                                    action : context.getResources().getString(R.string.lb_my_settings);
                            iHome.showSettingsViewPager();
                            iHome.setPositionMenuItemSelected(3);
                        } else {
                            bottomScreen_button = -1;
                        }
                        break;

                    default:
                        bottomScreen_button = -1;
                        break;
                }
                iHome.floatingButtonVisibility(bottomScreen_button);
                // An unknown item id leaves the title null.
                iHome.modifyTitleOfActionBar(actionbar_title_string);
                iHome.reinitScrollFlagsPropertyInToolBar();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->onMenuItemSelected() : " + e.getMessage());
        }
    }

    @Override
    public void reinitScrollFlagsPropertyInToolBar() {
        try {
            if (iHome != null) {
                // Plain delegation so other presenters can reset the toolbar scroll flags through
                // this one.
                iHome.reinitScrollFlagsPropertyInToolBar();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->reinitScrollFlagsPropertyInToolBar() : " + e.getMessage());
        }
    }

    @Override
    public void showReadOtherBookBottomSheet(ArrayList<Reading> texts) {
        try {
            if (iHome != null) {
                // Passes the texts to the view without a null check.
                iHome.showReadOtherBookBottomSheet(texts);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showReadOtherBookBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void showNotesBottomSheet(ArrayList<Reading> texts, StudyView.IStudyNotesRecycler
            iStudyNotesRecycler, int parentPosition) {
        try {
            if (iHome != null) {
                // A null list is ignored. parentPosition is passed through for the notes recycler.
                if (texts == null) return;
                iHome.showNotesBottomSheet(texts, iStudyNotesRecycler, parentPosition);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showNotesBottomSheet(2) : " + e.getMessage());
        }
    }

    @Override
    public void showNotesBottomSheet(ArrayList<Reading> texts) {
        try {
            if (iHome != null) {
                // A null list is ignored; otherwise the texts go to the view's notes sheet.
                if (texts == null) return;
                iHome.showNotesBottomSheet(texts);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showNotesBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void showFavoritesBottomSheet(ArrayList<Reading> texts) {
        try {
            if (iHome != null) {
                // Favorites are shown in the view's theme bottom sheet.
                iHome.showThemeBottomSheet(texts);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showFavoritesBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void showCompareBottomSheet(ArrayList<Reading> texts) {
        try {
            if (iHome != null) {
                // Plain delegation; the texts are passed on without a null check.
                iHome.showCompareBottomSheet(texts);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showCompareBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void showEquivalenceBottomSheet() {
        try {
            if (iHome != null) {
                iHome.showEquivalenceBottomSheet();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->showEquivalenceBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void hideBottomSheet() {
        try {
            if (iHome != null) {
                iHome.hideBottomSheet();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->hideBottomSheet() : " + e.getMessage());
        }
    }

    @Override
    public void changeSettingsViewPagerData(int position, String title, int viewpagerPosition, int bottomNavigationViewPosition) {
        try {
            if (iHome != null) {
                // All four arguments go to the view unchanged.
                iHome.changeSettingsViewPagerData(position, title, viewpagerPosition, bottomNavigationViewPosition);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->changeSettingsViewPagerData() : " + e.getMessage());
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later, it asks through askPermissionToSaveFiles when any of the
     * three media read permissions is missing. From API 23 up to that, it asks through
     * askPermissionToSaveFile when WRITE_EXTERNAL_STORAGE is missing. Below API 23 no runtime
     * check is made.
     */
    @Override
    public void permissionToSaveFile(Context context) {
        try {
            if (iHome == null) return;
            // Checked that permission is already allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                ) {
                    iHome.askPermissionToSaveFiles();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        iHome.askPermissionToSaveFile();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->permissionToSaveFile() : " + e.getMessage());
        }
    }

    /**
     * Handles only PERMISSION_TO_SAVE_FILE. An empty result array, as after a cancelled request,
     * or a denied first result shows the storage-required snackbar. There is no try block, so a
     * null context or null results throw to the caller.
     */
    @Override
    public void retrieveUserPermissionAction(Context context, int requestCode, int[] grantResults) {
        View view = CommonPresenter.getViewInTermsOfContext(context);
        switch (requestCode) {
            case CommonPresenter.PERMISSION_TO_SAVE_FILE:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    String msg = context.getResources().getString(R.string.lb_storage_file_require);
                    CommonPresenter.showMessageSnackBar(view, msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the child screen named by the action string after another activity returns. Null
     * arguments or an unknown action do nothing. There is no try block, so a failure inside, such
     * as a non-numeric stored chapter, reaches the caller.
     */
    @Override
    public void retrieveDataFromActivity(Context context, String action, Intent intent) {
        if (iHome == null || context == null || action == null || intent == null) return;
        switch (action) {
            case "ACTION_REFRESH_NOTE_FRAGMENT":
                StudyView.INote iNote = iHome.getRefINotesInstance();
                if (iNote != null) {
                    StudyPresenter studyPresenter = new StudyPresenter(iNote);
                    studyPresenter.loadNoteData(context);
                }
                break;

            case "ACTION_REFRESH_THEME_FRAGMENT":
                StudyView.ITheme iTheme = iHome.getRefIThemesInstance();
                if (iTheme != null) {
                    StudyPresenter studyPresenter = new StudyPresenter(iTheme);
                    studyPresenter.loadThemeData(context);
                }
                break;

            case "ACTION_REFRESH_BIBLE_FRAGMENT":
                BiblesView.IReading reading = iHome.getRefIReadingInstance();
                if (reading != null) {
                    BiblesPresenter biblesPresenter = new BiblesPresenter(reading);
                    // After reloading the verses, it rebuilds the header from the stored position,
                    // with the 1-based chapter turned into a 0-based index, and clears any verse
                    // selection and its bottom sheet.
                    biblesPresenter.loadReadingRecyclerData(context);
                    String lastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                    int lastReadingChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                    iHome.showAppBarSpinnerBookTitles(new String[]{lastReadingBook}, 0);
                    iHome.showAppBarSpinnerChapters(getChaptersByBookTitle(lastReadingBook), lastReadingChapter - 1);
                    iHome.setTotalReadingSelected(0);
                    iHome.hideHomeNestedBottomSheet();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void saveStudyThemeScrollViewPosition(int position) {
        try {
            // Only positive positions are stored, so a scroll position of 0 never overwrites a
            // saved one.
            if (iHome != null && position > 0) {
                iHome.setStudyThemeScrollViewPosition(position);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->saveStudyThemeScrollViewPosition() : " + e.getMessage());
        }
    }

    @Override
    public void saveStudyNoteScrollViewPosition(int position) {
        try {
            // Same rule as the theme list: zero and negative positions are ignored.
            if (iHome != null && position > 0) {
                iHome.setStudyNoteScrollViewPosition(position);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->saveStudyNoteScrollViewPosition() : " + e.getMessage());
        }
    }

    @Override
    public void simulateBottomNavigationMenuClick(int menuItemPosition) {
        try {
            if (iHome != null) {
                // The menu item value is passed to the view unchanged.
                iHome.simulateBottomNavigationMenuClick(menuItemPosition);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->simulateBottomNavigationMenuClick() : " + e.getMessage());
        }
    }

    @Override
    public void onUnzipBibleFileProgressFinished(Context context) {
        try {
            if (iHome == null || context == null) return;
            // A finished unzip triggers a full refresh so the home screen reads the newly
            // extracted Bible files.
            loadHomeData(context);
            Log.i("TAG_APP_UNZIP", "Unzip bym file progress terminé.");
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->onUnzipBibleFileProgressFinished() : " + e.getMessage());
        }
    }

    @Override
    public void bibleFolderDeletingFinished() {
        try {
            // Completion of the folder deletion is only logged; no view state changes.
            Log.i("TAG_APP_BYM_DELETE", "HomePresenter-->bibleFolderDeletingFinished() : BYM folder delete is finished");
        } catch (Exception e) {
            Log.e("TAG_APP_BYM_ERROR", "BottomSheetsPresenter-->bibleFolderDeletingFinished() : " + e.getMessage());
        }
    }

    @Override
    public ArrayList<Reading> getCurrentReadings() {
        // Returns the view's list directly, or null when there is no view.
        if (this.iHome != null) {
            return this.iHome.getCurrentReadings();
        }
        return null;
    }

    @Override
    public void checkIfTheUserHasJustLoggedByFaceBook(Context context) {
    }

    /**
     * When Google Sign-In reports a last signed-in account and the status key holds
     * GOOGLE_CONNECTED, it logs the stored account fields, refreshes the settings page and clears
     * the status. When there is no account, it resets the stored sign-in data to "[]" and clears
     * the status.
     */
    @Override
    public void checkIfTheUserHasJustLoggedByGoogle(Context context) {
        try {
            if (context != null && iHome != null) {
                // Gets the last Google Sign In account.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                if (account != null) {
                    Log.i("TAG_GOOGLE_SIGN_IN", "HomePresenter-->checkIfTheUserHasJustLoggedByGoogle() : User is connected by Google Sign-In");
                    // Cheks that we get sign in data.
                    String status = CommonPresenter.getDataFromSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS");
                    String status_value = "GOOGLE_CONNECTED";
                    if (status != null && status.trim().equalsIgnoreCase(status_value)) {
                        GoogleAccount googleAccount = CommonPresenter.getGoogleAccountDataFromJSON(context);
                        Log.i("TAG_GOOGLE_CONNECTION", "=== HomePresenter-->checkIfTheUserHasJustLoggedByGoogle() ===");
                        Log.i("TAG_GOOGLE_CONNECTION", "ID : " + googleAccount.getId());
                        Log.i("TAG_GOOGLE_CONNECTION", "DISPLA_NAME : " + googleAccount.getDisplayName());
                        Log.i("TAG_GOOGLE_CONNECTION", "FAMILY_NAME : " + googleAccount.getFamilyName());
                        Log.i("TAG_GOOGLE_CONNECTION", "GIVEN_NAME : " + googleAccount.getGivenName());
                        Log.i("TAG_GOOGLE_CONNECTION", "EMAIL : " + googleAccount.getEmail());
                        Log.i("TAG_GOOGLE_CONNECTION", "PHOTO_ULR : " + googleAccount.getPhotoUrl());
                        iHome.refreshSettingsViewPager();
                        // Reinitialize Google status.
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS", "");
                        Log.i("TAG_GOOGLE_CONNECTION", "HomePresenter-->checkIfTheUserHasJustLoggedByGoogle() : GOOGLE_CONNECTED");
                    }
                } else {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_SIGN_IN_DATA", "[]");
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_GOOGLE_CONNECTION_STATUS", "");
                    Log.i("TAG_GOOGLE_SIGN_IN", "HomePresenter-->checkIfTheUserHasJustLoggedByGoogle() : User is not connected by Google Sign-In");
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "HomePresenter-->checkIfTheUserHasJustLoggedByGoogle() : " + e.getMessage());
        }
    }

}
