/*
 * Spinner adapter that shows each string of a fixed array as a coloured text row, using the same
 * view for the closed spinner and its dropdown. Day mode gives black text on white and any other
 * mode white on black. A sepia app mode overrides both colours.
 */
package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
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

public class DefaultSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] toolbarItems;
    private Setting setting;

    private String modeValue;

    public DefaultSpinnerAdapter(Context context, String [] toolbarItems) {
        super(context, R.layout.item_default_spinner, toolbarItems);
        this.context = context;
        this.toolbarItems = toolbarItems;

        // The app mode is read only once, here. A later switch to or from sepia shows only in a
        // new adapter, while the day/night setting is re-read on every getView.
        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public int getCount() {
        // The count comes from the array passed in, which also provides each row's title by
        // position.
        return toolbarItems.length;
    }

    @NonNull
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        // A fresh holder is filled only when a view is inflated. For a recycled view it is
        // replaced by the holder stored in the tag.
        ViewHolder viewHolder = new ViewHolder();

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            /** Creer le layout de l'item*/
            view = inflater.inflate(R.layout.item_default_spinner, parent, false);

            /** Initialiser les widgets de la vue*/
            viewHolder.itemDefaultTitle = view.findViewById(R.id.item_default_spinner);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        setting = new SettingsPresenter().getSettingSelectedData(context);
        int colorText, colorBackground;
        // Day mode gives black text on white, and anything else gives white on black.
        colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
        colorBackground = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : Color.BLACK;
        /** Couleurs du mode sépia*/
        colorText = (modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(context, R.color.colorSepiaText) :
                colorText;
        // Sepia overrides both colours whatever the day/night setting is; for example, night mode
        // with sepia still gives sepia text on a sepia background.
        colorBackground = (modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(context, R.color.colorSepiaBackground) :
                colorBackground;
        String title = toolbarItems[position];

        /** Appliquer les modifications*/
        viewHolder.itemDefaultTitle.setTextColor(colorText);
        viewHolder.itemDefaultTitle.setText(title);
        viewHolder.itemDefaultTitle.setBackgroundColor(colorBackground);

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows are built the same way as the selected row, so both follow the same
        // colours.
        return getView(position, convertView, parent);
    }

    private class ViewHolder {
        TextView itemDefaultTitle;
    }

}
