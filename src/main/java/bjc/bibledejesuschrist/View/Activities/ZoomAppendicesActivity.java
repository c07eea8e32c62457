/*
 * Shows an appendix image full screen in a zoomable WebView, with a share button and a close
 * button. onCreate prepares the window, keeps the launching Intent and hands both the activity and
 * that Intent to a ZoomAppendicePresenter through loadZoomAppendicesData. The other methods
 * implement the view interface that presenter receives: looking up widgets, wiring clicks,
 * applying theme colours, building the image page, and holding the appendix that sharing reads
 * back. The widget fields stay null until findWidgets runs, so it must come before widgetsEvents
 * and changeConfigColor.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Presenter.ZoomAppendice.ZoomAppendicePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ZoomAppendicesView;

public class ZoomAppendicesActivity extends AppCompatActivity
        implements ZoomAppendicesView.IZoomAppendices{

    private FloatingActionButton fab_zoom_share, fab_zoom_close;
    private WebView webViewImageZoom;

    private ZoomAppendicePresenter appendicePresenter;
    private Appendice appendice;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView; the fullscreen flag then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_zoom_appendices);

        // Kept in a field so getIntentData can return the same Intent to the presenter later.
        intent = this.getIntent();
        appendicePresenter = new ZoomAppendicePresenter(this);

        // The activity is passed both as context and as the view callback; nothing on screen is
        // filled in until the presenter calls back.
        appendicePresenter.loadZoomAppendicesData(this, intent);
    }

    @Override
    public void findWidgets() {
        webViewImageZoom = findViewById(R.id.webView_images_zoom);
        fab_zoom_share = findViewById(R.id.fab_zoom_share);
        fab_zoom_close = findViewById(R.id.fab_zoom_close);
    }

    @Override
    public void widgetsEvents() {
        /** Fermer la fenêtre*/
        fab_zoom_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the same presenter method and pass the clicked View, so the
                // presenter gets the button that was pressed.
                appendicePresenter.retrieveUserAction(v);
            }
        });

        /** Partager l'appendice*/
        fab_zoom_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicePresenter.retrieveUserAction(v);
            }
        });

    }

    @Override
    public void closeActivity() {
        // Closing goes through onBackPressed, so it behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void changeConfigColor(int colorWindowDark, int colorPrimary, int colorPrimaryDark, int colorAccent) {
        /** Changer la couleur des boutons*/
        appendicePresenter.changeFloatingActionButton(this, fab_zoom_share, colorPrimary, R.drawable.ic_share_a32dp, colorWindowDark);
        appendicePresenter.changeFloatingActionButton(this, fab_zoom_close, colorPrimary, R.drawable.ic_close_32dp, colorWindowDark);

        /** Changer la couleur de la barre de navigation et de la StatusBar*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With a white primary colour the navigation bar takes colorPrimaryDark instead, so a
            // white theme does not get a white bar.
            if (colorPrimary == Color.WHITE)
                getWindow().setNavigationBarColor(colorPrimaryDark);
            else
                getWindow().setNavigationBarColor(colorPrimary);
            // These flags let the layout extend under the status bar, which is then made
            // transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void loadWebViewImageZoom(String image, boolean isModeDay) {

        try {
            String value;
            // Day mode gives a white page behind the image, any other mode a black one.
            String background = (isModeDay) ? "#FFFFFF" : "#000000";

            value = "<html><head><title>Image</title></head><body style=\"margin: 0; padding: 0; background: "+background+";\">" +
                    "<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td align=\"center\">" +
                    "<img style=\"width: 100%;\" src=\"" +image+".png\" /></td></tr></table>" +
                    "</body></html>";

            // load the web data
            webViewImageZoom.loadDataWithBaseURL("file:///android_res/mipmap/", value, "text/html", "UTF-8", null);
            webViewImageZoom.getSettings().setJavaScriptEnabled(true);

            /** Permettre le WebView a d'afficher toute la page*/
            webViewImageZoom.setInitialScale(1);
            webViewImageZoom.setBackgroundColor(Color.TRANSPARENT);

            /** Autorise le Webview à supporter le zoom*/
            webViewImageZoom.getSettings().setBuiltInZoomControls(true);
            // A wide viewport together with initial scale 1 makes the page open zoomed out to fit
            // its width, and the zoom settings let the user pinch in from there.
            webViewImageZoom.getSettings().setUseWideViewPort(true);
            webViewImageZoom.getSettings().setSupportZoom(true);

        } catch (Exception e) {

        }
    }

    @Override
    public void modifyTitleValue(String title) {

    }

    @Override
    public void saveAppendiceToShare(Appendice appendice) {
        // Stored so retrieveAppendiceToShare can return it; it stays null until the presenter
        // saves one.
        this.appendice = appendice;
    }

    @Override
    public Appendice retrieveAppendiceToShare() {
        return this.appendice;
    }

    @Override
    public Intent getIntentData() {
        return intent;
    }

    @Override
    public void onBackPressed() {
         super.onBackPressed();
    }

}
