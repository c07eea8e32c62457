package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;

/**
 * <b>ToolbarSpinnerAdapter</b>
 *
 * This class extends from: ArrayAdapter
 *
 * Its use is to load the items of the spinner used in the toolbar.
 *
 */
public class ToolbarSpinnerAdapter  extends ArrayAdapter<String>{

    //region Private Fields
    private Context context; // Used instance context.
    private String[] toolbarItems; // Titles shown by the spinner.
    private Setting setting; // Selected setting that provides the colors.
    //endregion

    /**
     * Constructor.
     *
     * @param context The used context.
     * @param toolbarItems The titles shown by the spinner.
     */
    public ToolbarSpinnerAdapter(@NonNull Context context, String[] toolbarItems) {
        // The same array goes to ArrayAdapter and is kept here, because getCount and getView read
        // toolbarItems directly.
        super(context, R.layout.item_toolbar_spinner, toolbarItems);
        this.context = context;
        this.toolbarItems = toolbarItems;
    }

    /**
     * Gets the number of items in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // The count follows the array given to the constructor, not ArrayAdapter's own list, so
        // add() or remove() on the adapter never change how many rows are shown.
        return toolbarItems.length;
    }

    /**
     *
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file.
     *
     * @param position The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view. Heterogeneous lists can specify their number of view types, so that this View is always of the right type (see getViewTypeCount() and getItemViewType(int)).
     * @param parent - The parent that this view will eventually be attached to.
     *
     * @return A View corresponding to the data at the specified position.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // When convertView is reused, this new holder is thrown away and the one stored as the
        // view's tag is used.
        ViewHolder holder = new ViewHolder();
        String cTitle;

        //Verifies if the views variable is null, if this is, we have to instantiate the views.
        if (convertView == null) {

            LayoutInflater inflater = null;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_toolbar_spinner, parent, false);
            holder.itemToolbarTitle = convertView.findViewById(R.id.item_toolbar);
            convertView.setTag(holder);

        }else{

            // A reused view must have been inflated by this method, or its tag is not a ViewHolder
            // and the cast or the later setText fails.
            holder = (ViewHolder) convertView.getTag();
        }

        // The setting is read again on every bind, so a color change shows on the next redraw
        // without making a new adapter.
        setting = new SettingsPresenter().getSettingSelectedData(context);
        cTitle = toolbarItems[position];
        // Keeps contrast: a white background gets black text, and any other color gets white text.
        holder.itemToolbarTitle.setTextColor(setting.getColor() == Color.WHITE ? Color.BLACK : Color.WHITE);
        holder.itemToolbarTitle.setText(cTitle);
        holder.itemToolbarTitle.setBackgroundColor(setting.getColor());

        return convertView;
    }

    /**
     *
     * Get a dropdown View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file.
     *
     * @param position The position of the item within the adapter's data set of the item whose dropdown view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using. If it is not possible to convert this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to.
     *
     * @return A dropdown View corresponding to the data at the specified position.
     */
    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Drop-down rows share getView, so they get the same layout and colors as the closed
        // spinner.
        return getView(position, convertView, parent);
    }

    /**
     * <b>ViewHolder</b>
     *
     * This class is to performs the views from the item just to instantiate fewer objects in the adapter, helping with memory.
     *
     */
    private class ViewHolder{

        //region Widgets Fields
        TextView itemToolbarTitle;
        //endregion
    }
}
