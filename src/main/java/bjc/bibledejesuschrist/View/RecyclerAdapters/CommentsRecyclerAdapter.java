/*
 * Shows each Reading as a row with its verse number and its text, styled from the user's settings.
 * The constructor reads the settings and loads a font from the app assets when a file name is set.
 * It also records whether the color theme applies to readings and which app mode is active. On
 * each bind the verse color is derived from the setting color, and the presenter fills the verse
 * view from the verse number. The text is then set as a Spannable built by the presenter with that
 * color, and the text color, font and size are applied.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;

public class CommentsRecyclerAdapter extends RecyclerView.Adapter<CommentsRecyclerAdapter.MyViewHolder> {

    private CommentsPresenter presenter;
    private Context context;
    private ArrayList<Reading> readingItems;

    private Setting setting;
    private Typeface typeface;
    private boolean applyColorThemeToReading;
    // Tells the application that we are in night or day mode.
    private String modeValue;




    public CommentsRecyclerAdapter(Context context, ArrayList<Reading> readingItems, CommentsView.IComments iComments) {
        this.context        = context;
        this.readingItems   = readingItems;
        this.presenter      = new CommentsPresenter(iComments);
        SettingsPresenter settingsPresenter = new SettingsPresenter();
        this.setting        = settingsPresenter.getSettingSelectedData(context);
        // With no font file name, typeface is left unset.
        if ( this.setting.getFilename() != null ) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), this.setting.getFilename());
        }
        // When this is false, onBindViewHolder replaces the theme color of the verse with plain
        // black or white.
        this.applyColorThemeToReading = settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
        // Tells the application that we are in night or day mode.
        this.modeValue   = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reading, viewGroup, false);
        return new CommentsRecyclerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.positionItem = position;
        Reading item = readingItems.get(position);

        // White is swapped for black first, so a white setting gives black in day mode and light
        // gray at night.
        int SUBTITLE_COLOR = this.setting.getColor();
        if ( SUBTITLE_COLOR == Color.WHITE ) {
            SUBTITLE_COLOR = Color.BLACK;
        }
        // Integer.toHexString writes the ARGB value, so 0xFF336699 becomes "#ff336699", and the
        // first replace turns that into "#336699".
        String colorHexa = "#" + Integer.toHexString(SUBTITLE_COLOR);
        // --------------------------------------------------------------
        // Strip the alpha prefix (ff or f2) from the hex color.
        // --------------------------------------------------------------
        colorHexa = colorHexa.replace("#ff", "#");
        // Only a value that is still 9 characters long after the first replace is tried with the
        // f2 prefix; for example, "#f2336699" becomes "#336699".
        colorHexa = colorHexa.length() == 9 ? colorHexa.replace("#f2", "#") : colorHexa;

        // For night mode the black color is barely visible, so light gray is used instead.
        if ( setting.getModeDayNight().equalsIgnoreCase("day") ) {
            SUBTITLE_COLOR = Color.parseColor(colorHexa);
        } else {
            // The check is made on the stripped hex string, so black with either the ff or the f2
            // alpha becomes "#000000" here and is shown as light gray.
            if ( colorHexa.equalsIgnoreCase("#000000") ) {
                SUBTITLE_COLOR = Color.LTGRAY;
            } else {
                SUBTITLE_COLOR = Color.parseColor(colorHexa);
            }
        }

        // Without the color theme, the verse uses the plain day or night color.
        if ( !this.applyColorThemeToReading ) {
            // The order of precedence is the theme-derived color, then plain black or white when
            // the theme is off, then sepia, which is applied last.
            SUBTITLE_COLOR = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
        }
        // We have the sepia mode, there is need to change the text color.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            SUBTITLE_COLOR = ContextCompat.getColor(this.context, R.color.colorSepiaText);
        }
        // We apply the selected color in the application settings.
        myViewHolder.itemReadingVerse.setTextColor(SUBTITLE_COLOR);

        // SUBTITLE_COLOR is passed to the presenter's highlighting, and the result is set with
        // BufferType.SPANNABLE so the TextView keeps it as a Spannable.
        presenter.buildTextViewToHtmlData(myViewHolder.itemReadingVerse, item.getNumero());
        Spannable stringBuilder = presenter.highlightReadingText(item.getLibelle(), 0, SUBTITLE_COLOR);
        myViewHolder.itemReadingText.setText(stringBuilder, TextView.BufferType.SPANNABLE);


        // We are setting default data --------------------------------------------------------------
        myViewHolder.itemReadingLayout.setVisibility(View.VISIBLE);
        // The row is made visible and not clickable on every bind, so each reused holder starts
        // from the same state.
        myViewHolder.itemReadingLayout.setClickable(false);


        // The base color of the reading text is black in day mode and white otherwise; sepia mode
        // overrides it just below.
        int readingTextColor = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK :  Color.WHITE;
        myViewHolder.itemReadingText.setTextColor(readingTextColor);

        // We have the sepia mode, there is need to change the text color.
        if ( this.modeValue.equalsIgnoreCase("sepia") ) {
            myViewHolder.itemReadingText.setTextColor(ContextCompat.getColor(this.context, R.color.colorSepiaText));
        }

        // The title and the text share the same settings font and text size.
        myViewHolder.itemReadingText.setTypeface(typeface);
        myViewHolder.itemReadingText.setTextSize(setting.getTextSize());
        // Choosen by default verse title with selected font typeface.
        myViewHolder.itemReadingTitle.setTypeface(typeface);
        myViewHolder.itemReadingTitle.setTextSize(setting.getTextSize());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return readingItems != null ? readingItems.size() : 0;
    }


    /**
     * ##########################################################################################
     * MY_VIEW_HOLDER CLASS
     * ##########################################################################################
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView itemReadingTitle;
        public View itemReadingLayout;
        public TextView itemPointerPlay;    // Sound play pointer.
        public TextView itemReadingVerse;   // Readings verse.
        public TextView itemReadingText;    // Commented readings text.

        public int positionItem;


        public MyViewHolder(View itemView) {

            super(itemView);

            itemReadingTitle  = (TextView) itemView.findViewById(R.id.item_reading_title);
            itemReadingLayout = itemView.findViewById(R.id.item_reading_layout);

            itemPointerPlay   = (TextView) itemView.findViewById(R.id.item_pointer_play);

            itemReadingVerse  = (TextView) itemView.findViewById(R.id.item_reading_verse);
            itemReadingText   = (TextView) itemView.findViewById(R.id.item_reading_text);




        }
    }


}
