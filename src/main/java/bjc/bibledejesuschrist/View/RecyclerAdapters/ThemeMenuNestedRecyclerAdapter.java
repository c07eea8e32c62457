/*
 * Shows a list of themes as selectable rows and sends the current selection to a
 * StudyThemeContentPresenter after every tap. Binding uses the day/night setting and app mode,
 * both read once in the constructor, to pick text colours and row backgrounds, and shows an info
 * header only on the first row. Tapping a row toggles its position in selectedList, repaints that
 * row at once, and sends the selected themes, rebuilt in list order, to the presenter.
 * onBindViewHolder reads the same map, so a recycled row gets the highlight that matches its
 * position.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ThemeMenuNestedRecyclerAdapter extends RecyclerView.Adapter<ThemeMenuNestedRecyclerAdapter.MyViewHolder> {

    private Hashtable<Integer,MyViewHolder> mViewHolder;
    /**
     * Selected themes keyed by adapter position. Whether a key is present is what marks a row as
     * selected, both for the background chosen in onBindViewHolder and for the list sent to the
     * presenter.
     */
    private Hashtable<Integer, Theme> selectedList;
    private ArrayList<Theme> themeItems;
    private Context context;

    private SettingsPresenter settingsPresenter;
    private Setting setting;

    private StudyThemeContentPresenter themeContentPresenter;

    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;
    private String modeValue;

    public ThemeMenuNestedRecyclerAdapter(Context context, ArrayList<Theme> themeItems,
                                          StudyThemeContentView.IStudyThemeContent iStudyThemeContent){

        this.context = context;
        this.themeItems = themeItems;
        this.iStudyThemeContent = iStudyThemeContent;

        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();

        settingsPresenter = new SettingsPresenter();
        // Settings and mode are read only here, so a change made while this adapter exists is not
        // picked up by later binds or clicks.
        setting = settingsPresenter.getSettingSelectedData(context);

        themeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);

        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public ThemeMenuNestedRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_theme, parent, false);
        ThemeMenuNestedRecyclerAdapter.MyViewHolder mViewHolder = new ThemeMenuNestedRecyclerAdapter.MyViewHolder(v);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final ThemeMenuNestedRecyclerAdapter.MyViewHolder holder, final int position) {

        // Only the first row shows the select_theme_info header. Every later row hides it, which
        // also resets a recycled holder that had shown it.
        if (position == 0){

            holder.itemSelectInfo.setVisibility(View.VISIBLE);
            holder.itemSelectInfo.setTextColor(
                    setting.getModeDayNight().equalsIgnoreCase("day") ?
                            ContextCompat.getColor(context,R.color.colorBlackOpacityDark) :
                            ContextCompat.getColor(context,R.color.colorDarkGray));

            holder.itemSelectInfo.setBackgroundColor
                    (setting.getModeDayNight().equalsIgnoreCase("day") ?
                            ContextCompat.getColor(context,R.color.colorStudyBackground) : Color.BLACK);

            // Sepia is checked after the day/night choice, so its colours replace the ones just
            // set.
            if (modeValue.equalsIgnoreCase("sepia")){

                holder.itemSelectInfo.setTextColor(ContextCompat.getColor(context,R.color.colorSepiaTextLight));
                holder.itemSelectInfo.setBackgroundColor(ContextCompat.getColor(context,R.color.colorSepiaBackground));
            }

        }
        else if (position > 0){

            holder.itemSelectInfo.setVisibility(View.GONE);
        }

        //ajouter la position de la vue
        holder.positionItem = position;

        //ajouter position dans une liste
        mViewHolder.put(position, holder);

        // positionItem, set just above, is what the click listener reads later, so a tap acts on
        // the item this holder was last bound to.
        Theme mTheme = themeItems.get(position);

        //add title to textview
        holder.itemTitle.setText(mTheme.getTitle());

        //add lb and total save
        holder.itemTotalVerse.setText(mTheme.getLbTotalSave());

        // The title is black in day mode and white otherwise, replaced by the sepia text colour in
        // sepia mode. Only sepia sets a colour on the total label.
        int color = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;

        //if mode is sepia, change color of text
        if (modeValue.equalsIgnoreCase("sepia")){

            color = ContextCompat.getColor(context,R.color.colorSepiaText);
            holder.itemTotalVerse.setTextColor(ContextCompat.getColor(context,R.color.colorSepiaTextLight));
        }

        //set color on text
        holder.itemTitle.setTextColor(color);

        // The more-actions icon is hidden on every row of this list.
        holder.itemMenuMore.setVisibility(View.GONE);

        //ajouter couleur de fond selon le theme
        int idRs = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        int idBg = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
        idBg = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : idBg;
        idRs = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : idRs;
        // Selected rows get the translucent colour idBg and unselected rows the drawable idRs, the
        // same pair the click listener applies. A row scrolled away and rebound therefore keeps
        // its state. Sepia forces the black-opacity colour and the black drawable.
        holder.linearLayout.setBackgroundResource(selectedList.containsKey(position) ? idBg : idRs);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (themeItems != null) ? themeItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        int positionItem;
        View linearLayout, itemLayoutTitle;
        TextView itemTitle, itemTotalVerse,itemSelectInfo;
        ImageView itemMenuMore;

        public MyViewHolder(View view) {

            super(view);

            itemSelectInfo = view.findViewById(R.id.select_theme_info);

            linearLayout = view.findViewById(R.id.layout_theme_items);

            itemLayoutTitle = view.findViewById(R.id.layout_theme_title);

            itemTitle = view.findViewById(R.id.item_reading_theme_text);
            itemTotalVerse = view.findViewById(R.id.item_reading_theme_total);
            itemMenuMore = view.findViewById(R.id.img_theme_action);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggle: the first tap on a position stores its theme and paints the
                    // highlight colour. The next tap repaints the unselected drawable and removes
                    // the key.
                    if (!selectedList.containsKey(positionItem)){

                        selectedList.put(positionItem,themeItems.get(positionItem));

                        int id = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                        v.setBackgroundResource(modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : id);

                    }else {

                        int id = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                        v.setBackgroundResource(modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : id);

                        selectedList.remove(positionItem);
                    }

                    // The whole current selection is sent after each tap, including an empty list
                    // when the last selected row is deselected.
                    themeContentPresenter.onThemeMenuItemsSelected(context,getThemeItemsSelected());
                }
            });
        }

        /**
         * Walks themeItems in order and keeps those whose index is in selectedList, so the result
         * follows list order, not tap order. Tapping rows 3 then 1 yields [item 1, item 3], and an
         * empty map yields an empty list.
         */
        private ArrayList<Theme> getThemeItemsSelected() {

            ArrayList<Theme> themses = new ArrayList<>();

            if (selectedList.size() > 0){

                for (int i = 0; i < themeItems.size(); i++) {

                    if (selectedList.containsKey(i)){

                        themses.add(themeItems.get(i));
                    }
                }
            }

            return themses;
        }
    }
}
