/*
 * Activity that shows a study note's readings in a grid. It also has a collapsible bottom-sheet
 * menu, a horizontal color menu and an overlay panel for picking readings to add. onCreate sets
 * the layout, builds the presenter and passes it the launching intent; the overridden methods
 * below are the view interface that presenter drives. findWidgets has to run before widgetsEvents,
 * changeConfigColor or any loader, because they use the widget fields it fills. Clicks and
 * bottom-sheet state changes go back to the presenter. The fields are a store the presenter fills
 * and reads through paired save and retrieve methods.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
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

import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedStudyNoteContentMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NoteReadingMenuToAddRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.StudyNoteContentRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Holds screen state but takes no decisions; each listener and the back button hand control to
 * StudyNoteContentPresenter.
 */
public class StudyNoteContentActivity extends AppCompatActivity implements StudyNoteContentView.IStudyNoteContent {

    // variables
    private StudyNoteContentPresenter noteContentPresenter;
    /**
     * Taken from the bottom-sheet view in findWidgets; null before that, so
     * showNoteMenuBottomSheet and hideNoteMenuBottomSheet must not run earlier.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * notesFindedList is set only by saveNoteContentData and notesSelectedList only by
     * saveNoteContentItemSelected; both stay null until the presenter saves them, and the lists
     * are kept as given, not copied.
     */
    private ArrayList<Reading> notesFindedList,notesSelectedList;
    private Intent intent;
    /**
     * Readings picked in the add panel, kept as passed to saveNoteReadingMenuToAddItemsSelected;
     * null until the first save.
     */
    private ArrayList<Reading> readingMenuToAddSelected;
    /**
     * Replaced by a new timer every time the add panel is shown.
     */
    private CountDownTimer downTimer;
    /**
     * Turns true only when the show timer finishes, about one second after the panel starts
     * animating, so it reads false while the slide-in runs.
     */
    private boolean readingToAddIsShow=false;
    private Note noteSelected;
    /**
     * Reread from CommonPresenter on every changeConfigColor call and compared with "sepia"
     * ignoring case.
     */
    private String modeValue;
    /**
     * Defaults to false until saveModifyHasBeenDone changes it.
     */
    private boolean modifyHasBeeDone;
    private StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler;

    // widgets
    private Toolbar toolbar;
    /**
     * All widget fields below stay null until findWidgets looks them up in the inflated layout.
     */
    private View viewBottomSheet,note_nested_reading_menu_layout;
    private LinearLayout nestedContentLayout;
    private RecyclerView nested_menu_recycler,nested_color_recycler,noteContentRecyclerView,note_nested_reading_menu_recyclerView;
    private TextView toolbar_title;
    private ImageView toolbar_backpress,toolbar_right,note_nested_reading_menu_close;
    private AppBarLayout appbar;
    private RelativeLayout relativeContainer;
    private ProgressBar noteContentProgressBar,note_nested_reading_menu_progressbar;
    private FloatingActionButton note_nested_reading_fab_validate,note_nested_reading_fab_comment;

    /**
     * The layout must be inflated before the presenter starts, since the view methods it drives
     * look widgets up with findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_note_content);

        // Kept so retrieveIntentData can return it; setIntentData may later replace it.
        this.intent = this.getIntent();
        this.noteContentPresenter = new StudyNoteContentPresenter(this);
        this.noteContentPresenter.loadNoteContentData(this,this.intent);

    }


    /**
     * Looks up every widget and makes the toolbar the support action bar, which
     * hideDefaultTitleOnToolBar relies on.
     */
    @Override
    public void findWidgets() {
        this.appbar = (AppBarLayout) this.findViewById(R.id.appbar);
        this.toolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(this.toolbar);
        this.nestedContentLayout = (LinearLayout) this.findViewById(R.id.study_note_content_nestedContentLayout);
        this.viewBottomSheet = (View) this.findViewById(R.id.study_note_content_bottom_sheet);
        this.bottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
        // The sheet starts collapsed; showNoteMenuBottomSheet and hideNoteMenuBottomSheet switch
        // it later.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        this.nested_menu_recycler = (RecyclerView) this.findViewById(R.id.study_note_content_menu_recycler);
        this.nested_color_recycler = (RecyclerView) this.findViewById(R.id.study_note_color_recycler);
        this.noteContentRecyclerView = (RecyclerView) this.findViewById(R.id.note_content_recycler);
        this.toolbar_title = (TextView) this.findViewById(R.id.toolbar_title);
        this.toolbar_backpress = (ImageView) this.findViewById(R.id.toolbar_arrow_left);
        this.toolbar_right = (ImageView) this.findViewById(R.id.toolbar_right);
        this.toolbar = (android.support.v7.widget.Toolbar) this.findViewById(R.id.toolbar);
        this.noteContentProgressBar = (ProgressBar) this.findViewById(R.id.note_content_progressbar);
        this.note_nested_reading_menu_layout = (View) this.findViewById(R.id.note_nested_reading_menu_layout);
        this.note_nested_reading_menu_recyclerView = (RecyclerView) this.findViewById(R.id.note_nested_reading_menu_recyclerView);
        this.note_nested_reading_menu_progressbar = (ProgressBar) this.findViewById(R.id.note_nested_reading_menu_progressbar);
        this.note_nested_reading_menu_close = (ImageView) this.findViewById(R.id.note_nested_reading_menu_close);
        this.note_nested_reading_fab_validate = (FloatingActionButton) this.findViewById(R.id.note_nested_reading_fab_validate);
        this.note_nested_reading_fab_comment = (FloatingActionButton) this.findViewById(R.id.note_nested_reading_fab_comment);

        // The two horizontal menu lists do not take part in nested scrolling, so a drag on them
        // does not pass its scroll on to the enclosing bottom sheet.
        ViewCompat.setNestedScrollingEnabled(this.nested_menu_recycler,false);
        ViewCompat.setNestedScrollingEnabled(this.nested_color_recycler,false);
    }

