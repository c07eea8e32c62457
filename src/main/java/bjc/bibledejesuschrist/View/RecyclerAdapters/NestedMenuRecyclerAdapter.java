/*
 * Builds the rows of a nested menu, each showing a reading's label beside an icon tinted to match
 * the current theme, and forwards row taps to either a search or a home presenter. One constructor
 * wires the search path and the other the home path, and the click listener checks the search
 * callback first, so the constructor used decides where taps go. The day/night setting and the app
 * mode are read once at construction, so rows bound later keep that theme until a new adapter is
 * built. Each holder records the position it was last bound to, and its click listener uses that
 * position to look up the tapped reading.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;

import java.util.ArrayList;
import java.util.Hashtable;

public class NestedMenuRecyclerAdapter extends RecyclerView.Adapter<NestedMenuRecyclerAdapter.MyViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied, so changes the caller makes to the list appear at the next
     * bind; a null list yields zero rows.
     */
    private ArrayList<Reading> readingsItems;

    /**
     * Maps each bound position to the holder last bound there; rebinding a recycled holder to the
     * same position replaces the entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    private HomeView.IHome iHome;
    private HomePresenter homePresenter;

    private SearchView.ISearch iSearch;
    private SearchPresenter searchPresenter;

    private BiblesPresenter biblesPresenter;

    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private String modeValue;

    /**
     * Search variant: iHome and homePresenter stay null, so every tap goes through the search
     * branch of the click listener.
     */
    public NestedMenuRecyclerAdapter(Context context, ArrayList<Reading> items, SearchView.ISearch iSearch) {
        this.context = context;
        this.readingsItems = items;
        this.iSearch = iSearch;

        this.mViewHolder = new Hashtable<>();
        this.searchPresenter = new SearchPresenter(iSearch);

        this.biblesPresenter = new BiblesPresenter();

        this.settingsPresenter = new SettingsPresenter();
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * Home variant: iSearch stays null, so the click listener falls through to homePresenter.
     */
    public NestedMenuRecyclerAdapter(Context context, ArrayList<Reading> items, HomeView.IHome iHome) {
        this.context = context;
        this.readingsItems = items;
        this.iHome = iHome;

        this.mViewHolder = new Hashtable<>();

        this.biblesPresenter = new BiblesPresenter();

        this.settingsPresenter = new SettingsPresenter();
        this.homePresenter = new HomePresenter(iHome);
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nested_menu, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        mViewHolder.put(position, holder);//Put 1st menu viewHolder

        holder.positionItem = position;
        holder.reading_menu_layout.setClickable(true);

        holder.item_title_icon.setVisibility(View.VISIBLE);
        holder.item_title.setVisibility(View.VISIBLE);
        holder.item_subtitle_icon.setVisibility(View.GONE);

        // The white drawable is the default, and a setting of "day" (any case) switches it to
        // black. Sepia mode also forces black whatever the day/night value, so day with sepia and
        // night with sepia both end on the black drawable.
        int actualSetting = R.drawable.ic_image_selected_white;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            actualSetting = R.drawable.ic_image_selected_black;
        }
        if (modeValue.equalsIgnoreCase("sepia")) {
            actualSetting = R.drawable.ic_image_selected_black;
        }
        holder.reading_menu_layout.setBackgroundResource(actualSetting);

        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, which is the night default. "day"
        // switches it to colorToolbar, and sepia is checked last so it overrides either; for
        // example, day with sepia ends on colorSepiaNavBar.
        int textColor = -1;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            textColor = ContextCompat.getColor(context, R.color.colorToolbar);
        }
        if (modeValue.equalsIgnoreCase("sepia")) {
            textColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
        }
        holder.item_title.setText(readingsItems.get(position).getLibelle());
        holder.item_title.setTextColor(textColor);
        // The icon is tinted with the same colour as the title, so both follow the theme together;
        // holder.positionItem equals position here because it was set just above.
        Drawable drawable = biblesPresenter.changeDrawableColor(context, readingsItems.get(holder.positionItem).getDrawable(), textColor);
        holder.item_title_icon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        if (readingsItems != null) {
            return readingsItems.size();
        }else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        //1st menu
        View reading_menu_layout;
        ImageView item_title_icon;
        TextView item_title;
        //2nd menu
        ImageView item_subtitle_icon;

        /**
         * Written on every bind and read by the click listener, so a tap refers to the reading at
         * the position last bound to this holder.
         */
        int positionItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            reading_menu_layout = itemView.findViewById(R.id.reading_nested_menu_layout);

            item_title_icon = itemView.findViewById(R.id.item_nested_title_icon);
            item_title = itemView.findViewById(R.id.item_nested_title);
            item_subtitle_icon = itemView.findViewById(R.id.item_nested_subtitle_icon);

            reading_menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Search takes precedence over home. A fresh SearchPresenter is built around
                    // the recycler callback instead of reusing the adapter's field, and a null
                    // callback makes the tap do nothing.
                    if (iSearch != null){
                        SearchView.ISearchRecycler iSearchRecycler = iSearch.getISearchRecyclerInstance();
                        if (iSearchRecycler != null){
                            SearchPresenter searchPresenter = new SearchPresenter(iSearchRecycler);
                            searchPresenter.itemNestedRecyclerIsClicked(readingsItems.get(positionItem).getLibelle(), -1);
                        }
                    }else if (iHome != null){
                        // The home branch passes the whole Reading, while the search branch passes
                        // only its label.
                        homePresenter.itemNestedRecyclerIsClicked(context, readingsItems.get(positionItem), -1, null);
                    }
                }
            });

        }
    }
}
