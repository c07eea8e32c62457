/*
 * Shows a list of strings as buttons in a search submenu, styled from the saved setting color and
 * the app mode (sepia overrides both the text color and the backgrounds). A tap stores the item's
 * position in the adapter, restyles every recorded holder so only that item looks selected, and
 * passes the item's text to the search presenter. The constructor registers this adapter with that
 * presenter as its ISubMenuRecycler, through which removeAllSubmenuSelected clears the highlight.
 * Bound holders are kept in a table keyed by position so selection can restyle them without
 * rebinding.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchMenuRecyclerAdapter extends
        RecyclerView.Adapter<SearchMenuRecyclerAdapter.MyViewHolder> implements
        SearchView.ISubMenuRecycler {

    private Context context;
    private ArrayList<String> listItems;
    private SearchPresenter searchPresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Entries are only added, never removed, so a recycled holder can sit under several keys;
     * restyling relies on each holder's own positionItem, not on the key.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private SearchView.ISearch iSearch;
    /**
     * -1 means no selection, since no bound position equals it.
     */
    private int positionSelected = -1;
    private String modeValue;

    public SearchMenuRecyclerAdapter(Context context, ArrayList<String> listItems, SearchView.ISearch iSearch) {
        this.context = context;
        this.listItems = listItems;
        this.iSearch = iSearch;

        settingsPresenter = new SettingsPresenter();
        // The setting is read once here, so the color this adapter uses stays fixed for its
        // lifetime.
        setting = settingsPresenter.getSettingSelectedData(context);

        mViewHolder = new Hashtable<>();

        searchPresenter = new SearchPresenter(iSearch);
        // Gives the presenter a handle to this adapter so it can call removeAllSubmenuSelected.
        searchPresenter.setISubMenuRecyclerInstance(this);

        modeValue = CommonPresenter.getAppMode(context);

    }


    @Override
    public SearchMenuRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_submenu_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchMenuRecyclerAdapter.MyViewHolder holder, final int position) {

        // Records the holder so a later selection can restyle it directly.
        mViewHolder.put(position, holder);
        holder.positionItem = position;

        holder.buttonSubMenu.setText(listItems.get(position));

        int text_color = Color.WHITE;
        // Normalizes an ARGB value to a six-digit hex string, e.g. 0xFFFFFFFF gives "#ffffffff"
        // and then "#ffffff"; a leading alpha of f2 is stripped the same way, so both count as
        // white here.
        String lb = "#" + Integer.toHexString(setting.getColor());
        lb = lb.replace("#ff", "#");
        lb = lb.replace("#f2", "#");
        if (lb.equalsIgnoreCase("#ffffff"))
        {
            // Invert
            text_color = Color.BLACK;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            text_color = ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        holder.buttonSubMenu.setTextColor(text_color);

        int item_menu_background = R.drawable.ic_menu_black_radius;
        int item_menu_background_selected = R.drawable.ic_menu_black_selected_radius;
        // Exact int comparison: only opaque white keeps the black drawables.
        if(setting.getColor() != Color.WHITE)
        {
            item_menu_background =  R.drawable.ic_menu_white_radius;
            item_menu_background_selected = R.drawable.ic_menu_white_selected_radius;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            item_menu_background =  R.drawable.ic_menu_sepia_radius;
            item_menu_background_selected = R.drawable.ic_menu_sepia_selected_radius;
        }

        holder.buttonSubMenu.setBackgroundResource(item_menu_background);

        // Uses the selected background when this position is the stored selection, so a
        // highlighted item scrolled off and back keeps its highlight.
        mViewHolder.get(position).buttonSubMenu.setBackgroundResource((positionSelected == position) ? item_menu_background_selected: item_menu_background);
        // Outside sepia the selected item swaps black and white text to contrast with its selected
        // background.
        if (positionSelected == position && !modeValue.equalsIgnoreCase("sepia")) {
            holder.buttonSubMenu.setTextColor((text_color == Color.BLACK) ? Color.WHITE : Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
        return (listItems != null) ? listItems.size() : 0;
    }

    @Override
    public void removeAllSubmenuSelected() {
        // Passing -1 matches no holder, so every recorded button gets the unselected style.
        this.selectedMenuButton(-1);
    }


    /**
     * Recomputes the same colors and drawables as onBindViewHolder: unselected text is black on
     * white settings and white otherwise, and the selected item gets the opposite, or the sepia
     * color for both in sepia mode.
     */
    private void selectedMenuButton(int positionSelected)
    {
        // Style
        int textColor = Color.BLACK;
        int text_color = Color.WHITE;
        String lb = "#" + Integer.toHexString(setting.getColor());
        lb = lb.replace("#ff", "#");
        lb = lb.replace("#f2", "#");
        if (lb.equalsIgnoreCase("#ffffff")) {
            textColor = Color.BLACK;
            text_color = Color.WHITE;

        } else {
            textColor = Color.WHITE;
            text_color = Color.BLACK;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            text_color = ContextCompat.getColor(context, R.color.colorSepiaText);
        }


        int item_menu_background = R.drawable.ic_menu_black_radius;
        int item_menu_background_selected = R.drawable.ic_menu_black_selected_radius;
        if(setting.getColor() != Color.WHITE)
        {
            item_menu_background =  R.drawable.ic_menu_white_radius;
            item_menu_background_selected = R.drawable.ic_menu_white_selected_radius;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            item_menu_background =  R.drawable.ic_menu_sepia_radius;
            item_menu_background_selected = R.drawable.ic_menu_sepia_selected_radius;
        }

        // Reset all submenu items and highlight the selected one
        for (MyViewHolder holder : mViewHolder.values())
        {

            if (holder.positionItem != positionSelected) {
                holder.buttonSubMenu.setTextColor(textColor);

                holder.buttonSubMenu.setBackgroundResource(item_menu_background);

            } else {
                holder.buttonSubMenu.setBackgroundResource(item_menu_background_selected);
                holder.buttonSubMenu.setTextColor(text_color);
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Button buttonSubMenu;
        /**
         * Position from the most recent bind; the click handler reads it to know which item was
         * tapped.
         */
        int positionItem;

        public MyViewHolder(final View view) {
            super(view);
            buttonSubMenu = (Button) view.findViewById(R.id.buttonSubMenu);
            buttonSubMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the selection in the adapter field so later binds also highlight this
                    // position.
                    positionSelected = positionItem;
                    selectedMenuButton(positionSelected);


                    // Add the search item to the autocomplete data.
                    searchPresenter.addSearchDataInAutoComplete(context, listItems.get(positionItem));

                }
            });
        }

    }
}
