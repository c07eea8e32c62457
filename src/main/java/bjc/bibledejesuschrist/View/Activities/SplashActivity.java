/*
 * Splash screen. onCreate goes full screen, builds a SplashPresenter and asks it to load, while
 * findWidgets and changeConfigColor set the container and system bar colours. findWidgets gives
 * the navigation bar colorPrimary, or the sepia colour in sepia mode, and lays content out under a
 * transparent status bar. changeConfigColor sets both bars to the theme dark colour, so whichever
 * of the two runs later decides the bar colours. onDestroy cancels the presenter's task before the
 * activity is torn down.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Splash.SplashPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SplashView;

public class SplashActivity extends AppCompatActivity implements SplashView.ISplash {

    private RelativeLayout containerLayout;
    private ImageView splashImage;

    private SplashPresenter presenter;

    private String modeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        presenter = new SplashPresenter(this);
        presenter.loadSplashData(this);

    }

    @Override
    public void findWidgets() {
        containerLayout = findViewById(R.id.containerLayout);
        splashImage = findViewById(R.id.splashImage);

        // NAVIGATIONBAR AND STATUSBAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

            // getAppMode must return non-null, since equalsIgnoreCase is called on its result.
            modeValue = CommonPresenter.getAppMode(this);

            if (modeValue.equalsIgnoreCase("sepia")) {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorSepiaNavBar));
            }

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    @Override
    public void widgetsEvents() { }

    @Override
    public void changeConfigColor(int themePrimaryDarkColor, int themeTextColor) {
        containerLayout.setBackgroundColor(themePrimaryDarkColor);

        // NAVIGATIONBAR AND STATUSBAR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(themePrimaryDarkColor);
            getWindow().setStatusBarColor(themePrimaryDarkColor);
        }
    }

    @Override
    protected void onDestroy() {

        // CANCEL ASYNTASK
        presenter.cancelAsyntask();

        super.onDestroy();
    }
}
