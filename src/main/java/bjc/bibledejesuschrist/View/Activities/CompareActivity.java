/*
 * Shows a side-by-side comparison of the same verses across several Bible versions, one verse
 * group at a time. onCreate builds a ComparePresenter around this activity and hands it the launch
 * intent. Nothing in this class calls its own interface methods, so the presenter, holding this
 * activity as its view, can find the widgets, wire events, apply colours and push readings into
 * the grid. The selected book, chapter, verses, versions, current item index and the readings map
 * live in fields here, kept for the presenter through matching save and retrieve pairs.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Compare.ComparePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CompareView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.CompareRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareActivity extends AppCompatActivity implements CompareView.ICompare {

    //global variables data

    private String bookTitleSelected;
    /**
     * Current item is the index of the verse group being shown; the next and previous buttons ask
     * the presenter to move it.
     */
    private int chapterNumberSelected, currentCompareItem;
    private String versesSelectedList, versionSelectedList, modeValue;
    /**
     * Maps an integer key to the readings for that key across versions; it stays null until
     * saveReadingCompareList runs.
     */
    private Hashtable<Integer, ArrayList<Reading>> readingsList;

    //toolbar and appbarlayout

    private Toolbar toolbar;
    private AppBarLayout appbar;
    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;

    //widgets
    private RecyclerView compareRecyclerView;
    private ProgressBar compare_progressbar;

    private String toolbarTitleRealValue;
    private FloatingActionButton fab_compare_next, fab_compare_previous;

    //class and interface
    private ComparePresenter comparePresenter;

    //methods lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter starts, since every findViewById in
        // findWidgets searches this content view.
        setContentView(R.layout.activity_compare);

        //initialise presenter
        comparePresenter = new ComparePresenter(this);

        //load data and send intent
        comparePresenter.loadCompareData(this, getIntent());
    }

    //Impleemnting methodes

    @Override
    public void findWidgets() {

        //get widgets from interface
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // Registering the toolbar as the support action bar is what lets hideDefaultTitleOnToolBar
        // reach it through getSupportActionBar, so findWidgets has to run before that method.
        setSupportActionBar(toolbar);

        //getting others widgets
        compareRecyclerView = findViewById(R.id.compare_recycler);
        compare_progressbar = findViewById(R.id.compare_progressbar);

        //widgets from toolbar
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_backpress = findViewById(R.id.toolbar_left);
        toolbar_right = findViewById(R.id.toolbar_right);

        //widgets from appbar
        toolbar = findViewById(R.id.toolbar);

        //widgets from FAB
        fab_compare_next = findViewById(R.id.fab_compare_next);
        fab_compare_previous = findViewById(R.id.fab_compare_previous);
    }

    /**
     * Needs findWidgets to have run first, or every setOnClickListener below hits a null field.
     */
    @Override
    public void widgetsEvents() {

        // Next and previous share one presenter method and differ only by the direction string
        // passed, "next" or "previous".
        fab_compare_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //load next compare text
                comparePresenter.showPreviousOrNextCompareText(CompareActivity.this, "next");
            }
        });

        fab_compare_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //load previous compare text
                comparePresenter.showPreviousOrNextCompareText(CompareActivity.this, "previous");
            }
        });

        // Back and share both go to the same presenter entry point with the clicked view, so the
        // presenter tells them apart by the view it receives.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //do back press
                comparePresenter.retrieveUserAction(view);
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //share compare datat
                comparePresenter.retrieveUserAction(view);
            }
        });
    }

    @Override
    public void compareButtonVisibility(int mode) {
        // Mode is one of the View visibility constants, applied to the two toolbar icons and both
        // floating buttons together.
        toolbar_backpress.setVisibility(mode);
        toolbar_right.setVisibility(mode);
        fab_compare_next.setVisibility(mode);
        fab_compare_previous.setVisibility(mode);
    }

    @Override
    public void progressBarVisibility(int mode) {
        compare_progressbar.setVisibility(mode);
    }

    @Override
    public void progressBarColor(int color) {
        // MULTIPLY tints the spinner by multiplying each pixel with the colour, so white parts of
        // the drawable take the colour exactly.
        compare_progressbar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadCompareData(ArrayList<Reading> readings, int nbr_column, int currentCompareItem) {
        //grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(CompareActivity.this, nbr_column);
        compareRecyclerView.setLayoutManager(layoutManager);
        compareRecyclerView.setHasFixedSize(true);

        //instanciate and attach adapter to recyclerview
        CompareRecyclerAdapter compareRecyclerAdapter = new CompareRecyclerAdapter(this, readings, currentCompareItem, this);
        compareRecyclerView.setAdapter(compareRecyclerAdapter);
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void modifyTitleValue(String title) {
        //keep real title in local variable
        toolbarTitleRealValue = title;
        // The full title is kept for getToolbarTitleRealValue while only the text before " : " is
        // shown; "Jean 3 : 16" displays as "Jean 3", and a title without the separator is shown
        // whole.
        title = title.split(" : ")[0];
        toolbar_title.setText(title);
    }

    @Override
    public void recyclerViewBackground(int color) {
        compareRecyclerView.setBackgroundColor(color);
    }

    @Override
    public void saveVersesSelectedList(String versesList) {
        versesSelectedList = versesList;
    }

    @Override
    public String retrieveVersesSelectedList() {
        return versesSelectedList;
    }

    @Override
    public void saveBookTitleSelected(String bookTitle) {
        bookTitleSelected = bookTitle;
    }

    @Override
    public String retrieveBookTitleSelected() {
        return bookTitleSelected;
    }

    @Override
    public void saveChapterNumberSelected(int chapterNumber) {
        chapterNumberSelected = chapterNumber;
    }

    @Override
    public int retrieveChapterNumberSelected() {
        return chapterNumberSelected;
    }

    @Override
    public String getToolbarTitleRealValue() {
        return toolbarTitleRealValue;
    }

    @Override
    public void saveCurrentVersesToCompareItem(int currentItem) {
        currentCompareItem = currentItem;
    }

    @Override
    public int retrieveCurrentVersesToCompareItem() {
        return currentCompareItem;
    }

    @Override
    public void saveVersionsSelectedList(String versions) {
        versionSelectedList = versions;
    }

    @Override
    public String retrieveVersionsSelectedList() {
        return versionSelectedList;
    }

    @Override
    public void saveReadingCompareList(Hashtable<Integer, ArrayList<Reading>> compareList) {
        readingsList = compareList;
    }

    @Override
    public Hashtable<Integer, ArrayList<Reading>> retrieveReadingCompareList() {
        return readingsList;
    }

    /**
     * Put replaces the list under an existing key or adds a new key; it needs
     * saveReadingCompareList to have been called first, and Hashtable rejects a null list.
     */
    @Override
    public void modifyReadingCompareListItem(int key, ArrayList<Reading> compareList) {

        //modify local data by key
        readingsList.put(key, compareList);
    }

    @Override
    public void changeConfigColor(int iconColor, int primaryColor, int primaryColorDark, int textPrimaryColor) {

        //1. change toolbar + appbarlayout
        appbar.setBackgroundColor(primaryColor);
        toolbar.setBackgroundColor(primaryColor);

        //2. change status+navigation bar color if sdk>21 (current lollipop so 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //navigation bar
            getWindow().setNavigationBarColor(primaryColor==Color.WHITE?primaryColorDark:primaryColor);

            //status bar
            getWindow().setStatusBarColor(primaryColorDark);

            //detect mode
            modeValue = CommonPresenter.getAppMode(this);
            // In sepia mode both bars take the text colour, overriding the two values just set.
            if (modeValue.equalsIgnoreCase("sepia")) {

                    //navigation bar
                    getWindow().setNavigationBarColor(textPrimaryColor);

                    //status bar
                    getWindow().setStatusBarColor(textPrimaryColor);
            }
        }

        //3. change toolbar_title textcolor
        toolbar_title.setTextColor(textPrimaryColor);

        //4. change toolbar_backpress imageview color
        Drawable dr_arrow = comparePresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, iconColor);
        toolbar_backpress.setImageDrawable(dr_arrow);

        //5. change toolbar_right color
        Drawable dr_right_icon = comparePresenter.changeDrawableColor(this, R.drawable.ic_share_32dp, iconColor);
        toolbar_right.setImageDrawable(dr_right_icon);

        //6. change color for fab previous
        Drawable dr_fab_previous_icon = comparePresenter.changeDrawableColor(this, R.drawable.ic_arrow_large_left_32dp, iconColor);
        fab_compare_previous.setImageDrawable(dr_fab_previous_icon);

        //7. change color for fab next
        Drawable dr_fab_next_icon = comparePresenter.changeDrawableColor(this, R.drawable.ic_arrow_large_right_32dp, iconColor);
        fab_compare_next.setImageDrawable(dr_fab_next_icon);

        //xx. change fab background tint by state
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_enabled}, // disabled also
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{-android.R.attr.state_pressed},  // not pressed
        };

        //XX. define color for each states
        int[] colors = new int[]{
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                primaryColor,
                primaryColor
        };

        // The same state list is shared by both floating buttons so they always tint alike.
        ColorStateList fab_bg_color = new ColorStateList(states, colors);
        fab_compare_previous.setBackgroundTintList(fab_bg_color);
        fab_compare_next.setBackgroundTintList(fab_bg_color);
    }
}