    /**
     * All five clickable widgets send the clicked view to the same presenter method, which has
     * only the view to tell them apart.
     */
    @Override
    public void widgetsEvents() {
        this.toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteContentPresenter.retrieveUserAction(view);
            }
        });

        this.toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteContentPresenter.retrieveUserAction(view);
            }
        });

        // Every state change, including those caused by showNoteMenuBottomSheet and
        // hideNoteMenuBottomSheet, is reported to the presenter together with the behavior.
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                noteContentPresenter.onNestedScrollViewChange(bottomSheetBehavior,newState);
            }

            // Slide progress is ignored; only final states matter.
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        this.note_nested_reading_menu_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteContentPresenter.retrieveUserAction(view);
            }
        });

        this.note_nested_reading_fab_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteContentPresenter.retrieveUserAction(view);
            }
        });

        this.note_nested_reading_fab_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noteContentPresenter.retrieveUserAction(view);
            }
        });

    }

    /**
     * Each call builds a new grid layout manager with colNumber columns and a new adapter, so a
     * reload replaces the previous content entirely.
     */
    @Override
    public void loadNoteContentData(ArrayList<Reading> readingList, int colNumber) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,colNumber);
        this.noteContentRecyclerView.removeAllViews();
        this.noteContentRecyclerView.setLayoutManager(gridLayoutManager);
        this.noteContentRecyclerView.setHasFixedSize(true);

        // The activity is passed twice, as the context and as the view interface the adapter
        // reports back to.
        StudyNoteContentRecyclerAdapter recyclerAdapter = new StudyNoteContentRecyclerAdapter(this,readingList,this);
        this.noteContentRecyclerView.setAdapter(recyclerAdapter);

    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    /**
     * Same rebuild as loadNoteContentData for the add panel. readingInStudyNote goes to the
     * adapter with the candidate list.
     */
    @Override
    public void loadNoteReadingToAddData(ArrayList<Reading> readingArrayList, int columnNumber, Hashtable<Integer, String> readingInStudyNote) {
        try {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,columnNumber);
            this.note_nested_reading_menu_recyclerView.removeAllViews();
            this.note_nested_reading_menu_recyclerView.setLayoutManager(gridLayoutManager);
            this.note_nested_reading_menu_recyclerView.setHasFixedSize(true);

            NoteReadingMenuToAddRecyclerAdapter recyclerAdapter = new NoteReadingMenuToAddRecyclerAdapter(this,readingArrayList,readingInStudyNote,this);
            this.note_nested_reading_menu_recyclerView.setAdapter(recyclerAdapter);
        } catch (Exception e) {}


    }

    @Override
    public void saveNoteReadingMenuToAddItemsSelected(ArrayList<Reading> selectedChoices) {
        this.readingMenuToAddSelected  = selectedChoices;
    }

    @Override
    public ArrayList<Reading> retrieveNoteReadingMenuToAddSelected() {
        return this.readingMenuToAddSelected;
    }

    @Override
    public void fabValidateReadingSelectedVisibility(int visibility) {
        this.note_nested_reading_fab_validate.setVisibility(visibility);
    }

    @Override
    public void fabCommentReadingSelectedVisibility(int visibility) {
        this.note_nested_reading_fab_comment.setVisibility(visibility);
    }

    /**
     * Ends the activity; any result set earlier through notifyFatherActivityForModification goes
     * to the caller then.
     */
    @Override
    public void closeActivity() {
        this.finish();
    }

    @Override
    public Intent retrieveIntentData() {
        return this.intent;
    }

    /**
     * Replaces the stored intent; retrieveIntentData returns whatever was set last, at first the
     * launching intent.
     */
    @Override
    public void setIntentData(Intent data) {
        this.intent = data;
    }

    @Override
    public void modifyTitleValue(String title) {
        this.toolbar_title.setText(title);
    }

    /**
     * Applies theme colors to the app bar, system bars, toolbar icons, both FABs, the close icon
     * and both progress spinners; sepia mode overrides several of them.
     */
    @Override
    public void changeConfigColor(int iconColor, int backgroundColor, int statusBarColor, int titleBarColor) {
        this.modeValue = CommonPresenter.getAppMode(this);
        this.appbar.setBackgroundColor(backgroundColor);
        this.toolbar.setBackgroundColor(backgroundColor);

        if (Build.VERSION.SDK_INT >= 21) {
            // A white bar background would give a white navigation bar, so the status bar color is
            // used instead; for example a white background with a gray status color gives a gray
            // navigation bar.
            getWindow().setNavigationBarColor((backgroundColor==Color.WHITE) ? statusBarColor :backgroundColor);
            getWindow().setStatusBarColor(statusBarColor);

            // In sepia mode both system bars take the sepia color whatever was passed in.
            if (modeValue.equalsIgnoreCase("sepia")){
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.colorSepiaNavBar));
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.colorSepiaNavBar));
            }

        }

        this.toolbar_title.setTextColor(titleBarColor);

        Drawable drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_arrow_back_white_32dp,iconColor);
        this.toolbar_backpress.setImageDrawable(drawable);

        drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_share_a32dp,iconColor);
        this.toolbar_right.setImageDrawable(drawable);

        drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_checked_choice_32dp,iconColor);
        this.note_nested_reading_fab_validate.setImageDrawable(drawable);

        drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_fab_comment_32dp,iconColor);
        this.note_nested_reading_fab_comment.setImageDrawable(drawable);

        // A ColorStateList uses the first spec that matches. For an enabled, unchecked FAB the
        // first two specs (not enabled) fail and the third (not checked) matches, giving
        // backgroundColor; a disabled FAB matches the first and turns transparent.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_enabled},
                new int[] {-android.R.attr.state_checked},
                new int[] {-android.R.attr.state_pressed}
        };

        int[] colors = new int[] {
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                backgroundColor,
                backgroundColor
        };

        ColorStateList myList = new ColorStateList(states, colors);

        this.note_nested_reading_fab_validate.setBackgroundTintList(myList);
        this.note_nested_reading_fab_comment.setBackgroundTintList(myList);

        // The close icon is white unless sepia mode is on, in which case it takes the sepia color.
        drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_close_32dp, Color.WHITE);
        if (this.modeValue.equalsIgnoreCase("sepia")) drawable = this.noteContentPresenter.changeDrawableColor(this,R.drawable.ic_close_32dp, ContextCompat.getColor(this,R.color.colorSepiaNavBar));
        this.note_nested_reading_menu_close.setImageDrawable(drawable);

        // A white title on a black status bar gives a white add-panel spinner; any other pair uses
        // statusBarColor. The main spinner gets the toolbar-text color when the icons are white,
        // otherwise the toolbar color.
        int colorValue = (titleBarColor == Color.WHITE && statusBarColor == Color.BLACK) ? Color.WHITE : statusBarColor;
        int second = ContextCompat.getColor(this,(iconColor == Color.WHITE) ? R.color.colorTextOnBgToolbar : R.color.colorToolbar);

        if (this.modeValue.equalsIgnoreCase("sepia")){
            colorValue = ContextCompat.getColor(this,R.color.colorSepiaHeader);
            second = ContextCompat.getColor(this,R.color.colorSepiaNavBar);
        }

        // MULTIPLY tints the spinner drawable with the chosen color.
        this.noteContentProgressBar.getIndeterminateDrawable().setColorFilter(second, PorterDuff.Mode.MULTIPLY);

        this.note_nested_reading_menu_progressbar.getIndeterminateDrawable().setColorFilter(colorValue,PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Fills the bottom-sheet menu as a single horizontal row, with a new adapter on each call.
     */
    @Override
    public void loadAllNestedMenu(ArrayList<Reading> readingList) {
        NestedStudyNoteContentMenuRecyclerAdapter recyclerAdapter = new NestedStudyNoteContentMenuRecyclerAdapter(this,readingList,this);
        this.nested_menu_recycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.nested_menu_recycler.setLayoutManager(manager);

        this.nested_menu_recycler.setAdapter(recyclerAdapter);
    }

    /**
     * Same horizontal setup for the color choices; colorMenuVisibility shows or hides this list.
     */
    @Override
    public void loadAllNestedColorMenu(ArrayList<Reading> readings) {
        NestedMenuColorRecyclerAdapter recyclerAdapter = new NestedMenuColorRecyclerAdapter(this,readings,this);
        this.nested_color_recycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.nested_color_recycler.setLayoutManager(manager);

        this.nested_color_recycler.setAdapter(recyclerAdapter);
    }

    @Override
    public void colorMenuVisibility(int visibility) {
        this.nested_color_recycler.setVisibility(visibility);
    }

    /**
     * Shows the add panel and plays the move_top animation. After 1000 ms the timer clears the
     * animation and sets readingToAddIsShow; its 500 ms ticks do nothing.
     */
    @Override
    public void showNoteReadingToAddWithAnimation() {
        try
        {
            this.note_nested_reading_menu_layout.setVisibility(View.VISIBLE);
            Animation move_top = AnimationUtils.loadAnimation(this,R.anim.move_top);
            this.note_nested_reading_menu_layout.startAnimation(move_top);

            this.downTimer = new CountDownTimer(1000, 500) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    note_nested_reading_menu_layout.setAnimation(null);
                    readingToAddIsShow = true;
                }
            }.start();

        }catch (Exception e){}
    }

    @Override
    public boolean retrieveReadingToAddIsShow() {
        return this.readingToAddIsShow;
    }

    /**
     * The only place the flag can go back to false; showing or hiding the panel does not reset it.
     */
    @Override
    public void setReadingToAddIsShowValue(boolean newValue) {
        this.readingToAddIsShow = newValue;
    }

    /**
     * Changes only visibility, with no animation and no change to readingToAddIsShow.
     */
    @Override
    public void viewNoteReadingToAddVisibility(int visibility) {
        this.note_nested_reading_menu_layout.setVisibility(visibility);
    }

    @Override
    public void showNoteMenuBottomSheet() {
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideNoteMenuBottomSheet() {
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setIStudyNoteContentRecyclerInstance(StudyNoteContentView.IStudyNoteContentRecycler instance) {
        this.iStudyNoteContentRecycler = instance;
    }

    @Override
    public StudyNoteContentView.IStudyNoteContentRecycler getIStudyNoteContentRecyclerInstance() {
        return this.iStudyNoteContentRecycler;
    }

    /**
     * One color is applied to the menu list, its container and the color list, so the bottom sheet
     * looks uniform.
     */
    @Override
    public void backgroundOfNestedRecycler(int color) {
        this.nested_menu_recycler.setBackgroundColor(color);
        this.nestedContentLayout.setBackgroundColor(color);
        this.nested_color_recycler.setBackgroundColor(color);
    }

    /**
     * The note grid and the add-panel grid share one background color.
     */
    @Override
    public void recyclerViewBackground(int color) {
        this.noteContentRecyclerView.setBackgroundColor(color);
        this.note_nested_reading_menu_recyclerView.setBackgroundColor(color);
    }

    @Override
    public void saveNoteContentData(ArrayList<Reading> readingList) {
        this.notesFindedList = readingList;
    }

    @Override
    public ArrayList<Reading> retrieveNoteContentData() {
        return this.notesFindedList;
    }

    @Override
    public void progressBarVisibility(int visibility) {
        this.noteContentProgressBar.setVisibility(visibility);
    }


    /**
     * Hides or shows both toolbar buttons at once; shareButtonVisibility affects only the right
     * one.
     */
    @Override
    public void headerButtonVisibility(int visibility) {
        this.toolbar_backpress.setVisibility(visibility);
        this.toolbar_right.setVisibility(visibility);
    }

    @Override
    public void shareButtonVisibility(int visibility) {
        this.toolbar_right.setVisibility(visibility);
    }

    @Override
    public void saveNoteContentItemSelected(ArrayList<Reading> selectedReading) {
        this.notesSelectedList = selectedReading;
    }

    @Override
    public ArrayList<Reading> retrieveNoteContentItemSelected() {
        return this.notesSelectedList;
    }

    @Override
    public Note retrieveNoteSelected() {
        return this.noteSelected;
    }

    @Override
    public void saveNoteSelected(Note note) {
        this.noteSelected = note;
    }

    @Override
    public boolean retrieveModifyHasBeenDone() {
        return this.modifyHasBeeDone;
    }

    @Override
    public void saveModifyHasBeenDone(boolean newValue) {
        this.modifyHasBeeDone = newValue;
    }

    /**
     * Builds a result intent with a single string extra and sets RESULT_OK without finishing; a
     * later call replaces the earlier result.
     */
    @Override
    public void notifyFatherActivityForModification(String keyDataName, String valueData) {
        Intent intent = new Intent();
        intent.putExtra(keyDataName,valueData);

        this.setResult(RESULT_OK,intent);
    }

    /**
     * The default back handling is skipped; the screen closes only if the presenter ends it, for
     * example through closeActivity above.
     */
    @Override
    public void onBackPressed() {
        this.noteContentPresenter.closeActivity();
    }
}
