/*
 * Shows a grid of alphabet entries with a four-cell header, toolbar icons and a share button, all
 * themed by app mode. onCreate only creates an AlphabetPresenter and hands it the launching
 * intent. The interface callbacks below do the widget lookup, listener wiring, data binding and
 * colouring, and this class never calls them itself. findWidgets must run before any other
 * callback, because every other callback reads the widget fields it fills and they stay null until
 * then. Clicks go back to the presenter, which can store and read lists through the save/retrieve
 * pairs.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Alphabet;
import bjc.bibledejesuschrist.Presenter.Alphabet.AlphabetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AlphabetView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.AlphabetRecyclerAdapter;

import java.util.ArrayList;

public class AlphabetActivity extends AppCompatActivity implements AlphabetView.IAlphabet {

    // Our widgets.
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private RelativeLayout relativeContainer;
    private RecyclerView alphabetRecyclerView;
    private TextView toolbar_title;
    private ImageView toolbar_backpress, toolbar_right;
    /**
     * Kept only for the presenter: savePresentationData stores the reference as given and
     * retrievePresentationData returns it, null until the first save.
     */
    private ArrayList<Alphabet> presentationData;
    private TextView alphabet_title_1, alphabet_title_2, alphabet_title_3, alphabet_title_4;
    private FloatingActionButton fab_alphabet_share;
    /**
     * Same store-and-return pairing for the entries picked for sharing, set through
     * saveAlphabetToShare and read through retrieveAlphabetToShare.
     */
    private ArrayList<Alphabet> alphabetsToShare;

    // Our transition intent.
    private Intent intent;

    // Our customized features.
    private String modeValue;

    // Our presentation layer.
    private AlphabetPresenter alphabetPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet);

        // Retrieving our intents
        intent = getIntent();

        // Main treatment
        alphabetPresenter = new AlphabetPresenter(AlphabetActivity.this);
        // The presenter must exist before this call, because the click listeners and
        // changeConfigColor later use the same instance.
        alphabetPresenter.loadAlphabetData(AlphabetActivity.this, intent);

    }

    @Override
    public void findWidgets() {

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installs the toolbar as the support action bar, which hideDefaultTitleOnToolBar relies
        // on when it calls getSupportActionBar.
        setSupportActionBar(toolbar);
        relativeContainer = (RelativeLayout) findViewById(R.id.alphabet_relative_container);
        alphabetRecyclerView = (RecyclerView) findViewById(R.id.alphabet_recycler);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_arrow_left);
        // Both toolbar icons are forced visible here, so this screen always shows back and info.
        toolbar_backpress.setVisibility(View.VISIBLE);
        toolbar_right = (ImageView) findViewById(R.id.toolbar_right);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        alphabet_title_1 = (TextView) findViewById(R.id.alphabet_title_1);
        alphabet_title_2 = (TextView) findViewById(R.id.alphabet_title_2);
        alphabet_title_3 = (TextView) findViewById(R.id.alphabet_title_3);
        alphabet_title_4 = (TextView) findViewById(R.id.alphabet_title_4);
        fab_alphabet_share = (FloatingActionButton) findViewById(R.id.fab_alphabet_share);

    }

    @Override
    public void widgetsEvents() {

        // Clicking event on left widgets.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three listeners pass the clicked view, so the presenter has to tell the
                // buttons apart by that view.
                alphabetPresenter.retrieveUserAction(view);

            }
        });

        // Clicking event on right widgets.
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alphabetPresenter.retrieveUserAction(view);

            }
        });

        // Clicking event on share button.
        fab_alphabet_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alphabetPresenter.retrieveUserAction(view);

            }
        });

    }

    @Override
    public void loadAlphabetData(ArrayList<Alphabet> alphabets, int numberOfColumns) {

        // We assign a layoutmanagement to recycler view
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns);
        alphabetRecyclerView.setLayoutManager(gridLayoutManager);
        // Declares that adapter changes never resize the RecyclerView itself, which lets it skip
        // relayout of its own bounds.
        alphabetRecyclerView.setHasFixedSize(true);

        // We finally initialize our Alphabet Adapter
        AlphabetRecyclerAdapter alphabetRecyclerAdapter = new AlphabetRecyclerAdapter(this, alphabets, this);
        alphabetRecyclerView.setAdapter(alphabetRecyclerAdapter);

    }

    @Override
    public void hideDefaultTitleOnToolBar()
    {

        // We set Toolbar with default values which are none (for title and subtitle)
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Clearing title and subtitle leaves toolbar_title as the only visible title text.
        this.getSupportActionBar().setTitle(null);
        this.getSupportActionBar().setSubtitle(null);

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
    public void fillAlphabetHeaderData(String[] titles) {

        // The array is assumed to hold at least four strings. If it has only two, cells 1 and 2
        // are set, the index error is swallowed, and cells 3 and 4 keep their old text; a null
        // array changes nothing.
        try
        {

            alphabet_title_1.setText(titles[0]);
            alphabet_title_2.setText(titles[1]);
            alphabet_title_3.setText(titles[2]);
            alphabet_title_4.setText(titles[3]);

        }
        catch (Exception e)
        {

        }

    }

    @Override
    public void savePresentationData(ArrayList<Alphabet> presentation_data) {

        this.presentationData = presentation_data;

    }

    @Override
    public ArrayList<Alphabet> retrievePresentationData() {

        return presentationData;

    }

    @Override
    public String retrieveToolBarTitleValue() {

        // Returns the text currently shown, so it reflects the latest modifyTitleValue call.
        return String.valueOf(toolbar_title.getText().toString());

    }

    @Override
    public void saveAlphabetToShare(ArrayList<Alphabet> alphabetToShare) {

        this.alphabetsToShare = alphabetToShare;

    }

    @Override
    public ArrayList<Alphabet> retrieveAlphabetToShare() {
        return alphabetsToShare;
    }

    @Override
    public void changeConfigColor(int iconsColor, int bgColor, int statusBarColor, int textviewTitleColor) {

        // Checking which mode we are
        // Common values will be set as first.
        modeValue = CommonPresenter.getAppMode(AlphabetActivity.this);
        // The app bar and toolbar take bgColor on every API level; only the system bars below
        // depend on the version check.
        appbar.setBackgroundColor(bgColor);
        toolbar.setBackgroundColor(bgColor);

        // Checking our current device API
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            // We manage the navigation bar and statusbar
            // Depending of what's our current mode.
            getWindow().setNavigationBarColor(bgColor == Color.WHITE ? statusBarColor : bgColor);
            getWindow().setStatusBarColor(statusBarColor);

            // We managed sepia case.
            if(modeValue.equalsIgnoreCase("sepia"))
            {

                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                alphabet_title_1.setTextColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
                alphabet_title_2.setTextColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
                alphabet_title_3.setTextColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
                alphabet_title_4.setTextColor(ContextCompat.getColor(this, R.color.colorSepiaBackground));
                alphabet_title_1.setBackgroundResource(R.drawable.ic_alphabet_sepia_header_radius_left);
                alphabet_title_2.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                alphabet_title_3.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
                alphabet_title_4.setBackgroundResource(R.drawable.ic_alphabet_sepia_header_radius_right);

            }

        }

        // We set title
        toolbar_title.setTextColor(textviewTitleColor);

        // We set arrow left
        Drawable arrow_backpress = alphabetPresenter.changeDrawableColor(AlphabetActivity.this, R.drawable.ic_arrow_back_white_32dp, iconsColor);
        toolbar_backpress.setImageDrawable(arrow_backpress);

        // We set infos
        Drawable infos = alphabetPresenter.changeDrawableColor(AlphabetActivity.this, R.drawable.ic_info_white_32dp, iconsColor);
        toolbar_right.setImageDrawable(infos);

        // We set share button
        Drawable sharebtn = alphabetPresenter.changeDrawableColor(AlphabetActivity.this, R.drawable.ic_share_a32dp, iconsColor);
        fab_alphabet_share.setImageDrawable(sharebtn);

        // ColorStateList returns the colour of the first state set that matches, and a negative
        // attribute means "state absent".
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { -android.R.attr.state_pressed}  // unpressed
        };

        // Colour 0 is fully transparent, so a disabled button loses its background, while an
        // enabled one that is unchecked or unpressed gets bgColor.
        int[] colors = new int[] {
                0,
                0,
                bgColor,
                bgColor
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        fab_alphabet_share.setBackgroundTintList(colorStateList);
    }

    @Override
    public void recyclerViewBackground(int bgcolor) {

        // we changed recycler view background
        alphabetRecyclerView.setBackgroundColor(bgcolor);
        relativeContainer.setBackgroundColor(bgcolor);

    }

    @Override
    public void fabShareAlphabetVisibility(int visibility) {

        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
        fab_alphabet_share.setVisibility(visibility);

    }

    @Override
    public void launchCommentsActivity(String partextra1, String parvalue1, String partextra2, ArrayList<String> parvalue2) {

        // After processing data, we go on comments activity.
        Intent comments = new Intent(AlphabetActivity.this, CommentsActivity.class);
        comments.putExtra(partextra1, parvalue1);
        comments.putStringArrayListExtra(partextra2, parvalue2);
        startActivity(comments);
        // Must follow startActivity directly so the fade replaces the default transition for this
        // launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

}
