/*
 * Drives the screen that lists the Bible passages saved under one study theme, with tabs, a nested
 * action menu, a colour menu and a theme-picker sheet. The activity view (IStudyThemeContent) and
 * the list adapter (IStudyThemeContentRecycler) call into it; it reads settings, shared
 * preferences and the CRUD tables, starts background tasks and pushes their results back through
 * the view interface. loadThemeContentData must run first: it wires the widgets, applies colours,
 * starts the content task and the theme-menu task, and fills both nested menus, while
 * onLoadThemeContentFinished and onLoadThemeFromDataBase take the loaded data and fill the tabs
 * and the picker. Moving or deleting selected verses edits the space-separated verse lists of
 * Study rows, then reloads the content task. Screen state shared between calls (selected theme,
 * selected items, tab position, modify flag, found themes) lives in the view; the presenter keeps
 * only the running tasks and the app mode string.
 */
package bjc.bibledejesuschrist.Presenter.StudyThemeContent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.LoadCopyAndShareAsyntask;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyThemeContentPresenter implements StudyThemeContentView.IPresenter {
    /**
     * Activity view; set by its own constructor and reassigned in onLoadThemeContentFailed and
     * loadMenuItems so that closeActivity acts on the view passed there. Most methods do nothing
     * when it is null.
     */
    private StudyThemeContentView.IStudyThemeContent iThemeContent;
    /**
     * Adapter-side callback; set only by its constructor, so itemNestedRecyclerIsClicked(String,
     * int) and showMoreColor do nothing on a presenter built any other way.
     */
    private StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler;
    /**
     * Latest content-loading task; every reload replaces the reference, so cancelAsyntask can only
     * cancel the most recent one.
     */
    private LoadStudyThemeContentAsyntask themeContentAsyntask;
    /**
     * Latest task loading the user's themes for the move-to-theme picker; replaced on each
     * loadThemeMenuNestedData call.
     */
    private LoadThemeMenuAsyntask themeMenuAsyntask;
    /**
     * Share task started from the toolbar's right button; kept so cancelAsyntask can stop it.
     */
    private LoadCopyAndShareAsyntask copyAndShareAsyntask;
    /**
     * App mode from CommonPresenter.getAppMode, set in loadThemeContentData; a case-insensitive
     * "sepia" value overrides every day/night colour choice.
     */
    private String modeValue;

    /**
     * Leaves both view references null, so only the stateless helpers (verse sorting, JSON
     * parsing, title translation, drawable colouring) do anything on such an instance.
     */
    public StudyThemeContentPresenter() {
    }

    /**
     * Presenter used by the activity; the recycler reference stays null.
     */
    public StudyThemeContentPresenter(StudyThemeContentView.IStudyThemeContent iThemeContent) {
        this.iThemeContent = iThemeContent;
    }

    /**
     * Presenter used by the adapter; the activity view stays null, so view-driven methods such as
     * closeActivity do nothing here.
     */
    public StudyThemeContentPresenter(StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler) {
        this.iStudyThemeContentRecycler = iStudyThemeContentRecycler;
    }

    /**
     * Sets the screen to a loading state (progress bar, "downloading" title, header, tabs, nested
     * menu and validate button hidden), applies colours, then starts the content task and fills
     * the menus. Nothing happens unless view, context and intent are all non-null; any exception,
     * such as a missing or non-numeric theme id, is only logged and the steps after it are
     * skipped.
     */
    @Override
    public void loadThemeContentData(Context context, Intent intent) {
        try {
            if ((this.iThemeContent != null) && (context != null) && (intent != null)) {
                this.iThemeContent.findWidgets();

                this.iThemeContent.widgetsEvents();

                this.iThemeContent.hideDefaultTitleOnToolBar();

                this.iThemeContent.progressBarVisibility(View.VISIBLE);

                this.iThemeContent.headerButtonVisibility(View.GONE);

                this.iThemeContent.tabLayoutVisibility(View.GONE);

                this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);

                this.iThemeContent.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));

                // Day mode paints the top bar and toolbar icons with the toolbar colour, any other
                // value gives white; bottom and status bar take the user's chosen colour and its
                // dark variant.
                Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                int topColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                int bottomColor = setting.getColor();
                int statusBarColor = setting.getColorDark();
                int toolBarIconColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;

                // Sepia is checked after the day/night choice and replaces all four colours, so it
                // wins over either mode.
                this.modeValue = CommonPresenter.getAppMode(context);
                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    topColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    bottomColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    statusBarColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    toolBarIconColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                }

                this.iThemeContent.changeConfigColor(topColor, bottomColor, statusBarColor, toolBarIconColor);

                // White list background in day mode, black otherwise, sepia background when the
                // app mode is sepia.
                int recyclerViewBackgroundColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : Color.BLACK;
                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    recyclerViewBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }

                this.iThemeContent.recyclerViewBackground(recyclerViewBackgroundColor);

                // The content task starts before the theme is read from the database, so its
                // loading runs while the rest of this method fills the menus.
                this.themeContentAsyntask = new LoadStudyThemeContentAsyntask();
                this.themeContentAsyntask.initialize(context, intent, this.iThemeContent);
                this.themeContentAsyntask.execute();

                // The extra holds the theme id as a string; Integer.parseInt throws
                // NumberFormatException when it is absent or not a number, which ends up in the
                // catch below.
                String keyContentValue = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                Theme currentTheme = new CRUDTheme(context).getInfo(Integer.parseInt(keyContentValue));

                // Kept in the view because delete, validate and add read the shown theme back
                // through retrieveThemeSelected.
                this.iThemeContent.saveThemeSelected(currentTheme);

                // No reading is selected yet, so this menu holds only Add, Note and Modify (see
                // getAllThemeContentMenu).
                ArrayList<Reading> themeContentMenu = this.getAllThemeContentMenu(context, false, 0);
                this.iThemeContent.loadAllNestedMenu(themeContentMenu);

                ArrayList<Reading> themeContentColorMenu = new BiblesPresenter().getAllReadingColorMenu(context);

                this.iThemeContent.loadAllNestedColorMenu(themeContentColorMenu);

                // Nested menu background: white in day mode, dark gray otherwise, sepia header
                // colour in sepia mode.
                int nestedMenuRecyclerColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : ContextCompat.getColor(context, R.color.colorDarkGray);

                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    nestedMenuRecyclerColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }

                this.iThemeContent.backgroundOfNestedRecycler(nestedMenuRecyclerColor);

                // Starts loading the user's themes so the move-to-theme picker has data before the
                // user asks for it.
                this.loadThemeMenuNestedData(context);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->loadThemeContentData() : " + ex.getMessage());
        }
    }

    /**
     * Reloads the content only when the KEY_REFRESH_BIBLE_PASSAGE preference holds "[]" after
     * trimming. The key is cleared first, so a second call without a new write does nothing, and
     * the modify flag is set so closing the screen later notifies the parent. The intent reused is
     * the one the view kept.
     */
    @Override
    public void refreshActivity(Context context) {
        try {
            if ((this.iThemeContent != null) && (context != null)) {
                String keyRefreshBiblePassage = CommonPresenter.getDataFromSharePreferences(context, "KEY_REFRESH_BIBLE_PASSAGE");
                if ((keyRefreshBiblePassage != null) && (keyRefreshBiblePassage.trim().equalsIgnoreCase("[]"))) {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_REFRESH_BIBLE_PASSAGE", "");
                    this.iThemeContent.saveModifyHasBeenDone(true);

                    Intent intent = this.iThemeContent.retrieveIntentData();

                    this.iThemeContent.progressBarVisibility(View.VISIBLE);

                    this.themeContentAsyntask = new LoadStudyThemeContentAsyntask();
                    this.themeContentAsyntask.initialize(context, intent, this.iThemeContent);
                    this.themeContentAsyntask.execute();
                }

            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->refreshActivity() : " + ex.getMessage());
        }
    }

    /**
     * data maps a tab index to the readings of that tab and must be non-empty for the screen to be
     * filled. The header and the theme title replace the loading state, and the map is stored in
     * the view so tab switches can read it without reloading.
     */
    @Override
    public void onLoadThemeContentFinished(final Context context, String currentTheme, final Hashtable<Integer, ArrayList<Reading>> data, final StudyThemeContentView.IStudyThemeContent iThemeContent) {
        try {
            if ((context != null) && (data != null) && (iThemeContent != null) && (data != null) && (data.size() > 0)) {
                iThemeContent.progressBarVisibility(View.GONE);

                iThemeContent.headerButtonVisibility(View.VISIBLE);

                iThemeContent.modifyTitleValue(currentTheme);

                iThemeContent.saveThemeContentData(data);

                // A negative saved position is clamped to 0 (for example -1 gives 0); a position
                // missing from the map, such as 3 when only keys 0 and 1 exist, falls back to tab
                // 0 and moves the tab layout there.
                int currentTabPosition = iThemeContent.retrieveCurrentTabPosition();

                currentTabPosition = (currentTabPosition < 0) ? 0 : currentTabPosition;

                ArrayList<Reading> themeContentData = null;
                if (data.containsKey(currentTabPosition)) {
                    themeContentData = data.get(currentTabPosition);
                } else {
                    currentTabPosition = 0;
                    iThemeContent.setTabLayoutCurrentItem(currentTabPosition);
                    themeContentData = data.get(currentTabPosition);
                }

                // An empty or null list for the chosen tab closes the screen; closeActivity works
                // through the field iThemeContent, not this parameter.
                if ((themeContentData != null) && (themeContentData.size() > 0) && (currentTabPosition >= 0)) {

                    iThemeContent.setTabLayoutCurrentItem(currentTabPosition);

                    iThemeContent.loadThemeContentData(themeContentData, 1);

                } else {
                    this.closeActivity();
                }
            }

            // With duration equal to interval, onFinish runs once about 100 ms later and onTick
            // has no body. The timer is outside the data check, so it starts even when data was
            // empty: it rebuilds the nested menu with no selection and shows the theme-menu sheet.
            CountDownTimer countDownTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    ArrayList<Reading> themeContentMenu = getAllThemeContentMenu(context, false, 0);
                    iThemeContent.loadAllNestedMenu(themeContentMenu);

                    iThemeContent.showThemeMenuBottomSheet();
                }
            };

            countDownTimer.start();

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->onLoadThemeContentFinished() : " + ex.getMessage());
        }
    }

    /**
     * Hides the progress bar, shows the header and a snackbar with the lb_no_passage_save text,
     * then stores the passed view in the field before closing so closeActivity has a view to act
     * on even if this presenter was built without one.
     */
    @Override
    public void onLoadThemeContentFailed(Context context, StudyThemeContentView.IStudyThemeContent iThemeContent) {
        if ((context != null) && (iThemeContent != null)) {
            try {
                iThemeContent.progressBarVisibility(View.GONE);
                iThemeContent.headerButtonVisibility(View.VISIBLE);
                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), context.getResources().getString(R.string.lb_no_passage_save));

                this.iThemeContent = iThemeContent;
                this.closeActivity();
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyThemeContentPresenter-->onLoadThemeContentFailed() : " + ex.getMessage());
            }
        }
    }

    /**
     * With at least one tab title and a view, shows the tab layout, fills it and attaches its
     * events. A null or empty list closes the screen; with a null view the else branch stores
     * null, so closeActivity then does nothing.
     */
    @Override
    public void loadMenuItems(Context context, ArrayList<String> menuItems, StudyThemeContentView.IStudyThemeContent iThemeContent) {
        if (context != null) {
            try {
                if ((menuItems != null) && (menuItems.size() > 0) && (iThemeContent != null)) {

                    iThemeContent.tabLayoutVisibility(View.VISIBLE);

                    iThemeContent.loadDataToTabLayout(menuItems);

                    iThemeContent.tabLayoutrEvents();
                } else {
                    this.iThemeContent = iThemeContent;
                    this.closeActivity();
                }
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyThemeContentPresenter-->loadMenuItems() : " + ex.getMessage());
            }
        }
    }

    @Override
    public ArrayList<Reading> getReadingsSelectedListFromJsonReading(Context context) {
        ArrayList<Reading> readingsSelected = null;

        try {
            String jsonReading = CommonPresenter.getDataFromSharePreferences(context, "KEY_THEME_CONTENT_READING_SELECTED");
            readingsSelected = new BiblesPresenter().getReadingsListFromJSON(context, jsonReading);

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->getReadingsSelectedListFromJsonReading() : " + ex.getMessage());
        }

        return readingsSelected;
    }

    /**
     * Forwards to the activity view; does nothing on a presenter built without it.
     */
    @Override
    public void showReadOtherBookBottomSheet() {
        try {
            if (this.iThemeContent != null) {
                this.iThemeContent.showReadOtherBookBottomSheet();
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->showReadOtherBookBottomSheet() : " + ex.getMessage());
        }
    }

    /**
     * Passes an adapter menu click (menu type and chosen colour) on to the recycler callback.
     */
    @Override
    public void itemNestedRecyclerIsClicked(String typeMenu, int selectedColorValue) {
        try {
            if (this.iStudyThemeContentRecycler != null) {
                this.iStudyThemeContentRecycler.retrieveNestedRecyclerUserAction(typeMenu, selectedColorValue);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->itemNestedRecyclerIsClicked() : " + ex.getMessage());
        }
    }

    /**
     * Opens the shared colour chooser with the last reading colours and this presenter as the
     * callback; it runs only when the recycler callback is set, although that callback is not
     * passed on.
     */
    @Override
    public void showMoreColor(Context context, ArrayList<Reading> lastReadingColor) {
        try {
            if ((context != null) && (this.iStudyThemeContentRecycler != null)) {
                CommonPresenter.showMoreColors(context,
                        lastReadingColor,
                        null,
                        this,
                        null,
                        null,
                        null,
                        null,
                        null);
            }

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->showMoreColor() : " + ex.getMessage());
        }
    }

    /**
     * The size check treats the map keys as contiguous from 0: with size 3, positions 0, 1 and 2
     * pass. Switching tabs clears the selection, hides the picker and validate button, and
     * rebuilds the nested menu with no selection. A null view throws here and the exception is
     * only logged.
     */
    @Override
    public void loadDataInTermsOfTabLayoutPosition(Context context, int position) {
        try {
            Hashtable<Integer, ArrayList<Reading>> themeContentData = this.iThemeContent.retrieveThemeContentData();
            if ((themeContentData != null) && (themeContentData.size() > position)) {

                this.iThemeContent.loadThemeContentData(themeContentData.get(position), 1);

                this.iThemeContent.hideThemeMenuBottomSheet();

                this.iThemeContent.saveThemeContentItemSelected(new ArrayList<Reading>());

                this.iThemeContent.saveTabLayoutCurrentPosition(position);

                this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);

                if (context != null) {
                    ArrayList<Reading> themeContentMenu = this.getAllThemeContentMenu(context, false, 0);
                    this.iThemeContent.loadAllNestedMenu(themeContentMenu);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->loadDataInTermsOfTabLayoutPosition() : " + ex.getMessage());
        }
    }

    /**
     * Delegates tinting of a drawable to CommonPresenter.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int colorId) {
        return CommonPresenter.changeDrawableColor(context, drawableId, colorId);
    }

    /**
     * Dispatches toolbar and picker clicks by view id; ids not listed fall through and nothing
     * happens.
     */
    @Override
    public void retrieveUserAction(View view) {
        try {
            if ((this.iThemeContent != null) && (view != null)) {
                switch (view.getId()) {
                    // Validate of the move-to-theme picker: copies every selected reading into
                    // each chosen theme, then removes that verse from the theme being shown, which
                    // amounts to a move.
                    case R.id.theme_nested_menu_fab_validate:
                        this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                        this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);

                        // The signed-in user's email is stored on each new Study row.
                        String userEmail = CommonPresenter.getDataFromSharePreferences(view.getContext(), "KEY_USER_CONNECTED_EMAIL");

                        ArrayList<Theme> themeMenuSelected = this.iThemeContent.retrieveThemeMenuSelected();

                        ArrayList<Reading> themeContentItemSelected = this.iThemeContent.retrieveThemeContentItemSelected();
                        // Both the chosen themes and the selected readings must be non-empty;
                        // otherwise only the picker and validate button are hidden.
                        if ((themeMenuSelected != null) && (themeMenuSelected.size() > 0) && (themeContentItemSelected != null) && (themeContentItemSelected.size() > 0)) {

                            boolean modifyHasBeenDone = false;
                            for (int i = 0; i < themeContentItemSelected.size(); i++) {
                                // The translated title is used both for the new rows and for
                                // looking up the current theme's rows.
                                String bookTitle = BookTitleTranslate.translateToGreekOrHebrew(themeContentItemSelected.get(i).getBookTitle());
                                int verseNumber = themeContentItemSelected.get(i).getVerseNumber();
                                int chapterNumber = themeContentItemSelected.get(i).getChapterNumber();

                                for (int j = 0; j < themeMenuSelected.size(); j++) {
                                    Theme theme = themeMenuSelected.get(j);

                                    // One add per (reading, chosen theme) pair, each holding a
                                    // single verse number as text; 2 readings and 3 themes give 6
                                    // rows.
                                    new CRUDStudy(view.getContext()).add(theme.getId(), 0, bookTitle, CommonPresenter.getBookTitleKeyInTermsOfBookTitle(bookTitle), ("" + verseNumber), chapterNumber, userEmail);
                                    modifyHasBeenDone = true;
                                }

                                Theme theme = this.iThemeContent.retrieveThemeSelected();
                                if (theme != null) {
                                    CRUDStudy crudStudy = new CRUDStudy(view.getContext());
                                    ArrayList<Study> studies = crudStudy.listByBookTitleAndChapterAndThemeId(bookTitle, chapterNumber, theme.getId());
                                    if ((studies != null) && (studies.size() > 0)) {

                                        for (int k = 0; k < studies.size(); k++) {
                                            // Both sides are wrapped in "--" and spaces become
                                            // "--" so only whole numbers match: list "1 12 3"
                                            // becomes "--1--12--3--", verse 2 searches "--2--" and
                                            // finds nothing, verse 12 finds "--12--".
                                            String verseNumberListToDelete = "--" + verseNumber + "--";
                                            String verseNumberList = "--" + studies.get(k).getVerseNumberList().trim().replace(" ", "--") + "--";
                                            int index = verseNumberList.indexOf(verseNumberListToDelete);
                                            if (index >= 0) {
                                                // Rewrites the row without that verse, for example
                                                // "1 12 3" minus 12 gives "1 3".
                                                String verseNumberListToUpdate = getAllVersesToUpdate("" + verseNumber, studies.get(k).getVerseNumberList().trim());
                                                crudStudy.modifyVerseNumberList(studies.get(k).getId(), verseNumberListToUpdate.trim());
                                                modifyHasBeenDone = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // Rows whose verse list became empty, for example one that held only
                            // "12", are deleted once after all readings are processed.
                            new CRUDStudy(view.getContext()).deleteWhereVerseNumberListIsEmpty();

                            // Stored in the view so closeActivity tells the parent screen to
                            // refresh.
                            this.iThemeContent.saveModifyHasBeenDone(modifyHasBeenDone);

                            // Content and theme menu are reloaded only when something was written.
                            if (modifyHasBeenDone) {
                                Intent intent = this.iThemeContent.retrieveIntentData();

                                this.iThemeContent.progressBarVisibility(View.VISIBLE);

                                this.themeContentAsyntask = new LoadStudyThemeContentAsyntask();
                                this.themeContentAsyntask.initialize(view.getContext(), intent, this.iThemeContent);
                                this.themeContentAsyntask.execute();

                                this.loadThemeMenuNestedData(view.getContext());
                            }
                        }

                        Log.i("TAG_VALIDATE_SELECTED", "StudyThemeContentPresenter-->retrieveUserAction()");

                        break;
                    // Closing the picker only hides it and the validate button; the selected
                    // themes stay saved in the view.
                    case R.id.theme_nested_menu_close:
                        this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                        this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);

                        break;
                    // While the move-to-theme picker is shown, the back arrow hides it instead of
                    // leaving the screen.
                    case R.id.toolbar_arrow_left:
                        if (this.iThemeContent.retrieveMoveToThemeViewIsShow()) {
                            this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                            this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);
                        } else {
                            this.closeActivity();
                        }
                        break;
                    // Shares the whole shown theme: the theme is read by the id in the intent and
                    // handed to LoadCopyAndShareAsyntask in "share" mode.
                    case R.id.toolbar_right:
                        Intent intent = this.iThemeContent.retrieveIntentData();
                        if (intent != null) {
                            String keyContentValue = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");
                            Theme currentTheme = new CRUDTheme(view.getContext()).getInfo(Integer.parseInt(keyContentValue));

                            this.copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                            this.copyAndShareAsyntask.initialize(view.getContext(), currentTheme, "share");
                            this.copyAndShareAsyntask.execute();
                        }

                        break;
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->retrieveUserAction() : " + ex.getMessage());
        }
    }

    /**
     * Each task is cancelled with interruption allowed; only the tasks still referenced by the
     * fields are reached.
     */
    @Override
    public void cancelAsyntask() {
        try {
            if (this.themeContentAsyntask != null) {
                this.themeContentAsyntask.cancel(true);
            }

            if (this.themeMenuAsyntask != null) {
                this.themeMenuAsyntask.cancel(true);
            }

            if (this.copyAndShareAsyntask != null) {
                this.copyAndShareAsyntask.cancel(true);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->cancelAsyntask() : " + ex.getMessage());
        }
    }

    /**
     * Null or empty HTML is ignored, so the TextView keeps whatever text it had.
     */
    @Override
    public void buildTextViewToHtmlData(TextView txtView, String htmlData) {
        try {
            if ((htmlData != null) && (!htmlData.isEmpty())) {
                CommonPresenter.buildTextViewToHtmlData(txtView, htmlData);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->buildTextViewToHtmlData() : " + ex.getMessage());
        }
    }

    /**
     * Stores the selection and rebuilds the nested menu from its size and from whether the item is
     * a note. For example, 0 selected gives Add, Note, Modify; 2 selected on a note with 3 user
     * themes gives Comments, Add, Note, Modify, Move selection, Share, Delete. The colour menu is
     * shown only while something is selected.
     */
    @Override
    public void onThemeContentItemClicked(Context context, ArrayList<Reading> themeContentItemSelected, boolean isElementNote) {
        try {
            if (this.iThemeContent != null) {
                this.iThemeContent.saveThemeContentItemSelected(themeContentItemSelected);

                int selectedCount = (themeContentItemSelected != null) ? themeContentItemSelected.size() : 0;

                ArrayList<Reading> themeContentMenu = getAllThemeContentMenu(context, isElementNote, selectedCount);

                this.iThemeContent.loadAllNestedMenu(themeContentMenu);

                this.iThemeContent.colorMenuVisibility((selectedCount <= 0) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->onThemeContentItemClicked() : " + ex.getMessage());
        }
    }

    @Override
    public void saveThemeContentReadingSelected(Context context, ArrayList<Reading> readingSelectedList) {
        try {
            ArrayList<Reading> list = new ArrayList<>();

            if ((readingSelectedList != null) && (readingSelectedList.size() > 0)) {
                for (int i = 0; i < readingSelectedList.size(); i++) {
                    String category = (readingSelectedList.get(i).getBook() != null) ? readingSelectedList.get(i).getBook().getCategory() : readingSelectedList.get(i).getCategory();
                    String subCategory = (readingSelectedList.get(i).getBook() != null) ? readingSelectedList.get(i).getBook().getSubCategory() : readingSelectedList.get(i).getSubCategory();
                    int chapterNumber = (readingSelectedList.get(i).getBook() != null) ? readingSelectedList.get(i).getBook().getSelectedChapter() : readingSelectedList.get(i).getSelectedChapter();
                    String versionTitle = readingSelectedList.get(i).getVersionTitle();

                    list.add(new Reading(
                            readingSelectedList.get(i).getLibelle(),
                            readingSelectedList.get(i).getLibelleWithoutNote(),
                            readingSelectedList.get(i).getNumero(),
                            readingSelectedList.get(i).getNote(),
                            readingSelectedList.get(i).getIsLibelleTitre(),
                            category,
                            subCategory,
                            chapterNumber,
                            versionTitle));

                }
            }

            CommonPresenter.saveDataInSharePreferences(context, "KEY_THEME_CONTENT_READING_SELECTED", list.toString());
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->saveKeySearchReadingSelected() : " + ex.getMessage());
        }
    }

    /**
     * Hands the section menu adapter callback to the activity view; ignored when either side is
     * null.
     */
    @Override
    public void setISectionMenuRecycler(StudyThemeContentView.ISectionMenuRecycler iSectionMenuRecycler) {
        if (iSectionMenuRecycler != null) {
            try {
                if (this.iThemeContent != null) {
                    this.iThemeContent.setISectionMenuRecycler(iSectionMenuRecycler);
                }
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyThemeContentPresenter-->setISectionMenuRecycler() : " + ex.getMessage());
            }
        }
    }

    /**
     * Menu items are told apart by comparing their label, ignoring case, with the localised
     * strings, so labels must match the resources exactly. Clicks are ignored while the
     * move-to-theme picker is shown, and nothing happens until
     * setIStudyThemeContentRecyclerInstance has given the view an adapter callback.
     */
    @Override
    public void itemNestedRecyclerIsClicked(Context context, Reading reading) {
        try {
            if ((this.iThemeContent != null) && (reading != null) && (context != null)) {

                if (this.iThemeContent.retrieveMoveToThemeViewIsShow()) {
                    return;
                }

                StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler = this.iThemeContent.getIStudyThemeContentRecyclerInstance();
                if (iStudyThemeContentRecycler != null) {
                    // CLICK ON SELECT ALL
                    if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_select_all))) {
                        iStudyThemeContentRecycler.selectdAllItems();
                    }
                    // CLICK ON UNSELECT ALL
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_unselect_all))) {
                        iStudyThemeContentRecycler.selectdAllItems();
                    }
                    // CLICK ON MOVE SELECTION
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_move_selection))) {
                        // Refills the picker with the themes the theme-menu task found earlier,
                        // then animates it in; the actual move happens when the picker's validate
                        // button reaches retrieveUserAction.
                        ArrayList<Theme> themeListFinded = this.iThemeContent.retrieveThemeMenuFinded();
                        if ((themeListFinded != null) && (themeListFinded.size() > 0)) {
                            this.onLoadThemeFromDataBase(context, themeListFinded);
                        }

                        this.iThemeContent.showThemeMenuWithAnimation();
                    }
                    // CLICK ON COMMENTS
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_comments))) {
                        ArrayList<Reading> list = this.iThemeContent.retrieveThemeContentItemSelected();
                        if ((list != null) && (list.size() > 0)) {
                            // Each selected Reading gets a new Book carrying its chapter and its
                            // title as subcategory; the objects are those held by the view, so the
                            // Book stays attached to them afterwards.
                            ArrayList<Reading> commentReadings = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                Reading data = list.get(i);

                                Book book = new Book();
                                book.setSelectedChapter(data.getChapterNumber());
                                book.setSubCategory(data.getBookTitle());

                                data.setBook(book);

                                commentReadings.add(data);
                            }

                            new BiblesPresenter().showSelectedComments(context, commentReadings);
                        }
                    }
                    // CLICK ON SHARE
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_share))) {
                        ArrayList<Reading> list = this.iThemeContent.retrieveThemeContentItemSelected();
                        if ((list != null) && (list.size() > 0)) {
                            // The share text is built by BiblesPresenter from the selected
                            // readings.
                            String shareData = new BiblesPresenter().getMessageTextFromReadingList(list);
                            CommonPresenter.shareMessage(context, shareData);
                        }
                    }
                    // CLICK ON ADD
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_add))) {
                        // Opens the sheet for picking passages from another book and saves the
                        // current theme, as a one-element list's toString(), under
                        // KEY_ADD_BIBLE_PASSAGE_THEME.
                        this.iThemeContent.showReadOtherBookBottomSheet();

                        Theme theme = this.iThemeContent.retrieveThemeSelected();
                        ArrayList<Theme> data = new ArrayList<>();
                        data.add(theme);

                        CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_THEME", data.toString());

                    }
                    // CLICK ON NOTE
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_note))) {
                        // Reads the theme id from the intent without a null check and opens the
                        // note dialog with that theme's existing note from CRUDNoteInTheme.
                        Intent intent = this.iThemeContent.retrieveIntentData();
                        String keyIntentValue = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                        Theme theme = new CRUDTheme(context).getInfo(Integer.parseInt(keyIntentValue));

                        CommonPresenter.showDialogAddOrModifyNoteInTheme(context,
                                theme,
                                new CRUDNoteInTheme(context).getInfo(theme.getId()),
                                null,
                                this.iThemeContent,
                                -1);
                    }
                    // CLICK MODIFY
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_modify))) {
                        // Opens the dialog for modifying the theme found by the intent's id;
                        // skipped when the view has no intent.
                        Intent intent = this.iThemeContent.retrieveIntentData();
                        if (intent != null) {
                            String keyIntentValue = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

                            Theme selectedTheme = new CRUDTheme(context).getInfo(Integer.parseInt(keyIntentValue));

                            CommonPresenter.showDialogModifyThemeOrNote(context, selectedTheme, this.iThemeContent, null, null);
                        }
                    }
                    // CLICK ON DELETE
                    else if (reading.getLibelle().equalsIgnoreCase(context.getResources().getString(R.string.lb_delete))) {
                        // Same verse removal as the validate branch, without inserting into other
                        // themes and with the untranslated title; for example deleting verse 3
                        // from "3" leaves "" and that row is removed by
                        // deleteWhereVerseNumberListIsEmpty. Only the content task is reloaded,
                        // not the theme menu.
                        ArrayList<Reading> themeContentItemSelected = this.iThemeContent.retrieveThemeContentItemSelected();
                        if ((themeContentItemSelected != null) && (themeContentItemSelected.size() > 0)) {

                            boolean modifyHasBeenDone = false;
                            for (int i = 0; i < themeContentItemSelected.size(); i++) {
                                String bookTitle = themeContentItemSelected.get(i).getBookTitle();
                                int verseNumber = themeContentItemSelected.get(i).getVerseNumber();
                                int chapterNumber = themeContentItemSelected.get(i).getChapterNumber();

                                Theme theme = this.iThemeContent.retrieveThemeSelected();
                                if (theme != null) {
                                    CRUDStudy crudStudy = new CRUDStudy(context);
                                    ArrayList<Study> studies = crudStudy.listByBookTitleAndChapterAndThemeId(bookTitle, chapterNumber, theme.getId());
                                    if ((studies != null) && (studies.size() > 0)) {

                                        for (int k = 0; k < studies.size(); k++) {
                                            String verseNumberListToDelete = "--" + verseNumber + "--";
                                            String verseNumberList = "--" + studies.get(k).getVerseNumberList().trim().replace(" ", "--") + "--";
                                            int index = verseNumberList.indexOf(verseNumberListToDelete);
                                            if (index >= 0) {
                                                String verseNumberListToUpdate = getAllVersesToUpdate("" + verseNumber, studies.get(k).getVerseNumberList().trim());
                                                crudStudy.modifyVerseNumberList(studies.get(k).getId(), verseNumberListToUpdate.trim());
                                                modifyHasBeenDone = true;
                                            }
                                        }
                                    }
                                }
                            }

                            new CRUDStudy(context).deleteWhereVerseNumberListIsEmpty();

                            this.iThemeContent.saveModifyHasBeenDone(modifyHasBeenDone);

                            if (modifyHasBeenDone) {
                                Intent intent = this.iThemeContent.retrieveIntentData();

                                this.iThemeContent.progressBarVisibility(View.VISIBLE);

                                this.themeContentAsyntask = new LoadStudyThemeContentAsyntask();
                                this.themeContentAsyntask.initialize(context, intent, this.iThemeContent);
                                this.themeContentAsyntask.execute();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->itemNestedRecyclerIsClicked() : " + ex.getMessage());
        }
    }

    /**
     * While the move-to-theme picker is shown, closing only hides it. Otherwise the parent is
     * notified when a change was recorded, all tasks are cancelled, and only then is the view
     * closed.
     */
    @Override
    public void closeActivity() {
        try {
            if (this.iThemeContent != null) {

                if (this.iThemeContent.retrieveMoveToThemeViewIsShow()) {
                    this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                    this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);
                } else {
                    if (this.iThemeContent.retrieveModifyHasBeenDone()) {
                        this.iThemeContent.notifyFatherActivityForModification(
                                "KEY_START_ACTIVITY_FOR_RESULT",
                                "ACTION_REFRESH_THEME_FRAGMENT");
                    }

                    this.cancelAsyntask();

                    this.iThemeContent.closeActivity();
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->closeActivity() : " + ex.getMessage());
        }
    }

    /**
     * Stores the adapter callback in the view, where itemNestedRecyclerIsClicked(Context, Reading)
     * reads it back.
     */
    @Override
    public void setIStudyThemeContentRecyclerInstance(StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler) {
        try {
            if ((this.iThemeContent != null) && (iStudyThemeContentRecycler != null)) {
                this.iThemeContent.setIStudyThemeContentRecyclerInstance(iStudyThemeContentRecycler);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->setIStudyThemeContentRecyclerInstance() : " + ex.getMessage());
        }
    }

    /**
     * Hides the picker list and its container, shows its progress bar, and starts the theme-menu
     * task for the signed-in user's email.
     */
    @Override
    public void loadThemeMenuNestedData(Context context) {
        try {
            if ((this.iThemeContent != null) && (context != null)) {
                String userEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");

                this.iThemeContent.recyclerViewNestedMenuVisibiliy(View.GONE);
                this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                this.iThemeContent.progressBarNestedMenuVisibility(View.VISIBLE);

                this.themeMenuAsyntask = new LoadThemeMenuAsyntask();
                this.themeMenuAsyntask.initialize(context, userEmail, this.iThemeContent);
                this.themeMenuAsyntask.execute();
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->loadThemeMenuNestedData() : " + ex.getMessage());
        }
    }

    /**
     * Saves the themes ticked in the picker; the validate button is visible only while at least
     * one is ticked.
     */
    @Override
    public void onThemeMenuItemsSelected(Context context, ArrayList<Theme> themeMenuSelectedList) {
        try {
            if ((this.iThemeContent != null) && (context != null) && (themeMenuSelectedList != null)) {
                this.iThemeContent.saveThemeMenuSelected(themeMenuSelectedList);

                this.iThemeContent.fabValidateThemeSelectedVisibility((themeMenuSelectedList.size() > 0) ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->onThemeMenuItemsSelected() : " + ex.getMessage());
        }
    }

    /**
     * Shows the picker list with the loaded themes but keeps its container and validate button
     * hidden; the list is saved in the view so Move selection can refill the picker without
     * another query.
     */
    @Override
    public void onLoadThemeFromDataBase(Context context, ArrayList<Theme> themeMenuList) {
        try {
            if ((this.iThemeContent != null) && (context != null)) {
                this.iThemeContent.recyclerViewNestedMenuVisibiliy(View.VISIBLE);
                this.iThemeContent.viewRecyclerViewNestedMenuContainerVisibility(View.GONE);

                this.iThemeContent.progressBarNestedMenuVisibility(View.GONE);

                this.iThemeContent.loadThemeMenuNestedData(themeMenuList, 1);

                this.iThemeContent.fabValidateThemeSelectedVisibility(View.GONE);

                this.iThemeContent.saveThemeMenuFinded(themeMenuList);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter->onLoadThemeFromDataBase() : " + ex.getMessage());
        }
    }

    /**
     * Whenever the bottom sheet reaches STATE_COLLAPSED, the theme-menu sheet is shown again;
     * other states are ignored.
     */
    @Override
    public void onNestedScrollViewChange(BottomSheetBehavior bottomSheetBehavior, int newState) {
        try {
            if ((this.iThemeContent != null) && (bottomSheetBehavior != null) && (newState == BottomSheetBehavior.STATE_COLLAPSED)) {
                this.iThemeContent.showThemeMenuBottomSheet();
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->onNestedScrollViewChange() : " + ex.getMessage());
        }
    }

    /**
     * Parses each space-separated token as an integer, sorts numerically and rejoins with single
     * spaces: "12 3 7" gives "3 7 12", and duplicates stay. No exception is caught, so a
     * non-numeric token, a double space or an empty string throws NumberFormatException to the
     * caller, and null throws NullPointerException.
     */
    @Override
    public String getVerseNumberListAscending(String verseNumberList) {
        ArrayList<Integer> verseNumberListSend = new ArrayList<>();

        String[] data = verseNumberList.split(" ");
        for (int i = 0; i < data.length; i++) {
            verseNumberListSend.add(Integer.parseInt(data[i]));
        }

        String versetoSend = "";
        if (verseNumberListSend.size() > 0) {
            Collections.sort(verseNumberListSend);

            for (int i = 0; i < verseNumberListSend.size(); i++) {
                versetoSend += verseNumberListSend.get(i) + " ";
            }
        }

        versetoSend = versetoSend.isEmpty() ? verseNumberList : versetoSend.trim();

        return versetoSend;
    }

    /**
     * Expects a JSON array of objects with the keys id, title, userEmail, lbTotalSave and
     * datetime. Null or empty input gives an empty list; a missing key or malformed text is logged
     * and the themes parsed before it are still returned.
     */
    @Override
    public ArrayList<Theme> getThemesSelectedListFromJSON(Context context, String jsonString) {
        ArrayList<Theme> themeSelectedList = new ArrayList<>();

        try {
            if ((jsonString != null) && (!jsonString.isEmpty())) {
                JSONArray jsonArray = new JSONArray(jsonString.trim());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);

                        int id = data.getInt("id");
                        String title = data.getString("title");
                        String userEmail = data.getString("userEmail");
                        String totalSave = data.getString("lbTotalSave");
                        String datetime = data.getString("datetime");

                        Theme theme = new Theme(id, title, userEmail, totalSave, datetime);

                        themeSelectedList.add(theme);
                    }
                }
            }
        } catch (JSONException ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->getThemesSelectedListFromJSON() : " + ex.getMessage());
        }

        return themeSelectedList;
    }

    /**
     * Delegates to BiblesPresenter for the highlight stored on one verse.
     */
    @Override
    public int getReadingHighligth(Context context, String bookTitle, int chapterNumber, int verseNumber) {
        return new BiblesPresenter().getReadingHighligth(context, bookTitle, chapterNumber, verseNumber);
    }

    /**
     * Delegates to BiblesPresenter to style the text with the search and reading highlight
     * colours.
     */
    @Override
    public Spannable highlightReadingText(String libelle, int fromSearchColor, int fromReadingColor) {
        return new BiblesPresenter().highlightReadingText(libelle, fromSearchColor, fromReadingColor);
    }

    /**
     * Returns null for a null view or when the lookup throws.
     */
    @Override
    public Context getActivityFromView(View view) {
        if (view != null) {
            try {
                return CommonPresenter.getActivityFromView(view);
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyThemeContentPresenter->getActivityFromView() : " + ex.getMessage());
            }
        }

        return null;
    }

    /**
     * Returns an empty string when the translation throws; only the method name is logged.
     */
    @Override
    public String translateBookTitleToGreekOrHebrew(String bookTitle) {
        String bookTitleTranslated = "";
        try {
            bookTitleTranslated = BookTitleTranslate.translateToGreekOrHebrew(bookTitle);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->translateBookTitleToGreekOrHebrew()");
        }

        return bookTitleTranslated;
    }

    /**
     * Negative positions and a null context are ignored; otherwise the colour menu is hidden and
     * the tab switch runs as in loadDataInTermsOfTabLayoutPosition.
     */
    @Override
    public void bookMenuSectionItemIsSelected(Context context, int tabPosition) {
        if ((context != null) && (tabPosition >= 0)) {
            try {
                if (this.iThemeContent != null) {
                    this.iThemeContent.colorMenuVisibility(View.GONE);
                    this.loadDataInTermsOfTabLayoutPosition(context, tabPosition);
                }
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyThemeContentPresenter-->bookMenuSectionItemIsSelected() : " + ex.getMessage());
            }
        }
    }

    /**
     * Stores the title in the intent extra KEY_TITLE_VALUE_FOR_ACTIVITY unless it is blank or
     * equals the lb_downloading placeholder (ignoring case and surrounding spaces); the
     * placeholder is what loadThemeContentData sets before loading finishes. The title is stored
     * untrimmed.
     */
    @Override
    public void modifyTitleIntent(Context context, String title, Intent intent) {
        try {
            if ((this.iThemeContent != null) && (context != null) && (intent != null) && (title != null) && (title.trim().length() > 0)) {
                if (!context.getString(R.string.lb_downloading).equalsIgnoreCase(title.trim())) {
                    intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", title);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->modifyTitleIntent() : " + ex.getMessage());
        }
    }

    /**
     * Returns verseNumberList without any token found in verseNumber, keeping the remaining order:
     * "1 12 3" minus "12" gives "1 3", and minus "3 12" gives "1". Removing every token returns
     * "", which the callers later delete through deleteWhereVerseNumberListIsEmpty.
     */
    private String getAllVersesToUpdate(String verseNumber, String verseNumberList) {
        String verseNumberListToReturn = "";

        try {
            String[] verseNumberTab = verseNumber.split(" ");
            Hashtable<String, String> verseData = new Hashtable<>();
            for (int i = 0; i < verseNumberTab.length; i++) {
                verseData.put(verseNumberTab[i], verseNumberTab[i]);
            }

            String[] verseNumberListTab = verseNumberList.split(" ");
            for (int i = 0; i < verseNumberListTab.length; i++) {
                if (!verseData.containsKey(verseNumberListTab[i])) {
                    verseNumberListToReturn += verseNumberListTab[i] + " ";
                }
            }

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyThemeContentPresenter-->getAllVersesToUpdate() : " + ex.getMessage());
        }

        return verseNumberListToReturn.trim();
    }

    /**
     * Builds the nested action menu in a fixed order: Comments only for a note, then Add, Note,
     * Modify, and with at least one selection Move selection (only when the user has two or more
     * themes), Share and Delete. Returns null when the context is null or any step throws.
     */
    private ArrayList<Reading> getAllThemeContentMenu(Context context, boolean isElementNote, int selectedCount) {
        if (context != null) {
            try {
                String userEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                int themeCount = new CRUDTheme(context).list(userEmail).size();

                ArrayList<Reading> themeContentMenu = new ArrayList<>();
                if (isElementNote) {
                    themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_comments), R.drawable.ic_fab_comment_32dp, -1));
                }

                themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_add), R.drawable.ic_add_theme_a32dp, -1));
                themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_note), R.drawable.ic_note_a32dp, -1));
                themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_modify), R.drawable.ic_modify_a32dp, -1));

                if (selectedCount >= 1) {
                    if (themeCount >= 2) {
                        themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_move_selection), R.drawable.ic_fab_move_to_theme_a32dp, -1));
                    }

                    themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_share), R.drawable.ic_share_a32dp, -1));
                    themeContentMenu.add(new Reading(context.getResources().getString(R.string.lb_delete), R.drawable.ic_delete_a32dp, -1));
                }

                return themeContentMenu;
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyNoteContentPresenter-->getAllThemeContentMenu()");
            }
        }

        return null;
    }
}
