/*
 * Lists appendix images in a vertical staggered grid under a custom toolbar and opens a slide
 * screen for a chosen image. onCreate keeps the launching intent and asks the presenter to load
 * data. The presenter then drives the screen through the interface callbacks: it supplies the
 * appendices and column count, the title, colors and toolbar setup. Toolbar clicks are forwarded
 * to the presenter as the raw clicked View. On a configuration change the same intent is reloaded,
 * so the grid is rebuilt with a fresh adapter and layout manager.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.ImagesList.ImagesListPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ImagesListView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ImagesListRecyclerAdapter;

import java.util.ArrayList;

public class ImagesListActivity extends AppCompatActivity implements ImagesListView.IIMagesList {

    // Models
    private Appendice appendiceToShare;
    // Activities
    private Intent intent;
    // Presenters
    private ImagesListPresenter imagesListPresenter;
    // Widgets
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private RecyclerView imagesListRecyclerView;
    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;
    // Vars
    private String modeValue, imagesListTitle;
    private boolean imageHasBeenZoom;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_images_list);
        // Init intent
        intent = super.getIntent();
        imagesListPresenter = new ImagesListPresenter(this);
        imagesListPresenter.loadImagesListData(this, intent);
    }

    @Override
    public void findWidgets() {
        appbar = ((AppBarLayout) super.findViewById(R.id.appbar));
        toolbar = ((Toolbar) super.findViewById(R.id.toolbar));
        // Making this toolbar the support action bar is what lets hideDefaultTitleOnToolBar clear
        // its default title through getSupportActionBar.
        super.setSupportActionBar(toolbar);
        imagesListRecyclerView = ((RecyclerView) super.findViewById(R.id.images_list_recycler));
        toolbar_title = ((TextView) super.findViewById(R.id.toolbar_title));
        toolbar_backpress = ((ImageView) super.findViewById(R.id.toolbar_arrow_left));
        toolbar_backpress.setVisibility(View.VISIBLE);
        toolbar_right = ((ImageView) super.findViewById(R.id.toolbar_right));
        // INVISIBLE, unlike GONE, keeps the icon's space in the toolbar layout, so the title's
        // position does not shift.
        toolbar_right.setVisibility(View.INVISIBLE);
        toolbar = ((Toolbar) super.findViewById(R.id.toolbar));
    }

    @Override
    public void widgetsEvents() {

        // Both toolbar icons send the clicked View to the same presenter method, which has to tell
        // them apart from the view itself.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesListPresenter.retrieveUserAction(view);
            }
        });

        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesListPresenter.retrieveUserAction(view);
            }
        });

    }

    @Override // Interface's method
    public void recyclerViewBackground(int bgColor) {
        imagesListRecyclerView.setBackgroundColor(bgColor);
    }

    @Override // Interface's method
    public void loadImagesListData(ArrayList<Appendice> appendices, int numberOfColumns) {
        // The same column count goes to the adapter and to the StaggeredGridLayoutManager, so they
        // stay in step. Each call replaces any previous adapter and manager, which is what a
        // reload after rotation relies on.
        ImagesListRecyclerAdapter adapter = new ImagesListRecyclerAdapter(this, appendices, this, numberOfColumns);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(numberOfColumns, StaggeredGridLayoutManager.VERTICAL);
        imagesListRecyclerView.setLayoutManager(manager);
        imagesListRecyclerView.setAdapter(adapter);
    }

    @Override // Interface's method
    public void hideDefaultTitleOnToolBar() {
        super.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Title and subtitle are cleared so only the custom toolbar_title text is visible.
        super.getSupportActionBar().setTitle(null);
        super.getSupportActionBar().setSubtitle(null);
    }

    @Override // Interface's method
    public void closeActivity() {
        super.finish();
    }

    @Override // Interface's method
    public void modifyTitleValue(String title) {
        toolbar_title.setText(title);
    }

    @Override // Interface's method
    public void saveImageListTitle(String title) {
        this.imagesListTitle = title;
    }


    @Override // Interface's method
    public void launchSlidesActivity(String appendiceJson, int appendicePosition) {
        // The appendix travels as a JSON string, so SlideActivity must parse it back.
        Intent intent = new Intent(this, SlideActivity.class);
        intent.putExtra("KEY_APPENDICE_TO_STRING", appendiceJson);
        // The position is sent as a String (e.g. 3 becomes "3"), so the receiver has to read it
        // with getStringExtra and parse it.
        intent.putExtra("KEY_APPENDICE_POSITION", appendicePosition+"");
        super.startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override // Interface's method
    public void changeConfigColor(int resultColor, int bgColor, int navAndStatusColor, int titleTextColor) {
        // Check current mode : Day, Night or Sepia
        modeValue = CommonPresenter.getAppMode(this);

        // Change the background
        appbar.setBackgroundColor(bgColor);
        toolbar.setBackgroundColor(bgColor);

        // Change navigation bar and status bar colors (API >= 21)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A pure white toolbar background would give a white navigation bar, so in that case
            // navAndStatusColor is used; e.g. bgColor == Color.WHITE gives navAndStatusColor, and
            // any other value gives bgColor. The status bar always gets navAndStatusColor.
            int mBgColor = (bgColor == Color.WHITE) ? navAndStatusColor : bgColor;
            super.getWindow().setNavigationBarColor(mBgColor);
            super.getWindow().setStatusBarColor(navAndStatusColor);
            // Override for sepia mode
            if (modeValue.equalsIgnoreCase("sepia")) {
                int colorSepia = ContextCompat.getColor(this, R.color.colorSepiaNavBar);
                super.getWindow().setNavigationBarColor(colorSepia);
                super.getWindow().setStatusBarColor(colorSepia);
            }
        }

        // Change Title's color with ID toolbar_title
        toolbar_title.setTextColor(titleTextColor);

        // Change color of the back icon and of the share icon with ID toolbar_right
        Drawable backIcon = imagesListPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, resultColor);
        toolbar_backpress.setImageDrawable(backIcon);
        Drawable shareIcon = imagesListPresenter.changeDrawableColor(this, R.drawable.ic_share_32dp, resultColor);
        toolbar_right.setImageDrawable(shareIcon);
        // Setting a new drawable does not change visibility, but the share icon is explicitly kept
        // invisible here as it is in findWidgets.
        toolbar_right.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // To change layout when landscape or portrait mode
        imagesListPresenter.loadImagesListData(this, intent);
    }

}
