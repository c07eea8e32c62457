/*
 * Shows the study content of one theme: a grid of readings, a horizontal section strip under the
 * toolbar, a collapsible bottom sheet with menu and color strips, and a theme menu overlay that
 * slides in. The activity is a passive view: onCreate builds a StudyThemeContentPresenter around
 * it and hands it the launch intent, and every button click, bottom sheet state change and back
 * press is forwarded to that presenter. The other interface methods bind lists to RecyclerViews,
 * set visibility or colors, or store and return state (found readings, selected theme, tab
 * position, modification flag) so it survives between presenter calls. findWidgets must run before
 * any method that touches a view, because views are only looked up there.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.BottomSheets.ReadOtherBookBottomSheet;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedStudyThemeContentMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SectionMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.StudyThemeContentRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ThemeMenuNestedRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class StudyThemeContentActivity extends AppCompatActivity implements StudyThemeContentView.IStudyThemeContent {

    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;
    private Toolbar toolbar;
    private FloatingActionButton theme_nested_menu_fab_validate;
    /**
     * Assigned only in onConfigurationChanged, so it stays null until the first handled
     * configuration change; it is then passed on to each ReadOtherBookBottomSheet.
     */
    private Configuration deviceOrientation;
    /**
     * The launch intent is kept so that modifyTitleValue and retrieveIntentData work on the same
     * object the presenter loaded from.
     */
    private Intent intent;
    private RecyclerView themeContentRecyclerView, nested_color_recycler, nested_menu_recycler,
            recyclerViewTheme;
    private ProgressBar themeContentProgressBar;
    private TabLayout tabLayout;
    private BottomSheetDialogFragment bottomSheet;
    private AppBarLayout appbar;
    private LinearLayout nestedContentLayout;
    private RelativeLayout containerLayout;
    private View viewBottomSheet, theme_nested_menu_layout;
    private BottomSheetBehavior bottomSheetBehavior;
    private ProgressBar theme_nested_menu_progressbar;
    private ImageView theme_nested_menu_close;
    private RecyclerView toolbar_all_books_found_recycler;
    /**
     * Readings grouped under Integer keys; stored and handed back unchanged by
     * saveThemeContentData and retrieveThemeContentData.
     */
    private Hashtable<Integer, ArrayList<Reading>> themesFindedList;
    private ArrayList<Reading> themesSelectedList;
    private Theme themeSelected;
    /**
     * Refreshed on every changeConfigColor call and compared case-insensitively with "sepia" to
     * override the default colors.
     */
    private String modeValue;
    /**
     * Starts false and changes only through saveModifyHasBeenDone.
     */
    private boolean modifyHasBeeDone;
    private ArrayList<String> tabsValues;
    private StudyThemeContentView.ISectionMenuRecycler iSectionMenuRecycler;
    private StudyThemeContentPresenter themeContentPresenter;
    /**
     * -1 means no tab has been saved yet; loadDataToTabLayout and setTabLayoutCurrentItem both
     * fall back to position 0 in that case.
     */
    private int currentTabPosition = -1;
    private StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler;
    /**
     * Becomes true when the theme menu container is made visible directly, or one second after the
     * slide-in animation starts; false whenever the container is given another visibility.
     */
    private boolean moveToThemeViewIsShow = false;
    private CountDownTimer downTimer;
    private ArrayList<Theme> themeMenuFinded, themeMenuSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first because findViewById returns null before a layout exists,
        // and the presenter needs this activity and the intent from the start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_theme_content);

        //Retrieve intent value
        intent = getIntent();

        //StudyThemeContent Presenter instantiate here
        themeContentPresenter = new StudyThemeContentPresenter(this);

        //Retrieve ThemeContentData
        themeContentPresenter.loadThemeContentData(this, intent);
    }

    @Override
    public void findWidgets() {
        //Appbar
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //TabLayout
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        //Container main Layout
        containerLayout = (RelativeLayout) findViewById(R.id.theme_content_relative_container);

        //Toolbar tab Layout recycler
        toolbar_all_books_found_recycler = (RecyclerView) findViewById(R.id.toolbar_theme_book_found_recycler);

        //Nested scroll view and it's content
        nestedContentLayout = (LinearLayout) findViewById(R.id.study_theme_content_nestedContentLayout);

        //BottomBar layout
        viewBottomSheet = findViewById(R.id.study_theme_content_bottom_sheet);
        // The bottom sheet starts collapsed; showThemeMenuBottomSheet and hideThemeMenuBottomSheet
        // later switch it between expanded and collapsed.
        bottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        nested_menu_recycler = (RecyclerView) findViewById(R.id.study_theme_content_menu_recycler);
        nested_color_recycler = (RecyclerView) findViewById(R.id.study_theme_color_recycler);
        recyclerViewTheme = (RecyclerView) findViewById(R.id.theme_nested_menu_recyclerView);
        theme_nested_menu_layout = findViewById(R.id.theme_nested_menu_layout);
        theme_nested_menu_progressbar = (ProgressBar) findViewById(R.id.theme_nested_menu_progressbar);
        theme_nested_menu_close = (ImageView) findViewById(R.id.theme_nested_menu_close);

        //Recycler view
        themeContentRecyclerView = (RecyclerView) findViewById(R.id.theme_content_recycler);

        //Toolbar and it's content
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_arrow_left);
        toolbar_right = (ImageView) findViewById(R.id.toolbar_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Progressbar
        themeContentProgressBar = (ProgressBar) findViewById(R.id.theme_content_progressbar);

        //Floating action button
        theme_nested_menu_fab_validate = (FloatingActionButton) findViewById(R.id.theme_nested_menu_fab_validate);

        //Add Scroll control
        ViewCompat.setNestedScrollingEnabled(themeContentRecyclerView, false);
        ViewCompat.setNestedScrollingEnabled(nested_menu_recycler, false);
        ViewCompat.setNestedScrollingEnabled(nested_color_recycler, false);
    }

    @Override
    public void tabLayoutrEvents() {

    }

    @Override
    public void widgetsEvents() {
        //Header events
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeContentPresenter.retrieveUserAction(v);
            }
        });

        //Header right managing
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeContentPresenter.retrieveUserAction(v);
            }
        });

        //Set event to BottomBar
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only state changes are forwarded, together with the behavior, so the presenter
                // can read or change the sheet state; slide offsets are ignored.
                themeContentPresenter.onNestedScrollViewChange(bottomSheetBehavior, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        //Close Theme nested view
        theme_nested_menu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeContentPresenter.retrieveUserAction(v);
            }
        });

        //Fab validate menu theme
        theme_nested_menu_fab_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeContentPresenter.retrieveUserAction(v);
            }
        });
    }

    /**
     * orientation is used as the GridLayoutManager span count, so a value of 2 lays the readings
     * out in two columns and 1 in a single column.
     */
    @Override
    public void loadThemeContentData(ArrayList<Reading> themeContentData, int orientation) {
        //Recycler View
        GridLayoutManager studyMediaGridLayoutManager = new GridLayoutManager(this, orientation);
        themeContentRecyclerView.setLayoutManager(studyMediaGridLayoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // full relayout when items change.
        themeContentRecyclerView.setHasFixedSize(true);

        //Adapter
        StudyThemeContentRecyclerAdapter studyThemeContentRecyclerAdapter = new StudyThemeContentRecyclerAdapter(this, themeContentData, this);
        themeContentRecyclerView.setAdapter(studyThemeContentRecyclerAdapter);
    }

    @Override
    public void loadThemeMenuNestedData(ArrayList<Theme> themeMenuNestedData, int orientation) {
        //Recycler View
        GridLayoutManager studyUrlGridLayoutManager = new GridLayoutManager(this, orientation);
        // Same span-count rule as the readings grid, applied to the theme menu list inside the
        // overlay.
        recyclerViewTheme.setLayoutManager(studyUrlGridLayoutManager);
        recyclerViewTheme.setHasFixedSize(true);

        //Adapter
        ThemeMenuNestedRecyclerAdapter themeMenuNestedRecyclerAdapter = new ThemeMenuNestedRecyclerAdapter(this, themeMenuNestedData, this);
        recyclerViewTheme.setAdapter(themeMenuNestedRecyclerAdapter);
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        // getSupportActionBar is only non-null after setSupportActionBar in findWidgets, so this
        // must be called after findWidgets.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void modifyTitleValue(String value) {
        // The visible title is changed and the presenter is given the retained intent, so the new
        // title can be carried with it.
        toolbar_title.setText(value);
        themeContentPresenter.modifyTitleIntent(this, value, intent);
    }

    @Override
    public void changeConfigColor(int colorPrimary, int colorPrimaryDark, int colorBackground, int colorOnBackground) {
        //Mode value
        modeValue = CommonPresenter.getAppMode(this);

        // Both the app bar and the toolbar take colorPrimaryDark so no band of a different color
        // shows between them.
        appbar.setBackgroundColor(colorPrimaryDark);
        toolbar.setBackgroundColor(colorPrimaryDark);

        // Window status and navigation bar colors can only be set from API 21, so older devices
        // keep the system defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A white primary-dark color would make a white navigation bar, so the background
            // color is used instead; any other color is used as is.
            getWindow().setNavigationBarColor(colorPrimaryDark == Color.WHITE ? colorBackground : colorPrimaryDark);
            getWindow().setStatusBarColor(colorBackground);

            //Change color
            if (modeValue.equalsIgnoreCase("sepia")) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
            }
        }

        //Set background color
        containerLayout.setBackgroundColor(colorOnBackground == Color.WHITE ? Color.BLACK : ContextCompat.getColor(this, R.color.colorStudyBackground));
        //Change color
        if (modeValue.equalsIgnoreCase("sepia")) {
            containerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
        }

        //Set title text color
        toolbar_title.setTextColor(colorOnBackground);

        //Set toolbar book found recycler adapter backgroundColor
        toolbar_all_books_found_recycler.setBackgroundColor(colorOnBackground == Color.WHITE ? Color.BLACK : ContextCompat.getColor(this, R.color.colorStudyBackground));
        //Change color
        if (modeValue.equalsIgnoreCase("sepia")) {
            toolbar_all_books_found_recycler.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
        }

        //Managing tab layout selectedTab indicator
        tabLayout.setSelectedTabIndicatorColor(colorOnBackground);
        // The value is in pixels, so the indicator is 8 px high whatever the screen density.
        tabLayout.setSelectedTabIndicatorHeight((int) (8));
        // First argument is the normal tab text color and second the selected one: on a white bar
        // tabs use 50% black and full black, otherwise 50% white and full white.
        tabLayout.setTabTextColors(
                getResources().getColor(colorPrimaryDark == Color.WHITE ? R.color.colorBlackOpacity50 : R.color.colorWhiteOpacity50),
                getResources().getColor(colorPrimaryDark == Color.WHITE ? R.color.colorBlack : R.color.colorWhite)
        );

        //Back arrow
        Drawable backIcon = themeContentPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, colorPrimary);
        toolbar_backpress.setImageDrawable(backIcon);

        //Share
        Drawable shareIcon = themeContentPresenter.changeDrawableColor(this, R.drawable.ic_share_a32dp, colorPrimary);
        toolbar_right.setImageDrawable(shareIcon);

        //Apply color to fab check
        Drawable checkIcon = themeContentPresenter.changeDrawableColor(this, R.drawable.ic_book_choice_validate_a32dp, colorPrimary);
        theme_nested_menu_fab_validate.setImageDrawable(checkIcon);

        // ColorStateList returns the color of the first state set that matches; a disabled button
        // matches the first row and is transparent, and an enabled one, not being checkable,
        // matches the unchecked row and gets colorPrimaryDark.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{-android.R.attr.state_pressed}  // not pressed

        };

        int[] colors = new int[]{
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                colorPrimaryDark,
                colorPrimaryDark
        };
        ColorStateList myColorList = new ColorStateList(states, colors);
        theme_nested_menu_fab_validate.setBackgroundTintList(myColorList);

        //Close
        Drawable closeIcon = themeContentPresenter.changeDrawableColor(this, R.drawable.ic_close_32dp, Color.WHITE);
        theme_nested_menu_close.setImageDrawable(closeIcon);

        //ProgressBar color filter
        int progressBarColor = ContextCompat.getColor(this, (colorPrimary == Color.WHITE) ? R.color.colorTextOnBgToolbar : R.color.colorToolbar);
        // MULTIPLY tints the indeterminate drawables of both spinners with the same color.
        themeContentProgressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY);
        theme_nested_menu_progressbar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadAllNestedMenu(ArrayList<Reading> menuNested) {
        //Adapter
        NestedStudyThemeContentMenuRecyclerAdapter nestedMenuRecyclerAdapter = new NestedStudyThemeContentMenuRecyclerAdapter(this, menuNested, this);
        nested_menu_recycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        nested_menu_recycler.setLayoutManager(linearLayoutManager);
        nested_menu_recycler.setAdapter(nestedMenuRecyclerAdapter);
    }

    @Override
    public void loadAllNestedColorMenu(ArrayList<Reading> menuNested) {
        //Adapter
        NestedMenuColorRecyclerAdapter nestedMenuColorRecyclerAdapter = new NestedMenuColorRecyclerAdapter(this, menuNested, this);
        nested_color_recycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        nested_color_recycler.setLayoutManager(linearLayoutManager);
        nested_color_recycler.setAdapter(nestedMenuColorRecyclerAdapter);
    }

    @Override
    public void colorMenuVisibility(int state) {
        // state is a View visibility constant such as View.VISIBLE or View.GONE.
        nested_color_recycler.setVisibility(state);
    }

    @Override
    public void showThemeMenuWithAnimation() {
        //Set visible
        try {
            theme_nested_menu_layout.setVisibility(View.VISIBLE);

            //Make visible with animation
            Animation animUnZipFileConstraintLayout = AnimationUtils.loadAnimation(this, R.anim.move_top);
            theme_nested_menu_layout.startAnimation(animUnZipFileConstraintLayout);

            // After 1000 ms the animation reference is cleared and the flag is set, so
            // retrieveMoveToThemeViewIsShow reports false while the menu is still sliding in; the
            // 500 ms ticks do nothing.
            downTimer = new CountDownTimer(1000, 500) {
                public void onTick(long millisUntilFinished) {
                    //NO THING TO DO FOR NOW HERE
                }

                public void onFinish() {
                    theme_nested_menu_layout.setAnimation(null);
                    moveToThemeViewIsShow = true;
                }
            };
            downTimer.start();
        } catch (Exception e) {

        }
    }

    @Override
    public void recyclerViewNestedMenuVisibiliy(int state) {
        recyclerViewTheme.setVisibility(state);
    }

    @Override
    public void viewRecyclerViewNestedMenuContainerVisibility(int state) {
        // Unlike showThemeMenuWithAnimation, the flag follows the requested visibility at once:
        // VISIBLE sets it true, GONE or INVISIBLE set it false.
        theme_nested_menu_layout.setVisibility(state);
        moveToThemeViewIsShow = (state == View.VISIBLE);
    }

    @Override
    public void fabValidateThemeSelectedVisibility(int state) {
        theme_nested_menu_fab_validate.setVisibility(state);
    }

    @Override
    public boolean retrieveMoveToThemeViewIsShow() {
        // Read by callers to tell whether the theme menu overlay is fully shown.
        return moveToThemeViewIsShow;
    }

    @Override
    public void progressBarNestedMenuVisibility(int state) {
        theme_nested_menu_progressbar.setVisibility(state);
    }

    @Override
    public void showThemeMenuBottomSheet() {
        // Changing the state fires the callback set in widgetsEvents, so the presenter is told
        // about the expansion as well.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideThemeMenuBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setIStudyThemeContentRecyclerInstance(StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler) {
        // Kept so the presenter can later fetch the recycler callback through
        // getIStudyThemeContentRecyclerInstance.
        this.iStudyThemeContentRecycler = iStudyThemeContentRecycler;
    }

    @Override
    public StudyThemeContentView.IStudyThemeContentRecycler getIStudyThemeContentRecyclerInstance() {
        return iStudyThemeContentRecycler;
    }

    @Override
    public void backgroundOfNestedRecycler(int colorBackground) {
        // Paints the bottom sheet content and both of its horizontal strips with one color.
        nestedContentLayout.setBackgroundColor(colorBackground);
        nested_menu_recycler.setBackgroundColor(colorBackground);
        nested_color_recycler.setBackgroundColor(colorBackground);
    }

    @Override
    public void recyclerViewBackground(int colorBackground) {
        // The readings grid, the bottom sheet and the theme menu list share one background color.
        themeContentRecyclerView.setBackgroundColor(colorBackground);
        viewBottomSheet.setBackgroundColor(colorBackground);
        recyclerViewTheme.setBackgroundColor(colorBackground);
    }

    @Override
    public void saveThemeContentData(Hashtable<Integer, ArrayList<Reading>> studyThemeContentData) {
        themesFindedList = studyThemeContentData;
    }

    @Override
    public Hashtable<Integer, ArrayList<Reading>> retrieveThemeContentData() {
        return themesFindedList;
    }

    @Override
    public void progressBarVisibility(int state) {
        themeContentProgressBar.setVisibility(state);
    }

    @Override
    public void headerButtonVisibility(int state) {
        // The back and share buttons are always shown or hidden together.
        toolbar_backpress.setVisibility(state);
        toolbar_right.setVisibility(state);
    }

    @Override
    public void saveThemeContentItemSelected(ArrayList<Reading> readingList) {
        themesSelectedList = readingList;
    }

    @Override
    public void saveThemeSelected(Theme themeSelected) {
        this.themeSelected = themeSelected;
    }

    @Override
    public Theme retrieveThemeSelected() {
        return themeSelected;
    }

    @Override
    public boolean retrieveModifyHasBeenDone() {
        return modifyHasBeeDone;
    }

    @Override
    public void saveModifyHasBeenDone(boolean value) {
        modifyHasBeeDone = value;
    }

    @Override
    public void notifyFatherActivityForModification(String key, String value) {
        // A fresh Intent carries only this one key and value; setResult replaces any earlier
        // result, so the caller receives only the last pair set before finish.
        Intent intent = new Intent();
        intent.putExtra(key, value);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void loadDataToTabLayout(ArrayList<String> tabStringData) {
        //Save tabStringData
        tabsValues = tabStringData;
        // Errors raised while building the strip are dropped, but the timer callbacks below run
        // later and are outside this try block.
        try {
            //Init position
            int currentPosition = (currentTabPosition >= 0 && tabStringData.size() >= 2) ? currentTabPosition : 0;

            //Clear view before to load
            toolbar_all_books_found_recycler.removeAllViews();

            //Instantiate adapter
            SectionMenuRecyclerAdapter sectionMenuRecyclerAdapter = new SectionMenuRecyclerAdapter(this, tabStringData, currentPosition, this);

            //Set display to horizontal
            toolbar_all_books_found_recycler.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            toolbar_all_books_found_recycler.setLayoutManager(linearLayoutManager);

            //Bind adapter
            toolbar_all_books_found_recycler.setAdapter(sectionMenuRecyclerAdapter);

            //Managing event
            final int tabPosition = currentPosition;
            // After 100 ms the strip scrolls to the chosen tab, giving the new adapter time to lay
            // out first.
            CountDownTimer downTimer = new CountDownTimer(100, 100) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    toolbar_all_books_found_recycler.smoothScrollToPosition(tabPosition);
                }
            };
            downTimer.start();

            // After 250 ms, once the scroll has begun, the item at that position is performed as
            // if chosen; setISectionMenuRecycler must have been called by then.
            CountDownTimer cdt = new CountDownTimer(250, 250) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    iSectionMenuRecycler.performedSectionMenuItem(tabPosition);
                }
            };
            cdt.start();
        } catch (Exception e) {

        }
    }

    @Override
    public void showReadOtherBookBottomSheet() {
        // A new sheet is created on each call and given the last known configuration, this
        // activity as its callback and the add-passage title before being shown.
        bottomSheet = new ReadOtherBookBottomSheet();
        ((ReadOtherBookBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        ((ReadOtherBookBottomSheet) bottomSheet).setIStudyThemeContent(this);
        ((ReadOtherBookBottomSheet) bottomSheet).modifyTitleValue(getResources().getString(R.string.lb_add_bible_passage));
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void setISectionMenuRecycler(StudyThemeContentView.ISectionMenuRecycler iSectionMenuRecycler) {
        this.iSectionMenuRecycler = iSectionMenuRecycler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity handles itself; other changes recreate
        // the activity and the field starts null again.
        super.onConfigurationChanged(newConfig);
        deviceOrientation = newConfig;
    }

    @Override
    public ArrayList<String> retrieveTabsValues() {
        return tabsValues;
    }

    @Override
    public int retrieveCurrentTabPosition() {
        return currentTabPosition;
    }

    @Override
    public Intent retrieveIntentData() {
        return intent;
    }

    @Override
    public void saveTabLayoutCurrentPosition(int position) {
        currentTabPosition = position;
    }

    @Override
    public void setTabLayoutCurrentItem(final int position) {
        // The Handler posts to the looper of the thread calling this, so the position is saved and
        // the strip scrolled 100 ms later; a negative position scrolls to 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                saveTabLayoutCurrentPosition(position);
                toolbar_all_books_found_recycler.smoothScrollToPosition(currentTabPosition >= 0 ? currentTabPosition : 0);
            }
        }, 100);
    }

    @Override
    public void tabLayoutVisibility(int state) {
        // Only the section strip is shown or hidden; the TabLayout keeps its own visibility.
        toolbar_all_books_found_recycler.setVisibility(state);
    }

    @Override
    public ArrayList<Reading> retrieveThemeContentItemSelected() {
        return themesSelectedList;
    }

    @Override
    public void saveThemeMenuFinded(ArrayList<Theme> themeList) {
        themeMenuFinded = themeList;
    }

    @Override
    public ArrayList<Theme> retrieveThemeMenuFinded() {
        return themeMenuFinded;
    }

    @Override
    public void saveThemeMenuSelected(ArrayList<Theme> themeList) {
        themeMenuSelected = themeList;
    }

    @Override
    public ArrayList<Theme> retrieveThemeMenuSelected() {
        return themeMenuSelected;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so pressing back doesn't finish the activity by
        // itself; closing goes through the presenter.
        themeContentPresenter.closeActivity();
    }
}
