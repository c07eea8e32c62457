/*
 * Presents the settings screens of the app: it turns saved preferences into colors, lists and
 * selections for the settings views, and writes the user's changes back to preferences. Three view
 * interfaces can be attached, one per constructor. Each load or action method acts only when its
 * own interface is present, so one instance serves one screen. The method that parses theme, font,
 * reading mode, size and speed preferences feeds almost every other method. The view methods
 * depend on initializeSettings having stored defaults first, because they parse those keys as
 * numbers. Mode and theme changes save preferences first, then ask the home view to re-theme, then
 * reload the settings views so they read the new values.
 */
package bjc.bibledejesuschrist.Presenter.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;

import java.util.ArrayList;

/**
 * Every view call goes through one of the three interface fields below, and every method that
 * touches a view checks its field for null first. A failed step is logged and dropped rather than
 * thrown, except in getTextToSpeechParameter and isUserConnected.
 */
public class SettingsPresenter implements SettingsView.IPresenter {

    /**
     * At most one of these three is set by a constructor, and that decides which screen this
     * presenter drives. iSettings is also set briefly, and cleared again, by the mode-change
     * handlers so that they can refresh the settings menu.
     */
    private SettingsView.ISettings iSettings = null;
    private SettingsView.ISettingsRead iSettingsRead = null;
    private SettingsView.ISettingsApp iSettingsApp = null;
    /**
     * Last app mode read by loadSettingsAppData, loadSettingsReadData, retrieveSwitchCompactAction
     * or the privacy-policy link. It stays null until one of them runs on this instance.
     */
    private String modeValue = null;

    /**
     * With no view attached, every view-driven method does nothing, but the methods that only read
     * preferences or build lists still work; the privacy-policy branch creates one of these for
     * that reason.
     */
    public SettingsPresenter() {

    }

    /**
     * Drives the settings menu list: loadSettingsData, both retrieveUserAction overloads.
     */
    public SettingsPresenter(SettingsView.ISettings iSettings) {
        this.iSettings = iSettings;
    }
    /**
     * Drives the reading settings page: font, text size, speech rate, pitch, voice and
     * auto-scroll.
     */
    public SettingsPresenter(SettingsView.ISettingsRead iSettingsRead) {
        this.iSettingsRead = iSettingsRead;
    }
    /**
     * Drives the application settings page: theme color, mode spinner, night and quit-confirmation
     * switches, brightness.
     */
    public SettingsPresenter(SettingsView.ISettingsApp iSettingsApp) {
        this.iSettingsApp = iSettingsApp;
    }

