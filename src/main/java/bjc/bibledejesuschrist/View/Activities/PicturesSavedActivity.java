/*
 * Shows a grid of saved pictures and a full-screen zoom view of one of them, and serves as the
 * view side of a presenter pair. onCreate builds a PicturesSavedPresenter, hands it this activity,
 * and asks it to load. The other public methods are interface methods that either change widgets
 * or store one value for later reading. Widget fields stay null until findWidgets runs, so it must
 * come before widgetsEvents, changeConfigColor or any visibility call. The toolbar back and share
 * icons and the delete button all pass their clicked View to the same presenter method.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Presenter.PicturesSaved.PicturesSavedPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.PicturesSavedView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.PicturesSavedRecyclerAdapter;

import java.util.ArrayList;

public class PicturesSavedActivity extends AppCompatActivity implements PicturesSavedView.IPicturesSaved {

    private AppBarLayout appbar;
    private Toolbar toolbar;
    private RecyclerView pictures_saved_recycler;
    private TextView toolbar_title;
    private ImageView toolbar_share;
    private ImageView toolbar_backpress;
    private WebView pictures_saved_webView_images_zoom;
    private ProgressBar pictures_saved_progressbar;
    private TextView pictures_saved_messageTextView;
    private FloatingActionButton fab_pictures_saved_delete;

    private PicturesSavedPresenter savedPresenter;

    /**
     * Recycler-side callback set by saveIPicturesSavedRecyclerInstance; retrieve returns null
     * until that has been called.
     */
    private PicturesSavedView.IPicturesSavedRecycler iPicturesSavedRecycler;

    /**
     * Selection state read and written only through the save/retrieve pairs below; each holds just
     * the last value saved, starting as false, null and 0.
     */
    private boolean zoomPicturesIsShow;
    private Picture pictureSelected;
    private int positionPictureSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_saved);

        // savedPresenter must be assigned before loading, because the click listeners and
        // changeConfigColor all call through it.
        savedPresenter = new PicturesSavedPresenter(this);
        savedPresenter.loadPicturesSavedData(this);
    }

    @Override
    public void findWidgets() {
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        // Registering the toolbar as the support action bar is what hideDefaultTitleOnToolBar
        // relies on when it calls getSupportActionBar.
        setSupportActionBar(toolbar);

        pictures_saved_recycler = findViewById(R.id.pictures_saved_recycler);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_backpress = findViewById(R.id.toolbar_left);
        toolbar_share = findViewById(R.id.toolbar_right);
        // The share icon starts hidden; webViewImageZoomVisibility shows it only while the zoom
        // view is visible.
        toolbar_share.setVisibility(View.INVISIBLE);
        toolbar = findViewById(R.id.toolbar);

        // ZOOM PICTURES
        pictures_saved_webView_images_zoom = findViewById(R.id.pictures_saved_webView_images_zoom);
        pictures_saved_progressbar = findViewById(R.id.pictures_saved_progressbar);
        fab_pictures_saved_delete = findViewById(R.id.fab_pictures_saved_delete);
        pictures_saved_messageTextView = findViewById(R.id.pictures_saved_messageTextView);
    }

    @Override
    public void widgetsEvents() {

        // All three listeners forward the clicked View to retrieveUserAction, so the presenter
        // must tell the buttons apart from that View alone.
        toolbar_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedPresenter.retrieveUserAction(v);
            }
        });

        toolbar_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedPresenter.retrieveUserAction(v);
            }
        });

        fab_pictures_saved_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedPresenter.retrieveUserAction(v);
            }
        });
    }

    @Override
    public void loadPicturesSavedData(ArrayList<Picture> pictures, int pictures_column_count) {
        // The column count is supplied by the caller, e.g. 3 lays pictures out three per row; the
        // same count is passed on to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, pictures_column_count);
        pictures_saved_recycler.setLayoutManager(gridLayoutManager);
        // Tells the RecyclerView that item changes never alter its own size, so it can skip a full
        // relayout when the adapter changes.
        pictures_saved_recycler.setHasFixedSize(true);
        PicturesSavedRecyclerAdapter adapter = new PicturesSavedRecyclerAdapter(this, pictures, pictures_column_count, this);
        pictures_saved_recycler.setAdapter(adapter);
    }

    @Override
    public void hideDefaultTitleOnToolBar() {
        // Clears the built-in title and subtitle so that only toolbar_title shows text in the
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void closeActivity() {
        this.finish();
    }

    @Override
    public void modifyTitleValue(String val) {
        toolbar_title.setText(val);
    }

    @Override
    public void modifyMessageText(String message) {
        pictures_saved_messageTextView.setText(message);
    }

    @Override
    public void messageTextVisibility(int value) {
        pictures_saved_messageTextView.setVisibility(value);
    }

    @Override
    public void changeConfigColor(int themeIconColor, int themePrimaryColor, int themePrimaryDarkColor, int themeTextColorPrimary) {
        // TOOLBAR APPBAR
        appbar.setBackgroundColor(themePrimaryColor);
        toolbar.setBackgroundColor(themePrimaryColor);

        // NAVIGATIONBAR AND STATUSBAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A white primary would give a white navigation bar, so the dark variant is used in
            // that case; any other primary colour is used as is.
            getWindow().setNavigationBarColor(themePrimaryColor == Color.WHITE ? themePrimaryDarkColor : themePrimaryColor);
            getWindow().setStatusBarColor(themePrimaryDarkColor);
        }

        // TOOLBAR TITLE AND LEFT ICON
        toolbar_title.setTextColor(themeTextColorPrimary);
        // Every toolbar and button icon is recoloured through the presenter with the same theme
        // icon colour.
        Drawable backToolbar = savedPresenter.changeDrawableColor(this, R.drawable.ic_arrow_back_white_32dp, themeIconColor);
        toolbar_backpress.setImageDrawable(backToolbar);

        // TOOLBAR RIGHT ICON
        Drawable shareToolbar = savedPresenter.changeDrawableColor(this, R.drawable.ic_share_32dp, themeIconColor);
        toolbar_share.setImageDrawable(shareToolbar);

        // PROGRESSBAR
        int progressbarColor = ContextCompat.getColor(this, themeIconColor == Color.WHITE ? R.color.colorTextOnBgToolbar : R.color.colorToolbar);
        // MULTIPLY tints the spinner's indeterminate drawable with the chosen colour.
        pictures_saved_progressbar.getIndeterminateDrawable().setColorFilter(progressbarColor, PorterDuff.Mode.MULTIPLY);

        // FLOATING ACTION BUTTON
        Drawable deleteDrawable = savedPresenter.changeDrawableColor(this, R.drawable.ic_delete_a32dp, themeIconColor);
        fab_pictures_saved_delete.setImageDrawable(deleteDrawable);
        // ColorStateList returns the colour of the first entry whose state spec matches. A
        // disabled button therefore gets TRANSPARENT, and an enabled one falls through to the
        // not-checked or not-pressed entry and gets themePrimaryColor.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{-android.R.attr.state_pressed}      // not pressed
        };
        int[] colors = new int[]{
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                themePrimaryColor,
                themePrimaryColor
        };
        ColorStateList fabStateList = new ColorStateList(states, colors);
        fab_pictures_saved_delete.setBackgroundTintList(fabStateList);
    }

    @Override
    public void recyclerViewBackground(int color) {
        pictures_saved_recycler.setBackgroundColor(color);
        // Message text is chosen to contrast with the recycler: a BLACK background gives white
        // text, and any other colour gives black text.
        pictures_saved_messageTextView.setTextColor(color == Color.BLACK ? Color.WHITE : Color.BLACK);
    }

    /**
     * Display image on WebView basic mode
     */
    @Override
    public void loadWebViewImageZoom(String folder_path, String p) {
        try {
            // The page centres one full-width img on black, with p inserted as its src, so p is
            // read as a URL relative to the base URL below.
            String pre = "<html><head><title>Image</title></head><body style=\"margin: 0; padding: 0; background: #000000;\"><table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td align=\"center\"><img style=\"width: 100%;\" src=\"";
            String post = "\" /></td></tr></table></body></html>";
            String source = pre + p + post;

            pictures_saved_webView_images_zoom.loadDataWithBaseURL("file://" + folder_path, source, "text/html", "UTF-8", null);

            // Enable JavaScript
            pictures_saved_webView_images_zoom.getSettings().setJavaScriptEnabled(true);

            // Set image fit mode in webview
            pictures_saved_webView_images_zoom.setInitialScale(1);
            pictures_saved_webView_images_zoom.setBackgroundColor(Color.TRANSPARENT);
            pictures_saved_webView_images_zoom.getSettings().setBuiltInZoomControls(true);
            pictures_saved_webView_images_zoom.getSettings().setUseWideViewPort(true);
            pictures_saved_webView_images_zoom.getSettings().setSupportZoom(true);

        } catch (Exception ignored) {
        }

    }

    @Override
    public void webViewImageZoomVisibility(int value) {
        pictures_saved_webView_images_zoom.setVisibility(value);
        // The delete button always shares the zoom view's visibility.
        fab_pictures_saved_delete.setVisibility(value);
        // Any value other than VISIBLE hides the share icon as INVISIBLE rather than GONE, so the
        // icon keeps its slot in the toolbar.
        toolbar_share.setVisibility(value == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void progressBarVisibility(int value) {
        pictures_saved_progressbar.setVisibility(value);
    }

    @Override
    public void saveIPicturesSavedRecyclerInstance(PicturesSavedView.IPicturesSavedRecycler iPicturesSavedRecycler) {
        this.iPicturesSavedRecycler = iPicturesSavedRecycler;
    }

    @Override
    public PicturesSavedView.IPicturesSavedRecycler retrieveIPicturesSavedRecyclerInstance() {
        return this.iPicturesSavedRecycler;
    }

    @Override
    public void saveZoomPicturesSavedIsShow(boolean value) {
        this.zoomPicturesIsShow = value;
    }

    @Override
    public boolean retrieveZoomPicturesSavedIsShow() {
        return this.zoomPicturesIsShow;
    }

    @Override
    public void savePictureSelected(Picture pic) {
        this.pictureSelected = pic;
    }

    @Override
    public Picture retrievePictureSelected() {
        return this.pictureSelected;
    }

    @Override
    public void savePositionPictureSelected(int position) {
        this.positionPictureSelected = position;
    }

    @Override
    public int retrievePositionPictureSelected() {
        return this.positionPictureSelected;
    }

    /**
     * On Configuration Changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the manifest declares as handled; for
        // other changes it recreates the activity and onCreate runs again.
        super.onConfigurationChanged(newConfig);
        savedPresenter.onConfigurationChanged(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does only what the presenter's closeActivity
        // does.
        savedPresenter.closeActivity(this);
    }
}
