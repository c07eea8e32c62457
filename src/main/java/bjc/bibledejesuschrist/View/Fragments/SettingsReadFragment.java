/*
 * A support-library Fragment for the reading settings: font choice and size with a preview verse,
 * an auto-scroll switch, and speech rate, pitch and voice type controls. Once the view exists it
 * creates a SettingsPresenter and asks it to load data. The other public methods implement
 * SettingsView.ISettingsRead and are how that presenter drives the screen. Every widget field
 * stays null until findWidgets runs, so findWidgets must come before events or any modify, load or
 * color method. User input flows one way: each listener passes the raw progress, position or
 * checked state, plus the widget's resource id, to the presenter.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;

import java.util.ArrayList;

public class SettingsReadFragment extends Fragment implements SettingsView.ISettingsRead{

    /**
     * Background becomes black in changeConfigColor when the primary text color is white,
     * otherwise the title background color.
     */
    private ScrollView settings_content_scrollview;

    //Lecture Part
    private TextView settings_police_title;
    /**
     * The preview verse. It is an EditText, but events removes its key listener, so it only shows
     * text in the chosen font and size.
     */
    private EditText settings_verse_title;
    private TextView settings_preview_title;

    private LinearLayout settings_police_layout;
    private ImageView settings_police_image_text;
    private Spinner settings_spinner_police;

    private LinearLayout settings_font_layout;
    private ImageView settings_font_image_text;
    private TextView settings_font_size_value;
    private SeekBar settings_police_seekbar;

    private TextView settings_audio_reading;

    private RelativeLayout settings_scrolling_layout;
    private ImageView settings_image_scrolling;
    private TextView settings_scrolling_title;
    private SwitchCompat settings_switch_scrolling;


    private LinearLayout settings_parameter;
    private ImageView settings_image_parameter;
    private TextView settings_text_parameter;

    private LinearLayout settings_speech_rate_layout;
    private TextView settings_speech_rate_text;
    private TextView settings_speech_rate_size_value;
    private SeekBar settings_speech_rate_seekbar;

    private LinearLayout settings_pitch_layout;
    private TextView settings_pitch_text;
    private TextView settings_pitch_size_value;
    private SeekBar settings_pitch_seekbar;

    private LinearLayout settings_type_of_voice_layout;
    private TextView settings_type_of_voice_text;
    private Spinner settings_type_of_voice_spinner;

    /**
     * Created in onViewCreated. Every listener and changeConfigColor dereference it, so none of
     * them may run before that point.
     */
    private SettingsPresenter settingsPresenter;

    /**
     * App mode string, read in changeConfigColor and compared case-insensitively with "sepia" to
     * pick the sepia tints over the others.
     */
    private String modeValue;

   /**
    * The hosting activity cast in onAttach. getRefIHomeInstance returns it, so it is null before
    * attach.
    */
   private HomeView.IHome iHome;

    public SettingsReadFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings_read, container, false);
    }

    /**
     * Runs after onCreateView returns the inflated layout; building the presenter and loading data
     * here starts the whole setup sequence.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsPresenter=new SettingsPresenter(this);
        settingsPresenter.loadSettingsReadData(getActivity());
    }

    /**
     * Lookups go through the activity's view hierarchy, not the fragment's own view. Each id must
     * therefore be present in the activity's current layout; a missing one leaves the field null
     * and fails on first use.
     */
    @Override
    public void findWidgets(){
        settings_content_scrollview= (ScrollView) getActivity().findViewById(R.id.settings_content_scrollview);
        settings_police_title= (TextView) getActivity().findViewById(R.id.settings_police_title);
        settings_verse_title= (EditText) getActivity().findViewById(R.id.settings_verse_title);
        settings_preview_title= (TextView) getActivity().findViewById(R.id.settings_preview_title);

        settings_police_layout= (LinearLayout) getActivity().findViewById(R.id.settings_police_layout);
        settings_police_image_text= (ImageView) getActivity().findViewById(R.id.settings_police_image_text);
        settings_spinner_police= (Spinner) getActivity().findViewById(R.id.settings_spinner_police);

        settings_font_layout= (LinearLayout) getActivity().findViewById(R.id.settings_font_layout);
        settings_font_image_text= (ImageView) getActivity().findViewById(R.id.settings_font_image_text);

        settings_font_size_value= (TextView) getActivity().findViewById(R.id.settings_font_size_value);
        settings_police_seekbar= (SeekBar) getActivity().findViewById(R.id.settings_police_seekbar);

        settings_audio_reading= (TextView) getActivity().findViewById(R.id.settings_audio_reading);

        settings_scrolling_layout= (RelativeLayout) getActivity().findViewById(R.id.settings_scrolling_layout);
        settings_image_scrolling= (ImageView) getActivity().findViewById(R.id.settings_image_scrolling);
        settings_scrolling_title= (TextView) getActivity().findViewById(R.id.settings_scrolling_title);
        settings_switch_scrolling= (SwitchCompat) getActivity().findViewById(R.id.settings_switch_scrolling);

        settings_parameter= (LinearLayout) getActivity().findViewById(R.id.settings_parameter);
        settings_image_parameter= (ImageView) getActivity().findViewById(R.id.settings_image_parameter);
        settings_text_parameter= (TextView) getActivity().findViewById(R.id.settings_text_parameter);

        settings_speech_rate_layout= (LinearLayout) getActivity().findViewById(R.id.settings_speech_rate_layout);
        settings_speech_rate_text= (TextView) getActivity().findViewById(R.id.settings_speech_rate_text);
        settings_speech_rate_size_value= (TextView) getActivity().findViewById(R.id.settings_speech_rate_size_value);
        settings_speech_rate_seekbar= (SeekBar) getActivity().findViewById(R.id.settings_speech_rate_seekbar);

        settings_pitch_layout= (LinearLayout) getActivity().findViewById(R.id.settings_pitch_layout);
        settings_pitch_text= (TextView) getActivity().findViewById(R.id.settings_pitch_text);
        settings_pitch_size_value= (TextView) getActivity().findViewById(R.id.settings_pitch_size_value);
        settings_pitch_seekbar= (SeekBar) getActivity().findViewById(R.id.settings_pitch_seekbar);

        settings_type_of_voice_layout= (LinearLayout) getActivity().findViewById(R.id.settings_type_of_voice_layout);
        settings_type_of_voice_text= (TextView) getActivity().findViewById(R.id.settings_type_of_voice_text);
        settings_type_of_voice_spinner= (Spinner) getActivity().findViewById(R.id.settings_type_of_voice_spinner);
    }

    /**
     * Every listener passes getActivity() and the widget's R.id, so one presenter method can
     * handle three seekbars and another can handle two spinners.
     */
    @Override
    public void events(){
        settings_police_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a progress change made from code, such as setProgress in
                // modifyReadingTextData, is forwarded the same way as a drag.
                settingsPresenter.retrieveSeekBarProgressAction(getActivity(),progress,R.id.settings_police_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same pattern as the font seekbar; only the id passed on differs, and that id is what the
        // presenter uses to tell speech rate apart.
        settings_speech_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settingsPresenter.retrieveSeekBarProgressAction(getActivity(),progress,R.id.settings_speech_rate_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Pitch changes go through the same presenter method, told apart by
        // R.id.settings_pitch_seekbar.
        settings_pitch_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settingsPresenter.retrieveSeekBarProgressAction(getActivity(),progress,R.id.settings_pitch_seekbar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        settings_switch_scrolling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when activateSwitchCompact calls setChecked with a different state,
                // so a programmatic change reaches the presenter too.
                settingsPresenter.retrieveSwitchCompactAction(getActivity(),isChecked,R.id.settings_switch_scrolling);
            }
        });

        settings_spinner_police.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports a selection after setSelection or after a new adapter is set.
                // The initial position from loadSettingsReadPoliceData therefore also arrives
                // here.
                settingsPresenter.retrieveReadSpinnerItemSelected(getActivity(),position,R.id.settings_spinner_police);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        settings_type_of_voice_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                settingsPresenter.retrieveReadSpinnerItemSelected(getActivity(),position,R.id.settings_type_of_voice_spinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A null key listener stops keyboard input while the preview keeps its EditText styling.
        settings_verse_title.setKeyListener(null);

    }

    /**
     * Progress is used directly as a size in sp, the default unit of setTextSize(float). For
     * example, progress 18 gives text size 18f, seekbar 18 and label "18sp". The font is loaded
     * from the app's assets on each call. A null path sets a null typeface, which TextView treats
     * as its default font.
     */
    @Override
    public void modifyReadingTextData(int progress,String fontPath){
        settings_verse_title.setTextSize(1f*progress);
        settings_police_seekbar.setProgress(progress);
        settings_font_size_value.setText(progress+"sp");

        Typeface typeface=null;
        if(fontPath!=null) typeface=Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        settings_verse_title.setTypeface(typeface);
    }

    /**
     * The label shows the raw seekbar value with no unit; progress 10 is shown as "10".
     */
    @Override
    public void modifySpeechRateTextData(int progress){
        settings_speech_rate_seekbar.setProgress(progress);
        settings_speech_rate_size_value.setText(""+progress);
    }

    /**
     * Same as speech rate: the seekbar is moved and the label shows the raw integer.
     */
    @Override
    public void modifyPitchTextData(int progress){
        settings_pitch_seekbar.setProgress(progress);
        settings_pitch_size_value.setText(""+progress);
    }

    /**
     * Sets both the activated and checked states, then tints the thumb and track with SRC_ATOP,
     * which replaces the drawable's colors but keeps its shape and alpha. When deactivated, the
     * track is always gray and colorTrackActivated is not used. The tints apply only on API 16 and
     * later; older devices keep the default switch colors.
     */
    @Override
    public void activateSwitchCompact(int colorTrackActivated,int colorThumbActivated,int colorThumbDeactivated,boolean activated){
        settings_switch_scrolling.setActivated(activated);
        settings_switch_scrolling.setChecked(activated);

        if(activated) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                settings_switch_scrolling.getThumbDrawable().setColorFilter(colorThumbActivated, PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                settings_switch_scrolling.getTrackDrawable().setColorFilter(colorTrackActivated, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                settings_switch_scrolling.getThumbDrawable().setColorFilter(colorThumbDeactivated, PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                settings_switch_scrolling.getTrackDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Applies a theme to the whole screen. The order is: mode, backgrounds, text colors, icon
     * tint, spinner backgrounds, then seekbar and switch tints. Titles use primaryTextColor on
     * titleBackgroundColor, the row layouts use backgroundColor, and labels use
     * secondaryTextColor.
     */
    @Override
    public void changeConfigColor(int primaryTextColor,int titleBackgroundColor,int backgroundColor,int secondaryTextColor){
        // Read on each call, so a mode change takes effect the next time colors are applied.
        modeValue= CommonPresenter.getAppMode(getActivity());
        if(primaryTextColor==ContextCompat.getColor(getActivity(),R.color.colorWhite))
            settings_content_scrollview.setBackgroundColor(Color.BLACK);
        else settings_content_scrollview.setBackgroundColor(titleBackgroundColor);
        settings_police_layout.setBackgroundColor(backgroundColor);
        settings_font_layout.setBackgroundColor(backgroundColor);
        settings_scrolling_layout.setBackgroundColor(backgroundColor);

        settings_parameter.setBackgroundColor(backgroundColor);
        settings_speech_rate_layout.setBackgroundColor(backgroundColor);
        settings_pitch_layout.setBackgroundColor(backgroundColor);
        settings_type_of_voice_layout.setBackgroundColor(backgroundColor);


        settings_police_title.setTextColor(primaryTextColor);
        settings_police_title.setBackgroundColor(titleBackgroundColor);

        settings_preview_title.setTextColor(primaryTextColor);
        settings_preview_title.setBackgroundColor(titleBackgroundColor);

        settings_verse_title.setTextColor(secondaryTextColor);
        settings_verse_title.setBackgroundColor(backgroundColor);

        settings_font_size_value.setTextColor(secondaryTextColor);

        settings_audio_reading.setTextColor(primaryTextColor);
        settings_audio_reading.setBackgroundColor(titleBackgroundColor);

        settings_scrolling_title.setTextColor(secondaryTextColor);

        settings_text_parameter.setTextColor(secondaryTextColor);

        settings_speech_rate_text.setTextColor(secondaryTextColor);
        settings_speech_rate_size_value.setTextColor(secondaryTextColor);

        settings_pitch_text.setTextColor(secondaryTextColor);
        settings_pitch_size_value.setTextColor(secondaryTextColor);

        settings_type_of_voice_text.setTextColor(secondaryTextColor);


        // Icon and thumb tint. The default is the toolbar color, and it becomes white when the
        // secondary text color is white. Sepia is checked last, so it wins: mode "Sepia" with
        // white secondary text still gives the sepia nav bar color.
        int textColor= ContextCompat.getColor(getActivity(), R.color.colorToolbar);

        if (secondaryTextColor == ContextCompat.getColor(getActivity(), R.color.colorWhite))//night or white mode
            textColor=ContextCompat.getColor(getActivity(), R.color.colorWhite);
        if(modeValue.equalsIgnoreCase("sepia"))
            textColor= ContextCompat.getColor(getActivity(), R.color.colorSepiaNavBar);

        // The presenter returns a copy of each icon tinted with textColor; the four section icons
        // all share that color.
        Drawable yourDrawable1 = settingsPresenter.changeDrawableColor(getActivity(), R.drawable.ic_text_format_32dp, textColor);
        settings_police_image_text.setImageDrawable(yourDrawable1);

        Drawable yourDrawable2 = settingsPresenter.changeDrawableColor(getActivity(), R.drawable.ic_font_text_32dp, textColor);
        settings_font_image_text.setImageDrawable(yourDrawable2);

        Drawable yourDrawable3 = settingsPresenter.changeDrawableColor(getActivity(), R.drawable.ic_play_arrow_32dp, textColor);
        settings_image_scrolling.setImageDrawable(yourDrawable3);

        Drawable yourDrawable4 = settingsPresenter.changeDrawableColor(getActivity(), R.drawable.ic_settings_parameter_32dp, textColor);
        settings_image_parameter.setImageDrawable(yourDrawable4);

        // Builds a new drawable from the current background's constant state, tints it with the
        // secondary text color and sets it as the spinner background.
        Drawable newDrawable = settings_spinner_police.getBackground().getConstantState().newDrawable();
        newDrawable.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP);
        settings_spinner_police.setBackgroundDrawable(newDrawable);

        Drawable newDrawable2=settings_type_of_voice_spinner.getBackground().getConstantState().newDrawable();
        newDrawable2.setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP);
        settings_type_of_voice_spinner.setBackgroundDrawable(newDrawable2);

        // The speech rate and pitch progress drawables are tinted on every API level. The font
        // seekbar is handled only in the Lollipop block below.
        settings_speech_rate_seekbar.getProgressDrawable().setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP);
        settings_pitch_seekbar.getProgressDrawable().setColorFilter(secondaryTextColor, PorterDuff.Mode.SRC_ATOP);

        // This resets the switch thumb to textColor and its track to gray. If changeConfigColor
        // runs after activateSwitchCompact, the activated colors are replaced until
        // activateSwitchCompact runs again.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            settings_speech_rate_seekbar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            settings_pitch_seekbar.getThumb().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            settings_switch_scrolling.getThumbDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            settings_switch_scrolling.getTrackDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        }

        // Context.getDrawable needs API 21, so only here is the font seekbar's progress and thumb
        // swapped for themed drawables. Night variants are used when the secondary text is white,
        // and sepia overrides both. Below API 21 this seekbar keeps its default look.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            boolean night= secondaryTextColor==ContextCompat.getColor(getActivity(), R.color.colorWhite);

            int id=(night)?R.drawable.seekbar_progress_drawable_night:R.drawable.seekbar_progress_drawable;
            int thumbId=(night)?R.drawable.seekbar_thumb_night:R.drawable.seekbar_thumb;

            if(modeValue.equalsIgnoreCase("sepia")) {id=R.drawable.seekbar_progress_drawable_sepia;thumbId=R.drawable.seekbar_thumb_sepia;}
            settings_police_seekbar.setProgressDrawable(getActivity().getDrawable(id));

            settings_police_seekbar.setThumb(getActivity().getDrawable(thumbId));
        }
    }

    /**
     * setSelection comes after setAdapter, so the position refers to the new list of font
     * Settings.
     */
    @Override
    public void loadSettingsReadPoliceData(ArrayList<Setting> settings,int position){
        SettingsTextFontAdapter settingsTextFontAdapter=new SettingsTextFontAdapter(getActivity(),settings);
        settings_spinner_police.setAdapter(settingsTextFontAdapter);
        settings_spinner_police.setSelection(position);
    }

    /**
     * The array is copied into an ArrayList for the ArrayAdapter. android_layout is the item
     * layout resource used for each entry.
     */
    @Override
    public void loadSettingsReadTypeOfVoiceData(String[] typeOfVoiceArray,int android_layout,int position){
        ArrayList<String> list=new ArrayList<>(); //To convert to a list array
        for(int i=0;i<typeOfVoiceArray.length;i++)
            list.add(typeOfVoiceArray[i]);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), android_layout,list);
        settings_type_of_voice_spinner.setAdapter(spinnerAdapter);

        // Set after the adapter, so the position indexes typeOfVoiceArray.
        settings_type_of_voice_spinner.setSelection(position);
    }

    @Override
    public HomeView.IHome getRefIHomeInstance() {
        return iHome;
    }

    /**
     * The host must implement HomeView.IHome and also be a HomeActivity, or a cast throws
     * ClassCastException. Registering this fragment lets HomeActivity reach it through
     * ISettingsRead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iHome=(HomeView.IHome)getActivity();
        ((HomeActivity)getActivity()).setRefISettingsReadInstance(this);
    }
}
