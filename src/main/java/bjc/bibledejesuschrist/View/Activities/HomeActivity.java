/*
 * Hosts the home screen as an Android activity that serves as the view half of a presenter pair:
 * onCreate builds a HomePresenter, hands it the saved state and launch intent, then asks it to
 * load the screen. The presenter then drives the activity through the HomeView.IHome callbacks.
 * Those callbacks look up widgets, wire events, switch which of four view pagers (readings,
 * appendices, notes, settings) is shown, recolor the chrome for day, night or sepia mode, and open
 * bottom sheets or other activities. Nearly every widget event is forwarded straight to the
 * presenter. The activity keeps small pieces of shared state (counts, tab and scroll positions,
 * glossary tables, fragment interfaces) that are stored through setters and read back through
 * getters, and several UI updates run after short CountDownTimer delays rather than at once.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.ArrayAdapters.ToolbarSpinnerAdapter;
import bjc.bibledejesuschrist.View.BottomSheets.CompareBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.EquivalenceBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.HistoricalBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.NotesBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.ReadOtherBookBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.ThemeBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.UnderlineBottomSheet;
import bjc.bibledejesuschrist.View.Fragments.AppendicesFragment;
import bjc.bibledejesuschrist.View.Fragments.NotesFragment;
import bjc.bibledejesuschrist.View.Fragments.ReadingFragment;
import bjc.bibledejesuschrist.View.Fragments.SettingsAppFragment;
import bjc.bibledejesuschrist.View.Fragments.SettingsFragment;
import bjc.bibledejesuschrist.View.Fragments.SettingsReadFragment;
import bjc.bibledejesuschrist.View.Fragments.ThemesFragment;
import bjc.bibledejesuschrist.View.Interfaces.AppendicesView;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;
import bjc.bibledejesuschrist.View.PagerAdapters.AppendicesPagerAdapter;
import bjc.bibledejesuschrist.View.PagerAdapters.BiblesPagerAdapter;
import bjc.bibledejesuschrist.View.PagerAdapters.NotesPagerAdapter;
import bjc.bibledejesuschrist.View.PagerAdapters.SettingsPagerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.ViewPagers.AppendicesViewPager;
import bjc.bibledejesuschrist.View.ViewPagers.BiblesViewPager;
import bjc.bibledejesuschrist.View.ViewPagers.NotesViewPager;
import bjc.bibledejesuschrist.View.ViewPagers.SettingsViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements HomeView.IHome so the presenter can call back into it; it holds no reading logic of
 * its own, only widget state and the values the presenter parks here.
 */
