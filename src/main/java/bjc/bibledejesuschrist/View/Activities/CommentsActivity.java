package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;
import bjc.bibledejesuschrist.View.Javascripts.CommentsJavascriptInterface;
import bjc.bibledejesuschrist.View.RecyclerAdapters.CommentsRecyclerAdapter;

import java.util.ArrayList;

/*
This activity is used to display comments(theme,titles and description of the complete verse) for current verse.
 */
public class CommentsActivity extends AppCompatActivity implements CommentsView.IComments
{
    //Create references for datas send by the previous activity through the Intent.
    private Intent intent;

    /*Create references for user preferences in the default storage, app mode*/
    private String modeValue;

    //priviledge reference for performing some actions(private call) inside this class.
    private CommentsPresenter presenter;

    /**
     * False until lockedMenuDrawer runs; nothing in this class sets it back to false.
     */
    private boolean drawerIsLocked;

    /**
     * Null until saveDataToShare is called.
     */
    private String dataToShare;

    //Widgets view.
    private Toolbar toolbar;
    private TextView toolbar_title;
    private ImageView toolbar_backpress;
    private ImageView toolbar_drawer;
    private TextView drawer_book_title;
    private ImageView drawer_arrow_back;

    private DrawerLayout drawer;
    private View headerDrawer;
    private View menuDrawerLayout;
    private RecyclerView commentsRecyclerView;
    private WebView commentsWebview;
    private ProgressBar commentsProgressbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        // Kept so retrieveIntentData can return the extras that
        // BookChoiceActivity.launchCommentsActivity put in: one string and one string list.
        intent = getIntent();

        presenter = new CommentsPresenter(this);

