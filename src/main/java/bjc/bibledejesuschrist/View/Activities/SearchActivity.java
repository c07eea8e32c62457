/*
 * Drives a search screen whose logic sits in SearchPresenter. onCreate builds the presenter and
 * gives it the saved state, and the presenter then calls back through the SearchView.ISearch
 * methods here to look up widgets, wire events, apply colors, fill the horizontal menus and report
 * progress. Taps, typing, tab changes and bottom-sheet state changes are all forwarded to the
 * presenter. The activity also keeps values the presenter stores and later reads back: results
 * keyed by Integer, tab labels, the last query, glossary and dictionary tables, and the callbacks
 * of the fragment and recyclers. A one-page ViewPager hosts a PlaceholderFragment, which makes its
 * own presenter, registers itself with the activity on attach and shows readings in a grid while
 * recording a scroll position per tab.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.BottomSheets.BookSectionsBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.CompareBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.EquivalenceBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.NotesBottomSheet;
import bjc.bibledejesuschrist.View.BottomSheets.ThemeBottomSheet;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuColorRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.NestedMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SearchMenuRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SearchRecyclerAdapter;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SectionMenuRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The ISearch methods come in two kinds: view operations the presenter triggers, and plain setters
 * and getters that keep presenter state on the activity between calls. Every stored field stays
 * null until its setter has run.
 */
public class SearchActivity extends AppCompatActivity implements SearchView.ISearch {
    private SearchPresenter searchPresenter;

    private ViewPager mViewPager;
    private TextView message_search;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private BottomSheetDialogFragment bottomSheet;
    private BottomSheetBehavior bottomSheetBehavior;
    private View viewBottomSheet;

    /**
     * Returned by SectionsPagerAdapter.getCount, so the pager has a single page; raising it adds
     * pages whose section numbers are position + 1.
     */
    private final int totalFrag = 1; //Nombre de Fragment

    /**
     * Filled by saveAllGlossaryData and handed whole to EquivalenceBottomSheet together with
     * dictionaryData.
     */
    private Hashtable<String, Glossary> glossaryData;
    private Hashtable<String, Dictionary> dictionaryData;
    /**
     * When null or empty, showEquivalenceBottomSheet does nothing.
     */
    private ArrayList<Glossary> glossarySelected;
    private ArrayList<String> tabsValues;
    private SearchView.ISearchRecycler iSearchRecycler;
    private SearchView.IPlaceholder iPlaceholder;
    /**
     * Only written by storageSearchData and only read back through getSearchDataFromStorage; the
     * activity never looks inside it.
     */
    private Hashtable<Integer, ArrayList<Reading>> searchTexts;
    private SearchView.ISubMenuRecycler iSubMenuRecycler;

    private AppBarLayout appbar;
    private LinearLayout toolbarLayout;
    private LinearLayout layoutViewPager;
    private LinearLayout nestedContentLayout;
    private LinearLayout searchProgressBar;
    private LinearLayout searchToFind;
    private ProgressBar progressBarHorizontal;
    private TextView progressBarText;
    private RecyclerView toolbar_all_books_found_recycler;
    /**
     * Kept as a field so the delayed timer in reinitScrollFlagsPropertyInToolBar changes the same
     * LayoutParams object that was read before the timer started.
     */
    private AppBarLayout.LayoutParams paramScrollFlag;

    //VIEW
    private ImageView toolbar_backpress;
    private ImageView toolbar_cancel;
    private ImageView toolbar_drawer;
    private ImageView toolbar_keyboard_voice;
    private AutoCompleteTextView toolbar_auto_complet;
    private RecyclerView toolbar_menu_recycler;
    private RecyclerView nested_menu_recycler;
    private RecyclerView nested_color_recycler;
    //VIEW

    private Thread threadTextValue;
    /**
     * Like threadTextValue, holds only the most recently started thread; each call to the matching
     * modify method replaces it, so cancelThread, closeActivity and onDestroy can reach only the
     * latest one.
     */
    private Thread threadPercentValue;
    /**
     * Null until modifyLastSearchAutoCompleteValue copies the current trimmed field text into it.
     */
    private String lastSearchValue;
    /**
     * Filled at the start of changeConfigColor and compared case-insensitively with "sepia" there.
     */
    private String modeValue;
    /**
     * Both filter colors are 0 until changeConfigColor sets them; subMenuVisibility picks one of
     * the two to tint the filter icon.
     */
    private int filterDesactivateColor;
    private int filterActivateColor;

