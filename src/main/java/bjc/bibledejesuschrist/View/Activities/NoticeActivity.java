/*
 * Runs a full-screen, six-page notice pager with six indicator circles, previous and next buttons
 * and a bottom text. onCreate removes the title bar and sets fullscreen before content, then hands
 * control to the presenter. The presenter calls findWidgets, which builds the fragments and pager,
 * before widgetsEvents can attach listeners to them. Circle and button clicks go to
 * presenter.retrieveUserAction, and the presenter moves the pager through getCurrentViewPager and
 * changeCurrentViewPager. Each page change goes back to the presenter to recolor the circles and
 * sets the previous button's visibility. The presenter can also open CommentsActivity through
 * launchCommentsActivity.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.Notice.NoticePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_0;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_1;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_2;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_3;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_4;
import bjc.bibledejesuschrist.View.Fragments.notices.NoticeFragment_5;
import bjc.bibledejesuschrist.View.Interfaces.NoticeView;
import bjc.bibledejesuschrist.View.PagerAdapters.NoticePagerAdapter;
import bjc.bibledejesuschrist.View.ViewPagers.NoticeViewPager;

import java.util.ArrayList;

public class NoticeActivity extends AppCompatActivity implements NoticeView.INotice {

    // Widgets
    private TextView bottomTextView;
    private FloatingActionButton fab_notice_previous, fab_notice_next;
    /**
     * circle_0 to circle_5 match pager positions 0 to 5, one circle per fragment.
     */
    private ImageView circle_0, circle_1, circle_2, circle_3, circle_4, circle_5;

    // ViewPager
    private ArrayList<Fragment> fragments;
    private NoticePagerAdapter noticePagerAdapter;
    private NoticeViewPager noticeViewPager;

    // Presenter
    private NoticePresenter noticePresenter;


    // ==================== Activity Lifecycle ====================
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or the framework throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar for this window.
        super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.activity_notice);
        noticePresenter = new NoticePresenter(this);
        noticePresenter.loadNoticeData(this);
    }



    @Override // Interface's method
    public void findWidgets() {
        bottomTextView = (TextView) super.findViewById(R.id.bottomTextView);
        fab_notice_previous = (FloatingActionButton)  super.findViewById(R.id.fab_notice_previous);
        fab_notice_next = (FloatingActionButton)  super.findViewById(R.id.fab_notice_next);
        circle_0 = ((ImageView) super.findViewById(R.id.circle_0));
        circle_1 = ((ImageView) super.findViewById(R.id.circle_1));
        circle_2 = ((ImageView) super.findViewById(R.id.circle_2));
        circle_3 = ((ImageView) super.findViewById(R.id.circle_3));
        circle_4 = ((ImageView) super.findViewById(R.id.circle_4));
        circle_5 = ((ImageView) super.findViewById(R.id.circle_5));

        // ViewPager
        fragments = new ArrayList<>();
        // Insertion order fixes page positions: NoticeFragment_0 is position 0, and so on.
        // changeCircleColor maps those same positions to the circles, so adding a page also needs
        // a matching circle.
        fragments.add(Fragment.instantiate(this, NoticeFragment_0.class.getName()));
        fragments.add(Fragment.instantiate(this, NoticeFragment_1.class.getName()));
        fragments.add(Fragment.instantiate(this, NoticeFragment_2.class.getName()));
        fragments.add(Fragment.instantiate(this, NoticeFragment_3.class.getName()));
        fragments.add(Fragment.instantiate(this, NoticeFragment_4.class.getName()));
        fragments.add(Fragment.instantiate(this, NoticeFragment_5.class.getName()));
        noticePagerAdapter = new NoticePagerAdapter(super.getSupportFragmentManager(), fragments);
        noticeViewPager = (NoticeViewPager) super.findViewById(R.id.noticeViewPager);
        noticeViewPager.setAdapter(noticePagerAdapter);
        noticeViewPager.setPagingEnabled(true);
        // No page listener is attached yet at this point, so the previous button's initial state
        // comes from the layout, not from onPageSelected.
        noticeViewPager.setCurrentItem(0);

        // Change color of navigation and status bars (if Android API >= 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // These flags let the content draw behind the status bar, which is made transparent
            // below.
            super.getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            super.getWindow().setStatusBarColor (Color.TRANSPARENT);
        }

    }

    @Override // Interface's method
    public void widgetsEvents() {

        // Every circle forwards the clicked View to the presenter, which must identify which
        // circle was tapped from that view.
        circle_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        circle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        circle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        circle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        circle_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        circle_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        // ViewPager
        noticeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {

                // For coloring circle at the bottom
                noticePresenter.setCurrentCircle(NoticeActivity.this, position);

                // For "previous" button
                int buttonVisibility = (position <= 0) ? View.GONE : View.VISIBLE;
                fab_notice_previous.setVisibility(buttonVisibility);

            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        fab_notice_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

        fab_notice_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticePresenter.retrieveUserAction(v);
            }
        });

    }

    @Override // Interface's method
    public int getCurrentViewPager() {
        // Lets the presenter read the page when computing previous and next targets.
        return noticeViewPager.getCurrentItem();
    }



    @Override // Interface's method
    public void changeCurrentViewPager(int currentPosition) {
        // A real page change fires onPageSelected above, so the circles and the previous button
        // update without extra calls.
        noticeViewPager.setCurrentItem(currentPosition);
    }

    @Override // Interface's method
    public void changeCircleColor(int currentPosition) {
        // Every circle is reset first and then one is highlighted. A position outside 0 to 5
        // leaves all of them in the default color. Any exception is caught and ignored, leaving
        // the circles in whatever state was reached.
        try {
            // Reset every circle to the default color first
            int blackColor = ContextCompat.getColor(this, R.color.colorForModeDayAndNight);
            circle_0.setColorFilter(blackColor);
            circle_1.setColorFilter(blackColor);
            circle_2.setColorFilter(blackColor);
            circle_3.setColorFilter(blackColor);
            circle_4.setColorFilter(blackColor);
            circle_5.setColorFilter(blackColor);

            // And recolor the right circle according to his current position
            int colorToolbar = ContextCompat.getColor(this, R.color.colorToolbar);
            if (currentPosition == 0) {
                circle_0.setColorFilter(colorToolbar);
            } else if (currentPosition == 1) {
                circle_1.setColorFilter(colorToolbar);
            } else if (currentPosition == 2) {
                circle_2.setColorFilter(colorToolbar);
            } else if (currentPosition == 3) {
                circle_3.setColorFilter(colorToolbar);
            } else if (currentPosition == 4) {
                circle_4.setColorFilter(colorToolbar);
            } else if (currentPosition == 5) {
                circle_5.setColorFilter(colorToolbar);
            }
        } catch (Exception e) { }
    }

    @Override // Interface's method
    public void modifyBottomText(String data) {
        bottomTextView.setText(data);
    }

    @Override // Interface's method
    public void changeConfigColor(int bgColor, int resultColorBottomTxv) {
        // Change color of the bottom text
        bottomTextView.setTextColor(resultColorBottomTxv);

        // Change color of navigation and status bars (if Android API >= 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Bar colors need API 21; on older devices they keep their defaults.
            super.getWindow().setNavigationBarColor(bgColor);
            super.getWindow().setStatusBarColor(bgColor);
        }

        // Change color for each buttons
        int mBgColor = ContextCompat.getColor(this, R.color.colorToolbar);
        int mResultColor = ContextCompat.getColor(this, R.color.colorWhite);
        noticePresenter.changeFloatingActionButton(this, fab_notice_previous, mBgColor, R.drawable.ic_arrow_large_left_32dp, mResultColor);
        mBgColor = ContextCompat.getColor(this, R.color.colorToolbar);
        mResultColor = ContextCompat.getColor(this, R.color.colorWhite);
        noticePresenter.changeFloatingActionButton(this, fab_notice_next, mBgColor, R.drawable.ic_arrow_large_right_32dp, mResultColor);
    }

    @Override // Interface's method
    public void launchCommentsActivity(String key, String value, String key2, ArrayList<String> value2) {
        Intent intent = new Intent(this, CommentsActivity.class);
        intent.putExtra(key, value);
        // The extra's key comes from the presenter and its value is the literal "YES", so
        // CommentsActivity can tell it was opened from this screen.
        intent.putExtra(noticePresenter.getPrefaceDataFromNoticeActivity(), "YES");
        intent.putStringArrayListExtra(key2, value2);
        super.startActivity(intent);
        // The fade animation replaces the default transition and is set right after startActivity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
