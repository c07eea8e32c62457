/*
 * Shows alphabet entries as rows of four HTML-rendered text fields, coloured from the day/night
 * setting and the app's sepia mode, both read once in the constructor. Tapping a row toggles its
 * selection: the row's position is added to or removed from selectedList, its background is
 * switched, and every selected entry, in position order, is passed to the presenter's
 * saveAlphabetToShare. Binding re-reads selectedList, so a recycled row shows the selection state
 * of the position it now holds.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Alphabet;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Alphabet.AlphabetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AlphabetView;

import java.util.ArrayList;
import java.util.Hashtable;

public class AlphabetRecyclerAdapter extends RecyclerView.Adapter<AlphabetRecyclerAdapter.MyViewHolder> {
    private ArrayList<Alphabet> alphabetItems;
    private Context context;
    private Setting setting;
    /**
     * Maps each position to the holder most recently bound to it; a holder bound to a new position
     * is stored under that position too.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected entries keyed by adapter position; it is read both when binding backgrounds and
     * when gathering items to share.
     */
    private Hashtable<Integer, Alphabet> selectedList;
    private SettingsPresenter settingsPresenter;
    private AlphabetPresenter alphabetPresenter;
    private AlphabetView.IAlphabet iAlphabet;
    /**
     * App mode string; the value "sepia", compared without regard to case, overrides the day/night
     * colours in both binding and click handling.
     */
    private String modeValue;

    public AlphabetRecyclerAdapter(Context context, ArrayList<Alphabet> items, AlphabetView.IAlphabet iAlphabet) {
        this.context = context;
        this.alphabetItems = items;
        this.iAlphabet = iAlphabet;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.settingsPresenter = new SettingsPresenter();
        // The setting and mode are fetched once here, so a later change to either only shows once
        // a new adapter is built.
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        this.alphabetPresenter = new AlphabetPresenter(iAlphabet);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alphabet, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlphabetRecyclerAdapter.MyViewHolder holder, int i) {
        // The holder keeps its current position so its click listener toggles the entry it shows
        // now, not the one it was created for.
        holder.positionItem = i;
        mViewHolder.put(i, holder);
        Alphabet item = alphabetItems.get(i);

        // Entries with both upper- and lower-case letters show them as a pair (for example "A" and
        // "a" become "A  a") with name, equivalent and number; entries with a single letter show
        // letter, name, meaning and number instead. When neither holds, the four text views keep
        // whatever text they had.
        if(!item.getLetter_maj().trim().isEmpty() && !item.getLetter_min().trim().isEmpty()) {
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_1, item.getLetter_maj() + "  " + item.getLetter_min());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_2, item.getName());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_3, item.getEquivalent());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_4, item.getNumber());
        }
        else if(!item.getLetter().trim().isEmpty()) {
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_1, item.getLetter());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_2, item.getName());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_3, item.getMeaning());
            this.alphabetPresenter.buildTextViewToHtmlData(holder.itemTitle_4, item.getNumber());
        }

        // Colour for fields two and four: white by default, the toolbar colour in day mode, and
        // the sepia text colour in sepia mode whatever the day/night setting.
        int mColorNight = Color.WHITE;

        if(setting.getModeDayNight().equalsIgnoreCase("day")) {
            mColorNight = ContextCompat.getColor(context, R.color.colorToolbar);
        }

        if(this.modeValue.equalsIgnoreCase("sepia")) {
            mColorNight = ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        holder.itemTitle_1.setTextColor(ContextCompat.getColor(context, R.color.colorIndice));
        holder.itemTitle_2.setTextColor(mColorNight);
        holder.itemTitle_3.setTextColor(ContextCompat.getColor(context, R.color.colorIndice));
        holder.itemTitle_4.setTextColor(mColorNight);

        // In sepia mode the roles swap: fields one and three take the sepia text colour, and
        // fields two and four take the light sepia colour.
        if(this.modeValue.equalsIgnoreCase("sepia")) {
            holder.itemTitle_1.setTextColor(mColorNight);
            holder.itemTitle_2.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
            holder.itemTitle_3.setTextColor(mColorNight);
            holder.itemTitle_4.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
        }

        // mColor is the background for an unselected row and mIconSelected for a selected one; day
        // gives the black drawable with 15% black, night the white drawable with 25% white, and
        // sepia forces the day pair.
        int mColor = R.drawable.ic_image_selected_black;
        if(setting.getModeDayNight().equalsIgnoreCase("day")) {
            mColor = R.drawable.ic_image_selected_black;
        } else {
            mColor = R.drawable.ic_image_selected_white;
        }

        int mIconSelected = mColor;
        if(setting.getModeDayNight().equalsIgnoreCase("day")) {
            mIconSelected = R.color.colorBlackOpacity15;
        } else {
            mIconSelected = R.color.colorWhiteOpacity25;
        }

        if(this.modeValue.equalsIgnoreCase("sepia")) {
            mColor = R.drawable.ic_image_selected_black;
            mIconSelected = R.color.colorBlackOpacity15;
        }

        // These resources must match the ones the click listener applies so a row looks the same
        // after a tap and after being rebound.
        holder.layoutContainer.setBackgroundResource(selectedList.containsKey(i) ? mIconSelected : mColor);
    }

    @Override
    public int getItemCount() { return alphabetItems != null ? alphabetItems.size() : 0; }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        int positionItem;
        View layoutContainer;
        TextView itemTitle_1;
        TextView itemTitle_2;
        TextView itemTitle_3;
        TextView itemTitle_4;

        public MyViewHolder(View view) {
            super(view);
            layoutContainer = view.findViewById(R.id.item_alphabet_container);
            itemTitle_1 = (TextView) view.findViewById(R.id.alphabet_title_1);
            itemTitle_2 = (TextView) view.findViewById(R.id.alphabet_title_2);
            itemTitle_3 = (TextView) view.findViewById(R.id.alphabet_title_3);
            itemTitle_4 = (TextView) view.findViewById(R.id.alphabet_title_4);
            layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting sets the translucent colour used for selected rows; deselecting
                    // restores the row drawable and drops the position. Both branches apply the
                    // same sepia override as onBindViewHolder.
                    if(!selectedList.containsKey(positionItem)) {
                        selectedList.put(positionItem, alphabetItems.get(positionItem));
                        int mColor = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;

                        if(modeValue.equalsIgnoreCase("sepia")) {
                            mColor = R.color.colorBlackOpacity15;
                        }

                        v.setBackgroundResource(mColor);
                    }
                    else {
                        int mColor = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black :  R.drawable.ic_image_selected_white;

                        if(modeValue.equalsIgnoreCase("sepia")) {
                            mColor = R.drawable.ic_image_selected_black;
                        }

                        v.setBackgroundResource(mColor);
                        selectedList.remove(positionItem);
                    }

                    // After every toggle, including the last deselection, the presenter receives
                    // the current selection, which is null when nothing is selected.
                    alphabetPresenter.saveAlphabetToShare(getAlphabetItemsSelected());
                }
            });
        }

        /**
         * Collects selected entries in ascending position order by probing positions 0 through 49
         * only, so a selected position of 50 or more is not included; the result is null when
         * selectedList is empty.
         */
        private ArrayList<Alphabet> getAlphabetItemsSelected() {
            if(selectedList.size() > 0) {
                ArrayList<Alphabet> alphabetItemsSelected = new ArrayList<>();

                for(int i = 0; i < 50; i++) {
                     if(selectedList.containsKey(i)) {
                         alphabetItemsSelected.add(alphabetItems.get(i));
                     }
                }

                return alphabetItemsSelected;
            }

            return null;
        }
    }
}
