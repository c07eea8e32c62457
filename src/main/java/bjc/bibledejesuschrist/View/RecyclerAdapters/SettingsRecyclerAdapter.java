/*
 * Builds the settings screen list from Setting entries. Each entry shows either as a section
 * header or as a clickable row with a left icon, a title and a right icon. Colors are chosen from
 * the day/night setting and then all replaced by sepia values when the app mode is sepia. Account
 * rows are hidden by the login state read at construction: register and login while connected,
 * profile and sign out otherwise. A tap passes the row's view and a title to the settings
 * presenter.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.SettingsView;

import java.util.ArrayList;
import java.util.Hashtable;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<SettingsRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Setting> listItems;

    private SettingsView.ISettings iSettings;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Login state is taken once in the constructor, so the set of visible account rows changes
     * only when a new adapter is built.
     */
    private boolean userIsConnected;

    private String modeValue;

    public SettingsRecyclerAdapter(Context context, ArrayList<Setting> listItems, SettingsView.ISettings iSettings) {
        this.context = context;
        this.listItems = listItems;
        this.iSettings = iSettings;

        // This presenter is built with the view callback. It handles row taps and tints the icons.
        settingsPresenter = new SettingsPresenter(iSettings);
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
        userIsConnected = settingsPresenter.isUserConnected(context);

        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        int idView = R.layout.item_settings;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(idView, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView settingsHeaderTitle;
        View settingsLayout;
        ImageView settingsImageLeft;
        TextView settingsMiddleTitle;
        ImageView settingsImageRight;
        TextView settingsBarLine;

        /**
         * Set on each bind; the click listener uses it to look up the Setting of the row tapped.
         */
        int positionItem;

        public MyViewHolder(View view) {
            super(view);

            settingsHeaderTitle = (TextView) view.findViewById(R.id.settings_header_title);
            settingsLayout = view.findViewById(R.id.settings_layout);
            settingsImageLeft = (ImageView) view.findViewById(R.id.settings_image_left);
            settingsMiddleTitle = (TextView) view.findViewById(R.id.settings_middle_title);
            settingsImageRight = (ImageView) view.findViewById(R.id.settings_image_right);
            settingsBarLine = (TextView) view.findViewById(R.id.settings_bar_line);

            settingsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Two generic section titles are swapped for settings-specific strings before
                    // being passed on. For example, a row titled lb_application is sent as
                    // lb_settings_application. Matching ignores case.
                    String settingTitle = listItems.get(positionItem).getTitle();
                    if (settingTitle.equalsIgnoreCase(context.getResources().getString(R.string.lb_application)))
                        settingTitle = context.getResources().getString(R.string.lb_settings_application);
                    if (settingTitle.equalsIgnoreCase(context.getResources().getString(R.string.lb_read)))
                        settingTitle = context.getResources().getString(R.string.lb_settings_read);
                    settingsPresenter.retrieveUserAction(view, settingTitle);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        mViewHolder.put(position, holder);
        holder.positionItem = position;

        // Each color below has a day value and a night value; the sepia block afterwards
        // overwrites all seven.
        int settingsHeaderTitleTextColor = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorDarkGray)
                : ContextCompat.getColor(context, R.color.colorWhite);

        int settingsHeaderTitleBackgroundColor = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorGrayWhite)
                : ContextCompat.getColor(context, R.color.colorBlack);

        int settingsMiddleTitleTextColor = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorBlack)
                : ContextCompat.getColor(context, R.color.colorWhite);

        int settingsImageColorLeft = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorToolbar)
                : ContextCompat.getColor(context, R.color.colorWhite);

        int settingsImageColorRight = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorImageArrow)
                : ContextCompat.getColor(context, R.color.colorWhite);

        // Holds a drawable resource id rather than a color and is applied with
        // setBackgroundResource.
        int settingsLayoutBackgroundColor = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? R.drawable.ic_image_selected_black
                : R.drawable.ic_image_selected_white;

        int settingsBarLineColor = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? ContextCompat.getColor(context, R.color.colorBarLineDay)
                : ContextCompat.getColor(context, R.color.colorBarLineNight);

        if (modeValue.equalsIgnoreCase("sepia")) {
            settingsHeaderTitleTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            settingsHeaderTitleBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
            settingsMiddleTitleTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            settingsImageColorLeft = ContextCompat.getColor(context, R.color.colorSepiaText);
            settingsImageColorRight = ContextCompat.getColor(context, R.color.colorSepiaText);
            settingsLayoutBackgroundColor = R.drawable.ic_image_selected_sepia;
            settingsBarLineColor = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }

        holder.settingsBarLine.setBackgroundColor(settingsBarLineColor);

        holder.settingsHeaderTitle.setText(listItems.get(position).getTitle());

        // A header row shows only the header text, using the visibility its Setting carries, and
        // an item row shows only the layout. Both views are set every time because a holder can be
        // reused for either kind.
        if (listItems.get(position).getIsHeader()) {
            holder.settingsHeaderTitle.setTextColor(settingsHeaderTitleTextColor);
            holder.settingsHeaderTitle.setBackgroundColor(settingsHeaderTitleBackgroundColor);
            holder.settingsHeaderTitle.setVisibility(listItems.get(position).getVisibility());
            holder.settingsLayout.setVisibility(View.GONE);
        } else {
            if (!listItems.get(position).getIsHeader()) {
                holder.settingsLayout.setVisibility(listItems.get(position).getVisibility());
                holder.settingsHeaderTitle.setVisibility(View.GONE);
            }
        }

        // Runs after the header/item visibility above, so for matching titles it forces the layout
        // to GONE whatever the Setting's own visibility says. Titles are compared with localized
        // strings, ignoring case.
        if (userIsConnected) {//User is connected
            //Account
            //Registrer
            if (listItems.get(position).getTitle().equalsIgnoreCase(context.getResources().getString(R.string.lb_account_registrer))) {
                holder.settingsLayout.setVisibility(View.GONE);
            }
            //Login
            if (listItems.get(position).getTitle().equalsIgnoreCase(context.getResources().getString(R.string.lb_account_login))) {
                holder.settingsLayout.setVisibility(View.GONE);
            }
        } else if (!userIsConnected) {
            //My profile
            if (listItems.get(position).getTitle().equalsIgnoreCase(context.getResources().getString(R.string.lb_account_display_my_profile))) {
                holder.settingsLayout.setVisibility(View.GONE);
            }
            //Sign out
            if (listItems.get(position).getTitle().equalsIgnoreCase(context.getResources().getString(R.string.lb_account_sign_out))) {
                holder.settingsLayout.setVisibility(View.GONE);
            }
        }

        // Applied to every row; for header rows the layout is already GONE, so it does not show.
        holder.settingsLayout.setBackgroundResource(settingsLayoutBackgroundColor);


        // -1 marks no icon. The image is then cleared so a reused holder does not keep the icon of
        // its previous row. Otherwise the resource id and the chosen color go to
        // changeDrawableColor, and its result is shown.
        if (listItems.get(position).getDrawableLeft() != -1) {
            holder.settingsImageLeft.setImageDrawable(
                    settingsPresenter.changeDrawableColor(
                            context,
                            listItems.get(position).getDrawableLeft(),
                            settingsImageColorLeft));
        } else {
            holder.settingsImageLeft.setImageDrawable(null);
        }

        // Item rows show the title here, because their header view is GONE.
        holder.settingsMiddleTitle.setText(listItems.get(position).getTitle());
        holder.settingsMiddleTitle.setTextColor(settingsMiddleTitleTextColor);

        if (listItems.get(position).getDrawableRight() != -1) {
            holder.settingsImageRight.setImageDrawable(
                    settingsPresenter.changeDrawableColor(
                            context,
                            listItems.get(position).getDrawableRight(),
                            settingsImageColorRight));
        } else {
            holder.settingsImageRight.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (listItems != null) ? listItems.size() : 0;
    }
}