    /**
     * Wires the menu view, fills it with getSettingsMenu, colors its background white for "day"
     * and black otherwise, then reopens the sub-page the home view was last showing. If
     * getSettingSelectedData returns null (unparsable preferences), the mode check throws and the
     * catch only logs it, after the widgets and events have already been set up.
     */
    @Override
    public void loadSettingsData(Context context) {
        try {
            if(iSettings != null) {
                iSettings.findWidgets();
                iSettings.events();
                /** DataSettings */
                ArrayList<Setting> settingsArrayList = getSettingsMenu(context);
                // The list is handed over only after findWidgets and events, so the view's widgets
                // exist by the time data arrives.
                iSettings.loadSettingsData(settingsArrayList, 1);
                /** Setting theme color (day-night) */
                int recyclerBackgroundColor = (getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : Color.BLACK;
                iSettings.recyclerBackgroundColor(recyclerBackgroundColor);

                /** Setting if an item is selected and resume activity */
                HomeView.IHome iHome = iSettings.getRefIHomeInstance();
                if(iHome != null) {
                    // The pager title is compared against the localized labels of the application
                    // and read pages. For example, a title equal to the "application" label gives
                    // tab 1, and the "read" label gives tab 2. Any other title leaves 0 and
                    // nothing is restored.
                    String tagItem = iHome.getTitleSettingsViewPager();
                    if(tagItem != null) {
                        /** Check if an item is already selected */
                        int currentTab = 0;
                        if(tagItem.equalsIgnoreCase(context.getResources().getString(R.string.lb_settings_application))) { currentTab = 1; }
                        if(tagItem.equalsIgnoreCase(context.getResources().getString(R.string.lb_settings_read))) { currentTab = 2; }
                        /** Restore the selected settings page */
                        if(currentTab > 0) {
                            iHome.changeSettingsViewPagerData(currentTab, tagItem, 8, 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->loadSettingsData() : " + e.getMessage());
        }
    }

    /**
     * Sets up the application settings page. It picks four colors from the day or night mode,
     * replaces all four with sepia colors when the app mode is sepia, then fills the theme-color
     * list, the two switches and the mode spinner. Every stored value it parses must already
     * exist, so initializeSettings has to have run.
     */
    @Override
    public void loadSettingsAppData(Context context) {
        try {
            if(iSettingsApp != null) {
                iSettingsApp.findWidgets();
                iSettingsApp.events();
                /** Setting theme color (day-night) */
                Setting currentSetting = getSettingSelectedData(context);
                // In day mode the text-like colors are dark and the background-like ones light;
                // night mode swaps them. For example, night gives darkColor and blackColor white
                // and whiteColor black.
                int darkColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorDarkGray) : ContextCompat.getColor(context, R.color.colorWhite);
                int grayColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorGrayWhite) : ContextCompat.getColor(context, R.color.colorThemeGrayDark);
                int blackColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorBlack) : ContextCompat.getColor(context, R.color.colorWhite);
                int whiteColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorWhite) : ContextCompat.getColor(context, R.color.colorBlack);
                String mode = CommonPresenter.getAppMode(context);
                this.modeValue = mode;
                // Sepia takes priority over day or night: text colors become the sepia text color
                // and background colors the sepia background, whatever the reading mode says.
                if(mode.equalsIgnoreCase("sepia")) {
                    darkColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    grayColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    blackColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    whiteColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                // The view receives white before black, in a different order from the local
                // declarations.
                iSettingsApp.changeConfigColor(darkColor, grayColor, whiteColor, blackColor);

                /** 1) loadSettingsThemeColorData */
                ArrayList<Setting> themeColorArrayList = getAllThemesColor(context);
                String themeColorTagSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED");
                // The stored index selects the highlighted entry in the two-item list from
                // getAllThemesColor, so only "0" or "1" is meaningful. A non-numeric value throws
                // here, and the catch skips the switches and spinner below.
                int themeColorIndexSelected = Integer.parseInt(themeColorTagSelected);
                iSettingsApp.loadSettingsThemeColorData(themeColorArrayList, themeColorIndexSelected);

                /** 2) Colors for switchCompact */
                int colorPrimary = currentSetting.getColor();
                int colorPrimaryDark = currentSetting.getColorDark();
                // The switch uses the current text color as its reference, so it stays readable in
                // day, night and sepia alike.
                int switchCompactRefColor = blackColor;
                /** Determine the switch compact mode activated or not */
                String modeNightValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_MODE_NIGHT_SELECTED");
                // Only the exact value "1" (after trimming) turns the switch on; a missing key,
                // which initializeSettings never creates, means off.
                boolean modeNightActivated = (modeNightValue != null && modeNightValue.trim().equalsIgnoreCase("1")) ? true :  false;
                iSettingsApp.activateSwitchCompact(colorPrimary, colorPrimaryDark, switchCompactRefColor, modeNightActivated);

                /** 3) confirmQuitActivated value init */
                String confirmQuitValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED");
                // Same rule as above: the default "1" written by initializeSettings shows the
                // quit-confirmation switch as on.
                boolean confirmQuitActivated = (confirmQuitValue != null && confirmQuitValue.trim().equalsIgnoreCase("1")) ? true : false;
                iSettingsApp.activateConfirmSwitchCompact(colorPrimary, colorPrimaryDark, switchCompactRefColor, confirmQuitActivated);

                /** 4) loadModeDataInSettingsAppSpinner */
                loadModeDataInSettingsAppSpinner(context);
            }

        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->loadSettingsAppData() : " + e.getMessage());
        }
    }

    /**
     * Selects the spinner row for the current mode. Positions follow the order of getAllModes: 0
     * for day, 1 for night, 2 for sepia.
     */
    @Override
    public void loadModeDataInSettingsAppSpinner(Context context) {
        try {
            if(context != null && iSettingsApp != null) {
                /** 1) loadAllModesData */
                Setting currentSetting = getSettingSelectedData(context);
                ArrayList<Setting> modeArrayList = getAllModes(context);
                String sharePreferenceValue = CommonPresenter.getAppMode(context);
                // Sepia is checked first, so a sepia app mode gives 2 even though the reading mode
                // underneath is stored as night. Otherwise "day" gives 0 and anything else gives
                // 1.
                int positionSelected = (sharePreferenceValue.equalsIgnoreCase("sepia")) ?
                        2 : ((currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        0 : 1);
                iSettingsApp.loadSettingsAppSpinnerData(modeArrayList, positionSelected);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->loadDataInSettingsAppSpinner() : " + e.getMessage());
        }
    }

    /**
     * Sets up the reading settings page the same way as the application page: mode colors with a
     * sepia override, then text size and font, font list, speech-rate and pitch bars, voice list
     * and the auto-scroll switch. It also records the app mode in modeValue.
     */
    @Override
    public void loadSettingsReadData(Context context) {
        try {
            if(iSettingsRead != null && context != null) {
                iSettingsRead.findWidgets();
                iSettingsRead.events();
                /** Setting Colors for day-night mode*/
                Setting currentSetting = getSettingSelectedData(context);
                int darkColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorDarkGray) : ContextCompat.getColor(context, R.color.colorWhite);
                int grayColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorGrayWhite) : ContextCompat.getColor(context, R.color.colorThemeGrayDark);
                int blackColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorBlack) : ContextCompat.getColor(context, R.color.colorWhite);
                int whiteColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorWhite) : ContextCompat.getColor(context, R.color.colorBlack);
                String mode = CommonPresenter.getAppMode(context);
                this.modeValue = mode;
                if(mode.equalsIgnoreCase("sepia")) {
                    darkColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    grayColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    blackColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                    whiteColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                iSettingsRead.changeConfigColor(darkColor, grayColor, whiteColor, blackColor);

                // The text preview is drawn with the stored size and the chosen font's file. The
                // first font entry has a null file name.
                int textSize = currentSetting.getTextSize();
                iSettingsRead.modifyReadingTextData(textSize, currentSetting.getFilename());
                /** 1) loadSettingsReadPoliceData */
                ArrayList<Setting> policeArrayList = getAllPolices(context);
                String policeTagSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_POLICE_SELECTED");
                // The font index must be in range of getAllPolices, 0 to 6; the default is 0.
                int policeIndexSelected = Integer.parseInt(policeTagSelected);
                iSettingsRead.loadSettingsReadPoliceData(policeArrayList, policeIndexSelected);

                /** 2) modifySpeechRateTextData */
                String speechRateValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED");
                // These are raw bar positions (defaults 7 and 11), not the rates themselves;
                // getTextToSpeechParameter performs the conversion to rates.
                iSettingsRead.modifySpeechRateTextData(Integer.parseInt(speechRateValue));

                /** 3) modifyPitchTextData */
                String pitchValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_PITCH_SIZE_SELECTED");
                iSettingsRead.modifyPitchTextData(Integer.parseInt(pitchValue));

                /** 4) loadSettingsReadTypeOfVoiceData */
                int itemResources = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        R.layout.item_autocomplete_day : R.layout.item_autocomplete_night;
                String[] typeOfVoiceArray = context.getResources().getStringArray(R.array.typeOfVoice);
                String typeOfVoiceValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED");
                // The stored voice index is a position in the typeOfVoice string array and
                // defaults to 0.
                iSettingsRead.loadSettingsReadTypeOfVoiceData(typeOfVoiceArray, itemResources, Integer.parseInt(typeOfVoiceValue));

                /** 5) Colors for switchCompact */
                int colorPrimary = currentSetting.getColor();
                int colorPrimaryDark = currentSetting.getColorDark();
                int switchCompactRefColor = blackColor;
                /** Determine the switch compact mode activated or not */
                String autoScrollingValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_READING_AUTO_SCROLLING");
                // Auto-scroll has no default in initializeSettings, so null and empty are tested
                // before parsing; only the number 1 counts as on.
                boolean autoScrollingActivated = (autoScrollingValue != null && !autoScrollingValue.isEmpty() && (Integer.parseInt(autoScrollingValue) == 1)) ? true :  false;
                iSettingsRead.activateSwitchCompact(colorPrimary, colorPrimaryDark, switchCompactRefColor, autoScrollingActivated);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->loadSettingsReadData() : " + e.getMessage());
        }
    }

    /**
     * Handles a tap on a menu row, identified by its label rather than its position. Labels are
     * compared case-insensitively against localized string resources. The application and read
     * rows set a tab and then switch the home pager to that sub-page. Other rows open activities,
     * bottom sheets, the share sheet or the browser, and leave the pager alone.
     */
    @Override
    public void retrieveUserAction(View view, String itemTag) {
        try {
            if(iSettings != null && view != null && itemTag != null) {
                Context context = view.getContext();
                // -1 means "no sub-page to open"; only the application (1) and read (2) branches
                // change it, so only they reach the pager switch at the end.
                int currentTab = -1;
                Activity activity = CommonPresenter.getActivityFromView(view);
                /** Grab the IHome */
                HomeView.IHome iHome = iSettings.getRefIHomeInstance();
                /** Dispatch the selected menu item */
                if(view != null && itemTag != null && iHome != null) {
                    if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_settings_application))) {
                        currentTab = 1;
                        String titleSettingsViewPager = iHome.getTitleSettingsViewPager();
                        int settingsCurrentItem = iHome.getSettingsCurrentItem();
                        // When the pager already shows a titled sub-page past the first item, that
                        // page is restored before tab 1 is opened below.
                        if(titleSettingsViewPager != null && settingsCurrentItem > 0) {
                            iHome.changeSettingsViewPagerData(settingsCurrentItem, titleSettingsViewPager, 8, 0);
                        }
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_settings_read))) { currentTab = 2; }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_data_archives))) { iHome.launchArchivesActivity(); }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_highligthed_passage))) {
                        String connectedUserEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                        // The highlights sheet is shown only when the connected user has at least
                        // one saved highlight; with zero, a short toast is shown instead of an
                        // empty sheet.
                        int numberOfElements = new CRUDHighlight(context).list(connectedUserEmail).size();
                        if(numberOfElements > 0) {
                            iHome.showUnderlineBottomSheet();
                        } else {
                            Toast.makeText(context, context.getString(R.string.lb_no_underline_find), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_historical))) {
                        // Same rule for history, but the history list is not filtered by user.
                        int numberOfElements = new CRUDHistorical(context).list().size();
                        if(numberOfElements > 0) {
                            iHome.showHistoricalBottomSheet();
                        } else {
                            Toast.makeText(context, context.getString(R.string.lb_no_historical_find), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_my_images))) { iHome.launchPicturesSavedActivity(); }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_share_app))) {
                        // A fixed French invitation message is handed to the system share helper;
                        // nothing about the current user is included.
                        String shareContent = "Bonjour,\n\nJe tiens à te faire découvrir l'application android la Bible de Yéhoshoua Mashiah.\nClique sur le lien qui apparaît en bas de ce message pour la télécharger.\n\n" +
                                "https://play.google.com/store/apps/details?id=bjc.bibledejesuschrist";
                        CommonPresenter.shareMessage(context, shareContent);
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_update_app))) {
                        CommonPresenter.launchGooglePlayStore(context);
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_privacy_policy))) {
                        // The policy page is opened with a css query parameter that matches the
                        // app theme. For example, night mode without sepia gives "?css=black", day
                        // gives "?css=white", and sepia gives "?css=sepia".
                        String link = context.getString(R.string.https_privacy_policy) + "?css=";
                        String parameter = ""; /** For day, night or sepia */
                        // A fresh instance is used only to read preferences. The sepia decision
                        // comes from the app mode, read here into this instance's modeValue.
                        Setting currentSetting = new SettingsPresenter().getSettingSelectedData(context);
                        this.modeValue = CommonPresenter.getAppMode(context);
                        if(this.modeValue != null && this.modeValue.equalsIgnoreCase("sepia")) {
                            parameter = "sepia";
                        } else {
                            parameter = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ? "white" : "black";
                        }
                        link += parameter;
                        // Opened with ACTION_VIEW, so whichever app handles web links shows the
                        // page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_login))) {
                        // Each account row starts the same account activity and passes its own
                        // label as the title under one key; that title is the only thing that
                        // tells the screens apart.
                        iHome.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", context.getResources().getString(R.string.lb_account_login));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_registrer))) {
                        iHome.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", context.getResources().getString(R.string.lb_account_registrer));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_display_my_profile))) {
                        iHome.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", context.getResources().getString(R.string.lb_account_display_my_profile));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_modify_my_password))) {
                        iHome.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", context.getResources().getString(R.string.lb_account_modify_my_password));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_modify_my_profile))) {
                        iHome.launchAccountActivity("KEY_TITLE_VALUE_FOR_ACTIVITY", context.getResources().getString(R.string.lb_account_modify_my_profile));
                    }
                    else if(itemTag.equalsIgnoreCase(activity.getResources().getString(R.string.lb_account_sign_out))) {
                        if(iHome == null) { iHome = iSettings.getRefIHomeInstance(); }
                        // Sign-out is started only when the home view holds a sign-in client;
                        // without one, the tap does nothing.
                        if(iHome != null && iHome.getGoogleSignInClient() != null) {
                            iHome.launchUserLogOut();
                        }
                    }
                    /** Open the selected settings page */
                    if(currentTab >= 0) {
                        HomePresenter homePresenter = new HomePresenter(iHome);
                        homePresenter.changeSettingsViewPagerData(currentTab, itemTag, 8, 0);
                        homePresenter.changeSettingsFromHome(activity);

                        /** re-init/reinitialize flagsToolBar */
                        iHome.reinitScrollFlagsPropertyInToolBar();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }

    /**
     * Re-applies the current settings to the home screen without changing the pager; this needs
     * the menu view interface to be attached.
     */
    @Override
    public void retrieveUserAction(View view) {
        try {
            Activity activity = CommonPresenter.getActivityFromView(view);
            /** Grab the IHome */
            HomeView.IHome iHome = iSettings.getRefIHomeInstance();
            if(iHome != null) { HomePresenter homePresenter = new HomePresenter(iHome); homePresenter.changeSettingsFromHome(activity); }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }

    /**
     * Builds the current visual setting from five stored preferences. With the defaults written by
     * initializeSettings, it yields the second theme entry's colors, the first font (null file),
     * size 18, "day" and speed 1.0. It returns null when the context is null, or when any value
     * fails to parse or indexes outside its list; callers that dereference the result then fail
     * into their own catch.
     */
    @Override
    public Setting getSettingSelectedData(Context context) {
        Setting setting = null;
        if(context != null) {
            try {
                /** 1) retrieve themeColorTagSelected */
                String themeColorTagSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED");
                int themeColorIndexSelected = Integer.parseInt(themeColorTagSelected);
                // The theme index is used directly as a list position, so it must be 0 or 1.
                Setting themeColorChosen = getAllThemesColor(context).get(themeColorIndexSelected);
                /** 2) retrieve policeTagSelected */
                String policeTagSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_POLICE_SELECTED");
                int policeIndexSelected = Integer.parseInt(policeTagSelected);
                Setting policeChosen = getAllPolices(context).get(policeIndexSelected);
                /** 3) retrieve readingModeSelected */
                String readingModeSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED");
                /** 4) retrieve policeSizeSelected */
                String policeSizeSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_POLICE_SIZE_SELECTED");
                /** 5) retrieve speedSelected */
                String speedSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_SPEED_READING_SELECTED");
                // Only reading mode "0" maps to "day"; any other number, including 2, maps to
                // "night".
                setting = new Setting(themeColorChosen.getColor(), themeColorChosen.getColorDark(), Integer.parseInt(policeSizeSelected),
                        ((Integer.parseInt(readingModeSelected) == 0) ? "day" : "night"),
                        policeChosen.getFilename(), Float.parseFloat(speedSelected));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "SettingsPresenter-->getSettingSelectedData() : " + e.getMessage());
            }
        }
        return setting;
    }

    /**
     * Writes a default for each key that is missing or empty, and keeps any existing value, so it
     * can safely run at every start. It must run before the load methods, which parse several of
     * these keys with no null check. If one write fails, the catch skips all later keys and the
     * book-title update.
     */
    @Override
    public void initializeSettings(Context context) {
        try {
            /** 1) KEY_SETTINGS_POLICE_SELECTED */
            String keyPoliceSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_POLICE_SELECTED");
            if(keyPoliceSelected == null || keyPoliceSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_POLICE_SELECTED", "0");
            }
            /** 2) KEY_SETTINGS_POLICE_SIZE_SELECTED */
            String keyPoliceSizeSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_POLICE_SIZE_SELECTED");
            if(keyPoliceSizeSelected == null || keyPoliceSizeSelected.isEmpty()) {
                // Text size 18 is also the starting value of the size bar, which only ever stores
                // positive values.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_POLICE_SIZE_SELECTED", "18");
            }
            /** 3) KEY_SETTINGS_SPEED_READING_SELECTED */
            String keySpeedReadingSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_SPEED_READING_SELECTED");
            if(keySpeedReadingSelected == null || keySpeedReadingSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_SPEED_READING_SELECTED", "1.0");
            }
            /** 4) KEY_SETTINGS_READING_MODE_SELECTED */
            String keyReadingModeSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED");
            if(keyReadingModeSelected == null || keyReadingModeSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED", "0");
            }
            /** 5) KEY_SETTINGS_THEME_COLOR_SELECTED */
            String keyThemeColorSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED");
            if(keyThemeColorSelected == null || keyThemeColorSelected.isEmpty()) {
                // Theme "1" (the white entry) pairs with reading mode "0" (day), the same pair the
                // day spinner choice writes.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED", "1");
            }
            /** 6) KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING */
            String keyApplyThemeColorToReading = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING");
            if(keyApplyThemeColorToReading == null || keyApplyThemeColorToReading.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING", "0");
            }
            /** 7) KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED */
            String keySpeechRateReadingSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED");
            if(keySpeechRateReadingSelected == null || keySpeechRateReadingSelected.isEmpty()) {
                // These bar positions become rates through (position + 1) / 10: 7 gives 0.8 speech
                // rate, 11 gives 1.2 pitch.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED", "7");
            }
            /** 8) KEY_SETTINGS_PITCH_SIZE_SELECTED */
            String keyPitchReadingSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_PITCH_SIZE_SELECTED");
            if(keyPitchReadingSelected == null || keyPitchReadingSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_PITCH_SIZE_SELECTED", "11");
            }
            /** 9) KEY_SETTINGS_TYPE_OF_VOICE_SELECTED */
            String keyTypeOfVoiceReadingSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED");
            if(keyTypeOfVoiceReadingSelected == null || keyTypeOfVoiceReadingSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED", "0");
            }
            /** 10) KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED */
            String keySettingsConfirmQuitReadingSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED");
            if(keySettingsConfirmQuitReadingSelected == null || keySettingsConfirmQuitReadingSelected.isEmpty()) {
                // Quit confirmation starts on; the night-mode and auto-scroll switch keys get no
                // default here and are read with null checks instead.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED", "1");
            }
            /** 11) KEY_SETTINGS_WIFI_DOWNLOAD_SELECTED */
            String keySettingsWifiDownloadSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_WIFI_DOWNLOAD_SELECTED");
            if(keySettingsWifiDownloadSelected == null || keySettingsWifiDownloadSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_WIFI_DOWNLOAD_SELECTED", "0");
            }
            /** 12) KEY_USER_CONNECTED_EMAIL */
            String keyUserConnectedEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
            if(keyUserConnectedEmail == null || keyUserConnectedEmail.isEmpty()) {
                // A visitor address taken from resources marks "no signed-in user" until an
                // account stores a real email.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_USER_CONNECTED_EMAIL", context.getString(R.string.lb_default_mail_address));
            }

            CommonPresenter.changeLastBookTitle(context);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->initializeSettings()");
        }
    }

    /**
     * Thin pass-through so views can tint a drawable through their presenter.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int resourceId, int colorId) {
        return CommonPresenter.changeDrawableColor(context, resourceId, colorId);
    }

    /**
     * Handles a switch toggle. The reading page owns only the auto-scroll switch, so any toggle
     * there is saved as auto-scroll. The application page tells its two switches apart by view id.
     * Colors are recomputed on each call, with sepia replacing the primary colors and the
     * reference color.
     */
    @Override
    public void retrieveSwitchCompactAction(Context context, boolean toggleState, int switchCompatId) {
        try {
            /** 1) Retrieve colorPrimary, colorPrimaryDark and the reference color */
            int colorPrimary = getSettingSelectedData(context).getColor();
            int colorPrimaryDark = getSettingSelectedData(context).getColorDark();
            // getSettingSelectedData is evaluated three times here, and each call re-reads
            // preferences; all three see the same values because nothing is written in between.
            int refColor = (getSettingSelectedData(context).getModeDayNight().equalsIgnoreCase("day")) ?
                    ContextCompat.getColor(context, R.color.colorBlack) : ContextCompat.getColor(context, R.color.colorWhite);
            String mode = CommonPresenter.getAppMode(context);
            this.modeValue = mode;
            if(mode.equalsIgnoreCase("sepia")) {
                colorPrimary = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                refColor = ContextCompat.getColor(context, R.color.colorSepiaText);
                colorPrimaryDark = ContextCompat.getColor(context, R.color.colorSepiaBackground);
            }
            /** 2) Activate/Desactivate the switchCompact widget */
            if(iSettingsRead != null) {
                // The switch is redrawn before the value is saved, and both follow the toggle
                // state directly: true stores "1", false "0".
                iSettingsRead.activateSwitchCompact(colorPrimary, colorPrimaryDark, refColor, toggleState);
                /** 3) Add autoScrolling selected in sharePreference */
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_READING_AUTO_SCROLLING", (toggleState == true) ? "1" : "0");
            } else if(iSettingsApp != null) {
                // The mode switch rewrites four keys in one go, and the view refresh below only
                // works because these writes happen first.
                if(switchCompatId == R.id.settings_apply_app_parameter) {
                    /** 1) Activate/Desactivate the switchCompact widget */
                    iSettingsApp.activateSwitchCompact(colorPrimary, colorPrimaryDark, refColor, toggleState);
                    /** 2) Add modeNight or modeDay selected in sharePreference */
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_MODE_NIGHT_SELECTED", (toggleState == true) ? "1" : "0");
                    /** 3) Change sepia mode selected status */
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_MODE_SEPIA_SELECTED", (toggleState == true) ? "1" : "0");
                    /** 4) Toggle readingMode */
                    String readingMode = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED");
                    // readingMode is read once, before it is overwritten, so both writes use the
                    // previous value. For example, a previous "0" (day) stores reading mode "1"
                    // and theme "0"; a previous "1" stores "0" and "1".
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_READING_MODE_SELECTED",
                            (Integer.parseInt(readingMode) == 0) ? "1" : "0");
                    /** 5) Change themeColor according to the previous readingMode */
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED",
                            (Integer.parseInt(readingMode) == 0) ? "0" : "1");
                    HomeView.IHome iHome = iSettingsApp.getRefIHomeInstance();
                    if(iHome != null) {
                        HomePresenter homePresenter = new HomePresenter(iHome);
                        homePresenter.changeSettingsFromHome(context);
                        /** Refresh theme color switch compact */
                        this.iSettings = iHome.getRefISettingsInstance();
                        loadSettingsData(context);
                        this.iSettings = null;
                    }
                    /** Refresh data */
                    loadSettingsAppData(context);
                    /** Modify ui for settings dialog */
                    loadSettingsReadData(context);
                } else if(switchCompatId == R.id.settings_quit_apply_app_parameter) {
                    /** 1) Activate/Desactivate the switchCompact widget */
                    iSettingsApp.activateConfirmSwitchCompact(colorPrimary, colorPrimaryDark, refColor, toggleState);
                    /** 2) Add enbleQuitConfirm selected in sharePreference */
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_CONFIRM_BEFORE_QUIT_SELECTED", (toggleState == true) ? "1" : "0");
                }
            }

        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveSwitchCompactAction()");
        }
    }

    /**
     * Returns true only when the stored apply-theme value, trimmed, parses to exactly 1; missing,
     * empty or non-numeric values give false, and parse errors are logged rather than thrown.
     */
    @Override
    public boolean retrieveApplyColorThemeToReadingValue(Context context) {
        boolean applyColorThemeToReadingActivated = false;
        try {
            /**
             * Determine the switch compact mode activated or not */
            String applyColorThemeToReadingValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING");
            applyColorThemeToReadingActivated = (applyColorThemeToReadingValue != null && !applyColorThemeToReadingValue.trim().isEmpty() && Integer.parseInt(applyColorThemeToReadingValue.trim()) == 1) ? true : false;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveApplyColorThemeToReadingValue()");
        }
        return applyColorThemeToReadingActivated;
    }

    /**
     * Handles the mode spinner on the application page. Each position writes matching
     * reading-mode, theme and night-switch values, stores the position itself under the sepia key,
     * and then refreshes the home screen, the settings menu and this page.
     */
    @Override
    public void retrieveAppSpinnerItemSelected(Context context, int itemSelected, int itemId) {
        try {
            if(iSettingsApp != null && itemId == R.id.settings_apply_appmode_parameter_spin && context != null) {
                Activity activity = CommonPresenter.getActivityFromContext(context);
                switch (itemSelected) {
                    // Mode day
                    case 0:
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_READING_MODE_SELECTED", "0");
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_THEME_COLOR_SELECTED", "1");
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_MODE_NIGHT_SELECTED", "0");
                        break;
                    // Mode night or sepia
                    case 1:
                    // Night and sepia store the same reading values, so the two differ only by the
                    // sepia key written below. For example, position 2 stores reading "1", theme
                    // "0", night "1" and sepia "2".
                    case 2:
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_READING_MODE_SELECTED", "1");
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_THEME_COLOR_SELECTED", "0");
                        CommonPresenter.saveDataInSharePreferences(activity, "KEY_SETTINGS_MODE_NIGHT_SELECTED", "1");
                        break;
                    // An unknown position changes none of the three keys, but it still falls
                    // through to the sepia write and the refresh.
                    default:
                        break;
                }
                // Position for sepia
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_MODE_SEPIA_SELECTED", "" + itemSelected);
                // Refresh data in parent activity
                HomeView.IHome iHome = iSettingsApp.getRefIHomeInstance();
                if(iHome != null) {
                    HomePresenter homePresenter = new HomePresenter(iHome);
                    homePresenter.changeSettingsFromHome(context);
                    /** Refresh theme color switch compact */
                    this.iSettings = iHome.getRefISettingsInstance();
                    loadSettingsData(context);
                    this.iSettings = null;
                }
                /** Refresh data */
                loadSettingsAppData(context);
                /** Modify ui for settings dialog */
                loadSettingsReadData(context);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveAppSpinnerItemSelected()");
        }
    }

    /**
     * Handles the three bars on the reading page. Each check includes its own id, so at most one
     * branch runs per call. A progress of 0 is ignored, so the stored size, rate and pitch are
     * always at least 1 when written from here.
     */
    @Override
    public void retrieveSeekBarProgressAction(Context context, int progress, int seekBarId) {
        try {
            if(iSettingsRead != null && seekBarId == R.id.settings_police_seekbar && progress > 0) {
                /** 1) Save text size value */
                Setting currentSetting = getSettingSelectedData(context);
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_POLICE_SIZE_SELECTED", "" + progress);
                /** 2) Modify reading text data */
                iSettingsRead.modifyReadingTextData(progress, currentSetting.getFilename());
            } if(iSettingsRead != null && seekBarId == R.id.settings_speech_rate_seekbar && progress > 0) {
                // The raw bar position is stored; the rate is derived later as (progress + 1) /
                // 10, so position 9 gives 1.0.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED", "" + progress);
                /** 2) Modify SeekBar textView data */
                iSettingsRead.modifySpeechRateTextData(progress);
            } if(iSettingsRead != null && seekBarId == R.id.settings_pitch_seekbar && progress > 0) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_PITCH_SIZE_SELECTED", "" + progress);
                /** 2) Modify SeekBar textView data */
                iSettingsRead.modifyPitchTextData(progress);
            }

        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveSeekBarProgressAction()");
        }
    }

    /**
     * Counts any stored email that differs from a fixed visitor value as a connected user. This
     * method has no try block, so a null stored value throws to the caller.
     */
    @Override
    public boolean isUserConnected(Context context) {
        String connectedUserEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
        return !connectedUserEmail.equalsIgnoreCase("visitor@mail.example");
    }

    /**
     * Handles the reading page spinners, told apart by view id. A font choice re-renders the
     * preview at the current text size before the index is saved. A voice choice only saves its
     * index, which later feeds getTextToSpeechParameter.
     */
    @Override
    public void retrieveReadSpinnerItemSelected(Context context, int itemSelected, int itemId) {
        try {
            if(iSettingsRead != null && itemId == R.id.settings_spinner_police) {
                /** 1) Retrieve filename for font using */
                Setting policeChosen = getAllPolices(context).get(itemSelected);
                String filename = policeChosen.getFilename();
                /** 2) Retrieve currentReferenceSetting */
                Setting currentSetting = getSettingSelectedData(context);
                /** 3) Modify all label and widget data ... */
                iSettingsRead.modifyReadingTextData(currentSetting.getTextSize(), filename);

                /** 4) Save selected to shareReference */
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_POLICE_SELECTED", "" + itemSelected);
            }
            if(iSettingsRead != null && itemId == R.id.settings_type_of_voice_spinner) {
                /** 1) Save selected to shareReference */
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED", "" + itemSelected);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveReadSpinnerItemSelected()");
        }
    }

    /**
     * Saves the chosen theme index, asks the home view to re-theme, then recolors the switch with
     * the new primary colors and the stored apply-theme state. The index must be 0 or 1, because
     * getSettingSelectedData looks it up in the two-entry theme list.
     */
    @Override
    public void retrieveThemeColorItemSelected(Context context, int itemSelected) {
        try {
            if(iSettingsApp != null) {
                /** 1) Save selected to shareReference */
                CommonPresenter.saveDataInSharePreferences(context, "KEY_SETTINGS_THEME_COLOR_SELECTED", "" + itemSelected);
                /** 2) Retrieve the new reference and change ui */
                HomeView.IHome iHome = iSettingsApp.getRefIHomeInstance();
                if(iHome != null) {
                    HomePresenter homePresenter = new HomePresenter(iHome);
                    homePresenter.changeSettingsFromHome(context);
                }
                /** 3) Set new colors to switchCompact */
                Setting currentSetting = getSettingSelectedData(context);
                int colorPrimary = currentSetting.getColor();
                int colorPrimaryDark = currentSetting.getColorDark();
                // Unlike the load methods, there is no sepia branch here; the reference color
                // follows only day or night.
                int blackOrWhiteColor = (currentSetting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorBlack) : ContextCompat.getColor(context, R.color.colorWhite);
                /** 4) Determine the switch compact mode activated or not */
                String applyColorThemeToReadingValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_APPLY_THEME_COLOR_TO_READING");
                boolean applyColorThemeToReadingActivated = (applyColorThemeToReadingValue != null && !applyColorThemeToReadingValue.isEmpty()
                        && Integer.parseInt(applyColorThemeToReadingValue) == 1) ? true : false;
                /** 5) Activate/Desactivate the switchCompact widget */
                iSettingsApp.activateSwitchCompact(colorPrimary, colorPrimaryDark, blackOrWhiteColor, applyColorThemeToReadingActivated);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->retrieveThemeColorItemSelected()");
        }
    }

    /**
     * Converts the stored bar positions into text-to-speech values. Rate and pitch are (position +
     * 1) / 10, so the defaults 7 and 11 give 0.8 and 1.2. The voice name is the array entry at the
     * stored index, lowercased and trimmed. There is no try block, so bad or missing values throw
     * to the caller.
     */
    @Override
    public Setting getTextToSpeechParameter(Context context) {
        /** 1) Retrieve the speechRate value saved in sharePreference */
        String speechRateValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_SPEECH_RATE_SIZE_SELECTED");
        float speechRateProgress = (Integer.parseInt(speechRateValue) + 1f) / 10f;
        /** 2) Retrieve the pitchRate value saved in sharePreference */
        String pitchRateValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_PITCH_SIZE_SELECTED");
        float pitchRateProgress = (Integer.parseInt(pitchRateValue) + 1f) / 10f;
        /** 3) Retrieve the type of voice value saved in sharePreference */
        String typeOfVoiceValue = CommonPresenter.getDataFromSharePreferences(context, "KEY_SETTINGS_TYPE_OF_VOICE_SELECTED");
        String[] typeOfVoiceArray = context.getResources().getStringArray(R.array.typeOfVoice);
        String typeOfVoiceSelected = typeOfVoiceArray[Integer.parseInt(typeOfVoiceValue)].toLowerCase().trim();
        /** 4) Create setting instance and return */
        return new Setting(typeOfVoiceSelected, speechRateProgress, pitchRateProgress);
    }

    /**
     * Brightness calls are forwarded only to the application page; with any other view attached
     * they do nothing.
     */
    @Override
    public void askBrightnessPermission() {
        try {
            if(iSettingsApp != null) {
                iSettingsApp.askBrightnessPermission();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->askBrightnessPermission()");
        }
    }

    /**
     * Returns 0 both when no application view is attached and when the view call fails, so callers
     * cannot tell those cases from a real brightness of 0.
     */
    @Override
    public int getScreenBrightness() {
        try {
            if(iSettingsApp != null) {
                return iSettingsApp.getScreenBrightness();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->getScreenBrightness()");
        }
        return 0;
    }

    @Override
    public void setScreenBrightness(int progress) {
        try {
            if(iSettingsApp != null) {
                iSettingsApp.setScreenBrightness(progress);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "SettingsPresenter-->setScreenBrightness()");
        }
    }

    /**
     * Builds the rows of the settings menu in display order. Rows made with an empty label and -1
     * resources act as spacers, and every row carries a visibility. The account block, including
     * its header, is built with View.GONE. Taps are dispatched by label in retrieveUserAction, so
     * reordering rows changes only the layout.
     */
    @Override
    public ArrayList<Setting> getSettingsMenu(Context context) {
        ArrayList<Setting> settings = null;
        if(context != null) {
            try {
                settings = new ArrayList<>();
                // The first spacer, the account header and the four account entries all carry
                // View.GONE.
                settings.add(new Setting(-1, "", -1, true, View.GONE));
                /** Account status */
                settings.add(new Setting(-1, context.getResources().getString(R.string.lb_account), -1, true, View.GONE));
                settings.add(new Setting(R.drawable.ic_settings_account_registrer_32dp,
                        context.getResources().getString(R.string.lb_account_registrer), R.drawable.ic_arrow_right_32dp, false, View.GONE));
                settings.add(new Setting(R.drawable.ic_settings_account_login_32dp,
                        context.getResources().getString(R.string.lb_account_login), R.drawable.ic_arrow_right_32dp, false, View.GONE));
                settings.add(new Setting(R.drawable.ic_settings_account_profil_32dp,
                        context.getResources().getString(R.string.lb_account_display_my_profile), R.drawable.ic_arrow_right_32dp, false, View.GONE));
                settings.add(new Setting(R.drawable.ic_settings_account_sign_out_32dp,
                        context.getResources().getString(R.string.lb_account_sign_out), -1, false, View.GONE));

                /** Settings */
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, context.getResources().getString(R.string.lb_settings), -1, true, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_settings_app_32dp,
                        context.getResources().getString(R.string.lb_application), R.drawable.ic_arrow_right_32dp, false, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_settings_read_32dp,
                        context.getResources().getString(R.string.lb_read), R.drawable.ic_arrow_right_32dp, false, View.VISIBLE));
                /** Archives */
                settings.add(new Setting(R.drawable.ic_archive_32dp,
                        context.getResources().getString(R.string.lb_data_archives), R.drawable.ic_arrow_right_32dp, false, View.VISIBLE));

                /** Spacer rows */
                settings.add(new Setting(-1, "", -1, true, View.GONE));
                settings.add(new Setting(-1, "", -1, true, View.GONE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));

                // The images row is built but carries View.GONE, while highlights and history
                // remain visible.
                settings.add(new Setting(R.drawable.ic_underline_32dp,
                        context.getResources().getString(R.string.lb_highligthed_passage), R.drawable.ic_arrow_right_32dp, false, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_illustration_32dp,
                        context.getResources().getString(R.string.lb_my_images), R.drawable.ic_arrow_right_32dp, false, View.GONE));
                settings.add(new Setting(R.drawable.ic_historical_32dp,
                        context.getResources().getString(R.string.lb_historical), R.drawable.ic_arrow_right_32dp, false, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_app_update_32dp,
                        context.getResources().getString(R.string.lb_update_app), -1, false, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_share_32dp,
                        context.getResources().getString(R.string.lb_share_app), -1, false, View.VISIBLE));
                settings.add(new Setting(R.drawable.ic_info_white_32dp,
                        context.getResources().getString(R.string.lb_privacy_policy), -1, false, View.VISIBLE));

                /** Trailing spacer rows */
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
                settings.add(new Setting(-1, "", -1, true, View.VISIBLE));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "SettingsPresenter-->getSettingsMenu()");
                // On any failure the caller gets null rather than a partial list.
                settings = null;
            }
        }
        return settings;
    }


    /**
     * The order here must match the positions used elsewhere: 0 day, 1 night, 2 sepia in
     * loadModeDataInSettingsAppSpinner and retrieveAppSpinnerItemSelected.
     */
    @Override
    public ArrayList<Setting> getAllModes(Context context) {
        ArrayList<Setting> modeArrayList = null;
        if(context != null) {
            try {
                modeArrayList = new ArrayList<>();
                modeArrayList.add(new Setting("Jour", null));
                modeArrayList.add(new Setting("Nuit", null ));
                modeArrayList.add(new Setting("Sépia", null ));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "SettingsPresenter-->getAllModes()");
                modeArrayList = null;
            }
        }
        return modeArrayList;
    }

    /**
     * The stored font index is a position in this list of seven. The first entry has a null file
     * name, the others point to font files under fonts/, and the default index 0 selects the first
     * entry.
     */
    @Override
    public ArrayList<Setting> getAllPolices(Context context) {
        ArrayList<Setting> policeArrayList = null;
        if(context != null) {
            try {
                policeArrayList = new ArrayList<>();
                policeArrayList.add(new Setting("Aucune", null));
                policeArrayList.add(new Setting("Crimson Text", "fonts/CrimsonText_Regular.ttf"));
                policeArrayList.add(new Setting("Open Sans", "fonts/OpenSans_Regular.ttf"));
                policeArrayList.add(new Setting("Quicksand", "fonts/Quicksand_Regular.ttf"));
                policeArrayList.add(new Setting("Montserrat", "fonts/Montserrat_Regular.ttf"));
                policeArrayList.add(new Setting("Playfair Display", "fonts/PlayfairDisplay_Regular.ttf"));
                policeArrayList.add(new Setting("Roboto", "fonts/Roboto_Regular.ttf"));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "SettingsPresenter-->getAllPolices()");
                policeArrayList = null;
            }
        }
        return policeArrayList;
    }

    /**
     * Two theme entries, each pairing a primary and a dark color: index 0 is gray with dark gray,
     * index 1 is white with the toolbar color. Day mode selects 1 and night mode selects 0, so any
     * stored index outside 0 to 1 makes getSettingSelectedData return null.
     */
    @Override
    public ArrayList<Setting> getAllThemesColor(Context context) {
        ArrayList<Setting> themesColorArrayList = null;
        if(context != null) {
            try {
                themesColorArrayList = new ArrayList<>();
                themesColorArrayList.add(new Setting(context.getResources().getColor(R.color.colorThemeGray), context.getResources().getColor(R.color.colorThemeGrayDark), "Gris"));
                themesColorArrayList.add(new Setting(context.getResources().getColor(R.color.colorThemeWhite), context.getResources().getColor(R.color.colorToolbar), "Blanc"));
            } catch (Exception e) {
                Log.e("TAG_ERROR", "SettingsPresenter-->getAllThemesColor()");
                themesColorArrayList = null;
            }
        }
        return themesColorArrayList;
    }
}
