/*
 * Full-screen pager that shows a run of slide fragments and lets the user share or close the
 * current slide. onCreate keeps the launching Intent and passes it, with this activity, to
 * SlidesPresenter. The interface methods then build all twenty fragments, trim them to the slide
 * count, attach the pager adapter, wire the buttons and colour the screen. loadAllFragments must
 * run before loadFragments, and findWidgets before any method that touches a widget, because those
 * fields stay null until then. Each page change updates the counter and currentSlide, and the
 * share button passes currentSlide to the presenter.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Slides.SlidesPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_1;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_10;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_11;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_12;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_13;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_14;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_15;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_16;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_17;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_18;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_19;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_2;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_20;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_3;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_4;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_5;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_6;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_7;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_8;
import bjc.bibledejesuschrist.View.Fragments.slides.SlideFragment_9;
import bjc.bibledejesuschrist.View.Interfaces.SlidesView;
import bjc.bibledejesuschrist.View.PagerAdapters.SlidesPagerAdapter;
import bjc.bibledejesuschrist.View.ViewPagers.SlidesViewPager;

import java.util.ArrayList;

public class SlideActivity extends AppCompatActivity implements SlidesView.ISlides{

    private Intent intent;
    private ArrayList<Fragment> fragmentsSlides;
    private SlidesViewPager slidesViewPager;
    private RelativeLayout slideContainer;
    private FloatingActionButton fab_slide_close;
    private FloatingActionButton fab_slide_share;
    private TextView text_slide_counter;

    /**
     * Token for the slide on screen, taken from the intent extra; it is null until
     * changeSlideNumber first runs, so sharing before any page change passes null.
     */
    private String currentSlide;
    private String modeValue;
    /**
     * Denominator of the counter text; it stays 0 until setTotalSlides is called.
     */
    private int totalSlide;

    private SlidesPagerAdapter slidesPagerAdapter;

    private SlidesPresenter slidesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is set, or Android throws; the
        // fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slide);

        // Kept as a field because changeSlideNumber reads its extra again on every page change.
        intent = getIntent();

        slidesPresenter = new SlidesPresenter(this);
        slidesPresenter.loadSlidesData(this, this.intent);
    }

    @Override
    public void findWidgets() {
        //Find and initialize widgets
        slidesViewPager = findViewById(R.id.containerSlides);
        fab_slide_share = findViewById(R.id.fab_slide_share);
        fab_slide_close = findViewById(R.id.fab_slide_close);
        text_slide_counter = findViewById(R.id.text_slide_counter);
        slideContainer = findViewById(R.id.slideContainer);
    }

    @Override
    public void loadAllFragments(){
        // Builds the full list of twenty fragments in slide order, so index i holds
        // SlideFragment_(i+1).
        fragmentsSlides = new ArrayList<>();
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_1.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_2.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_3.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_4.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_5.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_6.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_7.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_8.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_9.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_10.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_11.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_12.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_13.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_14.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_15.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_16.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_17.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_18.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_19.class.getName()));
        fragmentsSlides.add(Fragment.instantiate(this, SlideFragment_20.class.getName()));
    }

    @Override
    public void loadFragments(int totalSlides, int initialSlide) {
        try {
            // Removes fragments from the end until the list size equals totalSlides; e.g.
            // totalSlides 5 removes indices 19 down to 5, then breaks at index 4, leaving five. A
            // count of 20 removes nothing. Values of 1, 0, negatives or anything above 20 never
            // match and trim the list down to the first fragment, because index 0 is never
            // visited.
            for (int index = fragmentsSlides.size() - 1; index > 0; index--) {
                if ((index + 1) == totalSlides) {
                    break;
                }else{
                    fragmentsSlides.remove(index);
                }
            }

            // The list is trimmed in place, so calling loadFragments again without
            // loadAllFragments works on the shorter list.
            slidesPagerAdapter = new SlidesPagerAdapter(super.getSupportFragmentManager(), fragmentsSlides);
            slidesViewPager.setAdapter(slidesPagerAdapter);
            slidesViewPager.setPagingEnabled(true);
            // initialSlide is a zero-based page index, e.g. 0 opens on the first slide.
            slidesViewPager.setCurrentItem(initialSlide);
        }catch (Exception e) {
            // Any failure, such as fragmentsSlides still being null, is only logged, and the pager
            // is left without the new adapter.
            Log.e("TAG_APP_ERROR", "SlideActivity-->loadFragments() : " + e.getMessage());
        }
    }

    @Override
    public void widgetsEvents() {
        fab_slide_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares the token saved by the last page change, not a value read from the pager
                // at click time.
                slidesPresenter.shareCurrentSlide(SlideActivity.this, currentSlide);
            }
        });

        fab_slide_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SlideActivity.this.finish();
            }
        });

        slidesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Page positions are zero-based and the counter is one-based, so position 2 shows
                // slide 3.
                changeSlideNumber(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    public void changeSlideNumber(int value) {
        // e.g. value 3 with totalSlide 5 shows "3/5".
        text_slide_counter.setText(value + "/" + totalSlide);
        // The extra holds space-separated tokens, one per slide, and value 3 picks the third
        // token. A missing extra, or fewer than value tokens, throws here.
        currentSlide = intent.getStringExtra("KEY_APPENDICE_TO_STRING").split(" ")[value-1];
    }

    @Override
    public void setTotalSlides(int totalSlides) {
        totalSlide = totalSlides;
    }

    @Override
    public void changeConfigColor(int themeIconColor, int themePrimaryColor, int themePrimaryDarkColor, int themeTextColorPrimary) {
        // getAppMode must return non-null, since each sepia check below calls equalsIgnoreCase on
        // it.
        modeValue = CommonPresenter.getAppMode(this);
        // White primary text selects a white container and the btn_false_doctrines_radius counter
        // background; any other text colour selects black and btn_fathers_church_radius.
        boolean isSelected = themeTextColorPrimary == Color.WHITE;
        int backgroundColor = isSelected ? Color.WHITE : Color.BLACK;

        // CONTAINER
        slideContainer.setBackgroundColor(backgroundColor);

        // TEXT COUNTER
        text_slide_counter.setTextColor(themeTextColorPrimary);
        // In sepia mode the counter text takes the primary colour; this runs after the default
        // colour is set, so sepia wins.
        if (modeValue.equalsIgnoreCase("sepia")) {
            text_slide_counter.setTextColor(themePrimaryColor);
        }

        // FAB
        slidesPresenter.changeFloatingActionButton(this, fab_slide_share, themePrimaryColor, R.drawable.ic_share_a32dp, themeIconColor);
        slidesPresenter.changeFloatingActionButton(this, fab_slide_close, themePrimaryColor, R.drawable.ic_close_32dp, themeIconColor);

        // NAVIGATION BAR COLOR
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(themePrimaryColor == Color.WHITE ? themePrimaryDarkColor : themePrimaryColor);
            // These flags let content draw behind the status bar, which is then made transparent,
            // while keeping the layout stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);

            // Sepia replaces the navigation bar colour chosen just above.
            if (modeValue.equalsIgnoreCase("sepia")) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
            }
        }

        // BACKGROUND SLIDE COUNTER
        int textCounterBg = isSelected ? R.drawable.btn_false_doctrines_radius : R.drawable.btn_fathers_church_radius;
        text_slide_counter.setBackgroundResource(textCounterBg);

        if (modeValue.equalsIgnoreCase("sepia")) {
            // Applied after the default counter background, so the sepia background wins.
            text_slide_counter.setBackgroundResource(R.drawable.btn_nav_sepia_radius);
        }
    }
}
