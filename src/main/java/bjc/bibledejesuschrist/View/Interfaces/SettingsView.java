/*
 * Declares the settings contracts. ISettings shows a list of Setting entries, ISettingsApp and
 * ISettingsRead are two detail pages, and IPresenter feeds them data and takes their input. All
 * three views return HomeView.IHome through getRefIHomeInstance. Input reaches IPresenter in one
 * of three forms: a View, a switch state with a menu position, or a spinner or seek bar id with
 * its position or progress.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.View;

import bjc.bibledejesuschrist.Model.Setting;

import java.util.ArrayList;

/**
 * Interfaces related to the setting fragment
 */
public class SettingsView
{
    public interface ISettings
    {
        void findWidgets();

        void events();

        void recyclerBackgroundColor(@ColorInt int colorMenu);

        void loadSettingsData(ArrayList<Setting> settIngsData, int sectionNumber);

        HomeView.IHome getRefIHomeInstance();
    }

    /**
     * Screen brightness appears here and again on IPresenter, as a getter, a setter and a
     * permission request, so the presenter can pass brightness calls through to this page.
     */
    public interface ISettingsApp
    {
        void findWidgets();

        void events();

        /**
         * activateSwitchCompact and activateConfirmSwitchCompact share one signature: three packed
         * ARGB colors and the checked state.
         */
        void activateSwitchCompact(@ColorInt int colorPrimary, @ColorInt int colorSlideTitle, @ColorInt int colorSlideTitleHeader, boolean checked);

        void activateConfirmSwitchCompact(@ColorInt int colorPrimary, @ColorInt int colorSlideTitle, @ColorInt int colorSlideTitleHeader, boolean checked);

        void changeConfigColor(@ColorInt int colorPrimary,
                               @ColorInt int colorIcon,
                               @ColorInt int Title,
                               @ColorInt int colorSubTitle);

        HomeView.IHome getRefIHomeInstance();

        /**
         * Both loaders take the Setting list together with a root view id.
         */
        void loadSettingsAppSpinnerData(ArrayList<Setting> settIngsData, int rootViewId);

        void loadSettingsThemeColorData(ArrayList<Setting> settIngsData, int rootViewId);

        int getScreenBrightness();

        void setScreenBrightness(int screenBrightness);

        void askBrightnessPermission();
    }

    /**
     * Unlike ISettingsApp, this page has one switch method and no brightness methods.
     */
    public interface ISettingsRead
    {
        void findWidgets();

        void events();

        void changeConfigColor(@ColorInt int colorPrimary,
                               @ColorInt int colorIcon,
                               @ColorInt int Title,
                               @ColorInt int colorSubTitle);

        HomeView.IHome getRefIHomeInstance();

        void activateSwitchCompact(@ColorInt int colorPrimary, @ColorInt int colorSlideTitle, @ColorInt int colorSlideTitleHeader, boolean checked);

        void loadSettingsReadPoliceData(ArrayList<Setting> settIngsData, int rootViewId);

        /**
         * Voice types come as a plain String array together with a current position.
         */
        void loadSettingsReadTypeOfVoiceData(String[] typeOfVoicesList, int currentPosition, int rootViewId);

        /**
         * Speech rate and pitch arrive as ints, while modifyReadingTextData takes a root view id
         * and a String.
         */
        void modifySpeechRateTextData(int currentSpeechRateValue);

        void modifyPitchTextData(int currentPitchValue);

        void modifyReadingTextData(int rootViewId, String currentTextValue);
    }

    public interface IPresenter
    {
        void retrieveUserAction(View v);

        void retrieveUserAction(View v, String titleSubTitle);

        ArrayList<Setting> getSettingsMenu(Context context);

        ArrayList<Setting> getAllThemesColor(Context context);

        void retrieveThemeColorItemSelected(Context context, int position);

        void retrieveSwitchCompactAction(Context context, boolean isChecked, int menuItemPosition);

        ArrayList<Setting> getAllModes(Context context);

        ArrayList<Setting> getAllPolices(Context context);

        /**
         * The spinner and seek bar callbacks identify the widget by an int id, so one method can
         * serve several widgets of the same kind.
         */
        void retrieveAppSpinnerItemSelected(Context context, int appSpinnerId, int appSpinnerSelectedPosition);

        void retrieveReadSpinnerItemSelected(Context context, int readSpinnerId, int readSpinnerSelectedPosition);

        void retrieveSeekBarProgressAction(Context context, int seekBarId, int seekBarProgress);

        void setScreenBrightness(int screenBrightness);

        void askBrightnessPermission();

        int getScreenBrightness();

        void loadModeDataInSettingsAppSpinner(Context context);

        void loadSettingsData(Context context);

        void loadSettingsAppData(Context context);

        void loadSettingsReadData(Context context);

        boolean isUserConnected(Context context);

        Drawable changeDrawableColor(Context context, int drawableIcon, int drawableColor);

        /**
         * initializeSettings, getSettingSelectedData and getTextToSpeechParameter take only a
         * Context, and the last two return a single Setting.
         */
        void initializeSettings(Context context);

        Setting getSettingSelectedData(Context context);

        Setting getTextToSpeechParameter(Context context);

        boolean retrieveApplyColorThemeToReadingValue(Context context);
    }
}
