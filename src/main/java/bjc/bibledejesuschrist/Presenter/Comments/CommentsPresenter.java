/*
 * Drives the comments screen and its verse reference dialog through the CommentsView interfaces:
 * it themes views for day, night or sepia, starts background tasks for the comments, their HTML
 * and the references, and handles toolbar, drawer and back events. loadCommentsData sets the
 * screen up and starts the comments task, onLoadingCommentsWebView keeps the comment's plain text
 * for sharing and starts the HTML task, and loadCommentsWebViewFinished shows finished HTML, which
 * htmlContent, cssContent and changeHtmlContent know how to build. retrieveItemClickFromWebView
 * takes a reference clicked in that page, normalizes it and starts the reference task, while
 * showDialogReference builds the themed dialog with its action buttons, color menu and version
 * menu. The dialog's selections, the compare versions and the chosen themes are read from shared
 * preferences keys rather than from fields.
 */
package bjc.bibledejesuschrist.Presenter.Comments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.CompareActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.CompareMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ReferenceRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

/**
 * Each public constructor sets at most one of the two view references, so an instance acts as one
 * kind of presenter. Methods guarded by an iComments null check do nothing on an instance made
 * with the no-argument or IReferenceRecycler constructor.
 */
public class CommentsPresenter implements CommentsView.IPresenter {

    /**
     * Set only by the IReferenceRecycler constructor and null otherwise;
     * loadVersionMenuInRecyclerView hands it as is to the compare menu adapter.
     */
    private CommentsView.IReferenceRecycler iReferenceRecycler;
    /**
     * Comments screen view. loadCommentsData, loadCommentsRecycler and the web view callbacks
     * check it for null before use.
     */
    private CommentsView.IComments iComments;
    /**
     * Latest app mode string from CommonPresenter.getAppMode. loadCommentsData,
     * preLoadWebviewData, cssContent and showDialogReference each re-read it before use, so it
     * only reflects the mode at the last of those calls; only a case-insensitive match with
     * "sepia" changes behavior.
     */
    private String modeValue;
    // LOADER
    private LoadCommentsAsyntask commentsAsyntask;
    /**
     * Handles to the three background tasks, used only by cancelAsyntask. Each start replaces the
     * handle with a new task, so only the latest task of each kind can be cancelled.
     */
    private BuildCommentsHtmlAsyntask htmlAsyntask;
    private LoadReferencesAsyntask referencesAsyntask;

    /**
     * Leaves both view references null. The stateless helpers such as getBookInfos, filterComments
     * and changeHtmlContent still work; the screen methods do nothing.
     */
    public CommentsPresenter() {
    }

    /**
     * Enables the loading, toolbar and back-handling methods, which all act on this view.
     */
    public CommentsPresenter(CommentsView.IComments commentsView) {
        this.iComments = commentsView;
    }

    /**
     * iComments stays null here, so the screen methods become no-ops on this instance.
     */
    public CommentsPresenter(CommentsView.IReferenceRecycler iReferenceRecycler) {
        this.iReferenceRecycler = iReferenceRecycler;
    }

    /**
     * Prepares the comments screen, and only does so when both iComments and the intent are
     * non-null. The view's own setup calls run before any title or color change, and a blank
     * themed page is loaded before the comments task starts, so the web view already has the right
     * background while data loads. It ends by storing "NO" under
     * KEY_SHOW_COMPARE_BUTTON_ON_DIALOG, which makes isFloatingButtonCompareMustBeShow return
     * false until "YES" is stored.
     */
    @Override
    public void loadCommentsData(final Context context, Intent intent) {
        try {
            if((iComments != null) && (intent != null)) {

                // FIND VIEWS ID
                iComments.findWidgets();

                // HANDLE WIDGET EVENTS
                iComments.widgetsEvents();

                // HIDE DEFAULT TOOLBAR TITLE
                iComments.hideDefaultTitleOnToolBar();

                // GET SETTING DATA
                Setting setting = new SettingsPresenter().getSettingSelectedData(context);
                // Day mode is a case-insensitive match with "day", and any other stored value is
                // handled as night here. Sepia comes from the separate mode value read further
                // down and is applied on top.
                boolean isDayMode = setting.getModeDayNight().equalsIgnoreCase("day");

                // PRE LOAD Webview data
                preLoadWebviewData(context, isDayMode);

                // LOAD DRAWER LAYOUT
                final String titleOfActionBar = intent.getStringExtra("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY");
                // A title passed in the intent is shown as is. Without one, the default comments
                // title is used and the drawer title shows the downloading label, which
                // loadCommentsRecycler overwrites when it runs. The drawer is locked in both
                // branches.
                if(titleOfActionBar != null) {
                    iComments.modifyTitleOfActionBar(titleOfActionBar);
                    iComments.lockedMenuDrawer();
                } else {
                    iComments.modifyTitleOfActionBar(context.getResources().getString(R.string.title_activity_comments));
                    iComments.modifyTitleOfDrawerMenu(context.getResources().getString(R.string.lb_downloading));
                    iComments.lockedMenuDrawer();
                }

                // LOAD COMMENTS INTO TEMP SHARE PREFERENCE
                commentsAsyntask = new LoadCommentsAsyntask();
                // The task receives the context, intent and view. execute returns at once, so the
                // color setup below runs while the task is still working.
                commentsAsyntask.initialize(context, intent, iComments);
                commentsAsyntask.execute();

                // LOAD DRAWER LAYOUT ====================================================================================================
                // MODE VALUE
                modeValue = CommonPresenter.getAppMode(context);

                // DAY MODE
                int viewBackgroundColor;
                int toolBarTitleColor;
                int settingColor;
                int settingColorDark;
                int drawerBackgroundColor;
                int drawerContainLayoutTitleColor;

                // Day and night differ only in the page background, the toolbar title color and
                // the drawer background. The header colors come from the saved setting in both;
                // for example, night mode gives a black page and drawer with a white toolbar
                // title.
                if(isDayMode) {
                    // DRAWER LAYOUT
                    viewBackgroundColor = Color.WHITE;
                    toolBarTitleColor = ContextCompat.getColor(context, R.color.colorToolbar);
                    settingColor = setting.getColor();
                    settingColorDark = setting.getColorDark();
                    drawerBackgroundColor = Color.WHITE;
                    // Drawer header text is black only when the setting color is exactly
                    // Color.WHITE, and white for every other color, so it stays readable on a
                    // white header.
                    drawerContainLayoutTitleColor = setting.getColor() == Color.WHITE ? Color.BLACK : Color.WHITE;

                } else {
                    // NIGHT MODE
                    viewBackgroundColor = Color.BLACK;
                    toolBarTitleColor = Color.WHITE;
                    settingColor = setting.getColor();
                    settingColorDark = setting.getColorDark();
                    drawerBackgroundColor = Color.BLACK;
                    drawerContainLayoutTitleColor = setting.getColor() == Color.WHITE ? Color.BLACK : Color.WHITE;
                }

                // SEPIA MODE VALUE
                if(modeValue.equalsIgnoreCase("sepia")) {
                    // Sepia replaces five of the six day/night choices with fixed color resources.
                    // The drawer background is left alone here and is replaced separately after it
                    // has been applied.
                    viewBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    toolBarTitleColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    settingColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    settingColorDark = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    drawerContainLayoutTitleColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                }

                // CHANGE BACKGROUND VIEW
                ((Activity) context).getWindow().getDecorView().setBackgroundColor(viewBackgroundColor);

                // CHANGE COLORS
                iComments.changeConfigColor(toolBarTitleColor, settingColor, settingColorDark, drawerContainLayoutTitleColor);

                // CHANGE DRAWER LAYOUT BACKGROUND
                iComments.setDrawerBackgroundColor(drawerBackgroundColor);

                // SEPIA MODE VALUE
                if(modeValue.equalsIgnoreCase("sepia")) {
                    // Runs after the white or black drawer background set just above, so in sepia
                    // the drawer ends with the sepia background.
                    iComments.setDrawerBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
                }

                // SHOW OR HIDE FLOATING BUTTON
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG", "NO");
            }
        } catch (Exception e) {
            // Any exception ends setup at that point and is only logged. For example, a context
            // that is not an Activity makes the window background cast fail, so the colors and the
            // compare flag after it are never set.
            Log.e("TAG_ERROR", "CommentsPresenter-->loadCommentsData() : " + e.getMessage());
        }
    }

