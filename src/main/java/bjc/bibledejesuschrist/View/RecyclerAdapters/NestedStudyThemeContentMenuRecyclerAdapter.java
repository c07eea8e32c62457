/*
 * Renders a list of Reading items as nested menu rows, each with a title and an icon tinted to
 * match the title. A tap on a row hands the Reading at that holder's bound position to the
 * theme-content presenter, which was built around the view callback given to the constructor.
 * onBindViewHolder stores the position on the holder before any tap can read it. Row colours come
 * from the day/night setting and the app mode string, both read once in the constructor and reused
 * for every bind.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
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
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class NestedStudyThemeContentMenuRecyclerAdapter extends RecyclerView.Adapter<NestedStudyThemeContentMenuRecyclerAdapter.MyViewHolder>  {

    private Context context;
    private ArrayList<Reading> readingsItems;
    private Setting setting;
    private String modeValue;
    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;
    private StudyThemeContentPresenter themeContentPresenter;
    private SettingsPresenter settingsPresenter;
    /**
     * Maps each bound position to the holder last bound there; a later bind at the same position
     * replaces the entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    /**
     * Settings and app mode are read here once, so every row bound by this adapter uses the same
     * theme values.
     */
    public NestedStudyThemeContentMenuRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, StudyThemeContentView.IStudyThemeContent iStudyThemeContent) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iStudyThemeContent = iStudyThemeContent;
        this.mViewHolder = new Hashtable<>();
        this.themeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);

        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by onBindViewHolder and read by the click listener to pick which Reading is
         * reported.
         */
        int positionItem;
        View reading_menu_layout;
        ImageView item_title_icon;
        TextView item_title;
        ImageView item_subtitle_icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            reading_menu_layout = (View) itemView.findViewById(R.id.reading_nested_menu_layout);
            item_title_icon = (ImageView) itemView.findViewById(R.id.item_nested_title_icon);
            item_title = (TextView) itemView.findViewById(R.id.item_nested_title);
            item_subtitle_icon = (ImageView) itemView.findViewById(R.id.item_nested_subtitle_icon);

            //---------------------------
            // Listener Title item_content: singleTap
            reading_menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is read at tap time, so the Reading is the one at the holder's
                    // latest bound position.
                    themeContentPresenter.itemNestedRecyclerIsClicked(context, readingsItems.get(positionItem));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nested_menu, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NestedStudyThemeContentMenuRecyclerAdapter.MyViewHolder holder, int position) {
        mViewHolder.put(position, holder);
        holder.positionItem = position;
        // Clickability and visibility are reset on every bind because a recycled holder may carry
        // state from another row.
        holder.reading_menu_layout.setClickable(true);

        //----------------------------------
        // Show title and icon, hide the subtitle icon
        holder.item_title_icon.setVisibility(View.VISIBLE);
        holder.item_title.setVisibility(View.VISIBLE);
        holder.item_subtitle_icon.setVisibility(View.GONE);
        //-------------------------------------------------

        // Mode Day and Night
        int drawableResource = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black
                : R.drawable.ic_image_selected_white;
        // Any mode other than "day" (case-insensitive) falls to the white selector drawable.
        holder.reading_menu_layout.setBackgroundResource(drawableResource);
        // Sepia replaces the selector drawable with a flat header colour, so this must come after
        // the line above to win.
        if(modeValue.equalsIgnoreCase("sepia")){
            holder.reading_menu_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
        }

        //-----------------------------------------------
        // Text color
        int textColor = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar)
                : Color.WHITE;

        // Sepia overrides the day/night text colour, so sepia rows use the sepia text colour in
        // both day and night.
        if(modeValue.equalsIgnoreCase("sepia")){
            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        //-------------------------------------------------------
        // Assign data to sections
        holder.item_title.setText(readingsItems.get(position).getLibelle());
        holder.item_title.setTextColor(textColor);
        int drawableId = readingsItems.get(position).getDrawable();
        // The icon is tinted with the same colour as the title; a night, non-sepia row gets a
        // white title and a white icon.
        Drawable drawable = themeContentPresenter.changeDrawableColor(context, drawableId, textColor);
        holder.item_title_icon.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (readingsItems != null) ? readingsItems.size() : 0;
    }
}