        presenter.loadCommentsData(this, intent);
    }

    @Override
    public void findWidgets()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        //Setup back press image
        toolbar_backpress = (ImageView) findViewById(R.id.toolbar_arrow_left);
        toolbar_backpress.setVisibility(View.VISIBLE);

        //Setup share image
        toolbar_drawer = (ImageView) findViewById(R.id.toolbar_right);

        headerDrawer = findViewById(R.id.drawer_header_layout);

        menuDrawerLayout = findViewById(R.id.menu_drawer_layout);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Has to come after menuDrawerLayout is found, since that view is passed in.
        presenter.changeMenuDrawerResolution(this, menuDrawerLayout);

        commentsRecyclerView = (RecyclerView) findViewById(R.id.commentsRecyclerView);

        drawer_book_title = (TextView) findViewById(R.id.drawer_book_title);

        drawer_arrow_back = (ImageView) findViewById(R.id.drawer_arrow_back);

        commentsWebview = (WebView) findViewById(R.id.commentsWebview);

        commentsProgressbar = (ProgressBar) findViewById(R.id.commentsProgressbar);
    }

    @Override
    public void widgetsEvents()
    {
        /*
        Manage a listener on the toolbar_backpress imageview which is used as an icon.
         */
        toolbar_backpress.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The drawer is passed with the view, so the presenter can open or close it for
                // any of the three icons.
                presenter.retrieveUserAction(view, drawer);
            }
        });

        toolbar_drawer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                presenter.retrieveUserAction(view, drawer);
            }
        });

        //close the drawer
        drawer_arrow_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                presenter.retrieveUserAction(view, drawer);
            }
        });
    }

    @Override
    public void loadCommentsRecyclerData(ArrayList<Reading> readings,int columnValue)
    {
        // columnValue is the span count; GridLayoutManager throws IllegalArgumentException below
        // 1.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, columnValue);

        commentsRecyclerView.setLayoutManager(layoutManager);

        // Tells the RecyclerView that adapter changes never change its own size, so it can skip a
        // relayout.
        commentsRecyclerView.setHasFixedSize(true);

        CommentsRecyclerAdapter myCommentsAdapter = new CommentsRecyclerAdapter(this, readings, this);

        commentsRecyclerView.setAdapter(myCommentsAdapter);
    }

    //set the background color for menu Drawer
    @Override
    public void setDrawerBackgroundColor(int color)
    {
        menuDrawerLayout.setBackgroundColor(color);
    }

    @Override
    public void onBackPressed()
    {
        // Hardware back goes through the toolbar arrow listener and so through the presenter with
        // the drawer.
        toolbar_backpress.performClick();
    }

    @Override
    public void hideDefaultTitleOnToolBar()
    {
        getSupportActionBar().setDisplayShowTitleEnabled(false); //hide default title
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setSubtitle(null);
    }

    @Override
    public void progressBarVisibility(int visibility)
    {
        commentsProgressbar.setVisibility(visibility);
    }

    //This method allow to load the javascript data using the webview
    @Override
    public void loadWebViewData(String strjavascriptData)
    {
        commentsWebview.getSettings().setLoadsImagesAutomatically(true);

        commentsWebview.getSettings().setDomStorageEnabled(true);

        commentsWebview.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= 21)
        {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW; the method exists only from API 21.
            commentsWebview.getSettings().setMixedContentMode(0);
        }

        commentsWebview.getSettings().setLoadWithOverviewMode(true);

        commentsWebview.getSettings().setUseWideViewPort(true);

        // Enable or disable zooming on this WebView. Setting this to false(disable) does not disable JavaScript zooming
        // without user input nor does it disable WebView's requests to change the zoom level.
        commentsWebview.getSettings().setSupportZoom(false);

        commentsWebview.getSettings().setBuiltInZoomControls(false);

        commentsWebview.getSettings().setDisplayZoomControls(false);

        //WebView to Transparent Background
        commentsWebview.setBackgroundColor(0x00000000);//value : 0x00AARRGGBB


        CommentsJavascriptInterface webInterface = new CommentsJavascriptInterface(CommentsActivity.this, presenter);

        // The page script reaches webInterface as the global "dataFunction". It must be added
        // before the load below, because an added interface only shows up on the next page load.
        commentsWebview.addJavascriptInterface(webInterface, "dataFunction");

        // With this base URL, relative image paths in the HTML resolve to the app's mipmap
        // resources through the android_res scheme.
        commentsWebview.loadDataWithBaseURL("file:///android_res/mipmap/", strjavascriptData, "text/html", "UTF-8", null);
    }

    @Override
    public void lockedMenuDrawer()
    {
        drawerIsLocked = true;
        // Only the menu drawer is locked, and it is locked closed, so neither a swipe nor
        // openDrawer shows it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuDrawerLayout);
        toolbar_drawer.setEnabled(true);
        // The right icon stays enabled but INVISIBLE keeps its layout space and gets no touches.
        toolbar_drawer.setVisibility(View.INVISIBLE);//untouchable
    }

    @Override
    public void saveDataToShare(String strdataToShare)
    {
        dataToShare = strdataToShare;
    }

    @Override
    public String retrieveDataToShare()
    {
        return dataToShare;
    }

    @Override
    public void toolbarImageRightVisibility(int visibility)
    {
        toolbar_drawer.setVisibility(visibility);
    }

    @Override
    public void modifyTitleOfActionBar(String strtitle)
    {
        toolbar_title.setText(strtitle);
    }

    @Override
    public void modifyTitleOfDrawerMenu(String strtitle)
    {
        drawer_book_title.setText(strtitle);
    }

    @Override
    public void closeActivitiy()
    {
        finish();
    }

    @Override
    public void changeConfigColor(int chosedColor, int bgColor, int darkColor, int drawerColor)
    {
        modeValue = CommonPresenter.getAppMode(this);

        /////toolbar parts////

        //change the background of toolbar then header image of drawer,aslo change statusbar and navbar color
        toolbar.setBackgroundColor(bgColor);

        if (Build.VERSION.SDK_INT >= 21)//LOLLIPOP
        {


            if (bgColor == -1)
            {//WHITE

                getWindow().setNavigationBarColor(darkColor);

            }else
            {
                getWindow().setNavigationBarColor(bgColor);
            }

            getWindow().setStatusBarColor(darkColor);

            // In sepia mode both bars use darkColor, which overrides the white rule above for the
            // navigation bar.
            if(modeValue.equalsIgnoreCase("sepia"))
            {

                getWindow().setNavigationBarColor(darkColor);
                getWindow().setStatusBarColor(darkColor);

            }

        }

        headerDrawer.setBackgroundColor(bgColor);

        //get the drawable and set it
        Drawable img =  presenter.changeDrawableColor(CommentsActivity.this, R.drawable.ic_arrow_back_white_32dp, chosedColor);
        toolbar_backpress.setImageDrawable(img);

        img =  presenter.changeDrawableColor(CommentsActivity.this, R.drawable.ic_share_a32dp, chosedColor);
        toolbar_drawer.setImageDrawable(img);

        //change the color of the title of toolbar
        toolbar_title.setTextColor(chosedColor);

        /////drawer menu parts///

        //change the color of the title of the menu drawer
        drawer_book_title.setTextColor(drawerColor);

        //get the drawable and set it
        img =  presenter.changeDrawableColor(CommentsActivity.this, R.drawable.ic_arrow_forward_32dp, chosedColor);
        drawer_arrow_back.setImageDrawable(img);

        /////progressbars parts///

        int progressColor = ContextCompat.getColor(CommentsActivity.this, R.color.colorToolbar);
        // -1 is white: a white icon color switches the spinner to colorTextOnBgToolbar, which the
        // MULTIPLY filter below applies.
        if(chosedColor == -1)
        {
            progressColor = ContextCompat.getColor(CommentsActivity.this, R.color.colorTextOnBgToolbar);
        }

        //set color to the circle progressbar when initializing activity.
        commentsProgressbar.getIndeterminateDrawable().setColorFilter(progressColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public Intent retrieveIntentData()
    {
        return intent;
    }

    @Override
    public boolean checkIfDrawerIsLocked()
    {
        return drawerIsLocked;
    }

    @Override
    protected void onDestroy()
    {
        // The presenter's task is cancelled first, while this activity and its views still exist.
        presenter.cancelAsyntask();

        super.onDestroy();
    }
}
