/*
 * Builds the nested menu rows on the study note content screen, each with a reading's label and an
 * icon tinted to the current theme, and hands the tapped Reading to the study note content
 * presenter. The day/night setting and the app mode are read once at construction. In sepia mode
 * the row background becomes a flat colour instead of the selection drawable. The same presenter
 * both tints icons during binding and handles taps, which it finds through the position stored in
 * each holder.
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
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class NestedStudyNoteContentMenuRecyclerAdapter extends RecyclerView.Adapter<NestedStudyNoteContentMenuRecyclerAdapter.MyViewHolder> {

    private Context context;

    private ArrayList<Reading> readingsItems;

    /**
     * Position-to-holder map filled on each bind; rebinding a position replaces its entry.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    private StudyNoteContentView.IStudyNoteContent iStudyNoteContent;
    /**
     * Used in two places: changeDrawableColor while binding and itemNestedRecyclerIsClicked on
     * tap.
     */
    private StudyNoteContentPresenter noteContentPresenter;

    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private String modeValue;

    public NestedStudyNoteContentMenuRecyclerAdapter(Context context, ArrayList<Reading> items, StudyNoteContentView.IStudyNoteContent iStudyNoteContent) {
        this.context = context;
        this.readingsItems = items;
        this.iStudyNoteContent = iStudyNoteContent;

        this.mViewHolder = new Hashtable<>();

        this.noteContentPresenter = new StudyNoteContentPresenter(iStudyNoteContent);

        this.settingsPresenter = new SettingsPresenter();
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        this.modeValue = CommonPresenter.getAppMode(context);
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

        // "day" (any case) picks the black selection drawable, otherwise white.
        int actualSetting = R.drawable.ic_image_selected_white;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            actualSetting = R.drawable.ic_image_selected_black;
        }
        holder.reading_menu_layout.setBackgroundResource(actualSetting);
        // setBackgroundColor replaces the resource set just above, so in sepia mode the day/night
        // drawable is never visible and the row shows plain colorSepiaHeader.
        if (modeValue.equalsIgnoreCase("sepia")) {
            holder.reading_menu_layout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
        }

        // -1 is 0xFFFFFFFF, opaque white, for night; "day" gives colorToolbar, and sepia, checked
        // last, overrides either with colorSepiaText.
        int textColor = -1;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            textColor = ContextCompat.getColor(context, R.color.colorToolbar);
        }
        if (modeValue.equalsIgnoreCase("sepia")) {
            textColor = ContextCompat.getColor(context, R.color.colorSepiaText);
        }
        holder.item_title.setText(readingsItems.get(position).getLibelle());
        holder.item_title.setTextColor(textColor);
        // Tinting goes through the study note presenter with the text colour, so icon and title
        // match in every mode.
        Drawable drawable = noteContentPresenter.changeDrawableColor(context, readingsItems.get(holder.positionItem).getDrawable(), textColor);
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
         * Set on each bind; the click listener uses it to fetch the reading for this row.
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
                    // The whole Reading is passed, not just its label.
                    noteContentPresenter.itemNestedRecyclerIsClicked(context, readingsItems.get(positionItem));
                }
            });

        }
    }
}
