/*
 * Lists annex entries in a grid under a themed toolbar, with a progress bar shown while the
 * presenter works. onCreate only builds an AnnexPresenter and hands it the launching intent; the
 * interface callbacks then fill the widgets, bind data and set visibility and colours. findWidgets
 * must run before any other callback, because the others read the fields it fills. Back presses
 * first call the presenter's cancelAsyntask, then close the screen.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Presenter.Annex.AnnexPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AnnexView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.AnnexRecyclerAdapter;

import java.util.ArrayList;

public class AnnexActivity extends AppCompatActivity implements AnnexView.IAnnex {

    // Our widgets.
    private AppBarLayout appbar;
    private ProgressBar annexProgressBar;
    private Toolbar toolbar;
    private RelativeLayout relativeContainer;
    private RecyclerView annexRecyclerView;
    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;
    /**
     * Stored and returned as-is for the presenter through savePresentationData and
     * retrievePresentationData, and null until the first save.
     */
    private ArrayList<Annex> presentationData;

    // Our transition intent.
    private Intent intent;

    // Our customized features.
    private String modeValue;

    // Our presentation layer.
    private AnnexPresenter annexPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annex);

        // Retrieving our intents
        intent = getIntent();

        // Main treatment
        annexPresenter = new AnnexPresenter( AnnexActivity.this);
        // The presenter is created first because the click listeners and the colour callbacks use
        // this same instance.
        annexPresenter.loadAnnexData(AnnexActivity.this, intent);

    }

    @Override
    public void findWidgets() {

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        relativeContainer = (RelativeLayout) findViewById(R.id.annex_relative_container);
        annexRecyclerView = (RecyclerView) findViewById(R.id.annex_recycler);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_arrow_left);
        // Unlike the alphabet screen, icon visibility is left to annexesButtonVisibility and
        // infosButtonVisibility.
        toolbar_right = (ImageView) findViewById(R.id.toolbar_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        annexProgressBar = (ProgressBar) findViewById(R.id.annex_progressbar);

    }

    @Override
    public void widgetsEvents() {

        // Clicking event on left widgets.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both listeners forward the clicked view, and the presenter tells back and info
                // apart by it.
                annexPresenter.retrieveUserAction(view);

            }
        });

        // Clicking event on right widgets.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                annexPresenter.retrieveUserAction(view);

            }
        });

    }

    @Override
    public void loadAnnexData(ArrayList<Annex> annexes, int numberOfColumns) {

        // We assign a layoutmanagement to recycler view
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        annexRecyclerView.setLayoutManager(gridLayoutManager);
        // The grid span comes from the presenter and must be at least 1 for GridLayoutManager.
        annexRecyclerView.setHasFixedSize(true);

        // We finally initialize our annex Adapter
        AnnexRecyclerAdapter annexRecyclerAdapter = new AnnexRecyclerAdapter(this, annexes, this);
        annexRecyclerView.setAdapter(annexRecyclerAdapter);

    }

    @Override
    public void hideDefaultTitleOnToolBar()
    {

        // We set Toolbar with default values which are none (for title and subtitle)
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setTitle(null);
        this.getSupportActionBar().setSubtitle(null);

    }

    @Override
    public void annexesButtonVisibility(int visibility) {

        // Sets both icons at once. Calling it after infosButtonVisibility overrides the info
        // icon's earlier setting, so the order of the two calls decides what shows.
        toolbar_backpress.setVisibility(visibility);
        toolbar_right.setVisibility(visibility);

    }

    @Override
    public void infosButtonVisibility(int visibility) {

        toolbar_right.setVisibility(visibility);

    }

    @Override
    public void progressBarVisibility(int visibility) {

        annexProgressBar.setVisibility(visibility);

    }

    @Override
    public void progressBarColor(int bgColor) {

        // MULTIPLY scales each drawable channel by bgColor, so white areas become bgColor and
        // coloured areas turn darker.
        annexProgressBar.getIndeterminateDrawable().setColorFilter(bgColor, PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public void closeActivity() {

        finish();

    }

    @Override
    public void modifyTitleValue(String newTitle) {

        toolbar_title.setText(newTitle);

    }

    @Override
    public void savePresentationData(ArrayList<Annex> presentation_data) {

        this.presentationData = presentation_data;

    }

    @Override
    public ArrayList<Annex> retrievePresentationData() {

        return presentationData;

    }

    @Override
    public String retrieveToolBarTitleValue() {

       // Returns whatever the title view shows at the moment of the call.
       return String.valueOf(toolbar_title.getText().toString());

    }

    @Override
    public void changeConfigColor(int iconsColor, int bgColor, int statusBarColor, int textviewTitleColor) {

        // Common values will be set as first.
        appbar.setBackgroundColor(bgColor);
        toolbar.setBackgroundColor(bgColor);

        // Checking our current device API
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            // We manage the navigation bar and statusbar
            // Depending of what's our current mode.
            getWindow().setNavigationBarColor(bgColor == Color.WHITE ? statusBarColor : bgColor);
            getWindow().setStatusBarColor(statusBarColor);
            // The mode is read only inside the API 21 branch, so on older devices modeValue is not
            // refreshed here.
            modeValue = CommonPresenter.getAppMode(AnnexActivity.this);

            // We managed sepia case.
            if(modeValue.equalsIgnoreCase("sepia"))
            {

                // In sepia both system bars reuse the title text colour instead of statusBarColor
                // or bgColor.
                getWindow().setNavigationBarColor(textviewTitleColor);
                getWindow().setStatusBarColor(textviewTitleColor);

            }

        }

        // We set title
        toolbar_title.setTextColor(textviewTitleColor);

        // We set arrow left
        Drawable arrow_backpress = annexPresenter.changeDrawableColor(AnnexActivity.this, R.drawable.ic_arrow_back_white_32dp, iconsColor);
        // Icons are tinted with iconsColor through the presenter.
        toolbar_backpress.setImageDrawable(arrow_backpress);

        // We set infos
        Drawable infos = annexPresenter.changeDrawableColor(AnnexActivity.this, R.drawable.ic_info_white_32dp, iconsColor);
        toolbar_right.setImageDrawable(infos);

    }

    @Override
    public void recyclerViewBackground(int bgcolor) {

        // we changed recycler view background
        annexRecyclerView.setBackgroundColor(bgcolor);
        // For a white background the container takes the study background colour; any other value,
        // for example a dark grey, turns the container black, not bgcolor.
        relativeContainer.setBackgroundColor(bgcolor == Color.WHITE ? ContextCompat.getColor(this, R.color.colorStudyBackground) : Color.BLACK);
        modeValue = CommonPresenter.getAppMode(AnnexActivity.this);

        // Checked after the default so sepia wins: the container then matches bgcolor exactly. The
        // mode is read afresh, independent of changeConfigColor.
        if(modeValue.equalsIgnoreCase("sepia"))
        {

            relativeContainer.setBackgroundColor(bgcolor);

        }

    }

    @Override
    public void launchCommentsActivity(String partextra1, String parvalue1, String partextra2, ArrayList<String> parvalue2) {

        // After processing data, we go on comments activity.
        Intent comments = new Intent(AnnexActivity.this, CommentsActivity.class);
        comments.putExtra(partextra1, parvalue1);
        comments.putStringArrayListExtra(partextra2, parvalue2);
        startActivity(comments);
        // Called straight after startActivity so the fade applies to this launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void onBackPressed() {

        // The presenter's cancelAsyntask runs before super.onBackPressed, which finishes the
        // activity, so the presenter's pending work is stopped before the screen is gone.
        annexPresenter.cancelAsyntask();
        super.onBackPressed();

    }

}
