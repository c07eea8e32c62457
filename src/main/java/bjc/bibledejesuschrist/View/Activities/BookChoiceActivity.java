package bjc.bibledejesuschrist.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Fragments.BooksFragment;
import bjc.bibledejesuschrist.View.Fragments.ChaptersFragment;
import bjc.bibledejesuschrist.View.Fragments.VersesFragment;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;
import bjc.bibledejesuschrist.View.PagerAdapters.BookChoicePagerAdapter;
import bjc.bibledejesuschrist.View.ViewPagers.BookChoiceViewPager;

import java.util.ArrayList;

/*
This activity is used to choice a book, then a chapter and verse in the chapter.
 */
public class BookChoiceActivity extends AppCompatActivity implements BookChoiceView.IBookChoice
{
    //Initiate references to retrieve methods that live in each fragment.
    private BookChoiceView.IBooksFrag iBooksFrag;
    /**
     * These references stay null until each fragment hands itself in through its setRef...Instance
     * method, so the getters below can return null before that.
     */
    private BookChoiceView.IChaptersFrag iChaptersFrag;
    private BookChoiceView.IVersesFrag iVersesFrag;

    //Create references about data from storage/database.
    private int totalChapterSelected;
    private int totalVerseSelected;
    private String bookChoiceSelected;
    private int numChapterSelected;
    private int numVerseSelected;
    private int groupPositionSelected;//groupPosition from ExpandableListView in the BookFragment.

    /*Create references for user preferences saved in storage, app mode, current drawable color.*/
    private int currentDrawableColor;
    /**
     * Refreshed from CommonPresenter.getAppMode on every changeConfigColor call; it is only read
     * there, to apply the sepia bar colors.
     */
    private String modeValue;

    //priviledge reference for performing some actions(private call) inside this class.
    private BookChoicePresenter presenter;

    //CountDownTimer reference.
    private CountDownTimer downTimer;

    //Temporary variables to store section position of viewPager and title of the toolbar in order to by used later.
    private int temporarySectionPosition = -1;
    /**
     * Both keep their defaults (-1 for the position, null for the title) until the presenter
     * stores a value, so -1 means no section was saved.
     */
    private String temporaryToolberTitle;

    /**
     * The same LayoutParams object is changed now and again inside the timer in
     * reinitScrollFlagsPropertyInToolBar, so both calls act on the toolbar's current params.
     */
    private android.support.design.widget.AppBarLayout.LayoutParams paramScrollFlag;

    // Initialize an arraycList of fragment for associated adapter.
    private ArrayList<Fragment> fragmentsBookChoice;
    private ArrayList<String> titleBookChoice;// tab titles

    //Widgets view.
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_backpress;
    private ImageView toolbar_infos;

    private TabLayout tabLayout;
    private BookChoiceViewPager bookChoiceViewPager;
    private BookChoicePagerAdapter bookChoicePagerAdapter;
    private FloatingActionButton fab_book_choice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The presenter is created before the saved state is handed over, and the saved state is
        // restored before the data loads, so the loaded data can use the restored values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_choice);

        /*
        Create an instance of the presenter
         */
        presenter = new BookChoicePresenter(this);

        /*
        Restored the value of UI data from the saved state.
         */
        presenter.setSavedInstanceState(savedInstanceState);

