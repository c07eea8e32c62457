/*
 * Robolectric tests of Home's settings: the light icon's day, night and sepia cycle, the
 * application and reading pages of the Settings tab, the confirm-before-quit switch, and the
 * update, share and privacy rows. Each test starts from AppRun.launchPastTour; when a test calls
 * AppRun.launch again, the new Home must show the stored choices. Stored values are read as
 * strings through CommonPresenter's preference getter, and shown values are read from spinners,
 * seek bars, texts and the window background. settingsTab, row and open reach a page by its label
 * resource, and started() reads the intent a row fires.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mode, application and reading settings, confirm before quit, app links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Replaced when a test relaunches, so the helpers after that act on the new activity.
     */
    private HomeActivity home;

    @Before
    public void openHome() {
        home = AppRun.launchPastTour();
    }

    /**
     * Values come back as strings, so numeric settings are compared as "1", "12" and so on.
     */
    private String pref(String key) {
        return CommonPresenter.getDataFromSharePreferences(home, key);
    }

    /**
     * The decor background must be a ColorDrawable; day shows as 0xffffffff, night as 0xff000000.
     */
    private int homeBackground() {
        return ((ColorDrawable) home.getWindow().getDecorView().getBackground()).getColor();
    }

    private void settingsTab() {
        home.findViewById(R.id.action_home_my_settings).performClick();
        AppRun.idle(1000);
    }

    /** The row of the Settings tab that carries this label, scrolled into view. */
    private View row(int label) {
        RecyclerView list = home.findViewById(R.id.settingsRecyclerView);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppRun.idle(10);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                TextView title = child.findViewById(R.id.settings_middle_title);
                if (home.getString(label).contentEquals(title.getText())) return child.findViewById(R.id.settings_layout);
            }
        }
        throw new AssertionError("no row " + home.getString(label));
    }

    private void open(int label) {
        row(label).performClick();
        AppRun.idle(1000);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) home.findViewById(spinnerId)).setSelection(position);
        AppRun.idle(500);
    }

    private void slide(int seekBarId, int progress) {
        ((SeekBar) home.findViewById(seekBarId)).setProgress(progress);
        AppRun.idle(100);
    }

    /** The next activity started, past Home's own storage permission requests. */
    private Intent started() {
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) next = shadowOf(home).getNextStartedActivity();
        return next;
    }

    /**
     * Returns null instead of throwing when no snackbar view is in the window.
     */
    private String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void lightIconCyclesDayNightSepiaAndKeepsTheModeForTheNextLaunch() {
        View light = home.findViewById(R.id.toolbar_right_light);
        assertEquals(0xffffffff, homeBackground());
        light.performClick();
        AppRun.idle(1000);
        assertEquals("night", CommonPresenter.getAppMode(home));
        assertEquals(0xff000000, homeBackground());
        light.performClick();
        AppRun.idle(1000);
        assertEquals("sepia", CommonPresenter.getAppMode(home));
        assertEquals(home.getColor(R.color.colorSepiaBackground), homeBackground());

        home = (HomeActivity) AppRun.launch();
        assertEquals(home.getColor(R.color.colorSepiaBackground), homeBackground());
        home.findViewById(R.id.toolbar_right_light).performClick();
        AppRun.idle(1000);
        assertEquals("day", CommonPresenter.getAppMode(home));
        assertEquals(0xffffffff, homeBackground());
    }

    @Test
    public void applicationSettingsAreStoredAndShownAgain() {
        settingsTab();
        open(R.string.lb_application);
        assertEquals(home.getString(R.string.lb_settings_application), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        // Position 2 of the app-mode spinner is expected to store "sepia".
        select(R.id.settings_apply_appmode_parameter_spin, 2);
        assertEquals("sepia", CommonPresenter.getAppMode(home));
        select(R.id.settings_theme_color_spinner, 1);
        // The confirm-before-quit switch starts on, so one click stores "0".
        home.findViewById(R.id.settings_quit_apply_app_parameter).performClick();
        AppRun.idle(100);
        assertEquals("1", pref("KEY_SETTINGS_THEME_COLOR_SELECTED"));
        assertEquals("0", pref("KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED"));

        // Brightness: written while the app may write system settings, else the bar opens that
        // screen on a touch.
        SeekBar brightness = home.findViewById(R.id.settings_luminosity_seekbar);
        // While writing system settings is allowed, progress 120 lands in SCREEN_BRIGHTNESS as
        // 120.
        brightness.setProgress(120);
        assertEquals(120, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // With the write-settings op set to MODE_ERRORED, a drag from x 10 to x 200 must leave the
        // system value at 120 and start the manage-write-settings screen for this package.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_ERRORED);
        long now = SystemClock.uptimeMillis();
        brightness.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 5, 0));
        assertEquals(120, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Intent writeSettings = started();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + home.getPackageName(), writeSettings.getDataString());

        // Text-to-speech values sit on the reading page.
        home.findViewById(R.id.toolbar_arrow_left).performClick();
        AppRun.idle(500);
        open(R.string.lb_read);
        slide(R.id.settings_speech_rate_seekbar, 12);
        slide(R.id.settings_pitch_seekbar, 5);
        select(R.id.settings_type_of_voice_spinner, 1);
        // Rate, pitch and voice are stored as the bar progress or spinner position, as strings.
        assertEquals("12", pref("KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED"));
        assertEquals("5", pref("KEY_SETTINGS_PITCH_SIZE_SELECTED"));
        assertEquals("1", pref("KEY_SETTINGS_TYPE_OF_VOICE_SELECTED"));

        // A new Home must show every value stored above, on both pages.
        home = (HomeActivity) AppRun.launch();
        settingsTab();
        open(R.string.lb_application);
        assertEquals(2, ((Spinner) home.findViewById(R.id.settings_apply_appmode_parameter_spin)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) home.findViewById(R.id.settings_theme_color_spinner)).getSelectedItemPosition());
        assertFalse(((SwitchCompat) home.findViewById(R.id.settings_quit_apply_app_parameter)).isChecked());
        home.findViewById(R.id.toolbar_arrow_left).performClick();
        AppRun.idle(500);
        open(R.string.lb_read);
        assertEquals("12", ((TextView) home.findViewById(R.id.settings_speech_rate_size_value)).getText().toString());
        assertEquals(5, ((SeekBar) home.findViewById(R.id.settings_pitch_seekbar)).getProgress());
        assertEquals(1, ((Spinner) home.findViewById(R.id.settings_type_of_voice_spinner)).getSelectedItemPosition());
    }

    @Test
    public void readingSettingsChangeHowHomeShowsTheChapter() {
        settingsTab();
        open(R.string.lb_read);
        Spinner fonts = home.findViewById(R.id.settings_spinner_police);
        // The font spinner offers seven fonts; position 4 is stored as "4".
        assertEquals(7, fonts.getCount());
        select(R.id.settings_spinner_police, 4);
        slide(R.id.settings_police_seekbar, 26);
        // The font-size label shows the bar progress in sp, so 26 reads "26sp".
        assertEquals("26sp", ((TextView) home.findViewById(R.id.settings_font_size_value)).getText().toString());

        home.findViewById(R.id.action_home_bible).performClick();
        AppRun.idle(2000);
        RecyclerView chapter = home.findViewById(R.id.readingRecyclerView);
        TextView verse = chapter.getChildAt(1).findViewById(R.id.item_reading_text);
        assertTrue(verse.getText().length() > 0);
        // getTextSize is in pixels; dividing by scaledDensity turns it back into sp, which must be
        // 26 within 0.01.
        assertEquals(26f, verse.getTextSize() / home.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertNotNull(verse.getTypeface());
        assertEquals("4", pref("KEY_SETTINGS_POLICE_SELECTED"));
    }

    @Test
    public void backOnHomeAsksFirstOnAFirstLaunchAndQuitsOnceTheSwitchIsOff() {
        // On a first launch the switch is on, so back shows the quit question and Home keeps
        // running.
        home.onBackPressed();
        AppRun.idle(500);
        assertEquals(home.getString(R.string.lb_confirm_do_you_want_to_quit_app), snackbarText(home));
        assertFalse(home.isFinishing());

        settingsTab();
        open(R.string.lb_application);
        SwitchCompat confirm = home.findViewById(R.id.settings_quit_apply_app_parameter);
        assertTrue(confirm.isChecked());
        // With the switch off, a single back finishes Home.
        confirm.performClick();
        AppRun.idle(100);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void updateShareAndPrivacyRowsStartTheirIntents() {
        // Two light clicks move day to night to sepia; the privacy link then carries "?css=sepia"
        // after the policy URL string.
        home.findViewById(R.id.toolbar_right_light).performClick();
        AppRun.idle(1000);
        home.findViewById(R.id.toolbar_right_light).performClick();
        AppRun.idle(1000);
        settingsTab();

        open(R.string.lb_update_app);
        // The update row opens a market details URI for the app's package.
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=bjc.bibledejesuschrist", store.getDataString());

        open(R.string.lb_share_app);
        // Sharing goes through a chooser whose EXTRA_INTENT is a plain-text send ending with the
        // store page of the package.
        Intent chooser = started();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=bjc.bibledejesuschrist"));

        open(R.string.lb_privacy_policy);
        Intent privacy = started();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(home.getString(R.string.https_privacy_policy) + "?css=sepia", privacy.getDataString());
    }
}
