/*
 * Builds a row of colour swatches for the profile menu. Each row hides the title and its icon and
 * shows only the second image, whose background is the reading's drawable. The day/night setting,
 * read once at construction, picks each row's selection background. Tapping a swatch sends the
 * underline label string and that reading's colour to the account presenter, using the holder's
 * last bound position to choose the reading.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;

import java.util.ArrayList;
import java.util.Hashtable;

public class NestedProfileMenuColorRecyclerAdapter extends RecyclerView.Adapter<NestedProfileMenuColorRecyclerAdapter.MyViewHolder> {

    private Context context;

    private ArrayList<Reading> readingsItems;

    /**
     * Position-to-holder map filled on each bind; rebinding a position replaces its entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    private AccountView.IAccount iAccount;
    private AccountPresenter accountPresenter;

    private BiblesPresenter biblesPresenter;

    private SettingsPresenter settingsPresenter;
    private Setting setting;


    /**
     * The account presenter is built once here and shared by the click listener of every holder.
     */
    public NestedProfileMenuColorRecyclerAdapter(Context context, ArrayList<Reading> items, AccountView.IAccount iAccount) {
        this.context = context;
        this.readingsItems = items;
        this.iAccount = iAccount;

        this.mViewHolder = new Hashtable<>();
        this.accountPresenter = new AccountPresenter(iAccount);

        this.biblesPresenter = new BiblesPresenter();

        this.settingsPresenter = new SettingsPresenter();
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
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

        // Rows inflated from item_nested_menu are recycled, so all three visibilities are set
        // again on each bind rather than taken from the layout.
        holder.item_title_icon.setVisibility(View.GONE);
        holder.item_title.setVisibility(View.GONE);
        holder.item_subtitle_icon.setVisibility(View.VISIBLE);

        // White drawable by default; only a setting equal to "day", ignoring case, switches to
        // black. App mode is not consulted, so sepia leaves these rows unchanged.
        int actualSetting = R.drawable.ic_image_selected_white;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            actualSetting = R.drawable.ic_image_selected_black;
        }
        holder.reading_menu_layout.setBackgroundResource(actualSetting);

        // The reading's drawable id is set as the view's background, not as its image content, and
        // no tint is applied, unlike the title icons in the other nested menus.
        holder.item_subtitle_icon.setBackgroundResource(readingsItems.get(position).getDrawable());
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
         * Set on each bind; the click listener uses it to pick the reading whose colour is sent.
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
                    // The label argument is the lb_underline string resource for every swatch, so
                    // taps differ only by the reading's colour.
                    accountPresenter.itemNestedRecyclerIsClicked(context, context.getResources().getString(R.string.lb_underline), readingsItems.get(positionItem).getColor());
                }
            });

        }
    }
}
