/*
 * Displays a list of Annex records in a RecyclerView, choosing which fields become each row's
 * title and subtitle by comparing the host view's toolbar title with localized appendix labels,
 * and coloring rows for day, night or sepia mode. The constructor reads the saved setting, the app
 * mode and the toolbar title once and tints one shared arrow drawable, so a mode change only shows
 * once a new adapter is built. Each bound holder is recorded by position in mViewHolder. A tap
 * resets the highlight on recorded holders, marks the tapped row in selectedList and passes its
 * Annex to AnnexPresenter, and onBindViewHolder reads selectedList to restore the highlight when a
 * row is rebound.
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

import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Annex.AnnexPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AnnexView;

import java.util.ArrayList;
import java.util.Hashtable;

public class AnnexRecyclerAdapter extends RecyclerView.Adapter<AnnexRecyclerAdapter.MyViewHolder>{

    private ArrayList<Annex> annexItems;
    private Context context;
    /**
     * Holders keyed by the position they were last bound to; filled in onBindViewHolder and walked
     * by clearAllItemsSelected to reset row backgrounds.
     */
    private Hashtable<Integer,MyViewHolder> mViewHolder;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Positions of selected rows mapped to their Annex; onBindViewHolder picks the highlighted
     * background for any position found here.
     */
    private Hashtable<Integer, Annex> selectedList;
    private AnnexPresenter annexPresenter;
    private AnnexView.IAnnex iAnnex;
    /**
     * Arrow icon tinted once in the constructor and set on every row, so all rows share this one
     * instance.
     */
    private Drawable mDrawable;
    /**
     * The toolbar title selects which Annex fields are shown; modeValue is the app mode, and
     * "sepia" overrides the day/night colors wherever it is checked.
     */
    private String titleToolBar, modeValue;

    public AnnexRecyclerAdapter(Context context, ArrayList<Annex> annexItems, AnnexView.IAnnex Iannex) {
        this.context = context;
        this.annexItems = annexItems;
        this.iAnnex = Iannex;
        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();
        settingsPresenter = new SettingsPresenter();
        // Read once per adapter; getModeDayNight is compared with "day", so any other value is
        // handled as night.
        setting = settingsPresenter.getSettingSelectedData(context);
        annexPresenter = new AnnexPresenter(Iannex);
        titleToolBar = iAnnex.retrieveToolBarTitleValue();
        modeValue = CommonPresenter.getAppMode(context);
        // Arrow tint: white for night, colorStudyDateText for day, and the sepia check comes last
        // so it wins over both.
        int cor = Color.WHITE;
        if (setting.getModeDayNight().equalsIgnoreCase("day")){
            cor = ContextCompat.getColor(context, R.color.colorStudyDateText);
        }
        if (modeValue.equalsIgnoreCase("sepia")){
            cor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
        }
        mDrawable = annexPresenter.changeDrawableColor(this.context, R.drawable.ic_arrow_right_32dp, cor);
    }

    @Override
    public AnnexRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annex, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(AnnexRecyclerAdapter.MyViewHolder holder, final int position) {

        // The click listener reads positionItem, so it must be refreshed on every bind or a
        // recycled holder would select the Annex of the row it showed before.
        holder.positionItem = position;
        mViewHolder.put(position, holder);
        Annex annex = annexItems.get(position);
        holder.itemIcone.setImageDrawable(mDrawable);
        // Title color: black in day mode, white otherwise, replaced by the sepia text color in
        // sepia mode.
        int color = Color.BLACK;
        if (setting.getModeDayNight().equalsIgnoreCase("day")){
            color = Color.BLACK;
        }else{
            color = Color.WHITE;
        }
        if (modeValue.equalsIgnoreCase("sepia")){
            color = ContextCompat.getColor(context, R.color.colorSepiaText);
        }
        holder.itemTitle.setTextColor(color);
        // Subtitle uses colorIndice in day and night alike; only sepia changes it.
        holder.itemSubTitle.setTextColor(ContextCompat.getColor(context,R.color.colorIndice));
        if (modeValue.equalsIgnoreCase("sepia")){
            holder.itemSubTitle.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
        }
        // Divider bar: night color by default, day color in day mode, sepia light text color last
        // so it overrides both.
        color = ContextCompat.getColor(context, R.color.colorBarLineNight);
        if (setting.getModeDayNight().equalsIgnoreCase("day")){
            color = ContextCompat.getColor(context, R.color.colorBarLineDay);
        }
        if (modeValue.equalsIgnoreCase("sepia")){
            color = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }
        holder.itemBarLine.setBackgroundColor(color);
        String titre = "";
        String info = "";
        // Title and subtitle depend on which appendix list is shown
        if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_yahweh_holidays))){
            titre = annex.getParty_name();
            info = annex.getDate();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_false_doctrine))){
            titre = annex.getDoctrine();
            info = annex.getDate();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_denominations))){
            // Turns " <br /> -" into a comma, collapses ":," left behind, then strips remaining
            // tags; e.g. "Name: <br /> -B" becomes "Name:,B" and then "Name,B".
            titre = annex.getDenomination().replace(" <br /> -",",").replace(":,",",").replace("<br />","");
            info = annex.getBirth();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_the_councils))){
            // Keeps only the text before the first "<br />", e.g. "X<br />Y" gives "X"; a value
            // without the tag is kept whole.
            titre = annex.getFather_or_councile().split("<br />")[0];
            info = annex.getDate();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_fathers_church))){
            titre = annex.getFather_or_councile().replace(" <br />","");
            info = annex.getDate();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_old_alliance))){
            titre = annex.getMeasure_unit();
            // Subtitle reads "1 <unit> = <meaning> = <equivalence>"; the same pattern repeats for
            // each measure and exchange list below.
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_change_jesus_time))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
            // Collapses any "= =" in the assembled text into one "=", done for this list and the
            // next only.
            info = info.replace("= =","=");
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_changes))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
            info = info.replace("= =","=");
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_width))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_liquids))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_weight))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_for_solids))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_measure_unit))){
            titre = annex.getMeasure_unit();
            info = "1 "+annex.getMeasure_unit()+" = "+annex.getMeaning()+" = "+annex.getEquivalence();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_days_of_week))){
            titre = annex.getDay();
            info = annex.getOrigine();
        }else if (titleToolBar != null && titleToolBar.equalsIgnoreCase(context.getResources().getString(R.string.lb_appendices_false_divinity))){
            titre = annex.getName();
            info = annex.getMain_function();
        } else{
            titre = "";
            info = "";
        }
        // Both texts are set through the presenter's HTML helper rather than plain setText.
        annexPresenter.buildTextViewToHtmlData(holder.itemTitle, titre);
        annexPresenter.buildTextViewToHtmlData(holder.itemSubTitle, info);
        // Selected rows get a translucent color and unselected rows the selection drawable; the
        // black variants are used in day and sepia modes, the white ones at night.
        int imageID = R.drawable.ic_image_selected_black;
        int background = R.color.colorBlackOpacity15;
        if (setting.getModeDayNight().equalsIgnoreCase("Day")) {
            imageID = R.drawable.ic_image_selected_black;
            background = R.color.colorBlackOpacity15;
        } else {
            imageID = R.drawable.ic_image_selected_white;
            background = R.color.colorWhiteOpacity25;
        }
        if (modeValue.equalsIgnoreCase("sepia")){
            imageID = R.drawable.ic_image_selected_black;
            background = R.color.colorBlackOpacity15;
        }
        // Restores the highlight on rebind, since recycling would otherwise show another row's
        // background.
        if (selectedList.containsKey(position)) {
            holder.layoutContainer.setBackgroundResource(background);
        } else {
            holder.layoutContainer.setBackgroundResource(imageID);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return annexItems != null? annexItems.size() : 0;
    }

    /**
     * Inner (non-static) class so the click listener can reach the adapter's setting, mode, lists
     * and presenter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        int positionItem;
        View layoutContainer;
        TextView itemTitle, itemSubTitle, itemBarLine;
        ImageView itemIcone;

        public MyViewHolder(View itemView){
            super(itemView);
            layoutContainer = itemView.findViewById(R.id.annex_container);
            itemTitle = (TextView) itemView.findViewById(R.id.item_annex_title);
            itemSubTitle = (TextView) itemView.findViewById(R.id.item_annex_subtitle);
            itemIcone = (ImageView) itemView.findViewById(R.id.item_annex_icon);
            itemBarLine = (TextView) itemView.findViewById(R.id.item_annex_bar);
            // One listener per holder; it acts on whichever position the holder was last bound to.
            layoutContainer.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    // Resets recorded holders and empties selectedList before the check below, so
                    // only the tapped row stays highlighted.
                    clearAllItemsSelected();
                    int image_id = R.drawable.ic_image_selected_black;
                    int background = R.color.colorBlackOpacity15;
                    if (!selectedList.containsKey(positionItem)){
                        // Stores the Annex so a later rebind of this position shows it as
                        // selected.
                        selectedList.put(positionItem, annexItems.get(positionItem));
                        if(setting.getModeDayNight().equalsIgnoreCase("day")){
                            background = R.color.colorBlackOpacity15;
                        }else{
                            background = R.color.colorWhiteOpacity25;
                        }
                        if (modeValue.equalsIgnoreCase("sepia")){
                            background = R.color.colorBlackOpacity15;
                        }
                        // Background is set on the tapped container directly rather than by
                        // rebinding the row.
                        itemView.setBackgroundResource(background);
                        // The presenter receives the selected Annex and the context to act on the
                        // selection.
                        annexPresenter.onAnnexItemSelected(context, annexItems.get(positionItem));
                    }else{
                        if(setting.getModeDayNight().equalsIgnoreCase("day")){
                            image_id = R.drawable.ic_image_selected_black;
                        }else{
                            image_id = R.drawable.ic_image_selected_white;
                        }
                        if (modeValue.equalsIgnoreCase("sepia")){
                            image_id = R.drawable.ic_image_selected_black;
                        }
                        itemView.setBackgroundResource(image_id);
                        selectedList.remove(positionItem);
                    }
                }
            });
        }

        /**
         * Picks the unselected drawable for the current mode, applies it to holders recorded under
         * keys 0 up to the table size minus one, then replaces selectedList with a new empty
         * table.
         */
        private void clearAllItemsSelected(){
            int image_id = R.drawable.ic_image_selected_black;
            if(setting.getModeDayNight().equalsIgnoreCase("day")){
                image_id = R.drawable.ic_image_selected_black;
            }else{
                image_id = R.drawable.ic_image_selected_white;
            }
            if (modeValue.equalsIgnoreCase("sepia")){
                image_id = R.drawable.ic_image_selected_black;
            }
            for(int i = 0; i < mViewHolder.size(); i++){
                if (mViewHolder.containsKey(i)){
                    AnnexRecyclerAdapter.MyViewHolder myViewHolder = mViewHolder.get(i);
                    myViewHolder.layoutContainer.setBackgroundResource(image_id);
                }
            }
            selectedList = new Hashtable<>();
        }

    }

}
