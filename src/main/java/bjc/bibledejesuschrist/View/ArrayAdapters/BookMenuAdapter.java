/*
 * Feeds an ExpandableListView with the book menu. Group titles come from the presenter's
 * getAllBooksMenu and child titles from the row of getAllBooksSubMenu at the same group index. Row
 * views are recycled through a ViewHolder kept in the view tag. Colours are recomputed on every
 * bind from the current settings, so a theme change shows on the next redraw. Icons are tinted to
 * match the text through the presenter's changeDrawableColor.
 */
package bjc.bibledejesuschrist.View.ArrayAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;

public class BookMenuAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Built from the fragment callback. It supplies both title arrays and the icon tinting used by
     * the bind methods.
     */
    private BookChoicePresenter bookChoicePresenter;
    /**
     * Shared by the group and child bind methods and overwritten on each bind before it is shown.
     */
    private Drawable drawable;

    /**
     * Constructeur de BookMenuAdapter
     *
     * param context
     */
    public BookMenuAdapter(Context context, BookChoiceView.IBooksFrag iBooksFrag) {

        this.context = context;

        bookChoicePresenter = new BookChoicePresenter(iBooksFrag);
    }


    @Override
    public int getGroupCount() {
        // The submenu array is indexed by group position, so it needs at least as many rows as the
        // menu array has entries.
        return bookChoicePresenter.getAllBooksMenu().length;
    }


    @Override
    public int getChildrenCount(int groupPos) {
        return bookChoicePresenter.getAllBooksSubMenu()[groupPos].length;
    }


    @Override
    public Object getGroup(int groupPos) {
        return bookChoicePresenter.getAllBooksMenu()[groupPos];
    }


    @Override
    public Object getChild(int groupPos, int childPos) {
        // Returns the title of the child at childPos in the group. Callers get a single title
        // String.
        return bookChoicePresenter.getAllBooksSubMenu()[groupPos][childPos];
    }


    @Override
    public long getGroupId(int groupPos) {
        // Ids are plain positions, and child ids repeat across groups (the first child of every
        // group has id 0), which is why hasStableIds returns false.
        return groupPos;
    }


    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * ---------------------------------------------------------------------------------------
     * Récupérer les éléments du Menu sans fils
     * ---------------------------------------------------------------------------------------
     */
    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        View view = convertView;
        int textColor, colorBackground, iconSelection;

        // A view is inflated only when none is recycled. A recycled view brings its holder back
        // through its tag, so findViewById runs once per view.
        if (view == null) {

            /** Créer le layout de l'item*/
            view = inflater.inflate(R.layout.item_menu_book, null);

            /** Initialiser les widgets de la vue*/
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = view.findViewById(R.id.menu_book_layout);
            viewHolder.itemTitle = view.findViewById(R.id.item_menu_title);
            viewHolder.itemIcon = view.findViewById(R.id.item_menu_icon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        /** Récuperer les donnees de la vue*/
        Setting setting = new SettingsPresenter().getSettingSelectedData(context);
        String title = bookChoicePresenter.getAllBooksMenu()[groupPos];

        /** Précisez la couleur du texte*/
        textColor = (!setting.getModeDayNight().equalsIgnoreCase("day") || setting.getColor() != Color.WHITE) ?
                Color.WHITE : Color.BLACK;

        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        colorBackground = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                setting.getColor() : Color.BLACK;

        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        iconSelection = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

        /** Appliquer les modifications*/
        viewHolder.itemLayout.setBackgroundResource(iconSelection);
        // The selection drawable is set first. In day mode a solid theme-colour background then
        // replaces it; in any other mode the drawable stays.
        if (setting.getModeDayNight().equalsIgnoreCase("day"))
            viewHolder.itemLayout.setBackgroundColor(colorBackground);
        viewHolder.itemTitle.setText(title);
        viewHolder.itemTitle.setTextColor(textColor);

        // An expanded group shows the minus icon and a collapsed one the plus icon, both tinted to
        // the text colour so they stay visible on the background.
        if (isExpanded)
            drawable = bookChoicePresenter.changeDrawableColor(context, R.drawable.ic_book_menu_circle_moins_24dp, textColor);
        else
            drawable = bookChoicePresenter.changeDrawableColor(context, R.drawable.ic_book_menu_circle_plus_24dp, textColor);
        viewHolder.itemIcon.setImageDrawable(drawable);

        return view;
    }

    /**
     * ---------------------------------------------------------------------------------------
     * Récupérer les éléments du Sous Menu
     * ---------------------------------------------------------------------------------------
     */
    @Override
    public View getChildView(final int groupPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        View view = convertView;
        int iconSelection, textColor, colorBackground;

        // Children use their own layout and ids but the same ViewHolder class.
        if (view == null) {

            /**  Creer le layout de l'item*/
            view = inflater.inflate(R.layout.item_submenu_book, null);

            /** Initialiser les widgets de la vue*/
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = view.findViewById(R.id.submenu_book_layout);
            viewHolder.itemTitle = view.findViewById(R.id.item_submenu_title);
            viewHolder.itemIcon = view.findViewById(R.id.item_submenu_icon);

            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Unlike group rows, a child's text colour depends only on the mode: black in day mode,
        // white otherwise.
        Setting setting = new SettingsPresenter().getSettingSelectedData(context);

        /** Précisez la couleur du texte*/
        textColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                Color.BLACK : Color.WHITE;

        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        colorBackground = (!setting.getModeDayNight().equalsIgnoreCase("day")) ?
                context.getResources().getColor(R.color.colorDivider) : Color.BLACK;

        // This value is the one applied below. In day mode child rows get a white background; in
        // other modes they keep the selection drawable.
        colorBackground = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                Color.WHITE : Color.BLACK;

        /** Changer la couleur qui s'affichera lors du click descente en bas*/
        iconSelection = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

        viewHolder.itemLayout.setBackgroundResource(iconSelection);
        String title = bookChoicePresenter.getAllBooksSubMenu()[groupPos][childPos];

        /** Appliquer les modifications*/
        if (setting.getModeDayNight().equalsIgnoreCase("day"))
            viewHolder.itemLayout.setBackgroundColor(colorBackground);
        viewHolder.itemTitle.setText(title);
        viewHolder.itemTitle.setTextColor(textColor);

        // The child icon is tinted to the same colour as its text.
        drawable = bookChoicePresenter.changeDrawableColor(context, R.drawable.ic_book_submenu_24dp, textColor);
        viewHolder.itemIcon.setImageDrawable(drawable);

        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        // Every child can be selected, so the list reports clicks on every submenu entry.
        return true;
    }


    /**
     * Holds the three widgets looked up once per inflated row. Group and child rows fill it from
     * different ids.
     */
    private class ViewHolder {
        View itemLayout;
        TextView itemTitle;
        ImageView itemIcon;
    }
}
