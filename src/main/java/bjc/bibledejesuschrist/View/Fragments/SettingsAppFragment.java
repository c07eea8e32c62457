/*
 * Settings screen fragment for app options: theme color, a brightness slider, two switches and an
 * app-mode spinner. When attached it registers itself with the hosting HomeActivity. Once its view
 * exists it creates a SettingsPresenter bound to itself and asks it to load the settings data.
 * User actions on each widget go to that presenter, and the presenter-facing methods here fill the
 * spinners, recolor every widget for the current theme, set the switches and read or write the
 * system screen brightness. findWidgets must run after the presenter exists, since it reads the
 * brightness through it, and before events or changeConfigColor, which use the widget fields it
 * fills.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.ArrayAdapters.SettingsTextFontAdapter;
import bjc.bibledejesuschrist.View.ArrayAdapters.SettingsThemeColorAdapter;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;

import java.util.ArrayList;

public class SettingsAppFragment extends Fragment implements SettingsView.ISettingsApp{

    private SwitchCompat settings_apply_app_parameter;
    private SwitchCompat settings_quit_apply_app_parameter;
    private Spinner settings_apply_appmode_parameter_spin;
    private Spinner settings_theme_color_spinner;
    private LinearLayout settings_app_parameter_layout;
    private LinearLayout settings_quit_app_parameter_layout;
    private LinearLayout settings_appmode_parameter_layout;
    private SettingsPresenter settingsPresenter;
    private HomeView.IHome iHome;
    private TextView settings_luminosity_title;
    private TextView settings_theme_text;
    private TextView settings_app_parameter_text;
    private TextView settings_quit_app_parameter_text;
    private TextView settings_appmode_parameter_text;
    private ScrollView settings_theme_content_scrollview;
    private LinearLayout settings_luminosity_layout;
    private ImageView settings_luminosity_image_text;
    private SeekBar settings_luminosity_seekbar;
    /**
     * App mode read from CommonPresenter at each changeConfigColor call and compared against
     * "sepia" to choose the seek bar style.
     */
    private String modeValue;

    /**
     * Gate for the app-mode spinner listener. It is false by default and is reset by
     * loadSettingsAppSpinnerData, and becomes true only after that method's 350 ms timer ends, so
     * selections fired while the adapter and initial position are being applied are not sent to
     * the presenter.
     */
    private boolean spinnerItemSelected;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_app,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, after inflation, rather than in onAttach; findWidgets reads the brightness
        // through this field, so it must be set before the widgets are looked up.
        settingsPresenter=new SettingsPresenter(this);
        settingsPresenter.loadSettingsAppData(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity=getActivity();
        // The host is cast both to HomeView.IHome and to HomeActivity, so only a HomeActivity
        // implementing IHome can host this fragment; any other host throws ClassCastException. The
        // fragment then registers itself so the activity can reach it.
        iHome=(HomeView.IHome)activity;
        ((HomeActivity)activity).setRefISettingsAppInstance(this);
    }

    @Override
    public void findWidgets() { //recherche des widgets
        // Widgets are found through the activity rather than the fragment's own view, so this only
        // works once the fragment layout is part of the activity's view hierarchy; an id not found
        // there leaves its field null.
        settings_theme_content_scrollview=(ScrollView)getActivity().findViewById(R.id.settings_theme_content_scrollview);
        settings_luminosity_title=(TextView)getActivity().findViewById(R.id.settings_luminosity_title);
        settings_app_parameter_layout=(LinearLayout)getActivity().findViewById(R.id.settings_app_parameter_layout);
        settings_apply_app_parameter=(SwitchCompat) getActivity().findViewById(R.id.settings_apply_app_parameter);
        settings_quit_app_parameter_layout=(LinearLayout)getActivity().findViewById(R.id.settings_quit_app_parameter_layout);
        settings_quit_app_parameter_text=(TextView)getActivity().findViewById(R.id.settings_quit_app_parameter_text);
        settings_quit_apply_app_parameter=(SwitchCompat) getActivity().findViewById(R.id.settings_quit_apply_app_parameter);
        settings_theme_text=(TextView)getActivity().findViewById(R.id.settings_theme_text);
        settings_theme_color_spinner=(Spinner)getActivity().findViewById(R.id.settings_theme_color_spinner);
        settings_app_parameter_text=(TextView)getActivity().findViewById(R.id.settings_app_parameter_text);
        settings_luminosity_layout=(LinearLayout)getActivity().findViewById(R.id.settings_luminosity_layout);
        settings_luminosity_image_text=(ImageView)getActivity().findViewById(R.id.settings_luminosity_image_text);
        settings_luminosity_seekbar=(SeekBar)getActivity().findViewById(R.id.settings_luminosity_seekbar);
        // Starts the slider at the current system brightness read via the presenter. The seek bar
        // listener is only attached later in events, so this setProgress is not forwarded as a
        // change.
        settings_luminosity_seekbar.setProgress(settingsPresenter.getScreenBrightness());
        settings_appmode_parameter_layout=(LinearLayout)getActivity().findViewById(R.id.settings_appmode_parameter_layout);
        settings_appmode_parameter_text=(TextView)getActivity().findViewById(R.id.settings_appmode_parameter_text);
        settings_apply_appmode_parameter_spin=(Spinner)getActivity().findViewById(R.id.settings_apply_appmode_parameter_spin);
    }

    @Override
    public void events() { //gestion des events
        // Each selection is passed straight to the presenter with its position; unlike the
        // app-mode spinner there is no gate here.
        settings_theme_color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settingsPresenter.retrieveThemeColorItemSelected(getActivity(),position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        settings_apply_app_parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the switch's checked state after the click along with its view id, so one
                // presenter method serves both switches.
                settingsPresenter.retrieveSwitchCompactAction(getActivity(),settings_apply_app_parameter.isChecked(),R.id.settings_apply_app_parameter);
            }
        });

        settings_quit_apply_app_parameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPresenter.retrieveSwitchCompactAction(getActivity(),settings_quit_apply_app_parameter.isChecked(),R.id.settings_quit_apply_app_parameter);
            }
        });

        settings_luminosity_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every progress change, both user drags and any setProgress made after
                // this listener is attached.
                settingsPresenter.setScreenBrightness(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the slider first checks write-settings access through the presenter;
                // without it the brightness writes in setScreenBrightness do nothing.
                settingsPresenter.askBrightnessPermission();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //sélection du premier élément sans animation
        settings_apply_appmode_parameter_spin.setSelection(0,false);

        settings_apply_appmode_parameter_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections are forwarded only after the 350 ms window opened by
                // loadSettingsAppSpinnerData has passed; if that method is never called, the flag
                // stays false and no selection reaches the presenter.
                if(spinnerItemSelected) {
                    settingsPresenter.retrieveAppSpinnerItemSelected(getActivity(), position, R.id.settings_apply_appmode_parameter_spin);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Applies one theme to the whole screen: backgrounds, text colors, spinner backgrounds,
     * brightness icon, switch tints and seek bar drawables. A white colorText counts as night
     * mode, which makes the icon white, switches the switch palette to the toolbar-text colors and
     * picks the night seek bar drawables.
     */
    @Override
    public void changeConfigColor(int colorTitle,int colorLayout,int colorLayoutContent,int colorText) {
        modeValue=CommonPresenter.getAppMode(getActivity());
        // When the title color is white the scroll area goes black whatever colorLayout is; for
        // example, a white title with a gray colorLayout still gives black.
        settings_theme_content_scrollview.setBackgroundColor(colorTitle==ContextCompat.getColor(getActivity(),R.color.colorWhite)?Color.BLACK:colorLayout);
        settings_app_parameter_layout.setBackgroundColor(colorLayoutContent);
        settings_luminosity_layout.setBackgroundColor(colorLayoutContent);
        settings_quit_app_parameter_layout.setBackgroundColor(colorLayoutContent);
        settings_appmode_parameter_layout.setBackgroundColor(colorLayoutContent);

        settings_luminosity_title.setTextColor(colorTitle);
        settings_luminosity_title.setBackgroundColor(colorLayout);
        settings_luminosity_title.setText(settings_luminosity_title.getText().toString());

        settings_theme_text.setTextColor(colorText);
        settings_app_parameter_text.setTextColor(colorText);
        settings_quit_app_parameter_text.setTextColor(colorText);
        settings_appmode_parameter_text.setTextColor(colorText);

        // Each spinner background is rebuilt as a new drawable from its constant state and given
        // colorText with SRC_ATOP, which recolors only its non-transparent pixels.
        Drawable background = settings_theme_color_spinner.getBackground().getConstantState().newDrawable();
        background.setColorFilter(colorText, PorterDuff.Mode.SRC_ATOP);
        settings_theme_color_spinner.setBackgroundDrawable(background);
        background = settings_apply_appmode_parameter_spin.getBackground().getConstantState().newDrawable();
        background.setColorFilter(colorText, PorterDuff.Mode.SRC_ATOP);
        settings_apply_appmode_parameter_spin.setBackgroundDrawable(background);

        // The brightness icon is toolbar-colored by default and white when the text is white, so
        // it matches the text on dark themes.
        int thisColor=ContextCompat.getColor(getActivity(),R.color.colorToolbar);
        if(colorText==ContextCompat.getColor(getActivity(),R.color.colorWhite)){
            thisColor=ContextCompat.getColor(getActivity(),R.color.colorWhite);
        }

        Drawable drawable=settingsPresenter.changeDrawableColor(getActivity(),R.drawable.ic_brightness_32dp,thisColor);
        settings_luminosity_image_text.setImageDrawable(drawable);

        boolean isNightMode=(colorText==ContextCompat.getColor(getActivity(),R.color.colorWhite)?true:false);
        int colorState1=isNightMode?ContextCompat.getColor(getActivity(),R.color.colorTextOnBgToolbar):ContextCompat.getColor(getActivity(),R.color.colorToolbar);
        int colorState1Alpha=isNightMode?ContextCompat.getColor(getActivity(),R.color.colorTextOnBgToolbarOpacity25):ContextCompat.getColor(getActivity(),R.color.colorToolbarOpacity25);
        int colorState2=isNightMode?ContextCompat.getColor(getActivity(),R.color.colorBlackOpacityDark):ContextCompat.getColor(getActivity(),R.color.colorToolbarLight);
        int colorState2Alpha=isNightMode?ContextCompat.getColor(getActivity(),R.color.colorAsterix):Color.LTGRAY;

        // Two-state color lists: index 0 matches unchecked (negated state_checked) and index 1
        // checked, so the thumb and track arrays list the unchecked color first. For example, in
        // day mode an unchecked thumb is colorToolbarLight and a checked one colorToolbar.
        int[][] state=new int[][]{new int[]{-android.R.attr.state_checked},new int[]{android.R.attr.state_checked}};
        int[] thumb=new int[]{colorState2,colorState1};
        int[] track=new int[]{colorState2Alpha,colorState1Alpha};
        // Each thumb and track drawable is wrapped with DrawableCompat before setTintList and then
        // set back on its switch, so the tint list applies through the compat wrapper.
        Drawable switchDrawable=DrawableCompat.wrap(settings_apply_app_parameter.getThumbDrawable());
        DrawableCompat.setTintList(switchDrawable,new ColorStateList(state,thumb));
        settings_apply_app_parameter.setThumbDrawable(switchDrawable);
        switchDrawable=DrawableCompat.wrap(settings_apply_app_parameter.getTrackDrawable());
        DrawableCompat.setTintList(switchDrawable,new ColorStateList(state,track));
        settings_apply_app_parameter.setTrackDrawable(switchDrawable);
        switchDrawable=DrawableCompat.wrap(settings_quit_apply_app_parameter.getThumbDrawable());
        DrawableCompat.setTintList(switchDrawable,new ColorStateList(state,thumb));
        settings_quit_apply_app_parameter.setThumbDrawable(switchDrawable);
        switchDrawable=DrawableCompat.wrap(settings_quit_apply_app_parameter.getTrackDrawable());
        DrawableCompat.setTintList(switchDrawable,new ColorStateList(state,track));
        settings_quit_apply_app_parameter.setTrackDrawable(switchDrawable);

        // Seek bar drawables are swapped only on Lollipop and later, where Activity.getDrawable
        // exists; older versions keep the layout's drawables.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            int progress=R.drawable.seekbar_progress_drawable;
            int thumb_progress=R.drawable.seekbar_thumb;

            //if nigth mode, use another style
            if(isNightMode){
                progress=R.drawable.seekbar_progress_drawable_night;
                thumb_progress=R.drawable.seekbar_thumb_night;
            }

            // Sepia is checked after night mode and overrides it, so sepia with white text still
            // gets the sepia drawables; modeValue must be non-null here.
            if (modeValue.equalsIgnoreCase("sepia")){
                progress=R.drawable.seekbar_progress_drawable_sepia;
                thumb_progress=R.drawable.seekbar_thumb_sepia;
            }

            settings_luminosity_seekbar.setProgressDrawable(getActivity().getDrawable(progress));
            settings_luminosity_seekbar.setThumb(getActivity().getDrawable(thumb_progress));

        }

    }

    //cette methode va remplir le spinner du mode de l'application
    @Override
    public void loadSettingsAppSpinnerData(ArrayList<Setting> myarraylist,int position) {
        SettingsTextFontAdapter settingsTextFontAdapter=new SettingsTextFontAdapter(getActivity(),myarraylist);
        settings_apply_appmode_parameter_spin.setAdapter(settingsTextFontAdapter);
        settings_apply_appmode_parameter_spin.setSelection(position);

        //la sélection initiale est ignorée pendant 350 ms
        spinnerItemSelected=false;
        CountDownTimer countDownTimer=new CountDownTimer(350,350) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                spinnerItemSelected=true;
            }
        };
        countDownTimer.start();
    }

    /**
     * Sets the main switch after a 50 ms one-shot timer, with activated and checked both set from
     * the same value. setChecked does not fire the click listener from events, so this update is
     * not sent back to the presenter.
     */
    @Override
    public void activateSwitchCompact(int drawable_night,int drawable_night_progress,int drawable_day,final boolean checked) {
        CountDownTimer countDownTimer=new CountDownTimer(50,50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                settings_apply_app_parameter.setActivated(checked);
                settings_apply_app_parameter.setChecked(checked);
            }
        };
        countDownTimer.start();
    }


    /**
     * Same 50 ms delayed update as activateSwitchCompact, applied to
     * settings_quit_apply_app_parameter.
     */
    @Override
    public void activateConfirmSwitchCompact(int drawable_night,int drawable_night_progress,int drawable_day,final boolean checked) {
        CountDownTimer countDownTimer=new CountDownTimer(50,50) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                settings_quit_apply_app_parameter.setActivated(checked);
                settings_quit_apply_app_parameter.setChecked(checked);
            }
        };
        countDownTimer.start();
    }


    /**
     * Writes the system-wide brightness only when all of these hold: API 23 or later,
     * write-settings access granted, and a value within 0..255. For example, 300 or -1 is ignored,
     * and below API 23 nothing is written. Any exception is swallowed, leaving the brightness
     * unchanged without notice.
     */
    @Override
    public void setScreenBrightness(int value) {
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(android.provider.Settings.System.canWrite(getActivity())){
                    if(value>=0 && value<=255){
                        android.provider.Settings.System.putInt(getActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,value);
                    }
                }
            }
        }
        catch(Exception e){

        }
    }

    /**
     * On API 23 or later, when write-settings access is missing, opens the system screen that
     * grants it for this package. If access is already granted, or on older versions, nothing
     * happens, and exceptions from starting the screen are swallowed.
     */
    @Override
    public void askBrightnessPermission() {
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if(!android.provider.Settings.System.canWrite(getActivity().getApplicationContext())){
                    Intent intent=new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:"+getActivity().getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        }
        catch (Exception e){

        }
    }

    /**
     * Reads the system brightness, falling back to 0 when the setting is absent.
     */
    @Override
    public int getScreenBrightness() {
        return android.provider.Settings.System.getInt(getActivity().getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS,0);
    }

    //cette methode va remplir le spinner de la couleur du theme
    @Override
    public void loadSettingsThemeColorData(ArrayList<Setting> myarraylist,int position) {
        // Sets the adapter and then the initial position; because this spinner's listener is not
        // gated, the resulting selection can reach retrieveThemeColorItemSelected once events has
        // attached it.
        SettingsThemeColorAdapter settingsThemeColorAdapter=new SettingsThemeColorAdapter(getActivity(),myarraylist);
        settings_theme_color_spinner.setAdapter(settingsThemeColorAdapter);
        settings_theme_color_spinner.setSelection(position);
    }

    /**
     * Returns the activity captured in onAttach, which is null before attachment.
     */
    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return this.iHome;
    }

}
