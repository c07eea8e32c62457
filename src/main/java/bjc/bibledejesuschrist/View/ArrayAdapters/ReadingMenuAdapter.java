/*
 * Feeds an ExpandableListView with the reading menu. Groups are Reading items from the presenter,
 * each shown with a tinted icon and a label. Children come from a static submenu table indexed by
 * group position and are shown as a single image. Group and child rows share one layout and switch
 * parts on and off by visibility. Settings and the typeface are read once, in the constructor.
 */
package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;

public class ReadingMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    private BiblesPresenter biblesPresenter;
    private Setting setting;
    private Typeface typeface;

    public ReadingMenuAdapter(Context context, BiblesView.IReading readingView) {
        this.context = context;
        // The presenter supplies the group list and the icon tinting.
        biblesPresenter = new BiblesPresenter(readingView);

        // Read once, so the day/night colours and the font stay fixed for the life of this
        // adapter. The typeface is created only when the setting names a font file; otherwise the
        // field stays null.
        setting = new SettingsPresenter().getSettingSelectedData(context);
        if (setting.getFilename() != null) {
            typeface = Typeface.createFromAsset(context.getAssets(), setting.getFilename());
        }
    }

    @Override
    public int getGroupCount() {
        // The group list is fetched from the presenter again on every call rather than cached.
        return biblesPresenter.getAllReadingMenuList(context).length;
    }

    @Override
    public int getChildrenCount(int i) {


        // Children come from a static method indexed by group position, so it needs one row per
        // group.
        return BiblesPresenter.getAllReadingSubMenuList(context)[i].length;
    }

    @Override
    public Object getGroup(int i) {
        return biblesPresenter.getAllReadingMenuList(context)[i];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return BiblesPresenter.getAllReadingSubMenuList(context)[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, and child ids repeat from group to group, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        ViewHolder viewHolder;

        // Group and child rows inflate the same layout, so every bind must set all three
        // visibilities and cannot rely on the state of a recycled view.
        if (view == null) {

            /** Créer le layout de l'item*/
            view = inflater.inflate(R.layout.item_reading_menu, null);

            /** Initialiser les widgets de la vue*/
            viewHolder = new ViewHolder();
            viewHolder.itemReadingMenuLayout = view.findViewById(R.id.reading_menu_layout);
            viewHolder.itemTitleIcon = view.findViewById(R.id.item_title_icon);
            viewHolder.itemTitle = view.findViewById(R.id.item_title);
            viewHolder.itemSubTitleIcon = view.findViewById(R.id.item_subtitle_icon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int colorText, bg;

        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        bg = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

        /** Appliquer les modifications*/
        viewHolder.itemReadingMenuLayout.setBackgroundResource(bg);
        // A group row shows its icon and title and hides the submenu image.
        viewHolder.itemTitleIcon.setVisibility(View.VISIBLE);
        viewHolder.itemTitle.setVisibility(View.VISIBLE);
        viewHolder.itemSubTitleIcon.setVisibility(View.GONE);

        Reading reading = biblesPresenter.getAllReadingMenuList(context)[groupPosition];
        // Day mode gives black and any other mode white; the icon is tinted with the same colour
        // so it matches the title.
        colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                Color.BLACK : Color.WHITE;
        Drawable drawable = biblesPresenter.changeDrawableColor(context, reading.getDrawable(), colorText);
        viewHolder.itemTitleIcon.setImageDrawable(drawable);
        viewHolder.itemTitle.setText(reading.getLibelle());
        // Applies the font chosen in settings, read once in the constructor.
        viewHolder.itemTitle.setTypeface(typeface);
        viewHolder.itemTitle.setTextColor(colorText);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        View view = convertView;

        if (view == null) {

            view = inflater.inflate(R.layout.item_reading_menu, null);

            /** Initialiser les widgets de la vue*/
            viewHolder = new ViewHolder();
            viewHolder.itemReadingMenuLayout = view.findViewById(R.id.reading_menu_layout);
            viewHolder.itemTitleIcon = view.findViewById(R.id.item_title_icon);
            viewHolder.itemTitle = view.findViewById(R.id.item_title);
            viewHolder.itemSubTitleIcon = view.findViewById(R.id.item_subtitle_icon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        int bg;
        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        bg = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

        /** Appliquer les modifications*/
        viewHolder.itemReadingMenuLayout.setBackgroundResource(bg);
        // A child row hides the icon and title and shows only the submenu image.
        viewHolder.itemTitleIcon.setVisibility(View.GONE);
        viewHolder.itemTitle.setVisibility(View.GONE);
        viewHolder.itemTitle.setTypeface(typeface);

        viewHolder.itemSubTitleIcon.setVisibility(View.VISIBLE);
        Reading reading = BiblesPresenter.getAllReadingSubMenuList(context)[groupPosition][childPosition];
        // The child image is the Reading's drawable set as a background. Unlike the group icon, it
        // is not tinted for the mode.
        viewHolder.itemSubTitleIcon.setBackgroundResource(reading.getDrawable());

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child can be selected, so the list reports clicks on each submenu image.
        return true;
    }

    /**
     * Holds the widgets of the shared layout; group and child binds fill it from the same ids.
     */
    private class ViewHolder {
        ImageView itemTitleIcon, itemSubTitleIcon;
        TextView itemTitle;
        View itemReadingMenuLayout;
    }

}
