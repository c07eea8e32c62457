/*
 * Shows the user's saved archives in a grid and hands every user action to an ArchivesPresenter,
 * which updates the screen back through the ArchivesView.IArchives callbacks this activity
 * implements. onCreate creates the presenter and asks it to load the data. The widget fields are
 * assigned only in findWidgets, and listeners are attached only in widgetsEvents, so any callback
 * that touches a widget needs findWidgets to have run first. The selected archives are kept in
 * archivesSelected; setArchiveSelectedData stores them and decides which floating buttons appear,
 * and the presenter reads them back with getArchiveSelectedData. Theme colors are applied by
 * changeConfigColor and changeArchiveTabsLayoutConfig, and in both a sepia app mode read from
 * CommonPresenter.getAppMode overrides the colors passed in.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Presenter.Archives.ArchivesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ArchivesView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ArchivesRecyclerAdapter;

import java.util.ArrayList;

/**
 * The purpose of this Activity is to display all user archives.
 * Ex: notes and theme.
 * User can save, share or delete archives.
 */
public class ArchivesActivity extends AppCompatActivity implements ArchivesView.IArchives {

    /**
     * Created once in onCreate. Clicks, swipe refresh, tab changes, activity results, permission
     * results and the back press are all forwarded to it.
     */
    private ArchivesPresenter archivesPresenter;

    private TextView toolbar_title, archives_progressBarText;
    private ImageView toolbar_backpress, toolbar_right;
    private Toolbar toolbar;
    private RecyclerView archives_RecyclerView;
    private ProgressBar archives_progressbar;
    private AppBarLayout appbar;
    private LinearLayout archives_progressbarLayout, fab_layout_container, archiveTabsLayout;
    private SwipeRefreshLayout archives_SwipeRefresh;
    private FloatingActionButton fab_archive_save, fab_archive_share, fab_archive_delete;
    /**
     * Current selection. It stays null until setArchiveSelectedData is first called, and
     * getArchiveSelectedData returns this same list, so callers may get null.
     */
    private ArrayList<Archive> archivesSelected;
    /**
     * Only stored and handed back through setIArchivesRecycler and getIArchivesRecycler; this
     * class never calls it itself.
     */
    private ArchivesView.IArchivesRecycler iArchivesRecycler;
    private Button archiveButtonTheme, archiveButtonNote;
    /**
     * App mode string, reloaded from CommonPresenter.getAppMode each time changeConfigColor or the
     * tab timer runs. It is compared with "sepia" ignoring case, and it must not be null when
     * those comparisons run.
     */
    private String modeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the presenter is created and starts loading, so that
        // findViewById calls made later in findWidgets resolve against activity_archives.
        setContentView(R.layout.activity_archives);

