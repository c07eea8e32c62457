/*
 * Builds the profile menu rows, each showing a reading's label and an icon tinted plain black or
 * white according to the day/night setting, and hands taps to the account presenter. The setting
 * is read once in the constructor, and the app mode is never checked, so only day versus not-day
 * changes the look. Binding stores the row's position in its holder, and the click listener reads
 * it back to pick the reading whose label is sent.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

public class NestedProfileMenuRecyclerAdapter extends RecyclerView.Adapter<NestedProfileMenuRecyclerAdapter.MyViewHolder> {

    private Context context;

    private ArrayList<Reading> readingsItems;

    /**
     * Position-to-holder map filled on each bind; rebinding a position replaces its entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    /**
     * Built from the IAccount callback passed to the constructor; only this presenter is kept, not
     * the callback itself.
     */
    private AccountPresenter accountPresenter;

    private BiblesPresenter biblesPresenter;

    private SettingsPresenter settingsPresenter;
    private Setting setting;

    public NestedProfileMenuRecyclerAdapter(Context context, ArrayList<Reading> items, AccountView.IAccount iAccount) {
        this.context = context;
        this.readingsItems = items;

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

        // Recycled rows need all three visibilities reset on each bind: title and icon shown,
        // second image hidden.
        holder.item_title_icon.setVisibility(View.VISIBLE);
        holder.item_title.setVisibility(View.VISIBLE);
        holder.item_subtitle_icon.setVisibility(View.GONE);

        // "day" (any case) picks the black selection drawable; any other value, including
        // null-free night values, keeps white.
        int actualSetting = R.drawable.ic_image_selected_white;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            actualSetting = R.drawable.ic_image_selected_black;
        }
        holder.reading_menu_layout.setBackgroundResource(actualSetting);

        // Text colour follows the same test as the background: Color.BLACK for "day", Color.WHITE
        // for anything else.
        int textColor = Color.WHITE;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            textColor = Color.BLACK;
        }
        holder.item_title.setText(readingsItems.get(position).getLibelle());
        holder.item_title.setTextColor(textColor);
        // The icon gets the same colour as the text, so the row reads as a single tone.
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
         * Written on every bind and read by the click listener to find the tapped reading.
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
                    // Only the reading's label is sent, with -1 as the final argument.
                    accountPresenter.itemNestedRecyclerIsClicked(context, readingsItems.get(positionItem).getLibelle(), -1);
                }
            });

        }
    }
}
