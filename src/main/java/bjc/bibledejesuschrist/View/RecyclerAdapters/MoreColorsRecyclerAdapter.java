/*
 * Shows a dialog's grid of extra highlight colors and sends the tapped color to whichever
 * presenter the caller supplied. The constructor takes every presenter as an argument, and callers
 * leave unused ones null. Each holder's click listener checks them in a fixed order and hands the
 * Reading at its bound position to the first one that is non-null, then closes the dialog. Binding
 * draws a selection background that follows the day/night setting and the app mode. Row 0 is drawn
 * as a cancel icon rather than a color swatch.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;
import java.util.Hashtable;

public class MoreColorsRecyclerAdapter extends RecyclerView.Adapter<MoreColorsRecyclerAdapter.MyViewHolder> {

    /**
     * Colors backing the rows. Index 0 is shown as the remove entry with a cancel icon and a fixed
     * tint, so real swatches start at index 1.
     */
    private ArrayList<Reading> readingColors;
    private Context context;
    private Dialog dialog;
    private CommentsView.IReferenceRecycler iReferenceRecycler;
    private BiblesPresenter biblesPresenter;
    private SearchPresenter searchPresenter;
    private StudyThemeContentPresenter themeContentPresenter;
    private StudyNoteContentPresenter noteContentPresenter;
    private HomePresenter homePresenter;
    private CommentsPresenter commentsPresenter;
    private Setting setting;
    private SettingsPresenter settingsPresenter = new SettingsPresenter();
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Read once in the constructor, so a change of app mode only shows up in a newly built
     * adapter.
     */
    private java.lang.String modeValue;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set again on every bind, so a recycled holder's listener always reads the row it
         * currently shows.
         */
        int positionItem;
        View more_color_layout;
        ImageView item_more_color_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            more_color_layout = itemView.findViewById(R.id.more_color_layout);
            item_more_color_icon = itemView.findViewById(R.id.item_more_color_icon);

            // The presenter checks run in order and only the first non-null one handles the click.
            // For example, if both searchPresenter and homePresenter are passed, only the search
            // presenter is called.
            more_color_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchPresenter != null) {
                        searchPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline)
                            , readingColors.get(positionItem).getColor());
                    } else if (themeContentPresenter != null) {
                        themeContentPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline)
                            , readingColors.get(positionItem).getColor());
                    } else if (noteContentPresenter != null) {
                        noteContentPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline)
                            , readingColors.get(positionItem).getColor());
                    } else if (homePresenter != null) {
                        // The home route gets the whole Reading, its position and the bibles
                        // presenter, while the text-oriented routes above get only the underline
                        // label and the color int.
                        homePresenter.itemNestedRecyclerIsClicked(context, readingColors.get(positionItem), positionItem, biblesPresenter);
                    } else if (commentsPresenter != null) {
                        // The comments route gets only the index, so the presenter has to resolve
                        // the color from its own list.
                        commentsPresenter.itemColorFromDialogIsClicked(context, positionItem, iReferenceRecycler);
                    }

                    // Runs after whichever branch matched, and also when every presenter is null,
                    // so any tap closes the dialog.
                    dialog.dismiss();
                }
            });
        }
    }

    public MoreColorsRecyclerAdapter(Context context, Dialog dialog, ArrayList<Reading> readingColors, SearchPresenter searchPresenter, StudyThemeContentPresenter themeContentPresenter, StudyNoteContentPresenter noteContentPresenter, HomePresenter homePresenter, CommentsPresenter commentsPresenter, BiblesPresenter biblesPresenter, CommentsView.IReferenceRecycler iReferenceRecycler) {
        // The setting is fetched once here and supplies the day/night mode used on every bind.
        setting = settingsPresenter.getSettingSelectedData(context);
        this.mViewHolder = new Hashtable<>();
        this.dialog = dialog;
        this.context = context;
        this.readingColors = readingColors;
        this.searchPresenter = searchPresenter;
        this.themeContentPresenter = themeContentPresenter;
        this.noteContentPresenter = noteContentPresenter;
        this.homePresenter = homePresenter;
        this.commentsPresenter = commentsPresenter;
        this.biblesPresenter = biblesPresenter;
        this.iReferenceRecycler = iReferenceRecycler;
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MoreColorsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_color, parent, false);
        return new MoreColorsRecyclerAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(MoreColorsRecyclerAdapter.MyViewHolder holder, final int position) {

        mViewHolder.put(position, holder);

        holder.positionItem = position;

        // The background is black in day mode and white otherwise. Sepia app mode then overrides
        // either choice with its own drawable.
        int resImageSelected = 0;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            resImageSelected = R.drawable.ic_image_selected_black;
        } else {
            resImageSelected = R.drawable.ic_image_selected_white;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            resImageSelected = R.drawable.ic_image_selected_sepia;
        }

        holder.more_color_layout.setBackgroundResource(resImageSelected);
        // Position 0 gets the cancel icon tinted with the remove color. Every other position gets
        // a circle tinted with its Reading's color.
        holder.item_more_color_icon.setImageResource(position == 0 ? R.drawable.ic_cancel_32dp : R.drawable.ic_circle_32dp);
        holder.item_more_color_icon.setColorFilter(position == 0 ? ContextCompat.getColor(context, R.color.colorCircleRemove) : this.readingColors.get(position).getColor());

        // In sepia mode only the tint of row 0 changes, to the sepia header color. Other rows keep
        // their Reading's color.
        if (modeValue.equalsIgnoreCase("sepia")) {
            holder.item_more_color_icon.setImageResource(position == 0 ? R.drawable.ic_cancel_32dp : R.drawable.ic_circle_32dp);
            holder.item_more_color_icon.setColorFilter(position == 0 ? ContextCompat.getColor(context, R.color.colorSepiaHeader) : this.readingColors.get(position).getColor());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of throwing.
        return readingColors != null ? readingColors.size() : 0;
    }
}
