/*
 * Lists the available fonts, each Setting shown with its own title drawn in its own font. Colours
 * follow the day/night setting and the sepia app mode, both read once in the constructor. The same
 * view serves the closed spinner and its dropdown.
 */
package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;

import java.util.ArrayList;

public class SettingsTextFontAdapter extends ArrayAdapter<Setting> {

    private Context context;
    private ArrayList<Setting> settingsItems;
    private SettingsPresenter settingsPresenter;
    private Typeface typeface;

    private Setting setting;

    private String modeValue;

    public SettingsTextFontAdapter(Context context, ArrayList<Setting> settingsItems) {
        super(context, R.layout.item_read_text_font, settingsItems);
        this.context = context;
        this.settingsItems = settingsItems;
        settingsPresenter = new SettingsPresenter();
        // The setting and the mode are read only once, so later changes show only in a new
        // adapter.
        setting = settingsPresenter.getSettingSelectedData(context);

        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public int getCount() {
        // Size and rows both come from the list passed in, read by position.
        return settingsItems.size();
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /** Creer le layout de l'item*/
            view = inflater.inflate(R.layout.item_read_text_font, parent, false);

            /** Initialiser les widgets de la vue*/
            viewHolder.itemFontTitle = view.findViewById(R.id.item_text_font);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Each row's item supplies its title and font file, while the colours come from the stored
        // settings.
        Setting data = settingsItems.get(position);
        int colorText, colorBackground;
        // Day mode gives black text on white and any other mode white on black.
        colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
        colorBackground = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : Color.BLACK;
        /** Couleurs du mode sépia*/
        colorText = (modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(context, R.color.colorSepiaText) :
                colorText;
        // Sepia overrides both colours whatever the day/night setting is.
        colorBackground = (modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(context, R.color.colorSepiaBackground) :
                colorBackground;
        String title = data.getTitle();

        viewHolder.itemFontTitle.setTextColor(colorText);
        viewHolder.itemFontTitle.setBackgroundColor(colorBackground);

        // A recycled view may still carry the previous row's font, so the typeface is set on both
        // branches. An item with no filename is shown in the default font; otherwise a typeface is
        // created from that asset path on each bind.
        if (data.getFilename() != null){
            typeface = Typeface.createFromAsset(context.getAssets(), data.getFilename());
            viewHolder.itemFontTitle.setTypeface(typeface);
        }
        else {
            viewHolder.itemFontTitle.setTypeface(Typeface.DEFAULT);
        }
        viewHolder.itemFontTitle.setText(title);


        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are built the same way as the selected row, each in its own font.
        return getView(position, convertView, parent);
    }

    private class ViewHolder {
        TextView itemFontTitle;
    }

}