        /*
        Load the book choice data through the presenter.
         */
        presenter.loadBookChoiceData(this);
    }

    @Override
    public void findWidgets()
    {
        //Initialize appBarLayout
        appbar = findViewById(R.id.appbar);

        //Initialize Toolbar and use it as the action bar
        toolbar = findViewById(R.id.toolbar);
        // Must come before any getSupportActionBar call, such as in hideDefaultTitleOnToolBar;
        // without it that call returns null.
        setSupportActionBar(toolbar);

        //Initialize the tabLayout
        tabLayout = findViewById(R.id.tabs);

        //Initialize the title of the ActionBar
        toolbar_title = findViewById(R.id.toolbar_title);

        //Set up Imageview which allow show back icon to exit the activity
        toolbar_backpress = findViewById(R.id.toolbar_arrow_left);
        toolbar_backpress.setVisibility(View.VISIBLE);

        //Setup infos image
        toolbar_infos = findViewById(R.id.toolbar_right);
        toolbar_infos.setVisibility(View.VISIBLE);

        //Setup the floating button
        fab_book_choice = findViewById(R.id.fab_book_choice);

        /*
        -Initialize an arrayList with title of section that should be diplayed on the toolbar.
        -Prepare the data of fragments that will be associated to the viewpager adapter.
         */
        //Title
        titleBookChoice = new ArrayList<>();
        // Titles and fragments share indexes: 0 books, 1 chapters, 2 verses.
        // moveToChaptersFragment and moveToVersesFragment depend on pages 1 and 2 keeping this
        // order.
        titleBookChoice.add(getResources().getString(R.string.tab_text_books));
        titleBookChoice.add(getResources().getString(R.string.tab_text_chapters));
        titleBookChoice.add(getResources().getString(R.string.tab_text_verses));

        //Fragments//
        fragmentsBookChoice = new ArrayList<>();
        // New fragment instances are created each time findWidgets runs.
        fragmentsBookChoice.add(Fragment.instantiate(this, BooksFragment.class.getName()));
        fragmentsBookChoice.add(Fragment.instantiate(this, ChaptersFragment.class.getName()));
        fragmentsBookChoice.add(Fragment.instantiate(this, VersesFragment.class.getName()));

        //Initialize the viewPager adapter
        bookChoicePagerAdapter = new BookChoicePagerAdapter(super.getSupportFragmentManager(), fragmentsBookChoice, titleBookChoice);

        //Initialize the viewpager and set the adapter
        bookChoiceViewPager = findViewById(R.id.containerBookChoice);
        bookChoiceViewPager.setAdapter(bookChoicePagerAdapter);
        bookChoiceViewPager.setPagingEnabled(false);

        //Integrate the tabLayout with viewPager
        tabLayout.setupWithViewPager(bookChoiceViewPager);
    }

    @Override
    public void widgetsEvents()
    {
        bookChoiceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            // This also fires when setCurrentItem changes the page from code, not only on a tab
            // tap, so the presenter sees every page change from 0 to 2.
            @Override
            public void onPageSelected(int position)
            {
                //Send the current position in viewPager to the presenter
                presenter.onViewPagerSelected(BookChoiceActivity.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });


        // A tab tap sets the pager to that tab's page, which then reaches onPageSelected above.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(bookChoiceViewPager));

        /*
        Manage a listener on the toolbar_backpress imageview which is used as an icon.
         */
        toolbar_backpress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back icon, info icon and floating button all share this presenter entry
                // point, and only the clicked view tells them apart.
                presenter.retrieveUserAction(view);
            }
        });

        /*
        Manage a listener on the toolbar_infos imageview
         */
        toolbar_infos.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               presenter.retrieveUserAction(view);
            }
        });

        /*
        Manage a listener on the floating bouton
         */
        fab_book_choice.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                presenter.retrieveUserAction(view);
            }
        });
    }

    /**
     * Briefly switches the toolbar to exit-until-collapsed, then after 1000 ms restores scroll |
     * enterAlways. The 500 ms ticks do nothing; only onFinish matters.
     */
    @Override
    public void reinitScrollFlagsPropertyInToolBar()
    {
        // The cast requires the toolbar's parent to be an AppBarLayout; any other parent throws
        // ClassCastException.
        paramScrollFlag = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

        paramScrollFlag.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        // Setting the params again is what applies the changed flags; changing the flag alone does
        // not relayout the toolbar.
        toolbar.setLayoutParams(paramScrollFlag);

        //restore the scroll flags after one second
        downTimer = new CountDownTimer(1000, 500)
        {
            public void onTick(long millis)
            {

            }

            public void onFinish()
            {

                paramScrollFlag.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setLayoutParams(paramScrollFlag);
            }
        }.start();
    }

    @Override
    public void setTemporarySectionPosition(int sectionPosition)
    {
        temporarySectionPosition = sectionPosition;
    }

    @Override
    public int getTemporarySectionPosition()
    {
        return temporarySectionPosition;
    }

    @Override
    public void setTemporaryToolberTitle(String strtitle)
    {
        temporaryToolberTitle = strtitle;
    }

    @Override
    public String getTemporaryToolberTitle()
    {
        return temporaryToolberTitle;
    }

    /**
     * Uses the color saved by the last changeConfigColor call; before that first call
     * currentDrawableColor is still 0.
     */
    @Override
    public void changeTopLeftDrawable(int drawable)
    {
        //get the drawable
        Drawable img = presenter.changeDrawableColor(BookChoiceActivity.this, drawable, currentDrawableColor);

        //set the new drawable
        toolbar_backpress.setImageDrawable(img);
    }

    @Override
    public void changeViewPagerPosition(int sectionPosition)
    {
        bookChoiceViewPager.setCurrentItem(sectionPosition);
    }

    @Override
    public int getcurrentViewPagerPosition()
    {
        return bookChoiceViewPager.getCurrentItem();
    }

    @Override
    public void modifyTitleOfActionBar(String strtitle)
    {
        toolbar_title.setText(strtitle);
    }

    @Override
    public void hideDefaultTitleOnToolBar()
    {
        getSupportActionBar().setDisplayShowTitleEnabled(false); //hide default title
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    /*
    Receive a reference as parameter that give the possibility to retrieve some public method of the fragment instance.
     */
    @Override
    public void setRefIBooksFragInstance(BookChoiceView.IBooksFrag iBooksFrag)
    {
        this.iBooksFrag = iBooksFrag;
    }

    @Override
    public void setRefIChaptersFragInstance(BookChoiceView.IChaptersFrag iChaptersFrag)
    {
        this.iChaptersFrag = iChaptersFrag;
    }

    @Override
    public void setRefIVersesFragInstance(BookChoiceView.IVersesFrag iVersesFrag)
    {
        this.iVersesFrag = iVersesFrag;
    }

    /*
    Create an instance of the downtimer for delaying the moving to the next page of the viewpager.
    The downtimer finishes after 100 milliseconds
     */
    @Override
    public void moveToChaptersFragment()
    {
        //set the new chaptersList when user selected the corresponding book.
       presenter.reloadChaptersList(bookChoiceSelected);


        // The chapter list is reloaded before the page turns. The turn to page 1 waits 100 ms,
        // with one ignored tick at 100 ms.
        downTimer = new CountDownTimer(100, 100)
        {
            public void onTick(long millis)
            {

            }

            public void onFinish()
            {
                bookChoiceViewPager.setCurrentItem(1); //move to the next section of viewPager.
            }
        }.start();

    }

    /*
    Create an instance of the downtimer for delaying the moving to the next page of the viewpager.
    The downtimer finishes after 100 milliseconds
     */
    @Override
    public void moveToVersesFragment()
    {
        //set the new versesList when user selected the corresponding chapter.
        presenter.reloadVersesList(this, bookChoiceSelected, numChapterSelected);

        // Same pattern for verses: reload with the stored book and chapter first, then move to
        // page 2 after 100 ms.
        downTimer = new CountDownTimer(100, 100)
        {
            public void onTick(long millis)
            {

            }

            public void onFinish()
            {
                bookChoiceViewPager.setCurrentItem(2); //move to the next section of viewPager.
            }
        }.start();
    }

    @Override
    public void closeActivitiy()
    {
        finish();
    }

    /*
    Remember the totalChapters number from the selected book.
     */
    @Override
    public void storageTotalChapterSelectedFromStorage(int totalChapterSelectedFromStorage)
    {
        this.totalChapterSelected = totalChapterSelectedFromStorage;
    }

    @Override
    public int retrieveTotalChapterSelectedFromStorage()
    {
        return totalChapterSelected;
    }

    /*
    Remember the totalVerses number from the selected chapter.
     */
    @Override
    public void storageTotalVerseSelectedFromStorage(int totalVerseSelectedFromStorage)
    {
        this.totalVerseSelected = totalVerseSelectedFromStorage;
    }

    @Override
    public int retrieveTotalVerseSelectedFromStorage()
    {
        return totalVerseSelected;
    }

    @Override
    public void storageBookMenuGroupPosition(int groupPosition)
    {
        // This is the ExpandableListView group position, not a book index.
        groupPositionSelected = groupPosition;
    }

    @Override
    public int retrieveBookMenuGroupPositionFromStorage()
    {
        return groupPositionSelected;
    }

    /*
    Remember the current book selected by the user in some fragments like VersesFragment.
     */
    @Override
    public void storageBookSelected(String bookSelectedFromStorage)
    {
        this.bookChoiceSelected = bookSelectedFromStorage;
    }

    @Override
    public String retrieveBookSelectedFromStorage()
    {
        return bookChoiceSelected;
    }

    /*
    Remember the current chapter selected by the user.
     */
    @Override
    public void storageChapterSelected(int chapterSelectedFromStorage)
    {
        this.numChapterSelected = chapterSelectedFromStorage;
    }

    @Override
    public int retrieveChapterSelectedFromStorage()
    {
        return numChapterSelected;
    }


    /*
    Remember the current verse selected by the user.
     */
    @Override
    public void storageVerseSelected(int verseSelectedFromStorage)
    {
        this.numVerseSelected = verseSelectedFromStorage;
    }

    @Override
    public int retrieveVerseSelectedFromStorage()
    {
        return numVerseSelected;
    }

    @Override
    public BookChoiceView.IBooksFrag getRefIBooksFragInstance()
    {
        return iBooksFrag;
    }

    @Override
    public BookChoiceView.IChaptersFrag getRefIChaptersFragInstance()
    {
        return iChaptersFrag;
    }

    @Override
    public BookChoiceView.IVersesFrag getRefIVersesFragInstance()
    {
        return iVersesFrag;
    }

    /*
    On configuration changes, hand the chapter and verse totals with the fragment references to the presenter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfigBibleReader)
    {
        // Android calls this only for changes the activity declares it handles itself. Any other
        // change recreates the activity and goes through onCreate with the saved state.
        super.onConfigurationChanged(newConfigBibleReader);

        presenter.configurationIsChanged(totalChapterSelected, iChaptersFrag, totalVerseSelected, iVersesFrag);
    }

    /*
    Launch the activity who will display comments for current reading data,
    with a string extra and a string list extra.
     */
    @Override
    public void launchCommentsActivity(String key1Name, String key1Value, String key2Name, ArrayList<String> key2Value)
    {
        Intent intent = new Intent(this, CommentsActivity.class);

        intent.putExtra(key1Name, key1Value);

        intent.putStringArrayListExtra(key2Name, key2Value);

        // Android applies overridePendingTransition only when it is called right after
        // startActivity, here giving a fade instead of the default animation.
        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void changeConfigColor(int chosedColor,int bgColor,int darkColor, int indicColor)
    {
        // Read again on every call, so a change of app mode takes effect the next time colors are
        // applied.
        modeValue = CommonPresenter.getAppMode(this);

        appbar.setBackgroundColor(bgColor);
        toolbar.setBackgroundColor(bgColor);
        // setNavigationBarColor and setStatusBarColor exist from API 21, so older devices keep
        // their default bar colors.
        if (Build.VERSION.SDK_INT >= 21)//LOLLIPOP
        {
            // -1 is opaque white (0xFFFFFFFF as a signed int). A white navigation bar is replaced
            // by darkColor.
            if (bgColor == -1)
            {//WHITE

                getWindow().setNavigationBarColor(darkColor);

            }else
            {
                getWindow().setNavigationBarColor(bgColor);
            }

            getWindow().setStatusBarColor(darkColor);

            // Checked after the default bar colors are set, so in sepia mode both bars always end
            // up with colorSepiaNavBar.
            if(modeValue.equalsIgnoreCase("sepia"))
            {
                getWindow().setNavigationBarColor(ContextCompat.getColor(BookChoiceActivity.this, R.color.colorSepiaNavBar));
                getWindow().setStatusBarColor(ContextCompat.getColor(BookChoiceActivity.this, R.color.colorSepiaNavBar));

            }

        }

        toolbar_title.setTextColor(chosedColor);

        // Saved for changeTopLeftDrawable, which recolors the back icon later with this same
        // color.
        currentDrawableColor = chosedColor;

        Drawable img =  presenter.changeDrawableColor(BookChoiceActivity.this, R.drawable.ic_arrow_back_white_32dp, chosedColor);
        toolbar_backpress.setImageDrawable(img);

        img =  presenter.changeDrawableColor(BookChoiceActivity.this, R.drawable.ic_info_white_32dp, chosedColor);
        toolbar_infos.setImageDrawable(img);

        img =  presenter.changeDrawableColor(BookChoiceActivity.this, R.drawable.ic_book_choice_validate_a32dp, chosedColor);
        fab_book_choice.setImageDrawable(img);

        // A minus sign means the state must be absent. ColorStateList uses the first row that
        // matches, so a disabled button is transparent and an enabled one gets bgColor through the
        // unchecked or unpressed rows.
        int states [][] =
        {
            {-android.R.attr.state_enabled},//disabled
            {-android.R.attr.state_enabled},//disabled
            {-android.R.attr.state_checked},//unchecked
            {-android.R.attr.state_pressed} //unpressed
        };

        int colors [] = new int[]{Color.TRANSPARENT, Color.TRANSPARENT, bgColor, bgColor};

        ColorStateList stateList =  new ColorStateList(states, colors);

        fab_book_choice.setBackgroundTintList(stateList);

        tabLayout.setSelectedTabIndicatorColor(indicColor);

        // The indicator height is in pixels, not dp. Below, a white background (-1) gets black tab
        // text and any other color gets white, with unselected tabs at 50% opacity.
        tabLayout.setSelectedTabIndicatorHeight(8);

        //set unselected color and text color
        tabLayout.setTabTextColors
        (getResources().getColor((bgColor == -1 ? R.color.colorBlackOpacity50 : R.color.colorWhiteOpacity50))
        ,
                getResources().getColor((bgColor == -1 ? R.color.colorBlack : R.color.colorWhite) ));

        // Padding between tabs on both sides
        tabLayout.setPadding(3,3,3,3);
    }

    @Override
    public void imageInfoVisibility(int visibility)
    {
        toolbar_infos.setVisibility(visibility);
    }

    @Override
    public void onBackPressed()
    {
        // Hardware back goes through the toolbar arrow's click listener and so through the
        // presenter; the default finish is never called here.
        toolbar_backpress.performClick();
    }

    @Override
    public Activity getBookChoiceActivityInstance()
    {
        return this;
    }
}
