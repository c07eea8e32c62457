/*
 * Shows a list of versions as a multi-select compare menu, with theme colours and row backgrounds
 * picked once in the constructor. Clicking a row toggles its position in a selection table shared
 * by all rows and restyles that row. After each toggle, the selected versions are rebuilt in list
 * order, the floating action button is shown only when at least one version is selected, and the
 * list's string form is saved through the comments presenter. deselectAllVersions empties the
 * table, hides the button, saves an empty list and rebinds every row.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareMenuRecyclerAdapter extends RecyclerView.Adapter<CompareMenuRecyclerAdapter.MyViewHolder> implements CommentsView.ICompareMenuRecycler {

    private Context context;
    private ArrayList<Version> versionItems;
    /**
     * Maps an adapter position to the Version at that position, so positions stay valid only while
     * versionItems keeps its order.
     */
    private Hashtable<Integer, Version> selectedList;
    /**
     * Filled in onBindViewHolder with the last holder bound to each position.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private CommentsView.IReferenceRecycler iReferenceRecycler;
    private CommentsPresenter commentsPresenter;
    private FloatingActionButton fabActionButton;
    private int textColor, textColorSelected, subTextColor, subTextColorSelected, backgroundRes, backgroundResSelected;
    private boolean isModeDay;
    private String modeValue;

    public CompareMenuRecyclerAdapter(Context context, ArrayList<Version> versionItems, FloatingActionButton fabActionButton, CommentsView.IReferenceRecycler iReferenceRecycler) {
        this.context = context;
        this.versionItems = versionItems;

        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();

        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        this.iReferenceRecycler = iReferenceRecycler;
        commentsPresenter = new CommentsPresenter(iReferenceRecycler);
        this.fabActionButton = fabActionButton;

        // Any value other than "day" (case ignored) selects the night colours.
        isModeDay = setting.getModeDayNight().equalsIgnoreCase("day");

        textColor = isModeDay ? ContextCompat.getColor(context, R.color.colorToolbar) : ContextCompat.getColor(context, R.color.colorWhite);
        textColorSelected = isModeDay ? ContextCompat.getColor(context, R.color.colorWhite) : ContextCompat.getColor(context, R.color.colorBlack);
        subTextColor = isModeDay ? ContextCompat.getColor(context, R.color.colorToolbarOpacity75) : ContextCompat.getColor(context, R.color.colorWhiteOpacity75);
        subTextColorSelected = isModeDay ? ContextCompat.getColor(context, R.color.colorWhiteOpacity75) : ContextCompat.getColor(context, R.color.colorBlackOpacity75);
        backgroundRes = isModeDay ? R.drawable.ic_section_menu_day : R.drawable.ic_section_menu_night;
        backgroundResSelected = isModeDay ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected;

        // Checked after day/night so that sepia mode overrides both colour sets.
        modeValue = CommonPresenter.getAppMode(context);
        if (modeValue.equalsIgnoreCase("sepia")) {
            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            textColorSelected = ContextCompat.getColor(context, R.color.colorSepiaHeader);
            subTextColor = ContextCompat.getColor(context, R.color.colorSepiaOpacity75);
            subTextColorSelected = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
            backgroundRes = R.drawable.ic_section_menu_sepia;
            backgroundResSelected = R.drawable.ic_section_menu_sepia_selected;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind, so a recycled holder's click acts on the row it currently shows.
         */
        int positionItem;
        View linearLayout;
        TextView itemTitle, itemSubtitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.dialog_compare_container);
            itemTitle = (TextView) itemView.findViewById(R.id.dialog_compare_title);
            itemSubtitle = (TextView) itemView.findViewById(R.id.dialog_compare_subtitle);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click toggles: an absent position is added and gets the selected style; a
                    // present one gets the normal style back and is removed.
                    if (!selectedList.containsKey(positionItem)) {
                        selectedList.put(positionItem, versionItems.get(positionItem));
                        v.setBackgroundResource(backgroundResSelected);
                        itemTitle.setTextColor(textColorSelected);
                        itemSubtitle.setTextColor(subTextColorSelected);
                    } else {
                        v.setBackgroundResource(backgroundRes);
                        itemTitle.setTextColor(textColor);
                        itemSubtitle.setTextColor(subTextColor);

                        selectedList.remove(positionItem);
                    }

                    // Runs after every toggle so the button and the saved value match the table.
                    setVersionSelectedList();

                }
            });

        }

        private void setVersionSelectedList() {
            ArrayList<Version> selVerList = new ArrayList<>();

            // Walking positions 0 to size-1 instead of the Hashtable gives list order whatever the
            // click order, e.g. clicking rows 3 then 1 yields [version 1, version 3].
            for (int i = 0; i < versionItems.size(); i++)
                if (selectedList.containsKey(i))
                    selVerList.add(selectedList.get(i));

            // VISIBLE with one or more selected versions, GONE with none.
            commentsPresenter.floatingActionButtonVisibility(fabActionButton, selVerList.size() > 0 ? View.VISIBLE : View.GONE);
            // ArrayList.toString joins each Version's toString as "[a, b]", so the saved value
            // depends on Version.toString.
            commentsPresenter.saveVersionSelectedFromDialog(context, selVerList.toString());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_compare, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int positionItem) {

        mViewHolder.put(positionItem, holder);
        // The click listener reads this field, so it must be updated on every bind, not only when
        // the holder is created.
        holder.positionItem = positionItem;

        holder.itemTitle.setText(versionItems.get(positionItem).getBookTitle());
        holder.itemSubtitle.setText(versionItems.get(positionItem).getVersionLanguage());

        // Both styles are set on every bind because holders are recycled: without the else branch,
        // a reused row could keep a previous row's selected look.
        if (selectedList.containsKey(positionItem)) {
            holder.linearLayout.setBackgroundResource(backgroundResSelected);
            holder.itemTitle.setTextColor(textColorSelected);
            holder.itemSubtitle.setTextColor(subTextColorSelected);
        } else if (!selectedList.containsKey(positionItem)) {
            holder.linearLayout.setBackgroundResource(backgroundRes);
            holder.itemTitle.setTextColor(textColor);
            holder.itemSubtitle.setTextColor(subTextColor);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return versionItems != null ? versionItems.size() : 0;
    }

    @Override
    public void deselectAllVersions() {
        // Holders read selectedList through the adapter field, so the new empty table is the one
        // they see on their next click.
        selectedList = new Hashtable<>();
        commentsPresenter.floatingActionButtonVisibility(fabActionButton, View.GONE);
        // Saves the string form of an empty ArrayList, "[]".
        commentsPresenter.saveVersionSelectedFromDialog(context, (new ArrayList()).toString());
        // Rebinds all rows so each visible row takes the unselected style.
        notifyDataSetChanged();
    }

    /**
     * Returns this adapter typed as its ICompareMenuRecycler interface.
     */
    public CommentsView.ICompareMenuRecycler getICompareMenuRecyclerInstace() {
        return this;
    }
}
