/*
 * Lists dictionary words, colours a search keyword in red, and lets the user pick a word to see
 * its meaning. onBindViewHolder colours the text, divider line and arrow icon from the day/night
 * setting, with a sepia override. It then gives the row a selected or unselected background,
 * depending on whether its position is in selectedList. A row click clears the previous selection
 * through the holders cached in mViewHolder, records the tapped position, paints it as selected
 * and asks the presenter to show the meaning.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Dictionary.DictionaryPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.DictionaryView;

import java.util.ArrayList;
import java.util.Hashtable;

public class DictionaryRecyclerAdapter extends RecyclerView.Adapter<DictionaryRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Dictionary> dictionaryItems;
    /**
     * Last holder bound at each position; clearAllItemsSelected walks it to reset backgrounds.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected positions mapped to their dictionary entries; a click empties it before adding the
     * tapped row.
     */
    private Hashtable<Integer, Dictionary> selectedList;
    private DictionaryPresenter dictionaryPresenter;
    private DictionaryView.IDictionary iDictionary;
    /**
     * Search text; when it is blank after trimming, words are rendered as HTML instead of being
     * keyword-coloured.
     */
    private String keyWord;
    private Setting setting;
    private String modeValue;

    public DictionaryRecyclerAdapter(Context context, ArrayList<Dictionary> items, DictionaryView.IDictionary iDictionary, String keyWord) {

        this.context = context;
        this.dictionaryItems = items;
        this.iDictionary = iDictionary;
        this.keyWord = keyWord;

        // instance initialization
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.dictionaryPresenter = new DictionaryPresenter(iDictionary);
        this.setting = new SettingsPresenter().getSettingSelectedData(context);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dictionary, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DictionaryRecyclerAdapter.MyViewHolder holder, int position) {

        // Refreshed on every bind, so the click handler reads the entry this recycled holder now
        // shows.
        holder.positionItem = position;
        this.mViewHolder.put(position, holder);

        Dictionary item = dictionaryItems.get(position);

        int itemTextColor = (this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;

        // for sepia mode :)
        if (modeValue.equalsIgnoreCase("sepia")) {
            itemTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        holder.itemTitle.setTextColor(itemTextColor);

        // With no keyword, the presenter renders the word's markup as HTML; otherwise the
        // presenter colours keyword matches in the word red.
        if (keyWord.trim().isEmpty()) {
            dictionaryPresenter.buildTextViewToHtmlData(holder.itemTitle, item.getWord());
        } else {
            if (keyWord.trim().length() >= 1) {
                Spannable mySpannable = dictionaryPresenter.colorKeyWord(item.getWord(), keyWord.trim(), Color.RED);
                holder.itemTitle.setText(mySpannable);
            }
        }

        // The divider colour follows the same day/night rule as the text, with its own sepia
        // override.
        int lineColor;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            lineColor = ContextCompat.getColor(context, R.color.colorBarLineDay);
        } else {
            lineColor = ContextCompat.getColor(context, R.color.colorBarLineNight);
        }

        // for sepia mode :)
        if (modeValue.equalsIgnoreCase("sepia")) {
            lineColor = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }

        holder.itemBarLine.setBackgroundColor(lineColor);

        // The arrow tint follows the same rule, applied as a colour filter rather than a
        // background.
        int imgColor;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            imgColor = ContextCompat.getColor(context, R.color.colorImageArrow);
        } else {
            imgColor = ContextCompat.getColor(context, R.color.colorWhite);
        }

        // for sepia mode :)
        if (modeValue.equalsIgnoreCase("sepia")) {
            imgColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
        }

        holder.itemImgArrow.setColorFilter(imgColor);

        // Unselected rows use the selected-state drawable for the mode, and selected rows use a
        // translucent colour resource. Sepia uses the day-mode pair.
        int itemLayoutColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        int bgItemLayoutColor =  (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

        // for sepia mode :)
        if (modeValue.equalsIgnoreCase("sepia")) {
            itemLayoutColor = R.drawable.ic_image_selected_black;
            bgItemLayoutColor = R.color.colorBlackOpacity15;
        }

        // Choosing the background from selectedList on each bind keeps the chosen row highlighted
        // after the notifyDataSetChanged that a click issues.
        holder.itemDicoLayout.setBackgroundResource(selectedList.containsKey(position) ? bgItemLayoutColor : itemLayoutColor);
    }

    @Override
    public int getItemCount() {
        return (dictionaryItems != null) ? dictionaryItems.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        int positionItem;
        View itemDicoLayout;
        TextView itemTitle;
        ImageView itemImgArrow;
        TextView itemBarLine;

        public MyViewHolder(View itemView) {

            super(itemView);

            this.itemDicoLayout = itemView.findViewById(R.id.dictionary_layout);
            this.itemTitle = (TextView) itemView.findViewById(R.id.dictionary_title);
            this.itemImgArrow = (ImageView) itemView.findViewById(R.id.dictionary_image_arrow);
            this.itemBarLine = (TextView) itemView.findViewById(R.id.dictionary_bar_line);

            this.itemDicoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The previous selection is cleared and a full rebind requested before the
                    // tapped row is recorded.
                    clearAllItemsSelected();

                    notifyDataSetChanged();

                    if (!selectedList.containsKey(positionItem)) {

                        // The tapped row is painted directly so it shows as selected at once;
                        // sepia uses the day-mode colour.
                        selectedList.put(positionItem, dictionaryItems.get(positionItem));
                        int bgItemLayoutColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                        bgItemLayoutColor = (!modeValue.equalsIgnoreCase("sepia")) ? bgItemLayoutColor : R.color.colorBlackOpacity15;
                        view.setBackgroundResource(bgItemLayoutColor);

                        // The meaning is shown for the entry at the holder's current position.
                        dictionaryPresenter.showMeaningOfSelectedItem(context, dictionaryItems.get(positionItem));

                    } else {

                        int bgItemLayoutColor =  (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                        bgItemLayoutColor = (!modeValue.equalsIgnoreCase("sepia")) ? bgItemLayoutColor : R.drawable.ic_image_selected_black;
                        view.setBackgroundResource(bgItemLayoutColor);

                        selectedList.remove(positionItem);
                    }
                }
            });
        }

        /**
         * Resets to the unselected drawable every cached holder stored under keys 0 up to the map
         * size minus one, then replaces selectedList with an empty table. Example: with holders
         * cached at keys 0, 1 and 2, the size is 3 and all three are reset.
         */
        private void clearAllItemsSelected() {

            int itemLayoutColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;

            for (int c = 0; c < mViewHolder.size(); c++) {
                if (mViewHolder.containsKey(c)) {
                    MyViewHolder myViewHolder = mViewHolder.get(c);
                    myViewHolder.itemDicoLayout.setBackgroundResource(itemLayoutColor);
                }
            }

            selectedList = new Hashtable<>();
        }
    }
}