    /**
     * Hands the readings and the selected verse to the view, then sets the drawer title. A
     * non-blank KEYLIST_BOOKS_TITLES_LIST takes priority and is regrouped by filterDrawerTitle.
     * Otherwise the title is built from the last reading's book, chapter and verses; for example,
     * "Jean", "3" and "16-18" give "Jean 3 : 16-18".
     */
    @Override
    public void loadCommentsRecycler(final Context context, ArrayList<Reading> commentsList, int selectedVerse) {
        try {
            if(iComments != null) {

                // LOAD RECYCLER DATA
                iComments.loadCommentsRecyclerData(commentsList, selectedVerse);

                // PRESSING BACK BUTTON FROM THE TOOLBAR
                String bookTitle = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                String chapterNumbre = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER");
                String versesNumbre = CommonPresenter.getDataFromSharePreferences(context, "KEYLIST_STRING_VERSES_NUMBER");

                // PREPARE TITLE FROM DRAWER MENU TITLE ITEMS
                final String titleItems = CommonPresenter.getDataFromSharePreferences(context, "KEYLIST_BOOKS_TITLES_LIST");
                if((titleItems != null) && (titleItems.trim().length() > 0)) {
                    iComments.modifyTitleOfDrawerMenu(filterDrawerTitle(titleItems));
                    // The list is removed once used, so a later visit without a fresh list falls
                    // back to the last-reading title instead of showing this one again.
                    CommonPresenter.removeDataFromSharePreferences(context, "KEYLIST_BOOKS_TITLES_LIST");
                } else {
                    iComments.modifyTitleOfDrawerMenu(bookTitle + " " + chapterNumbre + " : " + versesNumbre);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->loadCommentsRecycler() : " + e.getMessage());
        }
    }

    /**
     * Groups a " ; "-separated list of "key : verse" items by key and turns each group's verses
     * into one string with BiblesPresenter.versesStringByList. Example: "Jean 3 : 16 ; Jean 3 : 17
     * ; Luc 2 : 1" gives the groups Jean 3 → [16, 17] and Luc 2 → [1], which are then written as
     * "key : verses" parts joined by " ; ". Fewer than two items, or any failure, returns the
     * input unchanged.
     */
    private String filterDrawerTitle(String titleItems) {
        String filterTitle = "";
        try {
            String[] items = titleItems.split(" ; ");
            // A single item has nothing to merge, so filterTitle stays empty and the raw input is
            // returned below.
            if(items.length >= 2) {

                int count = 0;
                Hashtable<String, ArrayList<String>> chapVesHash = new Hashtable<>();
                Hashtable<String, String> hashTitle = new Hashtable<>();
                ArrayList<String> versesNumero = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    // Each item must contain " : ". An item without it makes tabVerses[1] throw,
                    // and the catch then returns the original text.
                    String[] tabVerses = items[i].split(" : ");
                    // The first verse seen for a key creates that key's list; later verses for the
                    // same key are appended in input order.
                    if(!chapVesHash.containsKey(tabVerses[0])) {
                        versesNumero = new ArrayList<>();
                        versesNumero.add(tabVerses[1]);
                        chapVesHash.put(tabVerses[0], versesNumero);
                    } else {
                        versesNumero = chapVesHash.get(tabVerses[0]);
                        versesNumero.add(tabVerses[1]);
                        chapVesHash.put(tabVerses[0], versesNumero);
                    }
                }

                // GET THE VERSES AS STRING
                if(chapVesHash.size() > 0) {
                    BiblesPresenter presenter = new BiblesPresenter();
                    // Hashtable key iteration does not follow insertion order, so the groups in
                    // the built title can come out in a different order than in the input.
                    Set<String> keys = chapVesHash.keySet();
                    for(String vKey : keys) {
                        String vS = presenter.versesStringByList(chapVesHash.get(vKey));
                        hashTitle.put(vKey, vS);
                    }
                }

                // BUILD TITLE
                if(hashTitle.size() > 0) {
                    Set<String> hKeys = hashTitle.keySet();
                    for(String title : hKeys) {
                        filterTitle += (count > 0) ? " ; " : "";
                        filterTitle += title + " : " + hashTitle.get(title);
                        count++;
                    }
                }
            }
            // An empty result, whether from too few items or from no groups, falls back to the raw
            // list.
            filterTitle = !filterTitle.isEmpty() ? filterTitle : titleItems;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->filterDrawerTitle() : " + e.getMessage());
            filterTitle = titleItems;
        }
        return filterTitle;
    }

    /**
     * Receives the comment as a list of HTML fragments. The fragments are trimmed and joined,
     * reduced to plain text, and stored on the view as the text the share action retrieves later.
     * The raw list, not the joined string, goes to the HTML-building task. The progress bar stays
     * visible until loadCommentsWebViewFinished hides it, and a null list throws at size() and is
     * only logged.
     */
    @Override
    public void onLoadingCommentsWebView(Context context, ArrayList<String> result) {
        try {
            if(iComments != null) {
                String data = "";
                for(int i=0; i<result.size(); i++) {
                    // Fragments are joined with no separator after trimming; for example, "a " and
                    // " b" become "ab".
                    data += result.get(i).trim();
                }

                // REMOVE HTML TAGS
                iComments.saveDataToShare(CommonPresenter.getTextFromHtmlData(data));

                // SHOW PROGRESS BAR
                iComments.progressBarVisibility(View.VISIBLE);

                // LOAD THE HTML FOR WEBVIEW
                htmlAsyntask = new BuildCommentsHtmlAsyntask();
                htmlAsyntask.initialize(context, iComments, result);
                htmlAsyntask.execute();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->onLoadingCommentsWebView() : " + e.getMessage());
        }
    }

    /**
     * Shows the given HTML, hides the progress bar shown by onLoadingCommentsWebView and reveals
     * the right toolbar image. retrieveUserAction treats a click on toolbar_right as the share
     * action.
     */
    @Override
    public void loadCommentsWebViewFinished(String htmlData) {
        try {
            if(iComments != null) {
                iComments.loadWebViewData(htmlData);
                iComments.progressBarVisibility(View.GONE);
                iComments.toolbarImageRightVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->loadCommentsWebViewFinished() : " + e.getMessage());
        }
    }

    /**
     * Dispatches clicks by view id and ignores any id other than the three handled ones. The
     * activity is resolved from the view before the switch.
     */
    @Override
    public void retrieveUserAction(View v, DrawerLayout drawerLayout) {
        try {
            final Activity activity = CommonPresenter.getActivityFromView(v);
            switch (v.getId()) {
                // RETRIEVE USER CLICK FROM TOOLBAR
                case R.id.toolbar_arrow_left:
                    if(iComments != null) {
                        Intent intent = iComments.retrieveIntentData();
                        // When the screen was opened with the preface extra, the arrow opens
                        // HomeActivity with a fade and finishes this activity instead of simply
                        // closing the screen.
                        if((intent != null) && (intent.getStringExtra("KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY") != null)) {
                            Intent intent2 = new Intent(activity, HomeActivity.class);
                            activity.startActivity(intent2);
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            activity.finish();
                        } else {
                            iComments.closeActivitiy();
                        }
                    }
                    break;
                case R.id.drawer_arrow_back:
                    // OPEN OR CLOSE THE DRAWER
                    if(drawerLayout != null) {
                        // The drawer sits at the END edge. The same arrow opens it when it is
                        // closed and closes it when it is open.
                        if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
                            drawerLayout.closeDrawer(GravityCompat.END);
                        } else {
                            drawerLayout.openDrawer(GravityCompat.END);
                        }
                    }
                    break;
                // RETRIEVE USER CLICK FROM TOOLBAR ACTION ITEM
                case R.id.toolbar_right:
                    // SHARE COMMENTS
                    if((drawerLayout != null) && iComments.checkIfDrawerIsLocked()) {
                        // Sharing happens only when a drawer layout was passed and the view
                        // reports the drawer as locked. The shared text is the plain text saved by
                        // onLoadingCommentsWebView.
                        String data = iComments.retrieveDataToShare();
                        CommonPresenter.shareMessage(v.getContext(), data);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }

    /**
     * Back first closes an open END drawer, and a press with the drawer closed closes the screen.
     * With a null drawerLayout, nothing happens at all.
     */
    @Override
    public void onBackPressed(DrawerLayout drawerLayout) {
        if(drawerLayout != null) {
            try {
                if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    if(iComments != null) {
                        iComments.closeActivitiy();
                    }
                }
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->onBackPressed() : " + e.getMessage());
            }
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int couleurId) {
        return CommonPresenter.changeDrawableColor(context, drawableId, couleurId);
    }

    @Override
    public void buildTextViewToHtmlData(TextView myTextview, String data) {
        CommonPresenter.buildTextViewToHtmlData(myTextview, data);
    }

    /**
     * Creates a new BiblesPresenter for each call and highlights reading between the given start
     * and end indices.
     */
    @Override
    public Spannable highlightReadingText(String reading, int startIndex, int endIndex) {
        return   new BiblesPresenter().highlightReadingText(reading, startIndex, endIndex);
    }

    @Override
    public void changeMenuDrawerResolution(Context context, View v) {
        CommonPresenter.changeMenuDrawerResolution(context, v);
    }

    /**
     * Entry point for a reference clicked in the web page. The text is cleaned here and opened
     * through loadAndShowDialodReference.
     */
    @Override
    public void retrieveItemClickFromWebView(Context context, String data) {
        try {
            // Removes every ": «" sequence and trims; for example, "Jn 3:16 : «" becomes "Jn
            // 3:16".
            String reference = data.replace(": «", "").trim();
            loadAndShowDialodReference(context, reference);

            Log.i("TAG_FROM_WEBVIEW", "DATA = " + reference);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->retrieveItemClickFromWebView() : " + e.getMessage());
        }
    }

    /**
     * The reference goes through returnGoodReference before the task starts, so references to
     * one-chapter books carry an explicit chapter 1 and have no spaces around ':' or '-'.
     */
    @Override
    public void loadAndShowDialodReference(Context context, String reference) {
        referencesAsyntask = new LoadReferencesAsyntask();
        referencesAsyntask.initialize(context, returnGoodReference(reference));
        referencesAsyntask.execute();
    }

    /**
     * Builds and shows the reference dialog: a themed title and buttons, the readings list
     * scrolled to the selected verse, a title that follows scrolling, and the color and version
     * menus. Share, copy, save, note and compare act on the selection stored in shared
     * preferences, not on the readings argument. Any exception before show() is logged and the
     * dialog is not displayed.
     */
    @Override
    public void showDialogReference(final Context context, Book book, final ArrayList<Reading> readings) {
        try {
            // GET MODE VALUE :  DAY, NUIT OU SEPIA
            modeValue = CommonPresenter.getAppMode(context);

            // GET SETTING DATA
            Setting setting = new SettingsPresenter().getSettingSelectedData(context);

            // mainColor is used further down only to pick the night title background.
            int mainColor = setting.getColor();
            int mainColorDark = setting.getColorDark();
            setting.getColor();

            // PARSE THE DARK COLOR WITH OPACITY
            Color.parseColor(("#" + Integer.toHexString(mainColorDark)).replace("#ff", "#1a"));
            Color.parseColor(("#" + Integer.toHexString(mainColorDark)).replace("#ff", "#0d"));

            // REFERENCE DIALOG
            final Dialog dialogReference = new Dialog(context);
            // requestWindowFeature must run before setContentView, as Android requires. The window
            // width then comes from CommonPresenter.getDialogWith, and the height wraps the
            // content.
            dialogReference.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogReference.setContentView(R.layout.dialog_reference);

            // SET DIALOG WITH
            dialogReference.getWindow().setLayout(CommonPresenter.getDialogWith(context), LinearLayout.LayoutParams.WRAP_CONTENT);

            // PARAMETRE LAYOUT DIALOG
            View parametre_layout= (View) dialogReference.findViewById(R.id.ref_layout);

            // White in day mode and black otherwise; sepia below replaces either one.
            parametre_layout.setBackgroundColor((setting.getModeDayNight().equalsIgnoreCase("day"))?Color.WHITE:Color.BLACK);

            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")){
                parametre_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
            }

            // GET BOOK SELECTED DATA
            final String bookTitleAndChapter = book.getReferenceValue().replace(" : ", ":").replace(":", " : ");

            // PARAMETRE TITLE
            TextView parame_title=(TextView) dialogReference.findViewById(R.id.ref_title);
            // The reference was normalized so that any colon spacing becomes " : "; for example,
            // "Jean 3:16" and "Jean 3 : 16" both display as "Jean 3 : 16".
            parame_title.setText(bookTitleAndChapter);

            // CHANGE TITLE BACKGROUND COLOR
            // DAY MODE
            int titleBackColor = Color.WHITE;
            // Title colors start as a white background, with the toolbar color as text in day mode
            // or white text at night. Night then darkens the background, sepia replaces both
            // colors, and the night check further down may override the background again.
            int titleForeColor = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                    ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
            // NIGHT MODE
            if(!setting.getModeDayNight().equalsIgnoreCase("day")){
                titleBackColor = ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
            }
            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")){
                titleBackColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                titleForeColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            }

            // CHANGE TITLE COLOR
            parame_title.setBackgroundColor(titleBackColor);
            parame_title.setTextColor(titleForeColor);

            //PARAMETRE VERTICAL LINE
            TextView dialog_vertical_line = (TextView) dialogReference.findViewById(R.id.ref_dialog_vertical_line);
            // The vertical line is shown only when the setting is day, and that includes sepia
            // mode on top of a day setting.
            dialog_vertical_line.setVisibility((setting.getModeDayNight().equalsIgnoreCase("day"))?View.VISIBLE:View.GONE);

            // CREATING FLOATING SHARE BUTTON
            final FloatingActionButton compare_button = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_compare);
            // Seven buttons come from the dialog layout: compare, plus six actions that share one
            // background color.
            final FloatingActionButton fab_button_comment = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_comment);
            final FloatingActionButton fab_button_note = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_note);
            final FloatingActionButton fab_button_share = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_share);
            final FloatingActionButton fab_button_copy = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_copy);
            final FloatingActionButton fab_button_save = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_save);
            final FloatingActionButton fab_button_close = (FloatingActionButton) dialogReference.findViewById(R.id.ref_fab_button_close);

            // CHANGING FLOATING BUTTON COLOR
            // DAY MODE
            int fabBackgroundColor = (setting.getModeDayNight().equalsIgnoreCase("day"))?
                    ContextCompat.getColor(context, R.color.colorToolbar) : ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")) {
                fabBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
            }

            // CHANGE BACKGROUND BUTTON
            CommonPresenter.changeFloatingActionButton(context, fab_button_comment,
                    fabBackgroundColor, R.drawable.ic_fab_comment_32dp, Color.WHITE);

            CommonPresenter.changeFloatingActionButton(context, fab_button_note,
                    fabBackgroundColor, R.drawable.ic_note_a32dp, Color.WHITE);

            CommonPresenter.changeFloatingActionButton(context, fab_button_share,
                    fabBackgroundColor, R.drawable.ic_share_a32dp, Color.WHITE);

            CommonPresenter.changeFloatingActionButton(context, fab_button_copy,
                    fabBackgroundColor, R.drawable.ic_copy_a32dp, Color.WHITE);

            CommonPresenter.changeFloatingActionButton(context, fab_button_save,
                    fabBackgroundColor, R.drawable.ic_save_32dp, Color.WHITE);

            CommonPresenter.changeFloatingActionButton(context, fab_button_close,
                    fabBackgroundColor, R.drawable.ic_close_32dp, Color.WHITE);

            // NIGHT MODE
            int fabForgroundColor = Color.WHITE;
            // These reassignments come after the six action buttons were painted, so they affect
            // only the compare button. At night it gets the colorTextOnBgToolbar background with a
            // black icon; in sepia it gets the header color with a nav-bar-colored icon.
            if(!setting.getModeDayNight().equalsIgnoreCase("day")) {
                fabBackgroundColor = ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);
                fabForgroundColor = Color.BLACK;
            }

            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")) {
                fabBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                fabForgroundColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
            }

            // CHANGE COMPARE BUTTON ICON COLOR
            CommonPresenter.changeFloatingActionButton(context, compare_button, fabBackgroundColor, R.drawable.ic_compare_a32dp, fabForgroundColor);

            // CHANGING TITLE COLOR
            // NIGHT MODE
            if(!setting.getModeDayNight().equalsIgnoreCase("day")) {
                // At night, a setting color of exactly white or black is replaced by colorPrimary
                // for the title. Sepia then overrides any earlier title background.
                if((mainColor == Color.WHITE) || (mainColor == Color.BLACK)) {
                    parame_title.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            }
            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")) {
                parame_title.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
            }

            // SHARE BUTTON EVENT===================================================================================
            fab_button_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Share, copy, save and note read the selection from
                    // KEY_ADD_BIBLE_PASSAGE_READING at click time, so they act on whatever is
                    // stored when the button is tapped.
                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // GET DATA FROM SHARE PREFERENCES
                    final String ADD_BIBLE_PASSAGE_READING = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING"));
                    ArrayList<Reading> selectedReadings = biblesPresenter.getReadingsListFromJSON(context, ADD_BIBLE_PASSAGE_READING);

                    shareReadingText(context, selectedReadings);
                }
            });

            // COPY BUTTON EVENT==================================================================================================
            fab_button_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // GET DATA FROM SHARE PREFERENCES
                    final String ADD_BIBLE_PASSAGE_READING = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING"));
                    ArrayList<Reading> selectedReadings = biblesPresenter.getReadingsListFromJSON(context, ADD_BIBLE_PASSAGE_READING);

                    // copyReadingText ignores a null or empty list.
                    copyReadingText(context, selectedReadings);
                    Toast.makeText(context, context.getResources().getString(R.string.lb_text_copy), Toast.LENGTH_LONG).show();
                }
            });

            // SAVE BUTTON EVENT==================================================================================================
            fab_button_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // GET DATA FROM SHARE PREFERENCES
                    final String ADD_BIBLE_PASSAGE_READING = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING"));
                    ArrayList<Reading> selectedReadings = biblesPresenter.getReadingsListFromJSON(context, ADD_BIBLE_PASSAGE_READING);

                    // The dialog closes after saving, and saveReadingTextInTheme reports its own
                    // result by toast.
                    saveReadingTextInTheme(context, selectedReadings);
                    dialogReference.dismiss();
                }
            });

            // COMMENT BUTTON EVENT================================================================
            fab_button_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Keeps the text before the first colon of the dialog title; for example,
                    // "Jean 3 : 16" stores "Jean 3". The comments themselves come from a separate
                    // key, KEY_COMMENTS_SELECTED_FROM_DIALOG.
                    String otherBooktitle = (bookTitleAndChapter.split(":"))[0].trim();
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_OTHER_BOOK_TITLE_AND_CHAPTER", otherBooktitle);

                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // GET DATA FROM SHARE PREFERENCES
                    final String COMMENTS_SELECTED_FROM_DIALOG = (CommonPresenter.getDataFromSharePreferences(context, "KEY_COMMENTS_SELECTED_FROM_DIALOG"));
                    ArrayList<Reading> selectedReadings = biblesPresenter.getReadingsListFromJSON(context, COMMENTS_SELECTED_FROM_DIALOG);

                    biblesPresenter.showSelectedComments(context, selectedReadings);
                }
            });

            // NOTE BUTTON================================================================
            fab_button_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BiblesPresenter presenter = new BiblesPresenter();

                    // GET DATA FROM SHARE PREFERENCES
                    final String ADD_BIBLE_PASSAGE_READING = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING"));
                    final ArrayList<Reading> selectedReadings = presenter.getReadingsListFromJSON(context, ADD_BIBLE_PASSAGE_READING);

                    // BUILD NOTE TITLE WITH FIRST VERSE
                    BottomSheetPresenter sheetPresenter = new BottomSheetPresenter();
                    // The book and chapter come from the first stored reading, and the verse
                    // numbers of all readings are joined with spaces; for example, verses 16, 17
                    // and 18 give "16 17 18".
                    String bookTitle = selectedReadings.get(0).getBookTitle();
                    int chapterNumber = selectedReadings.get(0).getChapterNumber();
                    String versesNumero = "";
                    for (int i = 0; i < selectedReadings.size(); i++) {
                        versesNumero += selectedReadings.get(i).getNumero() + " ";
                    }
                    String noteTitle = sheetPresenter.getNoteTitleBy(bookTitle, chapterNumber, versesNumero.trim());

                    // SHOW THE DIALOG OF TITLE NOTE
                    CommonPresenter.showDialogAddNote(context, noteTitle, selectedReadings);
                }
            });

            // CLOSE BUTTON EVENT====================================================================================================
            fab_button_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogReference.dismiss();
                }
            });

            // GET VERSE INDEX
            int verseIndex = 0;
            // Finds the first reading whose numero, parsed as an integer, equals the book's
            // selected verse; the index stays 0 when none matches. A numero that is not an integer
            // throws, and the outer catch then skips showing the dialog.
            if((readings != null) && (readings.size() > 0)) {
                for(int i=0; i<readings.size(); i++) {
                    if(Integer.parseInt(readings.get(i).getNumero()) == book.getSelectedVerse()) {
                        verseIndex = i;
                        break;
                    }
                }
            }

            // NIGHT MODE
            int mainRecyclerBack = (setting.getModeDayNight().equalsIgnoreCase("day"))?R.drawable.ic_dialog_compare_day_radius : R.drawable.ic_dialog_compare_night_radius;
            // SEPIA MODE
            mainRecyclerBack = (modeValue.equalsIgnoreCase("sepia")) ?
                    R.drawable.ic_dialog_compare_sepia_radius : mainRecyclerBack;

            // The menu holder background picks the day or night rounded drawable, and sepia takes
            // priority over both.
            LinearLayout recyclerMenuHolder = (LinearLayout) dialogReference.findViewById(R.id.recyclerMenuLayout);
            recyclerMenuHolder.setBackgroundResource(mainRecyclerBack);

            RecyclerView version_recycler = (RecyclerView) dialogReference.findViewById(R.id.dialog_compare_recycler);
            RecyclerView color_recycler = (RecyclerView) dialogReference.findViewById(R.id.dialog_color_recycler);
            // READINGS LISSES
            RecyclerView myRecyclerView = (RecyclerView) dialogReference.findViewById(R.id.ref_recyclerView);

            // CREATE NEW INSTANCE OF GRIDELAYOUT
            final GridLayoutManager gridLayout = new GridLayoutManager(context, 1);

            // SET LAYOUT TO RECYCLER
            myRecyclerView.setLayoutManager(gridLayout);
            myRecyclerView.setHasFixedSize(true);

            // CREATING MY RECYCLER ADAPTER
            final ReferenceRecyclerAdapter adapter = new ReferenceRecyclerAdapter(context, readings, fab_button_share, fab_button_copy,
                    fab_button_save, fab_button_comment, fab_button_note, recyclerMenuHolder);
            // The adapter gets the five action buttons and the menu holder, but not the close or
            // compare button. The list then scrolls to position 0 when the selected verse is 1,
            // and to verseIndex otherwise.
            myRecyclerView.setAdapter(adapter);

            // NAVIGATE TO SELECTED VERSE
            myRecyclerView.scrollToPosition((book.getSelectedVerse() == 1)?0: verseIndex);

            // A final copy so the scroll listener can update the dialog title from the first
            // visible reading.
            final TextView ref_title = parame_title;
            myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // GET FIRST RECYCLER VISIBLE ITEM POSITION
                    int position = gridLayout.findFirstVisibleItemPosition();
                    // position indexes the same readings list the adapter shows, so the title
                    // follows the top row; for example, a row for chapter 3, verse 5 shows the
                    // translated book title followed by " 3 : 5".
                    Reading reading = readings.get(position);

                    if(reading != null) {
                        String bookTitle = reading.getBookTitle();
                        int chapter = reading.getChapterNumber();
                        int verse = reading.getVerseNumber();

                        // VERIFY CHAPTER AND VERSE
                        if((bookTitle != null) && !bookTitle.trim().isEmpty() && (chapter > 0) && (verse > 0)) {
                            // The title changes only when the book title is non-blank and both
                            // numbers are positive, so rows without a real verse leave the
                            // previous title in place.
                            String title = BookTitleTranslate.translateToGreekOrHebrew(bookTitle) + " " + chapter + " : " + verse;
                            ref_title.setText(title);
                        }
                    }
                }
            });

            // The color menu uses the adapter's own IReferenceRecycler. The version menu is built
            // after it and hands its compare interface back to the adapter.
            loadColorMenuInRecyclerView(context, adapter, color_recycler);
            loadVersionMenuInRecyclerView(context, adapter, compare_button, version_recycler);

            compare_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    // GET DATA FROM SHARE PREFERENCES
                    final String ADD_BIBLE_PASSAGE_READING = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING"));
                    ArrayList<Reading> selectedReadings = biblesPresenter.getReadingsListFromJSON(context, ADD_BIBLE_PASSAGE_READING);

                    // COMPARE VERSIONS NUMBER SELECTED MUST NOT BE GREATER THAN 7
                    String COMPARE_VERSIONS_SELECTED = CommonPresenter.getDataFromSharePreferences(context, "KEY_COMPARE_VERSIONS_SELECTED");
                    ArrayList<Version> versionSelected = biblesPresenter.getSelectedVersionsListFromJSON(context, COMPARE_VERSIONS_SELECTED);

                    // Comparison needs between one and seven selected versions. An empty or
                    // missing selection does nothing, more than seven shows a toast with {NUMBER}
                    // replaced by 7, and an empty reading selection also does nothing.
                    if((versionSelected != null) && (versionSelected.size() > 0)) {
                        if(versionSelected.size() <= 7) {
                            if((selectedReadings != null) && (selectedReadings.size() > 0)) {

                                // BOOLEAN
                                boolean isAllVersionDownloaded = true;
                                BottomSheetPresenter bottomSheetPresenter = new BottomSheetPresenter();
                                for (int i = 0; i < versionSelected.size(); i++) {
                                    // A missing connection matters only when some version file is
                                    // not yet downloaded. The loop stops at the first such file
                                    // found offline, and the compare screen is then not opened.
                                    if(!bottomSheetPresenter.isBibleFileHasBeenDownloaded(v.getContext(), versionSelected.get(i))) {
                                        // CHECK INTERNET CONNECTION
                                        if(!CommonPresenter.isMobileConnected(context)) {
                                            isAllVersionDownloaded = false;
                                            break;
                                        }
                                    }
                                }

                                // GET THE NUMBER OF CHAPTER FOR SELECTED BOOK
                                String bookTitle = selectedReadings.get(0).getBookTitle();
                                String bookTitleKey = selectedReadings.get(0).getBookTitleKey();
                                String versesNumber = "";
                                for (int i = 0; i < selectedReadings.size(); i++) {
                                    // Verse numbers are joined with single spaces; for example,
                                    // verses 4, 5 and 6 give "4 5 6". The book, key and chapter
                                    // come from the first reading.
                                    versesNumber += " " + selectedReadings.get(i).getVerseNumber();
                                }
                                versesNumber = versesNumber.trim();

                                // GET THE TOTAL NUMBER OF CHAPTER
                                int chapterNumbre = selectedReadings.get(0).getChapterNumber();
                                int totalChapter = CommonPresenter.getTotalChapter(bookTitle);

                                // COMPARE VERSION SELECTED REPLACE BOOK TITLE KEY AND CHAPTER NUMBER
                                String COMPARE_VERSIONS_SELECTED_REPLACE = versionSelected.toString();
                                // The placeholders in the version list's toString output are
                                // filled in; for example, key "JN" and chapter 3 give "jn" and
                                // "3".
                                COMPARE_VERSIONS_SELECTED_REPLACE = COMPARE_VERSIONS_SELECTED_REPLACE.replace("{BOOK_TITLE_KEY}", bookTitleKey.toLowerCase());
                                COMPARE_VERSIONS_SELECTED_REPLACE = COMPARE_VERSIONS_SELECTED_REPLACE.replace("{CHAPTER_NUMBER}", "" + chapterNumbre);

                                // OPEN ALL VERSION for one book
                                if(isAllVersionDownloaded) {
                                    // OPEN COMPARE ACTIVITY
                                    Intent intent = new Intent(context, CompareActivity.class);
                                    intent.putExtra("KEY_COMPARE_BOOK_TITLE", bookTitle);
                                    intent.putExtra("KEY_COMPARE_BOOK_TITLE_KEY", bookTitleKey);
                                    intent.putExtra("KEY_COMPARE_VERSES_SELECTED", versesNumber);
                                    intent.putExtra("KEY_COMPARE_CHAPTER_NUMBER", chapterNumbre);
                                    intent.putExtra("KEY_COMPARE_TOTAL_CHAPTER", totalChapter);
                                    intent.putExtra("KEY_COMPARE_VERSIONS_SELECTED", COMPARE_VERSIONS_SELECTED_REPLACE);

                                    // GET THE ACTIVITY INSTANCE
                                    Activity activityInstance = CommonPresenter.getActivityFromContext(context);
                                    // Started for a result with DEFAULT_REQUEST_CODE from the
                                    // activity behind the context, with a fade transition.
                                    activityInstance.startActivityForResult(intent, CommonPresenter.DEFAULT_REQUEST_CODE);
                                    activityInstance.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                } else {
                                    // Reached only when a version still has to be downloaded and
                                    // there is no mobile connection.
                                    Toast.makeText(context, R.string.lb_no_connection, Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.lb_max_version_number_selected).replace("{NUMBER}","7"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // Shown only after every listener and menu is in place; an exception in any earlier
            // step skips this call.
            dialogReference.show();

        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->showDialogReference() : " + e.getMessage());
        }
    }

    /**
     * Fills the horizontal color menu with BiblesPresenter's color list and passes the reference
     * adapter's IReferenceRecycler to the color adapter. Does nothing if any argument is null, and
     * failures are only logged.
     */
    private void loadColorMenuInRecyclerView(final Context context, final ReferenceRecyclerAdapter recyclerAdapter, RecyclerView color_recycler) {
        if((context != null) && (recyclerAdapter != null) && (color_recycler != null)) {
            try {
                // GET BIBLE COLOR MENU
                ArrayList<Reading> colorMenuList = new BiblesPresenter().getAllReadingColorMenu(context);

                // GET THE REFERENCE RECYCLER INSTANCE
                CommentsView.IReferenceRecycler iReferenceRecycler = recyclerAdapter.getIReferenceRecyclerInstance();

                NestedMenuColorRecyclerAdapter colorRecyclerAdapter = new NestedMenuColorRecyclerAdapter(context, colorMenuList, iReferenceRecycler);

                // SET LAYOUT TO RECYCLER VIEW
                color_recycler.setHasFixedSize(true);
                color_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));

                // SET ADAPTER
                color_recycler.setAdapter(colorRecyclerAdapter);

            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->loadColorMenuInRecyclerView() : " + e.getMessage());
            }
        }
    }

    /**
     * Fills the horizontal version menu from the saved version list and gives it the compare
     * button. It requires context, button and recycler. recyclerAdapter is used at the end to
     * receive the menu's ICompareMenuRecycler, which lets the reference list reach the version
     * menu.
     */
    private void loadVersionMenuInRecyclerView(final Context context, final ReferenceRecyclerAdapter recyclerAdapter, final FloatingActionButton compare_button, RecyclerView version_recycler) {
        if((context != null) && (compare_button != null) && (version_recycler != null)) {
            try {
                // GET BIBLE VERSION LIST
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Version> versionList = biblesPresenter.getVersionsListFromJSON(context);

                CompareMenuRecyclerAdapter versionRecyAdapter = new CompareMenuRecyclerAdapter(context, versionList, compare_button, iReferenceRecycler);

                // Views still held by the recycler are removed before the new adapter is set.
                version_recycler.removeAllViews();

                // SET LAYOUT TO RECYCLER VIEW
                version_recycler.setHasFixedSize(true);
                version_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));

                // SET ADAPTER
                version_recycler.setAdapter(versionRecyAdapter);
                // Forces the freshly set adapter to bind all its rows before it is linked to the
                // reference adapter below.
                version_recycler.getAdapter().notifyDataSetChanged();

                // SET ICOMPARE MENU RECYCLER INSTANCE TO REFERENCE RECYCLER CLASS
                recyclerAdapter.setICompareMenuRecyclerInstance(versionRecyAdapter.getICompareMenuRecyclerInstace());
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->loadVersionMenuInRecyclerView() : " + e.getMessage());
            }
        }
    }

    /**
     * A plain visibility change with no effect on a null button.
     */
    @Override
    public void floatingActionButtonVisibility(FloatingActionButton floating_button, int visibility) {
        if(floating_button != null) {
            try {
                floating_button.setVisibility(visibility);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->floatingActionButtonVisibility() : " + e.getMessage());
            }
        }
    }

    @Override
    public void floatingActionButtonVisibility(FloatingActionButton floating_button, int visibility, CommentsView.ICompareMenuRecycler recycler) {
        if((floating_button != null) && (recycler != null)) {
            try {
                floating_button.setVisibility(visibility);

                // Hiding the note, share or copy button also clears the version selection in the
                // compare menu. Other buttons, or showing these three, leave the selection alone.
                // Nothing happens if either the button or the recycler is null.
                if((visibility == View.GONE) && ((floating_button.getId() == R.id.ref_fab_button_note) || (floating_button.getId() == R.id.ref_fab_button_share)
                        || (floating_button.getId() == R.id.ref_fab_button_copy))) {
                    recycler.deselectAllVersions();
                }
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->floatingActionButtonVisibility() : " + e.getMessage());
            }
        }
    }

    /**
     * Returns true only for a stored value equal to "YES" after trimming, ignoring case. Because
     * loadCommentsData stores "NO", the compare button stays hidden until "YES" is stored.
     */
    @Override
    public boolean isFloatingButtonCompareMustBeShow(Context context) {

        boolean isMustBeShow = false;
        try {

            // GET THE SHARE PREFF DATA
            String value = CommonPresenter.getDataFromSharePreferences(context, "KEY_SHOW_COMPARE_BUTTON_ON_DIALOG");
            if((value != null) && value.trim().equalsIgnoreCase("YES")) {
                isMustBeShow = true;
            }
            return isMustBeShow;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->getDataFromSharePreferences() : " + e.getMessage());
            return false;
        }
    }

    @Override
    public Setting getSettingSelectedData(Context context) {
        return new SettingsPresenter().getSettingSelectedData(context);
    }

    /**
     * cancel(true) lets AsyncTask interrupt a running background thread. A task that was never
     * started is null and skipped, and cancelling one that has already finished has no effect.
     */
    @Override
    public void cancelAsyntask() {
        try {
            if(commentsAsyntask != null) {
                commentsAsyntask.cancel(true);
            }

            if(htmlAsyntask != null) {
                htmlAsyntask.cancel(true);
            }

            if(referencesAsyntask != null) {
                referencesAsyntask.cancel(true);
            }

        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->cancelAsyntask() : " + e.getMessage());
        }
    }

    /**
     * Wraps comment HTML in a full page: a head with charset, viewport and the theme CSS, then the
     * body data, then a script that defines sendDataToAndroid, which forwards its argument to
     * dataFunction.onDataItemClick. The buttons made by changeHtmlContent call that function, so
     * the web view needs an object exposed under the name dataFunction for clicks to reach the
     * app. Returns null on failure.
     */
    @Override
    public String htmlContent(Context context, String data) {
        try {
            // HEAD WITH LANG, META AND CSS CONTENT
            String htmlInfos = "<!DOCTYPE html><html lang=\"fr_FR\"><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + cssContent(context);

            // CLOSING HEAD OPEN BODY AND APPEND DATA
            htmlInfos += "</head><body>" + data;

            // APPEND JAVASCRIPT
            htmlInfos += "<script>function sendDataToAndroid(data) { dataFunction.onDataItemClick(data); }</script>";

            // CLOSING BODY
            htmlInfos += "</body></html>";
            return htmlInfos;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->htmlContent() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Turns each reference found in htmlResult into a clickable button inside html, in two passes.
     * First, each distinct reference becomes a random placeholder such as "[123-4567-89-1011]";
     * only after all references are placed are the placeholders swapped for buttons. Inserting
     * buttons directly would put reference text back into the page, where a later reference could
     * match inside an earlier button. Returns null for null html or any failure, and html
     * unchanged when htmlResult is empty.
     */
    @Override
    public String changeHtmlContent(ArrayList<String> htmlResult, String html) {
        try {
            /*
              Replace each reference by a link
            */
            String data = "";
            ArrayList<String> list_of_links = new ArrayList<>();
            ArrayList<String> list_of_versesRef = new ArrayList<>();
            ArrayList<String> list_of_references = new ArrayList<>();
            Hashtable<String, String> hash_versesRef = new Hashtable<>();

            for (int i = 0; i < htmlResult.size(); i++) {
                // getNewVerseReference trims the text and strips a trailing "-" or "Le". A null
                // fragment comes back null and later fails at trim, which ends in the catch.
                String reference = getNewVerseReference(htmlResult.get(i));

                // ADD THE REFERENCE TO THE LIST
                list_of_references.add(reference);
            }

            // 1ER ETAPE : see if html is null.
            if(html == null) {
                return null;

            }
            // 2EM ETAPE : see if list_of_references is empty.
            else if(list_of_references.size() == 0) {
                return html;
            }

            // 3EM ETAPE : replace the links into html data
            // replace all \n by spaces
            html = html.replace("\n", " ");

            // Add each words links into list_of_versesRef
            Hashtable<Integer, String> hash_versesRef_id = new Hashtable<>();
            // hash_versesRef_id holds only the latest HTML, keyed by loop index: step i reads
            // entry i-1, removes it, and stores its own result as entry i.
            for (int i = 0; i < list_of_references.size(); i++) {
                String book_chapter_number = list_of_references.get(i);

                /*
                    On cherche si le livre trouve se termine par un cacractere -.
                    Si oui, on retire ce caractere.
                */
                if(book_chapter_number.trim().endsWith("-")) {
                    // Reached for text such as "Mt 5:3- Le", which getNewVerseReference turns into
                    // "Mt 5:3-"; this step keeps "Mt 5:3".
                    book_chapter_number = book_chapter_number.split("-")[0].trim();
                }

                // CREATE RANDOM LINK ID
                String rand_link = "[" + new Random().nextInt(99999) + "-" + new Random().nextInt(99999) + "-"
                        + new Random().nextInt(99999) + "-" + new Random().nextInt(99999) + "]";

                // ------------ ici, on remplace les versets trouves par  le rand_link.
                String newHtmlData = "";
                // The first reference is replaced in the original html and is always recorded, so
                // the placeholder and link lists are never empty after the loop. The \b boundaries
                // let "Jn 3" also match the start of "Jn 3:16", because ':' ends a word.
                if(i == 0) {
                    // ---------------------------------- 1ER PASSAGE REMPLACE TOUS LES MOTS
                    newHtmlData = html.replaceAll("\\b" + book_chapter_number + "\\b", rand_link);

                    // STORE THE WORD IN THE LIST OF WORD HASH
                    hash_versesRef.put(book_chapter_number, book_chapter_number);

                    // CREATE A LINK WITH OUR NEW ABBR
                    list_of_links.add("<input type=\"button\" value=\"" + book_chapter_number + "\" onClick=\"sendDataToAndroid('" + book_chapter_number + "');\" />");

                    // ADD THE RAND_LINK INTO ITS LIST
                    list_of_versesRef.add(rand_link);

                } else {
                    // --------------------------------------- 2EM PASSAGE REMPLACE SEULEMENT LES NOUVEAUX MOTS
                    // RETRIEVE THE INT ID OF PREVIOUS HTML
                    int p1 = (i-1);
                    // Works on the previous step's HTML, so placeholders already inserted are
                    // kept. A reference seen before is neither replaced again nor given a second
                    // button; its step only carries the previous HTML forward.
                    String preview_html = hash_versesRef_id.get(p1);
                    newHtmlData = "";

                    // see if this verse is already replace or not (deja remplace ou pas)
                    if(!hash_versesRef.containsKey(book_chapter_number)) {
                        // Recording the reference here keeps list_of_links and list_of_versesRef
                        // aligned by index, so the k-th placeholder always pairs with the k-th
                        // button.
                        hash_versesRef.put(book_chapter_number, book_chapter_number);

                        // PUT OR ADD NEW HTML TO HASHTABLE
                        newHtmlData = preview_html.replaceAll( "\\b" + book_chapter_number + "\\b", rand_link);

                        // CREATE A LINK WITH OUR NEW ABBR AND ADD IT TO THE LIST
                        list_of_links.add("<input type=\"button\" value=\"" + book_chapter_number + "\" onClick=\"sendDataToAndroid('" + book_chapter_number + "');\" />");

                        // ADD THE RAND_LINK INTO ITS LIST
                        list_of_versesRef.add(rand_link);
                    } else {
                        // The verse has been replace
                        newHtmlData = preview_html;
                    }

                    // Dropping entry i-1 keeps the table at a single entry.
                    hash_versesRef_id.remove(p1);
                }
                hash_versesRef_id.put(i, newHtmlData);
            }

            // LAST HTML OF THE HASHTABLE
            String newHtmlDatahastable = hash_versesRef_id.get(list_of_references.size()-1);
            // The one remaining table entry is at the last index and holds the HTML with every
            // placeholder in it.
            ArrayList<String> myList_htmlList = new ArrayList<>();

            // Replace each rand link by its reference link
            for (int i = 0; i < list_of_versesRef.size(); i++) {
                if(i == 0) {
                    // Placeholders are swapped for buttons in insertion order, each step working
                    // on the previous result; for example, P0 becomes button0, then P1 becomes
                    // button1 in that output. String.replace changes every copy of a placeholder.
                    data = newHtmlDatahastable.replace(list_of_versesRef.get(i), list_of_links.get(i));
                } else {
                    // Each replacement is made on the result of the previous one
                    data = myList_htmlList.get(i-1).replace(list_of_versesRef.get(i), list_of_links.get(i));
                }
                myList_htmlList.add(data);
            }
            // The last list entry is the page with every replacement applied.
            data = myList_htmlList.get(myList_htmlList.size()-1);
            return data;

        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->changeHtmlContent() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns CommonPresenter's reference list for html, an empty list when that call yields null
     * or nothing, and null only when the call throws.
     */
    public ArrayList<Book> getReferenceList(String html) {
        /*
            Retrieve all the references of this comment.
        */

        try {
            ArrayList<Book> list_references = CommonPresenter.getReferenceList(html);
            if((list_references != null) && (list_references.size() > 0)) {
                return list_references;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->getReferenceList() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Strips comment formatting to get plain text: bold and matching font tags go, and divs become
     * blank lines. Example: "<div>a</div><div>b</div>" becomes "\n\na\n\n\n\nb\n\n", the collapse
     * gives "\n\na\n\nb\n\n", and trim leaves "a\n\nb".
     */
    @Override
    public String filterComments(String comments, String indice_color) {
        // Replace all tag
        comments = comments.replace("<b>", "");
        comments = comments.replace("</b>", "");

        comments = comments.replace("<div>", "\n\n");
        comments = comments.replace("</div>", "\n\n");

        // Only a font opening tag written exactly with single quotes and the given color is
        // removed, while every "</font>" goes regardless of which opening tag it closed.
        comments = comments.replace("<font color='" + indice_color + "'>", "");
        comments = comments.replace("</font>", "");

        // suppress line breaks if there are 4
        comments = comments.replace("\n\n\n\n", "\n\n");

        // replace noticeBlue
        comments = comments.replace("<font color='#177EE5'>", "");

        return comments.trim();
    }

    /**
     * Reading texts for the reference, with annotations, taken directly from BiblesPresenter.
     */
    @Override
    public ArrayList<Reading> getReadingData(Context context, String reference) {
        return new BiblesPresenter().getReadingTextWithAnnotations(context, reference);
    }

    /**
     * The book title goes through translateToGreekOrHebrew before the lookup, the same translation
     * that saveReadingTextInTheme applies before storing.
     */
    @Override
    public int getReadingHighligth(Context context, String bookTitle, int chapterNumber, int verseNumber) {
        return new BiblesPresenter().getReadingHighligth(context, BookTitleTranslate.translateToGreekOrHebrew(bookTitle), chapterNumber, verseNumber);
    }

    /**
     * Does nothing for a null or empty list; failures are logged without the exception message.
     */
    @Override
    public void copyReadingText(Context context, ArrayList<Reading> data) {
        try {
            if((data != null) && (data.size() > 0)) {
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                biblesPresenter.copyReadingText(context, data);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->copyReadingText()");
        }
    }

    @Override
    public void shareReadingText(Context context, ArrayList<Reading> data) {
        try {
            if((data != null) && (data.size() > 0)) {
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                biblesPresenter.shareReadingText(context, data);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->shareReadingText()");
        }
    }

    /**
     * Stores the raw selection string under KEY_COMPARE_VERSIONS_SELECTED, the key the compare
     * button reads back as a version list. Null input is ignored.
     */
    @Override
    public void saveVersionSelectedFromDialog(Context context, String data) {
        if((context != null) && (data != null)) {
            try {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_COMPARE_VERSIONS_SELECTED", data);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->saveVersionSelectedFromDialog()");
            }
        }
    }

    /**
     * Saves the selected verses as one study entry for each theme chosen under
     * KEY_ADD_BIBLE_PASSAGE_THEME, tied to the stored user email. The book title, key and chapter
     * come from the first reading, and the verse numbers come from all readings. A theme that
     * already has an entry for the same book, verses, chapter and email is skipped, and the toast
     * tells whether at least one entry was added.
     */
    @Override
    public void saveReadingTextInTheme(Context context, ArrayList<Reading> selectedReadings) {

        try {
            // GET DATA FROM SHARE PREFERENCES
            String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
            String themeSelected = (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_THEME"));

            // Nothing is saved or shown when no theme selection is stored.
            if((context != null) && (themeSelected != null) && (themeSelected.trim().length()> 0 ) ) {
                StudyThemeContentPresenter contentPresenter = new StudyThemeContentPresenter();
                ArrayList<Theme> theme_list_selected = contentPresenter.getThemesSelectedListFromJSON(context, themeSelected);

                if((theme_list_selected != null) && (theme_list_selected.size() > 0)) {
                    if((selectedReadings != null) && (selectedReadings.size() > 0)) {

                        // GET LINK ID DEPEND ON VERSES SELECTED
                        String verseNumbers = "";
                        // Verse numbers are joined with spaces and trimmed before use; for
                        // example, 3, 4 and 5 give "3 4 5". The same string is used for the
                        // existence check and for the insert, so a repeated save matches the
                        // stored entry.
                        for(int i=0; i<selectedReadings.size(); i++) {
                            verseNumbers += " " + selectedReadings.get(i).getVerseNumber();
                        }
                        // verse key
                        String bookTitleTranslate = BookTitleTranslate.translateToGreekOrHebrew(selectedReadings.get(0).getBookTitle());

                        int cpt = 0;
                        for(int i=0; i<theme_list_selected.size(); i++) {
                            CRUDStudy crudStudy = new CRUDStudy(context);

                            // CHECK IF STUDY IS ALREADY SAVE
                            if(crudStudy.getStudyByThemeInfo(theme_list_selected.get(i).getId(), bookTitleTranslate,
                                    selectedReadings.get(0).getBookTitleKey(), verseNumbers.trim(), selectedReadings.get(0).getChapterNumber(), email) == null) {
                                // ADD THE CURRENT VERSES
                                crudStudy.add(theme_list_selected.get(i).getId(), 0, bookTitleTranslate, selectedReadings.get(0).getBookTitleKey(),
                                        verseNumbers.trim(), selectedReadings.get(0).getChapterNumber(), email);
                                cpt ++;
                            }
                        }

                        // When at least one entry was inserted, "[]" is stored under
                        // KEY_REFRESH_BIBLE_PASSAGE. Otherwise only the already-saved message is
                        // shown.
                        if(cpt > 0) {
                            // INSERTION DONE
                            String data = context.getResources().getString(R.string.lb_data_success_save);
                            Toast.makeText(context, data, Toast.LENGTH_LONG).show();

                            // REFRESH BIBLE PASSAGE
                            CommonPresenter.saveDataInSharePreferences(context, "KEY_REFRESH_BIBLE_PASSAGE", "[]");

                        } else {
                            // VERSES ALREADY ADD BETWIN THE SELECTED THEME LIST
                            String data = context.getResources().getString(R.string.lb_data_already_save);
                            Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->saveReadingTextInTheme()");
        }
    }

    /**
     * Parses a reference such as "1 Co. 13:4-7" into a Book. Numbered book abbreviations are first
     * joined with '@' so that the split on spaces keeps each one as a single token; '@' is then
     * turned back into a space. Trace: "1@Co. 13:4-7" gives abbreviation "1 Co." and the rest "
     * 13:4-7", which gives chapter 13 and verse 4. A chapter or verse that is not numeric throws,
     * and null is returned.
     */
    @Override
    public Book getBookInfos(String data) {
        if(data != null) {
            try {
                data = data.trim();
                data = data.replace("  ", " ");
                // Each rule only swaps the space after the leading digit, so the rest of the name
                // is kept; for example, "2 Sa. 7:12" becomes "2@Sa. 7:12" by the "2 S" rule.
                data = data.replace("1 S.", "1@S.").replace("2 S.", "2@S.").replace("1 S", "1@S").replace("2 S", "2@S");
                data = data.replace("1 Sa.", "1@Sa.").replace("2 Sa.", "2@Sa.");
                data = data.replace("1 R.", "1@R.").replace("2 R.", "2@R.").replace("1 R", "1@R").replace("2 R", "2@R");
                data = data.replace("1 Ch.", "1@Ch.").replace("2 Ch.", "2@Ch.").replace("1 Ch", "1@Ch").replace("2 Ch", "2@Ch");
                data = data.replace("1 Th.", "1@Th.").replace("2 Th.", "2@Th.").replace("1 Th", "1@Th").replace("2 Th", "2@Th");
                data = data.replace("1 Co.", "1@Co.").replace("2 Co.", "2@Co.").replace("1 Co", "1@Co").replace("2 Co", "2@Co");
                data = data.replace("1 Ti.", "1@Ti.").replace("2 Ti.", "2@Ti.").replace("1 Ti", "1@Ti").replace("2 Ti", "2@Ti");
                data = data.replace("1 Tim", "1@Tim").replace("2 Tim", "2@Tim").replace("1 Tim.", "1@Tim.").replace("2 Tim.", "2@Tim.");
                data = data.replace("1 Pi.", "1@Pi.").replace("2 Pi.", "2@Pi.").replace("1 Pi", "1@Pi").replace("2 Pi", "2@Pi");
                data = data.replace("1 Pi.", "1@Pi.").replace("2 Pi.", "2@Pi.").replace("1 P.", "1@P.").replace("2 P.", "2@P.").replace("1 P", "1@P").replace("2 P", "2@P");
                data = data.replace("1 Jn.", "1@Jn.").replace("2 Jn.", "2@Jn.").replace("3 Jn.", "3@Jn.").replace("1 Jn", "1@Jn").replace("2 Jn", "2@Jn").replace("3 Jn", "3@Jn");

                // SPLIT INTO TAB
                String data_tab[] = data.split(" ");
                // -1 marks a chapter or verse that is absent from the text; for example, "Ps 23"
                // yields chapter 23 and verse -1.
                int chapterNumber = -1;
                int verseNumber = -1;
                String bookAbbr = "";
                String bookTitle = "";
                String chapterAndVerse = "";
                String title = "";
                if(data_tab.length >=2) {
                    bookAbbr = data_tab[0].replace("@", " ");
                    // Everything after the abbreviation token is taken as the chapter-and-verse
                    // part, leading space included, and it is trimmed before each parse.
                    chapterAndVerse = data.replace(data_tab[0], "");
                    if(chapterAndVerse.indexOf(":") >= 0) {
                        chapterNumber = Integer.parseInt(chapterAndVerse.split(":")[0].trim());
                        // The verse part is whatever follows "chapter:", and a range keeps only
                        // its first number; for example, "4-7" gives 4.
                        String tmp = chapterAndVerse.replace( chapterAndVerse.split(":")[0] + ":", "");
                        if(tmp.indexOf("-") >= 0) {
                            verseNumber = Integer.parseInt( tmp.split("-")[0].trim() );
                        } else {
                            verseNumber = Integer.parseInt( tmp.trim() );
                        }
                    } else {
                        // Without a colon, the whole rest is a chapter or a chapter range; for
                        // example, "2-3" gives chapter 2, and the verse stays -1.
                        if(chapterAndVerse.indexOf("-") >= 0) {
                            chapterNumber = Integer.parseInt( chapterAndVerse.split("-")[0].trim() );
                        } else {
                            chapterNumber = Integer.parseInt(chapterAndVerse.trim());
                        }
                    }
                }

                // GET THE BOOK FULL TITLE
                for (int i = 0; i < CommonPresenter.REF_BOOKS_ABREV.length; i++) {
                    // REF_BOOKS_ABREV and REF_BOOKS_TITLES are read as parallel arrays. The first
                    // case-insensitive abbreviation match gives the title, which is passed through
                    // translateToGreekOrHebrew; with no match the title stays empty.
                    if(CommonPresenter.REF_BOOKS_ABREV[i].equalsIgnoreCase(bookAbbr.trim())) {
                        bookTitle = BookTitleTranslate.translateToGreekOrHebrew(CommonPresenter.REF_BOOKS_TITLES[i]);
                        break;
                    }
                }

                // BUILD CHAPTER AND VERSES FROM THE RESULT
                title = bookTitle + " " + chapterAndVerse.trim();

                // GET THE INTERNAL BOOK ABBR
                String internalBookAbbr = new BiblesPresenter().getBjcBibleFileNameTree(bookTitle, chapterNumber);

                // BUILD THE BOOK
                Book book = new Book(bookTitle, bookAbbr, chapterNumber, verseNumber, internalBookAbbr, title);
                // The Book carries the resolved title, the abbreviation as written, the chapter
                // and verse, BiblesPresenter's file-tree name for that title and chapter, and a
                // display title made of the book title plus the raw chapter-and-verse text.
                return book;
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->getBookInfos() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Returns whatever is stored under KEY_ADD_BIBLE_PASSAGE_THEME, the theme selection that
     * saveReadingTextInTheme reads, or null if the lookup throws.
     */
    @Override
    public String checkIfAddBiblePassageHasBeenDone(Context context) {
        try {
            return (CommonPresenter.getDataFromSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_THEME"));
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->checkIfAddBiblePassageHasBeenDone() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Maps the tapped position in the color menu to a color through
     * CommonPresenter.getColorHighlightFromList and applies it to the selected items. Nothing
     * happens if the context or the recycler is null.
     */
    @Override
    public void itemColorFromDialogIsClicked(Context context, int position, CommentsView.IReferenceRecycler iReferenceRecycler) {
        if((context != null) && (iReferenceRecycler != null)) {
            try {
                // GET COLOR
                int colorId = CommonPresenter.getColorHighlightFromList(context, position);

                // SELECT THE REFERENCE ON READING
                iReferenceRecycler.highlightItemsSelected(colorId);

                // REFRESH READING
                Log.i("TAG_APP", "CommentsPresenter-->itemColorFromDialogIsClicked() : REFRESH READING");
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->itemColorFromDialogIsClicked() : " + e.getMessage());
            }
        }
    }

    /**
     * Opens CommonPresenter's extended color dialog for these readings. It passes this presenter
     * and the recycler, and null for the dialog's other slots.
     */
    @Override
    public void showMoreColor(Context context, ArrayList<Reading> listReadings, CommentsView.IReferenceRecycler  iReferenceRecycler) {
        if((context != null) && (iReferenceRecycler != null)) {
            try {
                // SHOW THE COLOR DIALOG
                CommonPresenter.showMoreColors(context, listReadings, null, null, null, null, this, null, iReferenceRecycler);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->showMoreColor() : " + e.getMessage());
            }
        }
    }

    /**
     * Builds the page stylesheet for the current theme and updates modeValue on the way. Colors
     * become CSS hex through toHexString with a leading "ff" alpha dropped; for example,
     * Color.BLACK, 0xFF000000, gives "#ff000000" and then "#000000". The background,
     * explanation-row and verse-row colors all depend on whether the font color is exactly black,
     * which is the day-mode choice. Returns null on failure.
     */
    private String cssContent(Context context) {
        try {
            // MODE VALUE
            modeValue = CommonPresenter.getAppMode(context);

            // GET SETTING DATA
            Setting setting = new SettingsPresenter().getSettingSelectedData(context);
            boolean isDayMode = setting.getModeDayNight().equalsIgnoreCase("day");

            // FONT COLOR
            int fontColor = isDayMode ? Color.BLACK : Color.WHITE;
            // The sepia text color replaces the day/night font color, so the black-font checks
            // below take their non-black branches in sepia.
            if(modeValue.equalsIgnoreCase("sepia")) {
                fontColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            }
            String colorHex = "#" + Integer.toHexString(fontColor);
            colorHex = colorHex.replace("#ff", "#");

            // BACKGROUND COLOR
            int backgroundColor = fontColor == Color.BLACK ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;
            // With a non-black font, as at night or in sepia, the background is black here; sepia
            // replaces it below.
            String backgroundHex = "#" + Integer.toHexString(backgroundColor);
            backgroundHex = backgroundHex.replace("#ff", "#");

            // EXPLIQUER COLOR
            int explainerColor = fontColor == Color.BLACK ? Color.WHITE : Color.BLACK;
            String explainerHex = "#" + Integer.toHexString(explainerColor);
            explainerHex = explainerHex.replace("#ff", "#");

            // VERSE COLOR
            int verseColor = fontColor == Color.BLACK ?
                    ContextCompat.getColor(context, R.color.colorStudyBackground) : ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
            String verseHex = "#" + Integer.toHexString(verseColor);
            verseHex = verseHex.replace("#ff", "#");

            // SETTING COLOR
            int settCol = (setting.getColor() != Color.WHITE)? setting.getColor() : Color.BLACK;
            String settingColor = ("#" + Integer.toHexString(settCol)).replace("#ff", "#").replace("#f2", "#");

            // LINK COLOR
            String linkColor = ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorIndiceBlue))).replace("#ff", "#");

            // FORM COLOR
            String colorToolbar = ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.colorTextOnBgToolbar))).replace("#ff", "#");

            // SEPIA MODE
            if(modeValue.equalsIgnoreCase("sepia")) {
                // In sepia, the font, verse-row, explanation-row and background colors become
                // fixed hex values instead of the computed ones. The link and input colors stay
                // the same.
                colorHex = "#433826";

                verseHex = "#d4c8bc";
                explainerHex = "#f4f2e3";
                // GLOBAL BACKGROUND
                backgroundHex = "#f4f2e3";
            }

            // Input elements, which is what changeHtmlContent's reference buttons are, lose their
            // button look and show as dotted-underlined text in the colorTextOnBgToolbar color.
            // Font inside div.detail and sup uses colorIndiceBlue.
            String cssContent = "<style type=\"text/css\">" +
                    "div{padding: 5px;}" +
                    "body{background: " + backgroundHex + "; padding: 0px; margin: 0px;}" +
                    "body,input{font-size: 14pt;}" +
                    "font.header{font-size: 17pt; font-weight: bold;}" +
                    "font.title{font-size: 15pt; font-weight: bold;}" +
                    "font.center{text-align: center; display: block;}" +
                    "body{color: " + colorHex + ";}" +
                    "input{border: none; outline:none; padding: 0; margin: 0; outline-style: none; background: rgba(0, 0, 0, 0);}" +
                    "input::-moz-focus-inner{border: 0; outline:none;}" +
                    "input:focus{outline:none; border: none;}" +
                    "input{color: " + colorToolbar + "; border-bottom: 1px dotted " + colorToolbar + ";}" +
                    "div.dicotitle{padding: 15px; padding-left: 10px; padding-bottom: 5px;}" +
                    "div.dictionary{padding: 10px;}" +
                    "table{border-spacing : 0; border-collapse : collapse;}" +
                    "img{width: 18px;}" +
                    "img.zoom{width: 95%; display: block; margin-left: auto; margin-right: auto;}" +
                    "@media (orientation: landscape) { img.zoom{width: 50%;} }" +
                    "img.quoteleft{margin: 10px; margin-top: 10px;}" +
                    "img.quoteright{margin: 10px;}" +
                    "tr.explain{background-color: " + explainerHex + ";}" +
                    "tr.verse, tr.reference{background-color: " + verseHex + ";}" +
                    "tr.reference{font-weight: bold; text-align: center;}" +
                    "div.global{padding: 0px; margin: 0px;}" +
                    "div.detail font, sup font{color: " + linkColor + ";}" +
                    "</style>";

            return cssContent;

        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->cssContent() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Trims the reference and drops a trailing "-" or "Le" by keeping the text before the first
     * occurrence of that marker. For example, "Mt 5:3 Le" gives "Mt 5:3" and "Jn 3:16-" gives "Jn
     * 3:16". Returns null on failure, such as null input.
     */
    private String getNewVerseReference(String reference) {
        try {
            reference = reference.trim();

            // Remove the trailing - or Le
            if(reference.endsWith("-")) {
                reference = reference.split("-")[0].trim();
            } else if(reference.endsWith("Le")) {
                reference = reference.split("Le")[0].trim();
            }
            return reference;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "CommentsPresenter-->getNewVerseReference() : " + e.getMessage());
            return null;
        }
    }

    /**
     * Loads an empty page whose body background matches the theme: white for day, black otherwise,
     * and a fixed sepia value in sepia mode. Its only caller, loadCommentsData, has already
     * checked iComments for null.
     */
    private void preLoadWebviewData(Context context, boolean isDayMode) {
        if(context != null) {
            try {
                modeValue = CommonPresenter.getAppMode(context);
                String backgroundColor = isDayMode ? "#FFFFFF" : "#000000";
                backgroundColor = modeValue.equalsIgnoreCase("sepia") ? "#f4f2e3" : backgroundColor;

                String html = "<html><head><title>Image</title></head>" +
                        "<body style=\"margin: 0; padding: 0; background: " + backgroundColor + ";\">" +
                        "</body></html>";

                iComments.loadWebViewData(html);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "CommentsPresenter-->preLoadHtmlData() : " + e.getMessage());
            }
        }
    }

    /**
     * Gives references to one-chapter books an explicit chapter 1, then removes the spaces around
     * ':' and '-'. Example: "Jud 5" matches the "Jud " prefix, has two tokens and no colon, so
     * "Jud" becomes "Jud 1:", giving "Jud 1: 5", and the final cleanup gives "Jud 1:5".
     */
    private String returnGoodReference(String reference) {
        // Books with a single chapter : add the chapter 1 when it is missing
        String[] REFER = {"3 Jn.", "3 Jn", "2 Jn.", "2 Jn", "Jud.", "Jud", "Jude", "Ph.", "Ph", "Ab.", "Ab"};
        // Collapses doubled spaces in one pass. The comparisons below are case-insensitive and
        // work on the trimmed text.
        reference = reference.replace("  ", " ");
        reference = reference.trim();

        for (int i=0; i<REFER.length; i++) {

            // A match needs the book name followed by a space, so "Jude 5" is not caught by "Jud"
            // and is handled by the later "Jude" entry instead.
            if(reference.trim().toLowerCase().startsWith(REFER[i].toLowerCase() + " ")) {

                // An explicit chapter 1 with no verse is left as it is.
                if(reference.trim().toLowerCase().equalsIgnoreCase(REFER[i].toLowerCase() + " 1")) {
                    reference = reference.trim();

                } else if (reference.trim().toLowerCase().equalsIgnoreCase(REFER[i].toLowerCase() + " 1:")
                        || reference.trim().toLowerCase().equalsIgnoreCase(REFER[i].toLowerCase() + " 1 :")) {
                    // A trailing colon, with or without a space before it, is removed; for
                    // example, "Jud 1 :" becomes "Jud 1".
                    reference = reference.replace(":", "").trim();

                } else {
                    reference = reference.replace("  ", " ");
                    String tmp[] = reference.trim().split(" ");
                    // IF DOESN'T CONTAIN -
                    if(reference.indexOf("-") < 0) {
                        // Only a two-token reference without a colon gets the chapter; for
                        // example, "Ph 10" becomes "Ph 1: 10" and then "Ph 1:10" after cleanup.
                        if((tmp.length == 2)) {
                            if(reference.indexOf(":") < 0) {
                                reference = reference.replace(REFER[i], REFER[i] + " 1:");
                            }
                        }
                    } else {
                        // A verse range is handled the same way; for example, "Ph 3-4" becomes "Ph
                        // 1: 3-4" and then "Ph 1:3-4".
                        if((tmp.length == 2)) {
                            // SEE IF CONTAIN CHAPITRRE ("Juc 2-3")
                            if(reference.indexOf(":") < 0) {
                                // return juc 2-3 to juc 1:2-3
                                reference = reference.replace(REFER[i], REFER[i] + " 1:");
                            }
                        }
                    }
                }
            }
        }
        // The cleanup applies to every reference; for example, "Mt 5 : 3 - 4" ends as "Mt 5:3-4"
        // after the four replacements.
        reference = reference.replace("  ", " ");
        reference = reference.trim();
        reference = reference.replace(": ", ":");
        reference = reference.replace(" :", ":");
        reference = reference.replace("- ", "-");
        reference = reference.replace(" -", "-");

        Log.i("TAG_APP", "CommentsPresenter-->returnGoodReference() : " + reference);
        return reference;
    }
}