public class HomeActivity extends AppCompatActivity
        implements HomeView.IHome {

    /**
     * One adapter per content area, each built in findWidgets over its own fragment list and
     * attached to the matching pager.
     */
    private BiblesPagerAdapter biblesPagerAdapter;
    private AppendicesPagerAdapter appendicesPagerAdapter;
    private NotesPagerAdapter notesPagerAdapter;
    private SettingsPagerAdapter settingsPagerAdapter;
    /**
     * Bottom navigation bar; besides forwarding selections, its selected item id is checked when
     * deciding whether the add-theme button may show.
     */
    private BottomNavigationView menuNavigationView;
    /**
     * Containers around the previous, next and other-book reading buttons;
     * floatingButtonVisibility always applies one visibility to all three.
     */
    private View readingLayoutLeft, readingLayoutRight, readingLayoutCenter;
    private FloatingActionButton fab_reading_previous, fab_reading_next;
    /**
     * Holds only the most recently started timer from simulateBottomNavigationMenuClick or
     * changeConfigColor, since each assignment replaces the reference; onDestroy hands this one to
     * the presenter to cancel.
     */
    private CountDownTimer downTimer;
    private BiblesViewPager biblesViewPager;
    private AppendicesViewPager appendicesViewPager;
    private NotesViewPager notesViewPager;
    private SettingsViewPager settingsViewPager;
    /**
     * Google sign-in client created in findWidgets with an email request; launchUserLogOut signs
     * out through it and getGoogleSignInClient exposes it to the presenter.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * The dialog sheet shown last; every show method replaces it, and hideBottomSheet dismisses
     * whichever instance this field holds at that moment.
     */
    private BottomSheetDialogFragment bottomSheet;
    private Toolbar toolbar;
    private RecyclerView nested_color_recycler, nested_menu_recycler;
    private AppBarLayout appbar;
    private AppBarLayout.LayoutParams paramScrollFlag;
    /**
     * Behavior of the in-layout nested menu sheet, separate from the dialog-fragment sheet in
     * bottomSheet; it is toggled only between expanded and collapsed here.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout studyTabsLayout, nestedContentLayout;
    private Button buttonTheme, buttonNote;
    private View viewBottomSheet, appbar_bible_layout,
	viewToolbarContent, viewToolbarSelected, viewElevationFabLeft,
	viewElevationFabRight, viewElevationFabCenter;
    private ImageView toolbar_back, toolbar_search, appbar_summary,
	toolbar_brightness, studyAddNewTheme,
	toolbar_selected_arrow_left, toolbar_selected_right,
	toolbar_selected_right_light, other_book_reading;
    private Spinner
	appbar_spinner_booktitle, appbar_spinner_chapter;
    private ToolbarSpinnerAdapter booktitle_adapter, chapter_adapter;
    private TextView toolbar_title, toolbar_selected_left;
    private HomePresenter presenter;
    /**
     * menuNavigationSelected holds the label of the visible section, set by each show*ViewPager
     * method. titleReadingViewPager is the "book chapter" title built by the two spinner methods,
     * and titleSettingsViewPager is the last settings title given.
     */
    private String menuNavigationSelected, modeValue, titleReadingViewPager,
	titleSettingsViewPager;
    /**
     * Only assigned in onConfigurationChanged, so it stays null until the first configuration
     * change; every bottom sheet receives it as is.
     */
    private Configuration deviceOrientation;
    /**
     * Lookup tables stored by saveGlossaryData and saveDictionaryData and passed together into the
     * equivalence sheet.
     */
    private Hashtable<String, Glossary> glossaryData;
    private Hashtable<String, Dictionary> dictionaryData;
    /**
     * Glossary entries tied to the current selection; showEquivalenceBottomSheet opens nothing
     * unless this list is non-null and non-empty.
     */
    private ArrayList<Glossary> glossarySelected;
    private ArrayList<Fragment> fragmentsBibles, fragmentsNotes,
	fragmentsAppendices, fragmentsSettings;
    /**
     * fabDrawableColor is the icon color from the last changeConfigColor call and is reused by
     * changeTopLeftDrawable and changeTopRightDrawable, so it is 0 until that first call.
     * totalReadingSelected is a count stored only for the presenter to read back.
     */
    private int fabDrawableColor,
	totalReadingSelected = 0;
    /**
     * References to fragment-side interfaces, registered through the setRef* methods; iReading is
     * also handed to the notes, theme and compare sheets when they open.
     */
    private StudyView.INote iNote;
    private StudyView.ITheme iTheme;
    private BiblesView.IReading iReading;
    private SettingsView.ISettings iSettings;
    private SettingsView.ISettingsApp iSettingsApp;
    private SettingsView.ISettingsRead iSettingsRead;
    private AppendicesView.IAppendices iAppendices;
    /**
     * Index of the chosen navigation item, kept here only for the presenter's set/get pair.
     */
    private int positionMenuItemSelected = 0;
    /**
     * Request codes passed to startActivityForResult; onActivityResult does not compare them and
     * keys its handling on a string extra instead.
     */
    private final int studyNoteContentActivityRequestCode = 10,
	studyThemeContentActivityRequestCode = 12;
    /**
     * Scroll offsets of the theme and note study lists, stored here so they outlive the list views
     * and can be restored later.
     */
    private int studyThemeScrollViewPosition = 0,
	studyNoteScrollViewPosition = 0;
    /**
     * Current study tab: 0 is the themes page and 1 the notes page, matching the order in which
     * fragmentsNotes is filled.
     */
    private int studyTabsCurrentItem;
    /**
     * Readings last handed over by the presenter, returned unchanged by getCurrentReadings.
     */
    private ArrayList<Reading> currentReadings;

    // Activity child lifecolye
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The layout is inflated before the presenter exists, so view lookups made while loadHomeData
	// runs find these widgets.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_home);

	presenter = new HomePresenter(this);
	// State and intent are handed over before loadHomeData so both are already available when
	// loading starts.
	presenter.setSavedInstanceState(savedInstanceState);
	presenter.setIntentInstance(getIntent());
	presenter.loadHomeData(this);
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    /**
     * Cancels pending timers on teardown so none fires into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
	// Both cancels share one try with an empty catch, so a failure in either is swallowed and
	// super.onDestroy still runs; a failure in the first call skips the second.
	try{
	    presenter.cancelCountDownTimer(downTimer);
	    presenter.cancelCountDownTimer();
	}catch(Exception e){
	}
	super.onDestroy();
    }
    // !Activity child lifecolye

    // Presenter callback

    @Override
    public void findWidgets() {
	// Looks up every widget and builds the four pagers, the nested sheet and the sign-in client;
	// the listeners added in widgetsEvents rely on these fields being set first.
	viewToolbarContent = findViewById(R.id.toolbar_content);
	viewToolbarSelected = findViewById(R.id.toolbar_selected);
	toolbar_selected_arrow_left = (ImageView) findViewById(R.id.toolbar_selected_arrow_left);
	toolbar_selected_left = (TextView) findViewById(R.id.toolbar_selected_left);
	toolbar_selected_right_light = (ImageView) findViewById(R.id.toolbar_selected_right_light);
	toolbar_selected_right = (ImageView) findViewById(R.id.toolbar_selected_right);
	appbar = (AppBarLayout) findViewById(R.id.appbar);
	toolbar = (Toolbar) findViewById(R.id.toolbar);
	// Makes this toolbar the support action bar, which hideDefaultTitleOnToolBar later reaches
	// through getSupportActionBar.
	setSupportActionBar(toolbar);
	toolbar_title = (TextView) findViewById(R.id.toolbar_title);
	toolbar_brightness = (ImageView) findViewById(R.id.toolbar_right_light);
	toolbar_brightness.setVisibility(View.VISIBLE);

	toolbar_back = (ImageView) findViewById(R.id.toolbar_arrow_left);
	toolbar_back.setVisibility(View.VISIBLE);

	toolbar_search = (ImageView) findViewById(R.id.toolbar_right);
	toolbar_search.setVisibility(View.VISIBLE);

	studyTabsLayout = (LinearLayout) findViewById(R.id.studyTabsLayout);

	buttonTheme = (Button) findViewById(R.id.buttonTheme);
	buttonNote = (Button) findViewById(R.id.buttonNote);

	studyAddNewTheme = (ImageView) findViewById(R.id.home_study_add_new_theme);

	menuNavigationView = (BottomNavigationView) findViewById(R.id.menuNavigationView);

	viewElevationFabLeft = findViewById(R.id.viewElevationFabLeft);
	viewElevationFabRight = findViewById(R.id.viewElevationFabRight);
	viewElevationFabCenter = findViewById(R.id.viewElevationFabCenter);

	//Floating buttons layouts
	readingLayoutLeft = findViewById(R.id.readingLayoutLeft);
	readingLayoutRight = findViewById(R.id.readingLayoutRight);
	readingLayoutCenter = findViewById(R.id.readingLayoutCenter);

	//Floating buttons
	fab_reading_next = (FloatingActionButton) findViewById(R.id.fab_reading_next);
	other_book_reading = (ImageView) findViewById(R.id.other_book_reading);
	fab_reading_previous = (FloatingActionButton) findViewById(R.id.fab_reading_previous);

	appbar_bible_layout = findViewById(R.id.appbar_bible_layout);
	appbar_summary = (ImageView) findViewById(R.id.toolbar_left);
	appbar_summary.setVisibility(View.VISIBLE);
	appbar_spinner_booktitle = (Spinner) findViewById(R.id.appbar_spinner_booktitle);
	appbar_spinner_chapter = (Spinner) findViewById(R.id.appbar_spinner_chapter);

	// BIBLES VIEW PAGER CONFIG
	fragmentsBibles = new ArrayList<Fragment>();
	// Each pager gets its own fragment list; fragments are created by class name and the list
	// order fixes their page indexes.
	fragmentsBibles.add(Fragment.instantiate(this, ReadingFragment.class.getName()));
	biblesPagerAdapter = new BiblesPagerAdapter(super.getSupportFragmentManager(), fragmentsBibles);
	biblesViewPager = (BiblesViewPager) findViewById(R.id.containerBibles);
	biblesViewPager.setAdapter(biblesPagerAdapter);

	// Paging is turned off and page 0 is selected; pages in these containers change through
	// setCurrentItem calls from tab buttons and presenter callbacks.
	biblesViewPager.setPagingEnabled(false);
	biblesViewPager.setCurrentItem(0);
	// END BIBLES VIEW PAGER CONFIG

	// APPENDICES VIEW PAGER CONFIG
	fragmentsAppendices = new ArrayList<Fragment>();
	fragmentsAppendices.add(Fragment.instantiate(this, AppendicesFragment.class.getName()));
	appendicesPagerAdapter = new AppendicesPagerAdapter(super.getSupportFragmentManager(), fragmentsAppendices);
	appendicesViewPager = (AppendicesViewPager) findViewById(R.id.containerAppendices);
	appendicesViewPager.setAdapter(appendicesPagerAdapter);

	appendicesViewPager.setPagingEnabled(false);
	appendicesViewPager.setCurrentItem(0);
	// END APPENDICES VIEW PAGER CONFIG

	//NOTES VIEW PAGER CONFIG
	fragmentsNotes = new ArrayList<Fragment>();
	// ThemesFragment is page 0 and NotesFragment page 1, the same indexes buttonTheme and
	// buttonNote write into studyTabsCurrentItem.
	fragmentsNotes.add(Fragment.instantiate(this, ThemesFragment.class.getName()));
	fragmentsNotes.add(Fragment.instantiate(this, NotesFragment.class.getName()));
	notesPagerAdapter = new NotesPagerAdapter( super.getSupportFragmentManager(), fragmentsNotes);
	notesViewPager = (NotesViewPager) findViewById(R.id.containerNotes);
	notesViewPager.setAdapter(notesPagerAdapter);

	notesViewPager.setPagingEnabled(false);
	notesViewPager.setCurrentItem(0);
	// END NOTES VIEW PAGER CONFIG

	//SETTINGS VIEW PAGER CONFIG
	fragmentsSettings = new ArrayList<Fragment>();
	// Settings pages are 0, 1 and 2; showSettingsViewPager and changeConfigColor treat any page
	// above 0 as a sub-page that shows a back arrow instead of the books icon.
	fragmentsSettings.add(Fragment.instantiate(this, SettingsFragment.class.getName()));
	fragmentsSettings.add(Fragment.instantiate(this, SettingsAppFragment.class.getName()));
	fragmentsSettings.add(Fragment.instantiate(this, SettingsReadFragment.class.getName()));
	settingsPagerAdapter = new SettingsPagerAdapter( super.getSupportFragmentManager(), fragmentsSettings);
	settingsViewPager = (SettingsViewPager) findViewById(R.id.containerSettings);
	settingsViewPager.setAdapter(settingsPagerAdapter);

	settingsViewPager.setPagingEnabled(false);
	settingsViewPager.setCurrentItem(0);
	//END SETTINGS VIEW PAGER CONFIG

	//START NESTED CONFIG PAGER CONFIG
	nested_menu_recycler = (RecyclerView) findViewById(R.id.nested_home_menu_recycler);
	nested_color_recycler = (RecyclerView) findViewById(R.id.nested_home_color_recycler);
	// Nested scrolling is disabled on both horizontal recyclers inside the sheet, so their scrolls
	// are not passed up to the parent coordinating layout.
	ViewCompat.setNestedScrollingEnabled(nested_menu_recycler, false);
	ViewCompat.setNestedScrollingEnabled(nested_color_recycler, false);
	nestedContentLayout = (LinearLayout) findViewById(R.id.nestedContentLayout);
	//END NESTED CONFIG PAGER CONFIG

	//START BOTTOM SHEET CONFIG
	viewBottomSheet = findViewById(R.id.home_bottom_sheet);
	// The behavior is taken from the sheet view and starts collapsed; showHomeNestedBottomSheet
	// and hideHomeNestedBottomSheet only move it between expanded and collapsed.
	bottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
	bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	//END BOTTOM SHEET CONFIG

	GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
	    .requestEmail()
	    .build();
	googleSignInClient = GoogleSignIn.getClient(this, gso);


    }

    @Override
    public void widgetsEvents() {
	// Most clickable views forward the clicked View itself, so the presenter tells the actions
	// apart by which view arrives.
	toolbar_selected_arrow_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.retrieveUserAction(v);
                }
            });

	toolbar_selected_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.retrieveUserAction(v);
                }
            });

	toolbar_selected_right_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.retrieveUserAction(v);
                }
            });

	toolbar_brightness.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    presenter.retrieveUserAction(v);
		    // Debounces the mode toggle: the icon stops accepting clicks for 600 ms, and because
		    // the tick interval equals the duration, only onFinish matters. Taps inside that
		    // window are ignored, including clicks made through simulateModeDayNightClick.
		    toolbar_brightness.setClickable(false);
		    new CountDownTimer(600, 600){
			@Override
			public void onTick(long millisUntilFinished) {}
			@Override
			public void onFinish() {
			    toolbar_brightness.setClickable(true);
			}
		    }.start();
		}
	    });

	toolbar_back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    presenter.retrieveUserAction(v);
		}
	    });

	appbar_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.retrieveUserAction(v);
                }
            });

	toolbar_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.retrieveUserAction(v);
                }
            });

	// Reports only a first finger down, found by masking out pointer-index bits, and returns false
	// so the spinner still receives the touch and opens its list normally.
	appbar_spinner_booktitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
		    final int action = event.getAction();
		    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			presenter.onSpinnerBookTitleClicked();
		    }
                    return false;
                }
            });

	// Passes the chosen chapter as text taken from the adapter item rather than as a position.
	appbar_spinner_chapter
	    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent,
			    View view, int position, long id) {
			Object item = parent.getItemAtPosition(position);
			presenter.onSpinnerChapterItemSelected(HomeActivity.this, item.toString());
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});

	studyAddNewTheme.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    presenter.retrieveUserAction(v);
		}
	    });

	menuNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		    // Returning true lets the navigation bar mark the tapped item as selected after the
		    // presenter handles it.
		    presenter.onMenuItemSelected(HomeActivity.this, item);
		    return true;
		}});

	fab_reading_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    // The direction reaches the presenter as the string "next" or "previous", so both
		    // buttons share one presenter method.
		    presenter.showPreviousOrNextReadingText(HomeActivity.this, "next");
                }
            });

	other_book_reading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.showReadOtherBookBottomSheet(null);
                }
            });

	fab_reading_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		    presenter.showPreviousOrNextReadingText(HomeActivity.this, "previous");
                }
            });

	// Selects the themes tab. The shared index is written first so the visibility test and the
	// presenter call both see the new value.
	buttonTheme.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    studyTabsCurrentItem = 0;
		    notesViewPager.setCurrentItem(studyTabsCurrentItem);
		    // With the index fixed at 0, the add-theme button shows only while the notes
		    // navigation item is selected.
		    studyAddNewTheme.setVisibility((studyTabsCurrentItem == 0 && menuNavigationView.getSelectedItemId() == R.id.action_home_notes) ? View.VISIBLE: View.GONE);
		    presenter.changeStudyTabsLayoutConfig(HomeActivity.this, studyTabsCurrentItem);
		}
	    });

	buttonNote.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Selects the notes tab; with the index at 1 the visibility test below is always
		    // false, so the add-theme button hides.
		    studyTabsCurrentItem = 1;
		    notesViewPager.setCurrentItem(studyTabsCurrentItem);
		    studyAddNewTheme.setVisibility((studyTabsCurrentItem == 0 && menuNavigationView.getSelectedItemId() == R.id.action_home_notes) ? View.VISIBLE: View.GONE);
		    presenter.changeStudyTabsLayoutConfig(HomeActivity.this, studyTabsCurrentItem);
		}
	    });

	// Only state changes are forwarded, along with the behavior object; slide offsets are ignored.
	bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(@NonNull View bottomSheet, int newState) {
		    presenter.onNestedScrollViewChange(HomeActivity.this, bottomSheetBehavior, newState);
		}

		@Override
		public void onSlide(@NonNull View bottomSheet, float slideOffset) {
		}
	    });
    }

    @Override
    public void btnAddNewThemeVisibility(final int visibility) {
	studyAddNewTheme.setVisibility(visibility);
    }

    /**
     * Restyles the theme/note tab pair after a 100 ms delay. Both buttons are first reset to the
     * unselected look, then the chosen one is highlighted, and a sepia mode then overrides the
     * whole day/night result.
     */
    @Override
    public void changeStudyTabsLayoutConfig(final boolean isModeDay, final int positionSelected) {
	new CountDownTimer(100, 100){
	    @Override
	    public void onTick(long millisUntilFinished) {
	    }

	    @Override
	    public void onFinish() {
		// Any position other than 0 maps to the note button, so for example 1, 2 and -1 all
		// highlight notes.
		final int id = positionSelected == 0 ? R.id.buttonTheme : R.id.buttonNote;
		studyTabsLayout.setBackgroundResource(isModeDay ? R.drawable.btn_false_doctrines_radius : R.drawable.btn_background_black_radius);
		// Example: isModeDay false with position 1 gives both buttons colorIndice text on a
		// transparent background, then the note button gets black text on the fathers_church
		// drawable.
		if(isModeDay){
		    buttonTheme.setTextColor(Color.WHITE);
		    buttonTheme.setBackgroundColor(Color.TRANSPARENT);
		    buttonNote.setTextColor(Color.WHITE);
		    buttonNote.setBackgroundColor(Color.TRANSPARENT);
		    if(id == R.id.buttonTheme){
			buttonTheme.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorToolbar));
			buttonTheme.setBackgroundResource(R.drawable.btn_denomination_radius);
		    }else if(id == R.id.buttonNote){
			buttonNote.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorToolbar));
			buttonNote.setBackgroundResource(R.drawable.btn_denomination_radius);
		    }
		}else{
		    buttonTheme.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorIndice));
		    buttonTheme.setBackgroundColor(Color.TRANSPARENT);
		    buttonNote.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorIndice));
		    buttonNote.setBackgroundColor(Color.TRANSPARENT);
		    if(id == R.id.buttonTheme){
			buttonTheme.setTextColor(Color.BLACK);
			buttonTheme.setBackgroundResource(R.drawable.btn_fathers_church_radius);
		    }else if(id == R.id.buttonNote){
			buttonNote.setTextColor(Color.BLACK);
			buttonNote.setBackgroundResource(R.drawable.btn_fathers_church_radius);
		    }
		}

		// The mode is read again when the timer fires, so a mode change made during the delay is
		// honored; the comparison ignores case.
		modeValue = CommonPresenter.getAppMode(HomeActivity.this);
		if(modeValue.equalsIgnoreCase("sepia")){
		    studyTabsLayout.setBackgroundResource(R.drawable.btn_nav_sepia_radius);
		    buttonTheme.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaBackground));
		    buttonTheme.setBackgroundColor(Color.TRANSPARENT);
		    buttonNote.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaBackground));
		    buttonNote.setBackgroundColor(Color.TRANSPARENT);
		    if(id == R.id.buttonTheme){
			buttonTheme.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaText));
			buttonTheme.setBackgroundResource(R.drawable.btn_background_sepia_radius);
		    }else if(id == R.id.buttonNote){
			buttonNote.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaText));
			buttonNote.setBackgroundResource(R.drawable.btn_background_sepia_radius);
		    }
		}
	    }
	}.start();
    }

    @Override
    public void simulateModeDayNightClick() {
	// Runs the brightness button's own listener, so the presenter call and the 600 ms click lock
	// both apply as if tapped.
	toolbar_brightness.performClick();
    }

    @Override
    public void loadAllNestedMenu(final ArrayList<Reading> nestedItems) {
	// A new adapter and a horizontal, non-reversed layout manager replace any earlier ones on
	// every call. The activity is passed both as context and as callback target, and
	// setHasFixedSize tells the recycler that content changes will not resize it.
	final NestedMenuRecyclerAdapter adapter = new NestedMenuRecyclerAdapter(HomeActivity.this, nestedItems, HomeActivity.this);
	nested_menu_recycler.setHasFixedSize(true);
	final LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this,
	    LinearLayoutManager.HORIZONTAL, false);
	nested_menu_recycler.setLayoutManager(layoutManager);
	nested_menu_recycler.setAdapter(adapter);
    }

    @Override
    public void loadAllNestedColorMenu(final ArrayList<Reading> colorItems) {
	// Same setup as loadAllNestedMenu, applied to the color row.
	final NestedMenuColorRecyclerAdapter adapter = new NestedMenuColorRecyclerAdapter(HomeActivity.this, colorItems, HomeActivity.this);
	nested_color_recycler.setHasFixedSize(true);
	final LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this,
	    LinearLayoutManager.HORIZONTAL, false);
	nested_color_recycler.setLayoutManager(layoutManager);
	nested_color_recycler.setAdapter(adapter);
    }

    @Override
    public void backgroundOfNestedRecycler(final int color) {
	// One color is applied to both recyclers and their container so the sheet reads as a single
	// surface.
	nested_menu_recycler.setBackgroundColor(color);
	nested_color_recycler.setBackgroundColor(color);
	nestedContentLayout.setBackgroundColor(color);
    }

    @Override
    public void showHomeNestedBottomSheet() {
	bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideHomeNestedBottomSheet() {
	bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setTotalReadingSelected(int total) {
	totalReadingSelected = total;
    }

    @Override
    public int getTotalReadingSelected() {
	return totalReadingSelected;
    }

    /**
     * Rebinds the settings pager by dropping its child views, reattaching the same adapter and
     * notifying it. Any exception is swallowed, so a failed refresh leaves the pager as it was.
     */
    @Override
    public void refreshSettingsViewPager(){
	try{
	    settingsViewPager.removeAllViews();
	    settingsViewPager.setAdapter(settingsPagerAdapter);
	    settingsPagerAdapter.notifyDataSetChanged();
	}catch(Exception e){}
    }

    /**
     * Moves the notes pager only; studyTabsCurrentItem is not touched and has its own setter.
     */
    @Override //ON CHANGE STUDY
    public void changeStudyViewPagerPosition(int position){
	notesViewPager.setCurrentItem(position);
    }

    @Override
    public void setStudyTabsCurrentItemValue(int currentItem){
	studyTabsCurrentItem = currentItem;
    }

    @Override
    public int getStudyTabsCurrentItemValue(){
	return studyTabsCurrentItem;
    }

    @Override
    public void setPositionMenuItemSelected(int position) {
	positionMenuItemSelected = position;
    }

    @Override
    public int getPositionMenuItemSelected() {
	return positionMenuItemSelected;
    }

    /**
     * Each of the four show*ViewPager methods makes exactly one pager visible and records its
     * label in menuNavigationSelected, which modifyTitleOfActionBar compares against the Bible
     * label.
     */
    @Override
    public void showBiblesViewPager() {
	biblesViewPager.setVisibility(View.VISIBLE);
	appendicesViewPager.setVisibility(View.GONE);
	notesViewPager.setVisibility(View.GONE);
	settingsViewPager.setVisibility(View.GONE);
	appbar_summary.setVisibility(View.VISIBLE);
	appbar_bible_layout.setVisibility(View.VISIBLE);
	toolbar_brightness.setVisibility(View.VISIBLE);
	menuNavigationSelected = getResources().getString(R.string.lb_bible);
	toolbar_brightness.setVisibility(View.VISIBLE);
	toolbar_back.setVisibility(View.VISIBLE);
	toolbar_search.setVisibility(View.VISIBLE);
	toolbar.setVisibility(View.VISIBLE);
	studyTabsLayout.setVisibility(View.GONE);
	studyAddNewTheme.setVisibility(View.GONE);
	// Shows the normal toolbar content and hides the verse-selection bar, the same pair that
	// changeNumberVerseSelected swaps.
	viewToolbarContent.setVisibility(View.VISIBLE);
	viewToolbarSelected.setVisibility(View.GONE);
    }

    @Override
    public void showAppendicesViewPager() {
	biblesViewPager.setVisibility(View.GONE);
	appendicesViewPager.setVisibility(View.VISIBLE);
	notesViewPager.setVisibility(View.GONE);
	settingsViewPager.setVisibility(View.GONE);
	menuNavigationSelected = getResources().getString(R.string.lb_appendices);
	appbar_bible_layout.setVisibility(View.GONE);
	toolbar_brightness.setVisibility(View.VISIBLE);
	appbar_summary.setVisibility(View.GONE);
	toolbar_brightness.setVisibility(View.GONE);
	// INVISIBLE rather than GONE keeps the back icon's space, so the title does not shift between
	// sections.
	toolbar_back.setVisibility(View.INVISIBLE);
	toolbar_search.setVisibility(View.VISIBLE);
	toolbar.setVisibility(View.VISIBLE);
	studyTabsLayout.setVisibility(View.GONE);
	studyAddNewTheme.setVisibility(View.GONE);
	viewToolbarContent.setVisibility(View.VISIBLE);
	viewToolbarSelected.setVisibility(View.GONE);
    }

    @Override
    public void showNotesViewPager() {
	biblesViewPager.setVisibility(View.GONE);
	appendicesViewPager.setVisibility(View.GONE);
	notesViewPager.setVisibility(View.VISIBLE);
	settingsViewPager.setVisibility(View.GONE);
	menuNavigationSelected = getResources().getString(R.string.lb_notes);
	appbar_summary.setVisibility(View.GONE);
	toolbar_brightness.setVisibility(View.GONE);
	toolbar_brightness.setVisibility(View.VISIBLE);
	toolbar_back.setVisibility(View.INVISIBLE);
	toolbar_search.setVisibility(View.INVISIBLE);
	// The notes section hides the whole toolbar and shows the study tabs in its place.
	toolbar.setVisibility(View.GONE);
	studyTabsLayout.setVisibility(View.VISIBLE);
	// Uses the same rule as the tab buttons, but reads the pager's current page instead of
	// studyTabsCurrentItem.
	studyAddNewTheme.setVisibility(((notesViewPager.getCurrentItem() == 0) && (menuNavigationView.getSelectedItemId() == R.id.action_home_notes)) ? View.VISIBLE : View.GONE);
	viewToolbarContent.setVisibility(View.VISIBLE);
	viewToolbarSelected.setVisibility(View.GONE);
    }

    @Override
    public void showSettingsViewPager() {
	// The back icon is chosen from the current settings page before anything else changes: page 0
	// hides it and shows the books icon, while page 2, for example, shows the back arrow.
	toolbar_back.setVisibility(settingsViewPager.getCurrentItem() > 0 ? View.VISIBLE : View.INVISIBLE);
	changeTopLeftDrawable((settingsViewPager.getCurrentItem() > 0) ? R.drawable.ic_arrow_back_white_32dp : R.drawable.ic_books_black_32dp);

	biblesViewPager.setVisibility(View.GONE);
	appendicesViewPager.setVisibility(View.GONE);
	notesViewPager.setVisibility(View.GONE);
	settingsViewPager.setVisibility(View.VISIBLE);
	menuNavigationSelected = getResources().getString(R.string.lb_my_settings);
	appbar_bible_layout.setVisibility(View.GONE);
	appbar_summary.setVisibility(View.GONE);
	toolbar_brightness.setVisibility(View.GONE);
	toolbar_search.setVisibility(View.INVISIBLE);
	toolbar.setVisibility(View.VISIBLE);
	studyTabsLayout.setVisibility(View.GONE);
	studyAddNewTheme.setVisibility(View.GONE);
	viewToolbarContent.setVisibility(View.VISIBLE);
	viewToolbarSelected.setVisibility(View.GONE);
    }

    @Override
    public void changeSettingsViewPagerData(int currentItem, String title, int iconId, int iconVisibility) {
	// Stores the title so getTitleSettingsViewPager can return it, then moves to the page and sets
	// the back icon visibility given by the caller.
	titleSettingsViewPager = title;
	toolbar_title.setText(title);
	settingsViewPager.setCurrentItem(currentItem);
	toolbar_back.setVisibility(iconVisibility);
    }

    @Override
    public int getSettingsCurrentItem() {
	return settingsViewPager.getCurrentItem();
    }

    @Override
    public String getTitleSettingsViewPager() {
	return titleSettingsViewPager;
    }

    @Override
    public void simulateBottomNavigationMenuClick(final int id) {
	try{
	    downTimer = new CountDownTimer(50, 50) {
		    @Override
		    public void onTick(long millisUntilFinished) {
		    }
		    @Override
		    public void onFinish() {
			menuNavigationView.setSelectedItemId(id);
		    }
		}.start();
	}catch(Exception e){
	}
    }

    @Override
    public void launchUserLogOut() {
	try{
	    // Sign-out is asynchronous; the listener is bound to this activity and runs when the task
	    // completes whether it succeeded or not, then resets user data and rebuilds the settings
	    // pages.
	    googleSignInClient.signOut()
		.addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
			    presenter.resetUserDefaultData(HomeActivity.this);
			    refreshSettingsViewPager();
			}
		    });
	}catch(Exception e){}
    }

    @Override
    public GoogleSignInClient getGoogleSignInClient() {
	return googleSignInClient;
    }

    @Override
    public void showNotesBottomSheet(final ArrayList<Reading> readings) {
	// Each show method builds a fresh sheet and gives it what it needs before showing it. The tag
	// passed is the new fragment's own tag, which is still null because it has not been added yet.
	bottomSheet = new NotesBottomSheet();
	((NotesBottomSheet) bottomSheet).setRefIReadingInstance(iReading);
	((NotesBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
	((NotesBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showNotesBottomSheet(final ArrayList<Reading> readings, final StudyView.IStudyNotesRecycler instanceRef, final int position) {
	bottomSheet = new NotesBottomSheet();
	((NotesBottomSheet) bottomSheet).setRefIReadingInstance(iReading);
	((NotesBottomSheet) bottomSheet).setRefIStudyNotesRecyclerInstance(instanceRef);
	((NotesBottomSheet) bottomSheet).setStudyNotePositionItem(position);
	((NotesBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
	((NotesBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showThemeBottomSheet(final ArrayList<Reading> readings) {
	bottomSheet = new ThemeBottomSheet();
	((ThemeBottomSheet) bottomSheet).setRefIReadingInstance(iReading);
	((ThemeBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
	((ThemeBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showCompareBottomSheet(final ArrayList<Reading> readings) {
	bottomSheet = new CompareBottomSheet();
	((CompareBottomSheet) bottomSheet).setRefIReadingInstance(iReading);
	((CompareBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
	((CompareBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showReadOtherBookBottomSheet(ArrayList<Reading> readings) {
	bottomSheet = new ReadOtherBookBottomSheet();
	((ReadOtherBookBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	// Only a non-null empty list turns on add-passage mode (IHome link plus the add-passage
	// title); null or a list with items opens the plain sheet.
	if (readings != null && readings.size() == 0){
	    ((ReadOtherBookBottomSheet) bottomSheet).setIHome(HomeActivity.this);
	    ((ReadOtherBookBottomSheet) bottomSheet).modifyTitleValue(getResources().getString(R.string.lb_add_bible_passage));
	}
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showEquivalenceBottomSheet() {
	// Nothing opens unless some glossary entries are selected; the sheet then receives the
	// selection, both lookup tables and this activity as IHome.
	if(glossarySelected != null && glossarySelected.size() > 0){
	    bottomSheet = new EquivalenceBottomSheet();
	    ((EquivalenceBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	    ((EquivalenceBottomSheet) bottomSheet).setGlossaryList(glossarySelected);
	    ((EquivalenceBottomSheet) bottomSheet).setGlossaryData(glossaryData);
	    ((EquivalenceBottomSheet) bottomSheet).setDictionaryData(dictionaryData);
	    ((EquivalenceBottomSheet) bottomSheet).setIHome(HomeActivity.this);
	    bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
	}
    }

    @Override
    public void showUnderlineBottomSheet() {
	bottomSheet = new UnderlineBottomSheet();
	((UnderlineBottomSheet) bottomSheet).setIHome(HomeActivity.this);
	((UnderlineBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showHistoricalBottomSheet() {
	bottomSheet = new HistoricalBottomSheet();
	((HistoricalBottomSheet) bottomSheet).setIHome(HomeActivity.this);
	((HistoricalBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
	bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void hideBottomSheet() {
	// Dismisses only the sheet opened most recently by this activity.
	bottomSheet.dismiss();
    }

    @Override
    public String retrieveMenuNavigationSelected() {
	return menuNavigationSelected;
    }

    @Override
    public void modifyTitleOfActionBar(final String title) {
	// A title equal to the Bible label (ignoring case) is replaced by the "book chapter" text. For
	// example, "Bible" after choosing book B and chapter 3 shows "B 3".
	toolbar_title.setText(title.equalsIgnoreCase(getString(R.string.lb_bible)) ? titleReadingViewPager : title);
    }

    @Override
    public String getTitleOfActionBar() {
	return toolbar_title.getText().toString();
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
	// Relies on setSupportActionBar in findWidgets; clearing title and subtitle leaves
	// toolbar_title as the only visible title.
	getSupportActionBar().setDisplayShowTitleEnabled(false);
	getSupportActionBar().setTitle(null);
	getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void showAppBarSpinnerBookTitles(final String[] titles, final int positionSelected) {
	// Resets titleReadingViewPager to the chosen book, and positionSelected must be a valid index
	// into titles.
	booktitle_adapter = new ToolbarSpinnerAdapter(HomeActivity.this, titles);
	appbar_spinner_booktitle.setAdapter(booktitle_adapter);
	appbar_spinner_booktitle.setSelection(positionSelected);
	titleReadingViewPager = titles[positionSelected];
    }

    @Override
    public void showAppBarSpinnerChapters(final String[] chapters, final int positionSelected) {
	chapter_adapter = new ToolbarSpinnerAdapter(HomeActivity.this, chapters);
	appbar_spinner_chapter.setAdapter(chapter_adapter);
	appbar_spinner_chapter.setSelection(positionSelected);
	// Appends to the book title set above, so the book method must run first. Example: titles {A,
	// B} at 1 and chapters {1, 2, 3} at 2 give "B 3"; a second chapter call at 1 without a new
	// book call gives "B 3 2".
	titleReadingViewPager += " " + chapters[positionSelected];
	toolbar_title.setText(titleReadingViewPager);
    }

    @Override
    public void floatingButtonVisibility(final int visibility) {
	// The three reading-button containers always share one visibility.
	readingLayoutLeft.setVisibility(visibility);
	readingLayoutRight.setVisibility(visibility);
	readingLayoutCenter.setVisibility(visibility);
    }

    @Override
    public void menuNavigationViewVisibility(final int visibility) {
	// The elevation views sit around the navigation bar and are hidden or shown along with it.
	menuNavigationView.setVisibility(visibility);
	viewElevationFabLeft.setVisibility(visibility);
	viewElevationFabCenter.setVisibility(visibility);
	viewElevationFabRight.setVisibility(visibility);
    }

    @Override
    public BiblesView.IReading getRefIReadingInstance() {
	return iReading;
    }

    @Override
    public void showBookChoiceActivity() {
	// Started for a result, so the book choice comes back through onActivityResult like the study
	// screens.
	startActivityForResult(new Intent(this, BookChoiceActivity.class),
	                       studyThemeContentActivityRequestCode);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void changeConfigColor(int icon_color_drawable, int actionbar_color,
            int window_color, int textview_color, boolean mode_day) {

        // Recolors the whole chrome for the current mode. Day/night colors come in as arguments,
        // and a sepia mode read here overrides several of them afterwards; the mode is read first
        // so every sepia check below sees the same value.
        modeValue = CommonPresenter.getAppMode(HomeActivity.this);

	fabDrawableColor = icon_color_drawable;
	appbar.setBackgroundColor(actionbar_color);
	toolbar.setBackgroundColor(actionbar_color);

	if (Build.VERSION.SDK_INT >= 21) {
	    // On API 21 and up, a white action bar gives the navigation bar the window color and any
	    // other action bar color is reused. For example, a white bar with a gray window color
	    // gives a gray navigation bar.
	    getWindow().setNavigationBarColor(actionbar_color == Color.WHITE ? window_color : actionbar_color);
	    getWindow().setStatusBarColor(window_color);
	    if(modeValue.equalsIgnoreCase("sepia")){
		getWindow().setNavigationBarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaNavBar));
		getWindow().setStatusBarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaNavBar));
		appbar.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaHeader));
		toolbar.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaHeader));
	    }
	}

	// change drawable color in toolbar
	Drawable newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_search_white_32dp, icon_color_drawable);
	toolbar_search.setImageDrawable(newDrawable);

	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_brightness_32dp, icon_color_drawable);
	toolbar_brightness.setImageDrawable(newDrawable);

	// The left icon follows the settings page as in showSettingsViewPager, so an open settings
	// sub-page keeps its back arrow after a recolor.
	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
		settingsViewPager.getCurrentItem() > 0 ? R.drawable.ic_arrow_back_white_32dp : R.drawable.ic_books_black_32dp, fabDrawableColor);
	toolbar_back.setImageDrawable(newDrawable);

	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_arrow_back_white_32dp, icon_color_drawable);
	toolbar_selected_arrow_left.setImageDrawable(newDrawable);

	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_search_white_32dp, icon_color_drawable);
	toolbar_selected_right.setImageDrawable(newDrawable);

	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_brightness_32dp, icon_color_drawable);
	toolbar_selected_right_light.setImageDrawable(newDrawable);

	toolbar_selected_left.setTextColor(textview_color);

	//info icon summary chapter
	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_info_white_32dp, icon_color_drawable);
	appbar_summary.setImageDrawable(newDrawable);

	//images of read icons
	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_arrow_large_left_32dp, icon_color_drawable);
	fab_reading_previous.setImageDrawable(newDrawable);
	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_arrow_large_right_32dp, icon_color_drawable);
	fab_reading_next.setImageDrawable(newDrawable);

	newDrawable = presenter.changeDrawableColor(HomeActivity.this,
	    R.drawable.ic_expand_up_black_32dp, icon_color_drawable);
	other_book_reading.setImageDrawable(newDrawable);

	// A ColorStateList uses the first row whose states match, and a negated attribute means that
	// state is absent. Disabled items get transparent, enabled but unchecked items gray, and
	// enabled checked items that are not pressed get the last color.
	int[][] states = new int[][] {
	    new int[] { -android.R.attr.state_enabled}, // disabled
	    new int[] { -android.R.attr.state_enabled}, // disabled
	    new int[] { -android.R.attr.state_checked}, // unchecked
	    new int[] { -android.R.attr.state_pressed}  // not pressed
	};

	int[] colors;
	// That last color is colorToolbar in day mode, white otherwise, and sepia text in sepia mode.
	int colorOfIcons = ContextCompat.getColor(HomeActivity.this, R.color.colorToolbar);
	colors = new int[] {
		Color.TRANSPARENT, Color.TRANSPARENT, Color.GRAY, (mode_day ? colorOfIcons : Color.WHITE)
	};

	if(modeValue.equalsIgnoreCase("sepia")){
	    colors = new int[] {
		Color.TRANSPARENT, Color.TRANSPARENT, Color.GRAY, ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaText)
	    };
	}

	ColorStateList csl = new ColorStateList(states, colors);
	menuNavigationView.setItemIconTintList(csl);
	menuNavigationView.setItemTextColor(csl);

	int bottom_color = ContextCompat.getColor(HomeActivity.this, R.color.colorBlackOpacityDark95);
	int bottom_opacity_color = ContextCompat.getColor(HomeActivity.this, R.color.colorWhiteOpacity95);
	// Day mode uses a translucent white bar and night a translucent black one; sepia replaces both
	// with the sepia header color.
	menuNavigationView.setBackgroundColor(mode_day ? bottom_opacity_color : bottom_color);

	if(modeValue.equalsIgnoreCase("sepia")){
	    menuNavigationView.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSepiaHeader));
	}

	// The same state rows tint the reading buttons: transparent when disabled, the action bar
	// color otherwise.
	colors = new int[] {
	    Color.TRANSPARENT, Color.TRANSPARENT, actionbar_color, actionbar_color
	};
	csl = new ColorStateList(states, colors);
	fab_reading_previous.setBackgroundTintList(csl);
	fab_reading_next.setBackgroundTintList(csl);
	other_book_reading.setBackgroundResource(mode_day ? R.drawable.ic_other_read_day : R.drawable.ic_other_read_night);
	if(modeValue.equalsIgnoreCase("sepia")){
	    other_book_reading.setBackgroundResource(R.drawable.ic_other_read_sepia);
	}
	toolbar_title.setTextColor(textview_color);

	// The text color is copied to a final local so the timer callback can use it.
	final int lastColor = textview_color;
        // After 50 ms, both spinner backgrounds are replaced by new drawables made from their
        // constant state and tinted with the text color via SRC_ATOP. This timer also overwrites
        // downTimer.
        downTimer = new CountDownTimer(50, 50) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		    Drawable booktitle_spinner_drawable = appbar_spinner_booktitle
			.getBackground().getConstantState().newDrawable();
		    Drawable chapter_spinner_drawable = appbar_spinner_chapter
			.getBackground().getConstantState().newDrawable();

		    booktitle_spinner_drawable.setColorFilter(lastColor,
			    PorterDuff.Mode.SRC_ATOP);
		    chapter_spinner_drawable.setColorFilter(lastColor,
			    PorterDuff.Mode.SRC_ATOP);

		    // setBackground exists from API 16; older versions use the deprecated
		    // setBackgroundDrawable with the same drawable.
		    if (Build.VERSION.SDK_INT >= 16) {
			appbar_spinner_booktitle.setBackground(booktitle_spinner_drawable);
			appbar_spinner_chapter.setBackground(chapter_spinner_drawable);
		    } else {
			appbar_spinner_booktitle.setBackgroundDrawable(booktitle_spinner_drawable);
			appbar_spinner_chapter.setBackgroundDrawable(chapter_spinner_drawable);
		    }
		}
	    }.start();


	// The add-theme icon is toolbar-colored on a white bar and white on any other, and sepia mode
	// sets its own color.
	studyAddNewTheme.setColorFilter(actionbar_color == Color.WHITE ? ContextCompat.getColor(HomeActivity.this, R.color.colorToolbar) : Color.WHITE);
	if(modeValue.equalsIgnoreCase("sepia")){
	    studyAddNewTheme.setColorFilter(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
	}

	// The study tabs are restyled last, with the current tab, so they match the new mode.
	presenter.changeStudyTabsLayoutConfig(HomeActivity.this, studyTabsCurrentItem);
    }

    @Override
    public void setRefINotesInstance(final StudyView.INote iNote) {
	this.iNote = iNote;
    }

    @Override
    public StudyView.INote getRefINotesInstance() {
	return iNote;
    }

    @Override
    public void setRefIThemesInstance(final StudyView.ITheme iTheme) {
	this.iTheme = iTheme;
    }

    @Override
    public StudyView.ITheme getRefIThemesInstance() {
	return iTheme;
    }


    @Override
    public void setRefIReadingInstance(final BiblesView.IReading iReading) {
	this.iReading = iReading;
    }

    @Override
    public void setRefISettingsInstance(final SettingsView.ISettings iSettings) {
	this.iSettings = iSettings;
    }

    @Override
    public SettingsView.ISettings getRefISettingsInstance(){
	return iSettings;
    }

    @Override
    public void setRefISettingsReadInstance(final SettingsView.ISettingsRead iSettingsRead){
	this.iSettingsRead = iSettingsRead;
    }

    @Override
    public void setRefISettingsAppInstance(final SettingsView.ISettingsApp iSettingsApp){
	this.iSettingsApp= iSettingsApp;
    }

    @Override
    public SettingsView.ISettingsApp getRefISettingsAppInstance(){
	return iSettingsApp;
    }

    @Override
    public void setRefIAppendicesInstance(final AppendicesView.IAppendices iAppendices){
	this.iAppendices = iAppendices;
    }

    @Override
    public AppendicesView.IAppendices getRefIAppendicesInstance(){
	return iAppendices;
    }

    @Override
    public void changeTopRightDrawable(final int key) {
	// Both corner icons are tinted with fabDrawableColor, so they match only after
	// changeConfigColor has set it.
	Drawable newDrawable = presenter.changeDrawableColor(HomeActivity.this,
		key, fabDrawableColor);
	toolbar_search.setImageDrawable(newDrawable);
    }

    @Override
    public void changeTopLeftDrawable(final int key) {
	Drawable newDrawable = presenter.changeDrawableColor(HomeActivity.this,
		key, fabDrawableColor);
	toolbar_back.setImageDrawable(newDrawable);
    }

    @Override
    public void askPermissionToSaveFile(){
	// Request code PERMISSION_TO_SAVE_FILE is shared with askPermissionToSaveFiles; the presenter receives the result
	// of either through onRequestPermissionsResult.
	ActivityCompat.requestPermissions(HomeActivity.this,
		new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, CommonPresenter.PERMISSION_TO_SAVE_FILE);
    }

    @Override
    public void askPermissionToSaveFiles(){
	// Media permissions requested under the same code. grantResults arrive in the order of
	// this array.
	ActivityCompat.requestPermissions(HomeActivity.this,
		new String[]{
		    Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_VIDEO,
			Manifest.permission.READ_MEDIA_AUDIO
			}, CommonPresenter.PERMISSION_TO_SAVE_FILE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
	// Forwards the request code and grant results; the permission names are not passed on, so
	// results are read by position.
	presenter.retrieveUserPermissionAction(HomeActivity.this, requestCode, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the new configuration for sheets opened later, which receive it through
        // setDeviceOrientation.
        deviceOrientation = newConfig;
    }

    @Override
    public void launchCommentsActivity(final String key, final String value,
	    final String currentBook, final ArrayList<String> currentBooks) {

	// The caller supplies every extra key: key/value is one string extra, and currentBook serves
	// as the key under which the book list is stored.
	Intent intent = new Intent(HomeActivity.this, CommentsActivity.class);
	intent.putExtra(key, value);
	intent.putStringArrayListExtra(currentBook, currentBooks);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchAlphabetActivity(final String key, final String value,
	    final String currentBook, final String currentLetter) {

	// As in launchCommentsActivity, currentBook is used as the extra key and currentLetter as its
	// value.
	Intent intent = new Intent(HomeActivity.this, AlphabetActivity.class);
	intent.putExtra(key, value);
	intent.putExtra(currentBook, currentLetter);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchAnnexActivity(final String key, final String value,
	    final String currentBook, final String currentSection) {

	// currentBook again acts as the extra key, here holding the section.
	Intent intent = new Intent(HomeActivity.this, AnnexActivity.class);
	intent.putExtra(key, value);
	intent.putExtra(currentBook, currentSection);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchImagesListActivity(final String key, final String value) {
	// Each launcher adds its extras, starts the screen and replaces the default transition with a
	// fade.
	Intent intent = new Intent(HomeActivity.this, ImagesListActivity.class);
	intent.putExtra(key, value);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchAccountActivity(final String key, final String value) {
	Intent intent = new Intent(HomeActivity.this, AccountActivity.class);
	intent.putExtra(key, value);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchStudyNoteContentActivity(final String key, final String value,
	    final String deviceOrientationKey, final String deviceOrientationValue) {
	// Both note and theme content screens also receive the orientation as a string extra and are
	// started for a result.
	Intent intent = new Intent(HomeActivity.this, StudyNoteContentActivity.class);
	intent.putExtra(key, value);
	intent.putExtra(deviceOrientationKey, deviceOrientationValue);
	startActivityForResult(intent, studyNoteContentActivityRequestCode);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchStudyThemeContentActivity(final String key, final String value,
	    final String deviceOrientationKey, final String deviceOrientationValue) {
	Intent intent = new Intent(HomeActivity.this, StudyThemeContentActivity.class);
	intent.putExtra(key, value);
	intent.putExtra(deviceOrientationKey, deviceOrientationValue);
	startActivityForResult(intent, studyThemeContentActivityRequestCode);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchArchivesActivity() {
	Intent intent = new Intent(HomeActivity.this, ArchivesActivity.class);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void loadDictionaryActivity(final String stringValue) {
	Intent intent = new Intent(HomeActivity.this, DictionaryActivity.class);
	// The dictionary screen reads its title under this fixed key rather than a caller-supplied
	// one.
	intent.putExtra("KEY_TITLE_VALUE_FOR_ACTIVITY", stringValue);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchPicturesSavedActivity() {
	Intent intent = new Intent(HomeActivity.this, PicturesSavedActivity.class);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void launchVerseOnPictureActivity(final String key, final String value) {
	Intent intent = new Intent(HomeActivity.this, VerseOnPictureActivity.class);
	intent.putExtra(key, value);
	startActivity(intent);
	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void saveGlossarySelected(final ArrayList<Glossary> list) {
	// Stores the list that showEquivalenceBottomSheet checks before opening.
	glossarySelected = list;
    }

    @Override
    public void saveGlossaryData(final Hashtable<String, Glossary> ht) {
	glossaryData = ht;
    }

    @Override
    public Hashtable<String, Glossary> getGlossaryData() {
	return glossaryData;
    }

    @Override
    public void saveDictionaryData(final Hashtable<String, Dictionary> ht) {
	dictionaryData = ht;
    }

    @Override
    public Hashtable<String, Dictionary> getDictionaryData() {
	return dictionaryData;
    }

    @Override
    public void setStudyThemeScrollViewPosition(int position) {
	studyThemeScrollViewPosition = position;
    }

    @Override
    public int retrieveStudyThemeScrollViewPosition() {
	return studyThemeScrollViewPosition;
    }

    @Override
    public void setStudyNoteScrollViewPosition(int position) {
	studyNoteScrollViewPosition = position;
    }

    @Override
    public int retrieveStudyNoteScrollViewPosition() {
	return studyNoteScrollViewPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only RESULT_OK is handled, whatever the request code, so results from the note, theme and
	// book choice screens take the same path. The presenter receives the string stored under the
	// fixed result key.
	if(resultCode == Activity.RESULT_OK){
	    String key = data.getStringExtra("KEY_START_ACTIVITY_FOR_RESULT");
	    presenter.retrieveDataFromActivity(this, key, new Intent() );
	}
    }

    @Override
    public void onBackPressed() {
	// super.onBackPressed is not called, so leaving the screen is entirely up to the presenter's
	// confirmation.
	presenter.confirmBeforeQuit(HomeActivity.this);
    }

    @Override
    public void reinitScrollFlagsPropertyInToolBar(){
    }

    @Override
    public void changeNumberVerseSelected(final int number) {
	// Negative counts display as 0, while visibility uses the raw number: any count above 0 swaps
	// in the selection bar. For example, 3 shows "3" with the selection bar, and -2 shows "0" with
	// the normal toolbar.
	final int selected_number = (0 <= number) ? number : 0;
	toolbar_selected_left.setText(selected_number + "");
	viewToolbarContent.setVisibility(number > 0 ? View.GONE : View.VISIBLE);
	viewToolbarSelected.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCurrentReadings(ArrayList<Reading> readings){
	currentReadings = readings;
    }

    @Override
    public ArrayList<Reading> getCurrentReadings(){
	return currentReadings;
    }


    // !Presenter callback

    // Method is specific to the activity
    @Override
    public void changeFabDrawablePauseView() {
    }

    @Override
    public void changeFabDrawablePlayView() {
    }

}