    /**
     * Null until the first onConfigurationChanged; it is passed as is to every bottom sheet.
     */
    private Configuration deviceOrientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchPresenter = new SearchPresenter(this);
        // The saved state goes to the presenter before loadSearchData, so loading can use it. No
        // widget is looked up here; findWidgets, widgetsEvents and the other setup methods are
        // left for the presenter to call through the interface.
        searchPresenter.setSavedInstanceState(savedInstanceState);
        searchPresenter.loadSearchData(this);
    }

    @Override
    public void findWidgets() {
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes this toolbar the support action bar, which hideDefaultTitleOnToolBar later reads
        // through getSupportActionBar.
        setSupportActionBar(toolbar);
        mViewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbar_all_books_found_recycler = (RecyclerView) findViewById(R.id.toolbar_search_book_found_recycler);
        message_search = (TextView) findViewById(R.id.message_search);
        layoutViewPager = (LinearLayout) findViewById(R.id.layoutViewPager);
        nestedContentLayout = (LinearLayout) findViewById(R.id.nestedContentLayout);
        viewBottomSheet = findViewById(R.id.search_bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior. The sheet starts collapsed and is opened only by
        // showSearchBottomSheet.
        bottomSheetBehavior = BottomSheetBehavior.from(viewBottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        searchProgressBar = (LinearLayout) findViewById(R.id.search_progressBar);
        progressBarHorizontal = (ProgressBar) findViewById(R.id.progressBarHorizontal);
        progressBarText = (TextView) findViewById(R.id.progressBarText);
        searchToFind = (LinearLayout) findViewById(R.id.search_to_find_layout);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);
        //VIEW
        toolbar_auto_complet = (AutoCompleteTextView) findViewById(R.id.toolbar_auto_complet);
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_left);
        toolbar_drawer = (ImageView) findViewById(R.id.toolbar_right);
        toolbar_cancel = (ImageView) findViewById(R.id.toolbar_cancel);
        toolbar_keyboard_voice = (ImageView) findViewById(R.id.toolbar_keyboard_voice);
        toolbar_menu_recycler = (RecyclerView) findViewById(R.id.toolbar_menu_recycler);
        nested_menu_recycler = (RecyclerView) findViewById(R.id.nested_menu_recycler);
        nested_color_recycler = (RecyclerView) findViewById(R.id.nested_color_recycler);
        // Turns off nested scrolling on the three horizontal menus, so swiping them does not
        // scroll the AppBarLayout.
        ViewCompat.setNestedScrollingEnabled(toolbar_menu_recycler, false);
        ViewCompat.setNestedScrollingEnabled(nested_menu_recycler, false);
        ViewCompat.setNestedScrollingEnabled(nested_color_recycler, false);
    }

    @Override
    public void loadPlaceHolderFragment() {
        // Clears the pager's child views before the adapter is set again. The adapter is created
        // once and reused on later calls.
        mViewPager.removeAllViews();
        if (mSectionsPagerAdapter == null) {
            mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(mSectionsPagerAdapter);
        if (mSectionsPagerAdapter != null) {
            mSectionsPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadPlaceHolderFragment(int colorPrimary) {

    }

    @Override
    public void loadAllSubMenu(ArrayList<String> subMenus) {
        // Each call builds a new adapter over subMenus and a new horizontal LinearLayoutManager.
        // The activity is passed as the adapter's callback target.
        SearchMenuRecyclerAdapter searchMenuRecyclerAdapter = new SearchMenuRecyclerAdapter(this, subMenus, this);
        toolbar_menu_recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolbar_menu_recycler.setLayoutManager(lm);
        toolbar_menu_recycler.setAdapter(searchMenuRecyclerAdapter);
    }

    @Override
    public void loadAllNestedMenu(ArrayList<Reading> readings) {
        // Same pattern as loadAllSubMenu, but for the nested menu inside the bottom sheet; a
        // repeat call replaces the previous adapter.
        NestedMenuRecyclerAdapter nestedMenuRecyclerAdapter = new NestedMenuRecyclerAdapter(this, readings, this);
        nested_menu_recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        nested_menu_recycler.setLayoutManager(lm);
        nested_menu_recycler.setAdapter(nestedMenuRecyclerAdapter);
    }

    @Override
    public void loadAllNestedColorMenu(ArrayList<Reading> colors) {
        // Fills the color strip of the bottom sheet, with the activity again as the callback
        // target of the new adapter.
        NestedMenuColorRecyclerAdapter nestedMenuColorRecyclerAdapter = new NestedMenuColorRecyclerAdapter(this, colors, this);
        nested_color_recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        nested_color_recycler.setLayoutManager(lm);
        nested_color_recycler.setAdapter(nestedMenuColorRecyclerAdapter);
    }

    @Override
    public void backgroundOfNestedRecycler(int cBackgroundLayout) {
        // Gives both nested recyclers and their container the same color, so no gap shows between
        // them.
        nested_menu_recycler.setBackgroundColor(cBackgroundLayout);
        nested_color_recycler.setBackgroundColor(cBackgroundLayout);
        nestedContentLayout.setBackgroundColor(cBackgroundLayout);
    }

    @Override
    public void setISearchRecyclerInstance(SearchView.ISearchRecycler iSearchRecycler) {
        this.iSearchRecycler = iSearchRecycler;
    }

    @Override
    public SearchView.ISearchRecycler getISearchRecyclerInstance() {
        return this.iSearchRecycler;
    }


    @Override
    public void goToViewPagerItem(int position) {
        // Ignored while the pager is null or has no child views yet; changeViewPagerPosition, by
        // contrast, moves without this check.
        if (mViewPager != null && mViewPager.getChildCount() >= 1) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void subMenuVisibility(int visibilityStatus) {
        // VISIBLE shows the cancel icon, hides the microphone, enables the filter button and tints
        // it with filterActivateColor. Any other value does the reverse; for example GONE shows
        // the microphone, disables the filter button and tints it with filterDesactivateColor.
        toolbar_cancel.setVisibility(visibilityStatus);
        toolbar_keyboard_voice.setVisibility(visibilityStatus == View.VISIBLE ? View.GONE : View.VISIBLE);
        toolbar_drawer.setClickable(visibilityStatus == View.VISIBLE);
        toolbar_drawer.setEnabled(visibilityStatus == View.VISIBLE);
        int filterColor = visibilityStatus == View.VISIBLE ?
                filterActivateColor :
                filterDesactivateColor;
        Drawable viewFilter = searchPresenter.changeDrawableColor(this,
                R.drawable.ic_search_filter_32dp,
                filterColor);
        toolbar_drawer.setImageDrawable(viewFilter);
    }

    @Override
    public SearchView.ISubMenuRecycler getISubMenuRecyclerInstance() {
        return this.iSubMenuRecycler;
    }

    @Override
    public void setISubMenuRecyclerInstance(SearchView.ISubMenuRecycler iSubMenuRecycler) {
        this.iSubMenuRecycler = iSubMenuRecycler;
    }

    @Override
    public void widgetsEvents() {
        // Back and cancel both pass the clicked View to the same presenter method, so the
        // presenter must tell them apart by the view itself.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresenter.retrieveUserAction(v);
            }
        });
        toolbar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresenter.retrieveUserAction(v);
            }
        });
        toolbar_keyboard_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresenter.launchGoogleVoiceDialog();
            }
        });
        toolbar_auto_complet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's Search or Done action, or a hardware Enter key; event is
                // null for IME actions, so it is checked first. Returning true consumes the
                // action, and returning false leaves other keys to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    searchPresenter.retrieveDataFromKeyboard(SearchActivity.this, toolbar_auto_complet);
                    return true;
                }
                return false;
            }
        });
        toolbar_auto_complet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each text change, sends the trimmed text to the String overload of
                // retrieveUserAction; for example "  foi " arrives as "foi".
                searchPresenter.retrieveUserAction(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
                //Nothing
            }
        });
        toolbar_auto_complet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the chosen suggestion's text, together with the row view that was tapped.
                searchPresenter.retrieveUserCompleteSearchValue(view, parent.getItemAtPosition(position).toString());
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Each state change of the persistent sheet goes to the presenter together with
                // the behavior, including changes made by showSearchBottomSheet and
                // hideSearchBottomSheet.
                searchPresenter.onNestedScrollViewChange(SearchActivity.this, bottomSheetBehavior, newState);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        toolbar_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter button passes the current trimmed query, which
                // showBookSectionsBottomSheet later receives as keyWordEntry.
                searchPresenter.showSectionBibleMenu(v, toolbar_auto_complet.getText().toString().trim());
            }
        });
    }

    @Override
    public void loadAutoCompleteData(ArrayList<String> autoCompleteFoundValues, int layout) {
        // A new ArrayAdapter each call; layout is the row layout resource used for each
        // suggestion.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, layout, autoCompleteFoundValues);
        toolbar_auto_complet.setAdapter(adapter);
    }

    @Override
    public void modifyAutoCompleteValue(String searchValue) {
        toolbar_auto_complet.setText(searchValue);
    }

    @Override
    public String retrieveAutoCompleteValue() {
        return toolbar_auto_complet.getText().toString().trim();
    }

    @Override
    public void modifyLastSearchAutoCompleteValue() {
        // Takes a snapshot of the field, so later typing does not change what
        // retrieveLastSearchAutoCompleteValue returns.
        lastSearchValue = toolbar_auto_complet.getText().toString().trim();
    }

    @Override
    public String retrieveLastSearchAutoCompleteValue() {
        return lastSearchValue;
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        // Depends on setSupportActionBar in findWidgets having run; otherwise getSupportActionBar
        // can return null.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void progressBarVisibility(int status) {
        // Showing progress also hides the search prompt layout, but hiding progress leaves that
        // prompt hidden.
        searchProgressBar.setVisibility(status);
        if (status == View.VISIBLE) {
            searchToFind.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeActivity() {
        // Stops the presenter's task and both progress threads before finish. onDestroy repeats
        // the same calls, so the presenter's cancel methods can run twice for one close.
        searchPresenter.cancelAsyntask();
        searchPresenter.cancelThread(threadTextValue);
        searchPresenter.cancelThread(threadPercentValue);
        this.finish();
    }

    @Override
    public void changeConfigColor(int cFontToolBar, int cBackgroundToolBar, int cStatusNavBar, int cAccent) {
        //Recupération du mode courant
        modeValue = CommonPresenter.getAppMode(SearchActivity.this);
        //Change : Menu  Appbar
        appbar.setBackgroundColor(cBackgroundToolBar);
        // The app bar and the toolbar get the same background so they read as one band.
        toolbar.setBackgroundColor(cBackgroundToolBar);
        //Change NavigationBar & StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Change NavBar
            this.getWindow().setNavigationBarColor(cBackgroundToolBar == Color.WHITE ? cStatusNavBar : cBackgroundToolBar);
            //Change StatusBar
            this.getWindow().setStatusBarColor(cStatusNavBar);
            // Runs only on API 21 and above, where Window bar colors can be set. A white toolbar
            // sends cStatusNavBar to the navigation bar instead of white, and sepia mode then
            // overrides both bars with one resource color.
            if(modeValue.equalsIgnoreCase("sepia")){
                this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
            }
        }
        // Black toolbar text gets a light cancel icon; any other text color gets dark gray.
        int colorCancelKeyboard = cFontToolBar == Color.BLACK ?
                ContextCompat.getColor(SearchActivity.this, R.color.colorTextLight) :
                ContextCompat.getColor(SearchActivity.this, R.color.colorDarkGray);
        Drawable viewCancelKeyboard = searchPresenter.changeDrawableColor(this, R.drawable.ic_cancel_search_24dp, colorCancelKeyboard);
        toolbar_cancel.setImageDrawable(viewCancelKeyboard);
        // With black text, the microphone uses the colorToolbar resource; otherwise it takes the
        // text color itself.
        int colorMic = cFontToolBar == Color.BLACK ?
                ContextCompat.getColor(SearchActivity.this, R.color.colorToolbar) :
                cFontToolBar;
        Drawable viewMic = searchPresenter.changeDrawableColor(this, R.drawable.ic_keyboard_voice_black_24dp, colorMic);
        toolbar_keyboard_voice.setImageDrawable(viewMic);
        // This color tints the back arrow and is kept for subMenuVisibility, which tints the
        // filter icon with it when the submenu is visible.
        filterActivateColor =  cFontToolBar == Color.BLACK ?
                ContextCompat.getColor(SearchActivity.this, R.color.colorToolbar) :
                cFontToolBar;
        Drawable viewBackPress = searchPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, filterActivateColor);
        toolbar_backpress.setImageDrawable(viewBackPress);
        // The disabled filter color; the filter icon starts with it until subMenuVisibility is
        // passed VISIBLE.
        filterDesactivateColor =  cFontToolBar == Color.BLACK ?
                ContextCompat.getColor(SearchActivity.this, R.color.colorFilterDisable) :
                ContextCompat.getColor(SearchActivity.this, R.color.colorDarkGray);
        Drawable viewFilter = searchPresenter.changeDrawableColor(this, R.drawable.ic_search_filter_32dp, filterDesactivateColor);
        toolbar_drawer.setImageDrawable(viewFilter);

        // The query text and the tab indicator share the accent color.
        toolbar_auto_complet.setTextColor(cAccent);
        //Change TabBackgroundAccentColor
        tabLayout.setSelectedTabIndicatorColor(cAccent);
        // setSelectedTabIndicatorHeight takes pixels, so the indicator is 8 px thick at any
        // density.
        tabLayout.setSelectedTabIndicatorHeight(8);
        // On a white toolbar, tabs use half-opaque black for unselected text and black for
        // selected text; on any other background, the white equivalents.
        tabLayout.setTabTextColors(getResources().getColor(cBackgroundToolBar == Color.WHITE ? R.color.colorBlackOpacity50 : R.color.colorWhiteOpacity50), getResources().getColor(cBackgroundToolBar == Color.WHITE ? R.color.colorBlack : R.color.colorWhite));
        //Change Progress Bar
        progressBarText.setTextColor(cStatusNavBar);
        // MULTIPLY tints both the indeterminate and the determinate drawable with the status
        // color; sepia mode below overrides both tints, the text color and the container
        // background.
        progressBarHorizontal.getIndeterminateDrawable().setColorFilter(cStatusNavBar, android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBarHorizontal.getProgressDrawable().setColorFilter(cStatusNavBar, android.graphics.PorterDuff.Mode.MULTIPLY);
        if(modeValue.equalsIgnoreCase("sepia")){
            searchProgressBar.setBackgroundResource(R.drawable.progress_bar_sepia_radius);
            progressBarText.setTextColor(ContextCompat.getColor(SearchActivity.this, R.color.colorSepiaText));
            progressBarHorizontal.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.colorSepiaText), PorterDuff.Mode.MULTIPLY);
            progressBarHorizontal.getProgressDrawable().setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.colorSepiaText), PorterDuff.Mode.MULTIPLY);
        }
    }

    @Override
    public void modifyProgressBarTextValue(final String textValue) {
        // The new thread only posts a Runnable to the UI thread, because views may only be changed
        // there. The field keeps this thread so it can be cancelled later.
        threadTextValue = new Thread() {
            public void run() {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarText.setText(textValue);
                    }
                });
            }
        };
        threadTextValue.start();
    }

    @Override
    public void modifyProgressBarPourcentageValue(final int pourcentage) {
        // Same posting pattern for the progress value. ProgressBar.setProgress clamps the value to
        // the bar's range.
        threadPercentValue = new Thread() {
            public void run() {
                SearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarHorizontal.setProgress(pourcentage);
                    }
                });
            }
        };
        threadPercentValue.start();
    }

    @Override
    public void cancelThread() {
        // Cancels only the latest text and percent threads, since older ones were overwritten.
        searchPresenter.cancelThread(threadTextValue);
        searchPresenter.cancelThread(threadPercentValue);
    }

    @Override
    public void showSearchBottomSheet() {
        // Expanding the persistent sheet fires the state callback set in widgetsEvents, which
        // informs the presenter.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void hideSearchBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    @Override
    protected void onDestroy() {
        // The presenter's work is cancelled before super.onDestroy, while the views the posted
        // Runnables touch still exist.
        searchPresenter.cancelAsyntask();
        searchPresenter.cancelThread(threadTextValue);
        searchPresenter.cancelThread(threadPercentValue);
        super.onDestroy();
    }

    @Override
    public void setIplaceholderReference(SearchView.IPlaceholder iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    @Override
    public SearchView.IPlaceholder getIplaceholderReference() {
        return this.iPlaceholder;
    }

    @Override
    public void storageSearchData(Hashtable<Integer, ArrayList<Reading>> searchTexts) {
        this.searchTexts = searchTexts;
    }

    @Override
    public void changeViewPagerPosition(int position) {
        // Moves without the null and child-count guard that goToViewPagerItem applies.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void setLayoutBackground(int cBackgroundToolBar) {
        // The pager area and the found-books strip share the toolbar background.
        layoutViewPager.setBackgroundColor(cBackgroundToolBar);
        toolbar_all_books_found_recycler.setBackgroundColor(cBackgroundToolBar);
    }

    @Override
    public Hashtable<Integer, ArrayList<Reading>> getSearchDataFromStorage() {
        return searchTexts;
    }

    @Override
    public void loadDataToTabLayout(ArrayList<String> tagsFoundValues) {
        try {
            toolbar_all_books_found_recycler.removeAllViews();
            // Rebuilds the strip each call; 0 is passed to the adapter next to the tag list.
            SectionMenuRecyclerAdapter sectionMenuRecyclerAdapter = new SectionMenuRecyclerAdapter(this, tagsFoundValues, 0, this);
            toolbar_all_books_found_recycler.setHasFixedSize(true);
            RecyclerView.LayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            toolbar_all_books_found_recycler.setLayoutManager(lm);
            toolbar_all_books_found_recycler.setAdapter(sectionMenuRecyclerAdapter);
            // A single 100 ms tick whose onFinish scrolls the strip back to its first item, after
            // the new adapter has had a chance to lay out.
            new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    toolbar_all_books_found_recycler.smoothScrollToPosition(0);
                }
            }.start();
        } catch (Exception e) {
        }

    }

    @Override
    public void storageTabsData(ArrayList<String> tags) {
        tabsValues = tags;
    }

    @Override
    public ArrayList<String> getTabsDataFromStorage() {
        return tabsValues;
    }

    @Override
    public void tabLayoutVisibility(int visibilityStatus) {
        // Despite its name, this method shows or hides the found-books recycler, not tabLayout.
        toolbar_all_books_found_recycler.setVisibility(visibilityStatus);
    }

    @Override
    public void viewPagerEvents() {
        //Events On View Pager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager, notifies the presenter, then loads the tab's data through
                // iPlaceholder, which is null until PlaceholderFragment.onAttach has registered
                // itself.
                mViewPager.setCurrentItem(tab.getPosition());
                searchPresenter.onTabSelectedChange(SearchActivity.this);
                searchPresenter.loadSearchDataInTermsOfTabLayout(iPlaceholder, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void viewPagerVisibility(int visibilityStatus) {
        mViewPager.setVisibility(visibilityStatus);
    }

    @Override
    public void messageVisibility(int visibilityStatus) {
        message_search.setVisibility(visibilityStatus);
    }

    @Override
    public void modifyMessageText(String message, int colorMessage) {
        // Text and color are set together, so a message never shows in the previous message's
        // color.
        message_search.setText(message);
        message_search.setTextColor(colorMessage);
    }

    @Override
    public void reinitScrollFlagsPropertyInToolBar(final boolean lockedToolbar) {
        try {
            // First resets the flags to EXIT_UNTIL_COLLAPSED alone and applies them, which clears
            // any earlier SCROLL flag.
            paramScrollFlag = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
            paramScrollFlag.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            toolbarLayout.setLayoutParams(paramScrollFlag);
            // After 50 ms, an unlocked toolbar gets SCROLL | ENTER_ALWAYS, so it hides on scroll
            // down and returns on any scroll up. A locked toolbar keeps the flags without SCROLL,
            // and AppBarLayout ignores the other flags without it, so the toolbar stays in place.
            new CountDownTimer(50, 50) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (lockedToolbar == false) {
                        paramScrollFlag.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
                        toolbarLayout.setLayoutParams(paramScrollFlag);
                    }
                }
            }.start();
        } catch (Exception e) {

        }
    }

    @Override
    public void showNotesBottomSheet(ArrayList<Reading> readings) {
        // Each call creates a new sheet and replaces the bottomSheet field, so hideBottomSheet
        // dismisses only the newest one. getTag is read before show, when the new fragment has no
        // tag yet.
        bottomSheet = new NotesBottomSheet();
        ((NotesBottomSheet) bottomSheet).setRefIPlaceHolderInstance(iPlaceholder);
        ((NotesBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
        ((NotesBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showThemeBottomSheet(ArrayList<Reading> readings) {
        // Same wiring as the notes sheet: placeholder callback, selected readings and the last
        // known configuration.
        bottomSheet = new ThemeBottomSheet();
        ((ThemeBottomSheet) bottomSheet).setRefIPlaceHolderInstance(iPlaceholder);
        ((ThemeBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
        ((ThemeBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showCompareBottomSheet(ArrayList<Reading> readings) {
        // Same wiring again, for the comparison sheet.
        bottomSheet = new CompareBottomSheet();
        ((CompareBottomSheet) bottomSheet).setRefIPlaceHolderInstance(iPlaceholder);
        ((CompareBottomSheet) bottomSheet).setReadingsSelectedInstance(readings);
        ((CompareBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void showEquivalenceBottomSheet() {
        // Shown only when at least one glossary entry is selected. The sheet receives the
        // selection, both lookup tables, the fragment callback and this activity.
        if (glossarySelected != null && glossarySelected.size() > 0) {
            bottomSheet = new EquivalenceBottomSheet();
            ((EquivalenceBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
            ((EquivalenceBottomSheet) bottomSheet).setGlossaryList(glossarySelected);
            ((EquivalenceBottomSheet) bottomSheet).setGlossaryData(glossaryData);
            ((EquivalenceBottomSheet) bottomSheet).setDictionaryData(dictionaryData);
            ((EquivalenceBottomSheet) bottomSheet).setRefIPlaceHolderInstance(iPlaceholder);
            ((EquivalenceBottomSheet) bottomSheet).setRefISearchInstance(this);
            bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        }
    }

    @Override
    public void showBookSectionsBottomSheet(String keyWordEntry) {
        // The sheet gets the activity as its ISearch reference and the query from the filter
        // button.
        bottomSheet = new BookSectionsBottomSheet();
        ((BookSectionsBottomSheet) bottomSheet).setRefISearchInstance(this);
        ((BookSectionsBottomSheet) bottomSheet).setKeyWordEntry(keyWordEntry);
        ((BookSectionsBottomSheet) bottomSheet).setDeviceOrientation(deviceOrientation);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    @Override
    public void hideBottomSheet() {
        // bottomSheet is null until one of the show methods has run, so calling this first throws
        // a NullPointerException.
        bottomSheet.dismiss();
    }

    @Override
    public void launchVerseOnPictureActivity(String key, String verseOnPictureActivity) {
        // Passes a single String extra under the caller's key, then replaces the default
        // transition with a fade.
        Intent intentTitle = new Intent(this, VerseOnPictureActivity.class);
        intentTitle.putExtra(key, verseOnPictureActivity);
        this.startActivity(intentTitle);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void displayGoogleVoiceDialog() {
        // Create intent for the speech recognizer
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form speech in the device locale as a language tag, for example "fr-FR", with a
        // localized prompt. The request code comes from the presenter, and the result comes back
        // through onActivityResult.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.lb_say_something));
        // startActivityForResult throws ActivityNotFoundException when no app handles the
        // recognizer intent; the catch shows a long toast instead.
        try {
            // Start the activity, the intent will be populated with the speech text
            startActivityForResult(intent, searchPresenter.getKeyGoogleReturnData());
        } catch (ActivityNotFoundException e) {
            // The recognizer launch failed
            Toast.makeText(SearchActivity.this, getString(R.string.lb_error_activity_not_found), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is sent with its request code, so the presenter can match it against
        // getKeyGoogleReturnData.
        searchPresenter.retrieveOnActivityResultData(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for the configuration changes the manifest lets the activity
        // handle itself; for other changes the activity is recreated and this field is null again.
        deviceOrientation = newConfig;
    }

    @Override
    public void saveAllGlossarySelected(ArrayList<Glossary> glossarySelected) {
        // Read only by showEquivalenceBottomSheet, which checks it for null and emptiness.
        this.glossarySelected = glossarySelected;
    }

    @Override
    public void saveAllGlossaryData(Hashtable<String, Glossary> glossaryData) {
        this.glossaryData = glossaryData;
    }

    @Override
    public Hashtable<String, Glossary> getAllGlossaryData() {
        return this.glossaryData;
    }

    @Override
    public void saveAllDictionaryData(Hashtable<String, Dictionary> dictionaryData) {
        this.dictionaryData = dictionaryData;
    }

    @Override
    public Hashtable<String, Dictionary> getAllDictionaryData() {
        return this.dictionaryData;
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment implements SearchView.IPlaceholder {
        /**
         * Key under which newInstance stores the 1-based section number in the fragment arguments.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Set in onAttach from the host activity; handed to the results adapter and returned by
         * getISearchInstance.
         */
        private SearchView.ISearch iSearch;
        private RecyclerView searchRecyclerView;
        private GridLayoutManager gridLayout;
        private int fragNumber;
        /**
         * Defaults to 0 until the presenter calls savePositionOfTabSelected.
         */
        private int positionTabSelected;
        /**
         * Maps a tab position to the first visible result row for that tab; for example, scrolling
         * tab 2 to row 37 stores {2=37}.
         */
        private Hashtable<Integer, Integer> recyclerScrollPosition = new Hashtable<Integer, Integer>();
        private RecyclerView.OnScrollListener searchScrollListener;

        /**
         * Android needs a public no-argument constructor to recreate a fragment; data arrives
         * through the arguments Bundle instead.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            // The number goes into the arguments so it survives the fragment being recreated by
            // the system.
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_search, container, false);
            // Turns the 1-based section number into a 0-based index; section 1 becomes 0.
            fragNumber = getArguments().getInt(ARG_SECTION_NUMBER) - 1;
            // The fragment builds its own presenter around itself, separate from the activity's
            // presenter.
            new SearchPresenter(this).loadPlaceholderData(rootView, fragNumber);
            return rootView;
        }

        @Override
        public void findWidgets(View rootView) {
            searchRecyclerView = (RecyclerView) rootView.findViewById(R.id.searchRecyclerView);
        }

        @Override
        public void events() {

        }

        @Override
        public void loadSearchData(ArrayList<Reading> readings, int searchRecyclerColumnsNumber) {
            // The column count comes from the caller, and the grid manager is rebuilt each call;
            // the scroll listener below reads this field.
            gridLayout = new GridLayoutManager(getActivity(), searchRecyclerColumnsNumber);
            searchRecyclerView.setLayoutManager(gridLayout);
            searchRecyclerView.setHasFixedSize(true);
            SearchRecyclerAdapter foundSearchDataAdapter = new SearchRecyclerAdapter(getActivity(), readings, this);
            // The host activity is passed so the adapter can reach glossary data through the
            // ISearch interface.
            foundSearchDataAdapter.setGlossaryData(iSearch);
            searchRecyclerView.setAdapter(foundSearchDataAdapter);
            // Drops the previous listener before adding a new one, so repeated loads do not stack
            // listeners that all write the map.
            if (searchScrollListener != null) {
                searchRecyclerView.removeOnScrollListener(searchScrollListener);
            }
            searchScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no
                    // row is visible, and that value is stored as is. Entries are filed under
                    // positionTabSelected at the moment of scrolling.
                    int firstVisibleItem = gridLayout.findFirstVisibleItemPosition();
                    recyclerScrollPosition.put(positionTabSelected, firstVisibleItem);
                }
            };
            searchRecyclerView.addOnScrollListener(searchScrollListener);
        }

        @Override
        public void scrollSearchDataToPosition(int position) {
            // Smooth scrolling animates from the current row; it does not jump.
            searchRecyclerView.smoothScrollToPosition(position);
        }

        @Override
        public void savePositionOfTabSelected(int tabPositionSelected) {
            // Must be set before the user scrolls, or scroll positions are filed under the
            // previous tab.
            this.positionTabSelected = tabPositionSelected;
        }

        @Override
        public Hashtable<Integer, Integer> getRecyclerScrollPosition() {
            // Returns the live map, not a copy, so the caller sees later scroll updates.
            return this.recyclerScrollPosition;
        }

        @Override
        public SearchView.ISearch getISearchInstance() {
            return this.iSearch;
        }

        @Override
        public void setRecyclerViewBackground(int cBackgroundToolBar) {
            // Lets the presenter match the grid background to the toolbar color.
            searchRecyclerView.setBackgroundColor(cBackgroundToolBar);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Throws ClassCastException if the host activity is not a SearchActivity. Registering
            // here is what makes iPlaceholder available to tab selection and the bottom sheets.
            iSearch = (SearchView.ISearch) getActivity();
            ((SearchActivity) getActivity()).setIplaceholderReference(this);
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Supplies PlaceholderFragment pages to mViewPager; FragmentPagerAdapter keeps created
         * fragments attached to the FragmentManager and reuses them by position.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 0 becomes section 1, which onCreateView turns back into fragNumber 0.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * The page count comes from the outer activity's totalFrag, which is why this adapter is
         * an inner class and not a static nested one.
         */
        @Override
        public int getCount() {
            // Show total pages.
            return totalFrag;
        }
    }
}