        //Instancie presenter
        archivesPresenter = new ArchivesPresenter(this);
        //Init Content
        archivesPresenter.loadArchivesData(this);
    }

    @Override
    public void findWidgets() {
        // Widgets from Activity
        toolbar_title       = findViewById(R.id.toolbar_title);
        toolbar_backpress   = findViewById(R.id.toolbar_arrow_left);
        toolbar_right       = findViewById(R.id.toolbar_right);
        toolbar             = findViewById(R.id.toolbar);
        appbar              = findViewById(R.id.appbar);

        // Widgets from Content
        archives_RecyclerView   = findViewById(R.id.archives_RecyclerView);
        archives_progressbar    = findViewById(R.id.archives_progressbar);
        archives_progressbarLayout = findViewById(R.id.archives_progressbarLayout);
        archives_progressBarText= findViewById(R.id.archives_progressBarText);
        archives_SwipeRefresh   = findViewById(R.id.archives_SwipeRefresh);

        // Fab_buttons
        fab_layout_container = findViewById(R.id.fab_layout_container);
        fab_archive_save = findViewById(R.id.fab_archive_save);
        fab_archive_share = findViewById(R.id.fab_archive_share);
        fab_archive_delete = findViewById(R.id.fab_archive_delete);

        // Buttons
        archiveTabsLayout = findViewById(R.id.archiveTabsLayout);
        archiveButtonTheme = findViewById(R.id.archiveButtonTheme);
        archiveButtonNote = findViewById(R.id.archiveButtonNote);

        // Show toolbar icons
        toolbar_backpress.setVisibility(View.VISIBLE);
        // Both toolbar icons are made visible here. What a click on them does is decided in the
        // presenter's retrieveUserAction.
        toolbar_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetsEvents() {

        // The back arrow, the right toolbar icon and the three floating buttons all pass only the
        // clicked View to retrieveUserAction. The presenter therefore has to tell these actions
        // apart from the View it receives.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.retrieveUserAction(view);
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.retrieveUserAction(view);
            }
        });

        archives_SwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the data through the presenter. The spinner is turned
                // off only when hideSwipeRefreshLayout is called.
                archivesPresenter.refreshArchivesData(ArchivesActivity.this);
            }
        });

        fab_archive_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.retrieveUserAction(view);
            }
        });

        fab_archive_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.retrieveUserAction(view);
            }
        });

        fab_archive_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.retrieveUserAction(view);
            }
        });

        // Buttons
        archiveButtonTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 selects the theme tab and position 1 the note tab. In
                // changeArchiveTabsLayoutConfig any value other than 0 is treated as the note tab.
                archivesPresenter.changeArchiveTabsLayoutConfig(ArchivesActivity.this, 0);
            }
        });

        archiveButtonNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archivesPresenter.changeArchiveTabsLayoutConfig(ArchivesActivity.this, 1);
            }
        });
    }

    @Override
    public void selectFileFromDevice() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.lb_select_archive)), archivesPresenter.getPermissionToBrowseArchive());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and data, which may be null when the pick is cancelled, are
        // passed to the presenter unchanged.
        archivesPresenter.retrieveOnActivityResult(this, requestCode,  resultCode,  data);
    }

    /**
     * This method call when progressBar must dislplay or not to user
     * @param value => value of progressBar value
     */
    @Override
    public void progressBarVisibility(int value){
        // The value is passed straight to setVisibility, so it must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        this.archives_progressbar.setVisibility(value);
    }

    /**
     * This method call when progressBarLayout must dislplay or not
     * @param value => value of progressBar value
     */
    @Override
    public void progressBarLayoutVisibility(int value){
        this.archives_progressbarLayout.setVisibility(value);
    }

    /**
     * This method call when toolbar_title value have to modify
     * @param value => value of toolbar_title
     */
    @Override
    public void modifyToolbarTitleValue(String value) {
        this.toolbar_title.setText(value);
    }

    /**
     * This method call when caller wants to retrieve Toolbar Title Value
     */
    @Override
    public String getToolbarTitleValue(){
        // The text is trimmed, so leading or trailing spaces set through modifyToolbarTitleValue
        // are not returned.
        return this.toolbar_title.getText().toString().trim();
    }

    /**
     * This method call when progressBar_TextValue have to modify
     * @param value => value of progressBar_TextValue
     */
    @Override
    public void modifyProgressBarTextValue(String value){
        this.archives_progressBarText.setText(value);
    }

    @Override
    public void setArchiveSelectedData(ArrayList<Archive> archiveSelected) {
        this.archivesSelected = archiveSelected;
        // The button container shows only when at least one archive is selected, and the share
        // button only when exactly one is. For example, with 3 selected the container is visible
        // and share is gone. With null or an empty list the container is GONE. Save and delete
        // keep their own visibility.
        fabLayoutContainerVisibility(archivesSelected != null && archivesSelected.size() > 0 ? View.VISIBLE : View.GONE);
        this.fab_archive_share.setVisibility((archiveSelected != null && archiveSelected.size() == 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void fabLayoutContainerVisibility(int value){
        this.fab_layout_container.setVisibility(value);
    }

    @Override
    public ArrayList<Archive> getArchiveSelectedData() {
        return this.archivesSelected;
    }

    @Override
    public void recyclerViewBackground(int color) {
        this.archives_RecyclerView.setBackgroundColor(color);
    }

    @Override
    public void loadArchivesData(ArrayList<Archive> listArchive, int spanCount) {
        try {
            // A new GridLayoutManager with spanCount columns is built on every load. If any step
            // in this block throws, the exception is swallowed and nothing signals the failure.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
            archives_RecyclerView.removeAllViews();
            archives_RecyclerView.setLayoutManager(gridLayoutManager);
            archives_RecyclerView.setHasFixedSize(true);
            ArchivesRecyclerAdapter archivesRecyclerAdapter = new ArchivesRecyclerAdapter(this, listArchive, this);
            archives_RecyclerView.setAdapter(archivesRecyclerAdapter);
            // The adapter has just been attached, so this notify repeats what setAdapter already
            // triggers. It reads the adapter back through getAdapter.
            archives_RecyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception ignored){}
    }

    /**
     * This method call to apply the theme colors to toolbar, progressbar and floating buttons
     */
    @Override
    public void changeConfigColor(int colorIcon, int colorPrimary, int colorPrimaryDark, int colorCircularProgressbar, int colorText) {
        // All color parameters are resolved color ints, not resource ids. They are applied
        // directly to views and window bars.
        int navBarColor, floatingColor, textColor;
        this.modeValue = CommonPresenter.getAppMode(this);

        //Set colorPrimary to appbar and toolbar
        appbar.setBackgroundColor(colorPrimary);
        toolbar.setBackgroundColor(colorPrimary);

        // setNavigationBarColor and setStatusBarColor exist only from Lollipop (API 21), so on
        // older devices the system bars keep their default colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Use ColorPrimaryDark for Navbar if colorPrimary is equal to white
            //Otherwise use colorPrimary
            navBarColor = (colorPrimary == Color.WHITE) ? colorPrimaryDark : colorPrimary;
            getWindow().setNavigationBarColor(navBarColor);
            getWindow().setStatusBarColor(colorPrimaryDark);

            // This runs after the two calls above and replaces both bar colors with colorText in
            // sepia mode. Reordering them would lose the sepia override.
            if (this.modeValue.equalsIgnoreCase("sepia")) {
                getWindow().setNavigationBarColor(colorText);
                getWindow().setStatusBarColor(colorText);
            }
        }

        //Set text color
        this.toolbar_title.setTextColor(colorText);

        //Change backPressed Icon  color
        Drawable myDrawable = this.archivesPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, colorIcon);
        //Getting Icon and set/modify color
        this.toolbar_backpress.setImageDrawable(myDrawable);

        //Set themeIcon color
        myDrawable = this.archivesPresenter.changeDrawableColor(this, R.drawable.ic_add_theme_32dp, colorIcon);
        //Getting Icon and set/modify color
        this.toolbar_right.setImageDrawable(myDrawable);

        //Set progressbar color
        this.archives_progressbar.getIndeterminateDrawable().setColorFilter(colorCircularProgressbar, PorterDuff.Mode.MULTIPLY);
        this.archives_progressBarText.setTextColor(colorText);

        //Change SwipeLayout
        this.archives_SwipeRefresh.setColorSchemeColors(colorPrimaryDark);

        // Checking FloatingButton mode (day or night)
        floatingColor       = (colorText == Color.WHITE) ? ContextCompat.getColor(this, R.color.colorBlackOpacityDark) : Color.WHITE;
        // The floating button background depends on colorText. White text gives a
        // colorBlackOpacityDark background with white icons. Any other text color gives a white
        // background with colorToolbar icons. textColor is derived from floatingColor, so the icon
        // color always pairs with the background chosen.
        textColor           = (floatingColor == Color.WHITE) ? ContextCompat.getColor(this, R.color.colorToolbar) : Color.WHITE;

        //Modify FloatingButton mode
        if(this.modeValue.equalsIgnoreCase("sepia")){
            // Sepia mode replaces both derived colors with fixed sepia resources, whatever
            // colorText was.
            floatingColor   = ContextCompat.getColor(this, R.color.colorSepiaHeader);
            textColor       = ContextCompat.getColor(this, R.color.colorSepiaNavBar);
        }

        // The three floating buttons share the same background and icon color and differ only in
        // their drawable.
        this.archivesPresenter.changeFloatingActionButton(this, this.fab_archive_delete, floatingColor, R.drawable.ic_delete_a32dp, textColor);
        this.archivesPresenter.changeFloatingActionButton(this, this.fab_archive_save, floatingColor, R.drawable.ic_save_32dp, textColor);
        this.archivesPresenter.changeFloatingActionButton(this, this.fab_archive_share, floatingColor, R.drawable.ic_share_a32dp, textColor);
    }

    @Override
    public void askPermissionToSaveFile(){
        // Asks for WRITE_EXTERNAL_STORAGE with CommonPresenter.PERMISSION_TO_SAVE_FILE as the
        // request code. The answer arrives in onRequestPermissionsResult below.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CommonPresenter.PERMISSION_TO_SAVE_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are passed on. The permissions array is dropped,
        // and super is not called.
        archivesPresenter.retrieveUserPermissionAction(this, requestCode,  grantResults);
    }

    @Override
    public void setIArchivesRecycler(ArchivesView.IArchivesRecycler listener) {
        this.iArchivesRecycler = listener;
    }


    @Override
    public ArchivesView.IArchivesRecycler getIArchivesRecycler() {
        return this.iArchivesRecycler;
    }

    @Override
    public void showSwipeRefreshLayout(){
        this.archives_SwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideSwipeRefreshLayout(){
        this.archives_SwipeRefresh.setRefreshing(false);
    }

    @Override
    public void closeActivity() {
        // Close activity
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter's pending async work is cancelled before the default back handling
        // finishes the activity. closeActivity finishes the activity without this cancel.
        this.archivesPresenter.cancelAsynctask();
        // Close activity
        super.onBackPressed();
    }

    /**
     * This method call to apply color to Tabs Layout
     * Day / Dark / Sepia mode
     */
    @Override
    public void changeArchiveTabsLayoutConfig(final boolean isModeDay, final int positionSelected) {
        // A one-shot CountDownTimer of 10 ms delays the tab styling briefly and then runs onFinish
        // once on the looper of the thread that started it. onTick is empty, so only onFinish
        // matters.
        new CountDownTimer(10, 10) {
            public void onTick(long millisUntilFinished) {
                // Not used because onFinish change color on Tabs
            }

            public void onFinish() {

                // Maps the position to a button id. For example, 0 gives archiveButtonTheme, while
                // 1 or any other value gives archiveButtonNote.
                final int viewSelected = (positionSelected == 0) ?
                        R.id.archiveButtonTheme :
                        R.id.archiveButtonNote;

                // The container background is picked first from isModeDay. The sepia block below
                // may replace it.
                archiveTabsLayout.setBackgroundResource(isModeDay ? R.drawable.btn_false_doctrines_radius : R.drawable.btn_background_dark_radius);
                // Each branch first resets both buttons to the unselected look, then restyles only
                // the selected one. Reversing the order would wipe out the selection highlight.
                if(isModeDay){
                    //TabsLayout ButtonTheme
                    archiveButtonTheme.setTextColor(Color.WHITE);
                    archiveButtonTheme.setBackgroundColor(Color.TRANSPARENT);

                    //TabsLayout ButtonNotes
                    archiveButtonNote.setTextColor(Color.WHITE);
                    archiveButtonNote.setBackgroundColor(Color.TRANSPARENT);

                    //Change bkg if view is selected
                    if (viewSelected == R.id.archiveButtonTheme) {
                        archiveButtonTheme.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorToolbar));
                        archiveButtonTheme.setBackgroundResource(R.drawable.btn_denomination_radius);

                    } else if (viewSelected == R.id.archiveButtonNote) {
                        archiveButtonNote.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorToolbar));
                        archiveButtonNote.setBackgroundResource(R.drawable.btn_denomination_radius);
                    }
                }else {
                    //TabsLayout ButtonTheme
                    archiveButtonTheme.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorIndice));
                    archiveButtonTheme.setBackgroundColor(Color.TRANSPARENT);

                    //TabsLayout ButtonNotes
                    archiveButtonNote.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorIndice));
                    archiveButtonNote.setBackgroundColor(Color.TRANSPARENT);

                    //Change bkg if view is selected
                    if (viewSelected == R.id.archiveButtonTheme) {
                        archiveButtonTheme.setTextColor(Color.BLACK);
                        archiveButtonTheme.setBackgroundResource(R.drawable.btn_fathers_church_radius);

                    } else if (viewSelected == R.id.archiveButtonNote) {
                        archiveButtonNote.setTextColor(Color.BLACK);
                        archiveButtonNote.setBackgroundResource(R.drawable.btn_fathers_church_radius);
                    }
                }

                //Set sepia mode
                modeValue = CommonPresenter.getAppMode(ArchivesActivity.this);
                // The sepia check runs after the day and dark styling, whatever isModeDay is, and
                // overwrites the container and both buttons. The tab layout is made visible only
                // at the very end of onFinish, once all styling is done.
                if (modeValue.equalsIgnoreCase("sepia")) {
                    archiveTabsLayout.setBackgroundResource(R.drawable.btn_nav_sepia_radius);
                    //TabsLayout ButtonTheme
                    archiveButtonTheme.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorSepiaBackground));
                    archiveButtonTheme.setBackgroundColor(Color.TRANSPARENT);

                    //TabsLayout ButtonNotes
                    archiveButtonNote.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorSepiaBackground));
                    archiveButtonNote.setBackgroundColor(Color.TRANSPARENT);

                    //Change bkg if view is selected
                    if (viewSelected == R.id.archiveButtonTheme) {
                        archiveButtonTheme.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorSepiaText));
                        archiveButtonTheme.setBackgroundResource(R.drawable.btn_background_sepia_radius);

                    } else if (viewSelected == R.id.archiveButtonNote) {
                        archiveButtonNote.setTextColor(ContextCompat.getColor(ArchivesActivity.this, R.color.colorSepiaText));
                        archiveButtonNote.setBackgroundResource(R.drawable.btn_background_sepia_radius);
                    }
                }

                //Show Tabs
                archiveTabsLayout.setVisibility(View.VISIBLE);
            }
        }.start();
    }
}
