/*
 * Shows the theme colour choices, each row titled with the item's title and filled with the item's
 * own colour. The text colour is picked by position rather than by the colour itself. The same
 * view serves the closed spinner and its dropdown.
 */
package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.R;

import java.util.ArrayList;

public class SettingsThemeColorAdapter extends ArrayAdapter<Setting> {

    private Context context;
    private ArrayList<Setting> settingsItems;

    public SettingsThemeColorAdapter(Context context, ArrayList<Setting> settingsItems) {
        super(context, R.layout.item_settings_theme_color, settingsItems);
        this.context = context;
        this.settingsItems = settingsItems;
    }

    @Override
    public int getCount() {
        return settingsItems.size();
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        // A fresh holder is filled only when a view is inflated; for a recycled view it is
        // replaced by the one stored in the tag.
        ViewHolder viewHolder = new ViewHolder();

        if (view == null) {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /** Creer le layout de l'item*/
            view = inflater.inflate(R.layout.item_settings_theme_color, parent, false);

            /** Initialiser les widgets de la vue*/
            viewHolder.itemSettingsTitle = view.findViewById(R.id.item_theme_settings);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Setting data = settingsItems.get(position);
        int colorText;
        // The row at index 1 gets black text and every other row white. The rule follows the order
        // of settingsItems, not the colour each row shows.
        colorText = (position == 1) ? Color.BLACK : Color.WHITE;
        String title = data.getTitle();

        /** Appliquer les modifications*/
        viewHolder.itemSettingsTitle.setTextColor(colorText);
        viewHolder.itemSettingsTitle.setText(title);
        // The background is the item's own colour, so each row previews the theme it stands for.
        viewHolder.itemSettingsTitle.setBackgroundColor(data.getColor());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are built the same way as the selected row, so each option shows its
        // colour in the open list too.
        return getView(position, convertView, parent);
    }

    private class ViewHolder {
        TextView itemSettingsTitle;
    }

}
