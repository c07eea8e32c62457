/*
 * Shows text received from a share in a single text view, with a progress bar that is hidden once
 * the text is set, and colors the screen to match the app's day, night or sepia mode. onCreate
 * builds the presenter with this activity and passes it the launching intent. findWidgets,
 * modifyTextViewContent and changeConfigColor are the view callbacks that the presenter can
 * invoke. The widget fields are filled only by findWidgets, so it has to run before the other two.
 */
package bjc.bibledejesuschrist.View.Activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.GetArchiveFromShare.GetArchiveFromSharePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.GetArchiveFromShareView;

public class GetArchiveFromShareActivity extends AppCompatActivity implements GetArchiveFromShareView.IGetArchiveFromShare {

    private RelativeLayout containerLayout;
    private TextView fileTextView;
    private GetArchiveFromSharePresenter sharePresenter;
    /**
     * Mode string last read from CommonPresenter.getAppMode; only a case-insensitive "sepia" is
     * treated specially, and every other value takes the day/night branch.
     */
    private String modeValue;
    private ProgressBar archives_share_progressbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_get_archive_from_share);
        sharePresenter = new GetArchiveFromSharePresenter(this);
        // The presenter was built with this activity, so it can call back into the interface
        // methods below while handling the intent's data.
        sharePresenter.loadGetArchiveData(this, getIntent());
    }

    @Override // Interface's method
    public void findWidgets() {
        // These lookups are the only place the widget fields are assigned; calling
        // modifyTextViewContent or changeConfigColor earlier would dereference null fields.
        archives_share_progressbar = ((ProgressBar) super.findViewById(R.id.archives_share_progressbar));
        containerLayout = (RelativeLayout) super.findViewById(R.id.containerLayout);
        fileTextView = (TextView) super.findViewById(R.id.fileTextView);

    }

    @Override // Interface's method
    public void modifyTextViewContent(String data) {
        fileTextView.setText(data);
        // The spinner is shown only until content arrives; nothing in this class makes it visible
        // again.
        archives_share_progressbar.setVisibility(View.GONE);
    }

    @Override // Interface's method
    public void changeConfigColor(boolean color) {
        // Check current mode : Day, Night or Sepia
        modeValue = CommonPresenter.getAppMode(this);

        // Retrieve the background color (or bg color when sepia mode)
        int bgColor = ContextCompat.getColor(this, color ? R.color.colorToolbar : R.color.colorBlackOpacityDark);
        // Sepia overrides the day/night choice for the system bars, e.g. color=true with mode
        // "Sepia" gives colorSepiaNavBar, not colorToolbar.
        if (modeValue.equalsIgnoreCase("sepia")) { // bg for nav and status bar
            bgColor = ContextCompat.getColor(this, R.color.colorSepiaNavBar);
        }

        // Change bg color of navigation bar and status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window bar colors need API 21; on older devices the bars keep their theme colors.
            super.getWindow().setNavigationBarColor(bgColor);
            super.getWindow().setStatusBarColor(bgColor);
        }

        // Change color of the widgets
        if (modeValue.equalsIgnoreCase("sepia")) { // sepia mode
            int taColor = ContextCompat.getColor(this, R.color.colorSepiaText);
            fileTextView.setTextColor(taColor);
            // Progressbar
            int pbColor = ContextCompat.getColor(this, R.color.colorSepiaNavBar);
            // MULTIPLY tints the indeterminate spinner drawable with the sepia bar color.
            archives_share_progressbar.getIndeterminateDrawable().setColorFilter(pbColor, PorterDuff.Mode.MULTIPLY);
            // Background
            bgColor = ContextCompat.getColor(this, R.color.colorSepiaBackground);
            // bgColor is reused here for the page background, after it has already been applied to
            // the bars, so the bars must be set before this reassignment.
            containerLayout.setBackgroundColor(bgColor);
        } else { // day or night mode
            // Textview
            int textColor = color ? Color.BLACK : Color.WHITE;
            fileTextView.setTextColor(textColor);
            // Progressbar
            int pbColor = ContextCompat.getColor(this, color ? R.color.colorTextOnBgToolbar : R.color.colorWhite);
            archives_share_progressbar.getIndeterminateDrawable().setColorFilter(pbColor, PorterDuff.Mode.MULTIPLY);
            // Background
            bgColor = ContextCompat.getColor(this, color ? R.color.colorStudyBackground : R.color.colorBlack);
            containerLayout.setBackgroundColor(bgColor);
        }
    }

}
