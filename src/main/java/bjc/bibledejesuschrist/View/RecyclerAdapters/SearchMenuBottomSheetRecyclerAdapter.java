/*
 * Shows a list of strings in a bottom sheet, each with a title and a separator line coloured for
 * day, night or sepia mode. Tapping a row records its position and hands its string to
 * BottomSheetPresenter, which was built with the sheet's IBookSectionsBottomSheet view to add that
 * text to the auto complete.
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

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchMenuBottomSheetRecyclerAdapter extends RecyclerView.Adapter<SearchMenuBottomSheetRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<String> listItems;
    /**
     * Remains -1 until a row is clicked, then holds the clicked position.
     */
    private int positionSelected = -1;
    /**
     * Maps each position to the holder last bound there; entries are overwritten on each bind.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private BottomSheetView.IBookSectionsBottomSheet iBookSectionsBottomSheet;
    private BottomSheetPresenter bottomSheetPresenter;
    private String modeValue;

    public SearchMenuBottomSheetRecyclerAdapter(Context context, ArrayList<String> listItems, BottomSheetView.IBookSectionsBottomSheet iBookSectionsBottomSheet) {
        this.context = context;
        this.listItems = listItems;
        this.iBookSectionsBottomSheet = iBookSectionsBottomSheet;
        this.settingsPresenter = new SettingsPresenter();
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        this.mViewHolder = new Hashtable<>();
        // The presenter keeps the sheet interface so the chosen text can be pushed back to the
        // sheet.
        this.bottomSheetPresenter = new BottomSheetPresenter(iBookSectionsBottomSheet);
        this.modeValue = CommonPresenter.getAppMode(this.context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_menu_bottom_sheet, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        this.mViewHolder.put(position, holder);
        // The click listener reads this, so it must be updated on every bind of a recycled holder.
        holder.positionItem = position;
        // Add the title from arraylist
        holder.titleItem.setText(this.listItems.get(position));
        // The title is black in day mode and white at night, and sepia overrides both.
        int colorTitle = (this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
        colorTitle = (this.modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(this.context, R.color.colorSepiaText) : colorTitle;
        holder.titleItem.setTextColor(colorTitle);

        // The same variable is reused for the separator: day or night bar colour, or the light
        // sepia colour in sepia mode.
        colorTitle = (setting.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(this.context, R.color.colorBarLineDay) : ContextCompat.getColor(this.context, R.color.colorBarLineNight);
        colorTitle = (this.modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(this.context, R.color.colorSepiaTextLight) : colorTitle;
        holder.bareLine.setBackgroundColor(colorTitle);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        int size = 0;
        if (this.listItems != null) {
            size = this.listItems.size();
        }
        return size;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView titleItem;
        TextView bareLine;
        View container;
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.search_bottom_sheet_layout);
            this.titleItem = (TextView) itemView.findViewById(R.id.item_search_bottom_sheet);
            this.bareLine = (TextView) itemView.findViewById(R.id.item_search_bar_line);

            // Add event click on different item of list
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // positionItem is the position from the last bind, so the string passed on is
                    // the one shown in this row.
                    positionSelected = positionItem;
                    // Add the selected search data to the auto complete
                    bottomSheetPresenter.addSearchDataInAutoComplete(context, listItems.get(positionItem));
                }
            });
        }
    }
}
