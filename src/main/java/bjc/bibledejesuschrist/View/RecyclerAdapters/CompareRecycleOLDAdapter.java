/*
 * Binds a list of verse readings, one per compared translation, into a RecyclerView whose rows all
 * inflate one layout with a header pair, ten middle pairs and a footer pair of TextViews. Each
 * bind hides every TextView of the row and applies night styling when the saved mode is not "day".
 * It then reveals only the pair chosen by the row's position and fills it with a version label
 * from ComparePresenter and the reading text. Only the first row gets highlighting and a click
 * that asks the presenter to show comments for its reading.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Compare.ComparePresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CompareView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareRecycleOLDAdapter extends RecyclerView.Adapter<CompareRecycleOLDAdapter.MyViewHolder> {

    /**
     * Snapshot of the selected settings taken once in the constructor; color and day/night mode
     * come from here, so settings changed later only apply to a newly built adapter.
     */
    private Setting setting;
    private Context context;
    private CompareView.ICompare iCompare;
    private ArrayList<Reading> readingItems;
    private int totalVerseSelected;
    /**
     * Maps each bound position to the holder last bound there; a recycled holder also stays under
     * the keys of positions it served earlier until those positions are bound again.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private Hashtable<Integer, Reading> selectedList;
    /**
     * Verse numbers seen since the last reset, each stored as both key and value; onBindViewHolder
     * decides when the table is replaced.
     */
    private Hashtable<Integer, Integer> verseNumberExists;
    /**
     * Built from iCompare in the constructor; supplies version labels, highlight lookups, span
     * building and comment display.
     */
    private ComparePresenter comparePresenter;

    /**
     * The list is kept by reference, so the item count and the readings bound follow the caller's
     * list rather than a copy.
     */
    public CompareRecycleOLDAdapter(Context context, ArrayList<Reading> readingItems, int totalVerseSelected, CompareView.ICompare iCompare) {
        this.context = context;
        this.readingItems = readingItems;
        this.totalVerseSelected = totalVerseSelected;
        this.iCompare = iCompare;
        mViewHolder = new Hashtable<Integer, MyViewHolder>();
        selectedList = new Hashtable<Integer, Reading>();
        verseNumberExists = new Hashtable<Integer, Integer>();
        this.comparePresenter = new ComparePresenter(iCompare);
        setting = new SettingsPresenter().getSettingSelectedData(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType; which pair is visible is decided
        // only at bind time.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compare_old, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int positionItem) {
        // Fetched on every bind and indexed by position, so for any position that reaches a label
        // lookup it must have at least that many entries or ArrayList.get throws
        // IndexOutOfBoundsException.
        ArrayList<String> compareList = comparePresenter.getCompareVersionsList(this.context);

        // Holders are recycled, so a row may still show the pair of a previous position; hiding
        // everything first leaves at most the one pair revealed below visible.
        hideAllView(holder);

        // Updated on each bind so the click listener fixed in the holder constructor reads the
        // reading at the current position, not the one the holder was first created for.
        holder.positionItem = positionItem;

        mViewHolder.put(positionItem, holder);

        final Reading reading = readingItems.get(positionItem);
        // getNumero must parse as an integer or NumberFormatException escapes the bind. A repeated
        // number replaces the whole table, so it holds the distinct numbers since the last repeat;
        // binding 3, 4, 3 gives {3}, then {3, 4}, then {3} again.
        if (verseNumberExists.containsKey(Integer.parseInt(reading.getNumero())))
            verseNumberExists = new Hashtable<Integer, Integer>();
        verseNumberExists.put(Integer.parseInt(reading.getNumero()), Integer.parseInt(reading.getNumero()));
        // A setting color of -1 (opaque white) is swapped for -16777216, which is 0xFF000000,
        // opaque black.
        int colorUser = setting.getColor();
        if (colorUser == -1) //-1 white to black
            colorUser = -16777216;
        //format #000000
        String color = "#" + Integer.toHexString(colorUser);
        // Trace: -16777216 gives toHexString "ff000000", so "#ff000000" becomes "#000000";
        // 0xFF3366CC becomes "#3366cc". Only a leading opaque alpha byte is stripped before
        // Color.parseColor.
        color = color.replace("#ff","#");
        // In day mode the highlight uses the user's color; in any other mode the colorDivider
        // resource is used and the user's color is ignored.
        int colorHighligth = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.parseColor(color) : this.context.getResources().getColor(R.color.colorDivider);
        // Every occurrence of the separator is removed from the displayed text, while the raw
        // libelle is still searched below for the separator and the superscript tag.
        String textReading = reading.getLibelle().replace("=======","");
        int valor = 0;
        int index_seperraor = reading.getLibelle().indexOf("=======");
        // A reading that contains the separator counts as carrying a comment, and for the header
        // this forces the highlight value to 0.
        Boolean comment_appliqued = (index_seperraor>=0);
        String TAG_SUP = "<sup><font";
        // Header content is clickable only when the raw text contains this superscript font tag.
        boolean isTag_sup = (reading.getLibelle().indexOf(TAG_SUP)>=0);
        // Applied before the position branch on every bind; in day mode it changes nothing, so the
        // holder keeps whatever styling it already has.
        viewModeNight(holder, setting.getModeDayNight());
        // Branch order matters: position 0 always takes the header, even in a one-item list, and
        // the last position takes the footer before the numbered checks, so with three items
        // position 2 shows the footer rather than middle pair 2.
        if(positionItem == 0){
            holder.itemCompareHeader.setVisibility(View.VISIBLE);
            holder.itemCompareHeader.setText(compareList.get(positionItem));
            holder.itemCompareHeaderContent.setVisibility(View.VISIBLE);
            holder.itemCompareHeaderContent.setText(textReading);
            holder.itemCompareHeaderContent.setClickable(isTag_sup);
            // Highlight value looked up by book, chapter and verse number; a reading with the
            // separator discards it, and 0 is treated below as having no background.
            valor = comparePresenter.getReadingHighligth(this.context, reading.getBookTitle(), reading.getChapterNumber(), Integer.parseInt(reading.getNumero()));
            valor =  !comment_appliqued ? valor : 0;
            Spannable spanne = comparePresenter.highlightReadingText(textReading, valor, colorHighligth);
            // Replaces the plain text set just above with the highlighted span. Text is then black
            // (-16777216) whenever valor is nonzero so it reads on the highlight, otherwise black
            // in day mode or white (-1) in night mode.
            holder.itemCompareHeaderContent.setText(spanne, TextView.BufferType.SPANNABLE);
            //text color by mode
            int color_text = setting.getModeDayNight().equalsIgnoreCase("day") ? -16777216 : -1;
            //if have background color change text color to black
            holder.itemCompareHeaderContent.setTextColor(valor==0 ? color_text : -16777216);
        }else if(positionItem == (this.readingItems.size()-1)){
            // Footer and middle rows get plain text only, with no highlight and no click listener,
            // and their label still comes from compareList at the same position.
            holder.itemCompareFooter.setVisibility(View.VISIBLE);
            holder.itemCompareFooter.setText(compareList.get(positionItem));
            holder.itemCompareFooterContent.setVisibility(View.VISIBLE);
            holder.itemCompareFooterContent.setText(textReading);

        }else if(positionItem == 1){//amle anar n 1
            // Positions 1 to 10 each map to their own numbered middle pair; a position above 10
            // that is not the last one matches no branch and is left with every view hidden.
            holder.itemCompareMiddle_1.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_1.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_1.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_1.setText(textReading);

        }else if(positionItem == 2){//amle anar n 2
            holder.itemCompareMiddle_2.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_2.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_2.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_2.setText(textReading);
        }else if(positionItem == 3){//amle anar n3
            holder.itemCompareMiddle_3.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_3.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_3.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_3.setText(textReading);
        }else if(positionItem == 4){//amle anar n 4
            holder.itemCompareMiddle_4.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_4.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_4.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_4.setText(textReading);
        }
        else if(positionItem == 5){//amle anar n 5
            holder.itemCompareMiddle_5.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_5.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_5.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_5.setText(textReading);
        }
        else if(positionItem == 6){//amle anar n 6
            holder.itemCompareMiddle_6.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_6.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_6.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_6.setText(textReading);
        }
        else if(positionItem == 7){//amle anar n 7
            holder.itemCompareMiddle_7.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_7.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_7.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_7.setText(textReading);
        }
        else if(positionItem == 8){//amle anar n 8
            holder.itemCompareMiddle_8.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_8.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_8.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_8.setText(textReading);
        }
        else if(positionItem == 9){//amle anar n 9
            holder.itemCompareMiddle_9.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_9.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_9.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_9.setText(textReading);
        }
        else if(positionItem == 10){//amle anar n 10
            holder.itemCompareMiddle_10.setVisibility(View.VISIBLE);
            holder.itemCompareMiddle_10.setText(compareList.get(positionItem));
            holder.itemCompareMiddleContent_10.setVisibility(View.VISIBLE);
            holder.itemCompareMiddleContent_10.setText(textReading);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the list shared with the caller, so the item count follows that list's current
        // size.
        return readingItems.size();
    }


    // *CARDVIEW HOLDER*//
    public class MyViewHolder extends RecyclerView.ViewHolder {
        //header
        TextView itemCompareHeader;
        TextView itemCompareHeaderContent;
        //middle
        TextView itemCompareMiddleContent_1;
        TextView itemCompareMiddle_1;
        TextView itemCompareMiddleContent_2;
        TextView itemCompareMiddle_2;

        TextView itemCompareMiddleContent_3;
        TextView itemCompareMiddle_3;
        TextView itemCompareMiddleContent_4;
        TextView itemCompareMiddle_4;

        TextView itemCompareMiddleContent_5;
        TextView itemCompareMiddle_5;
        TextView itemCompareMiddleContent_6;
        TextView itemCompareMiddle_6;

        TextView itemCompareMiddleContent_7;
        TextView itemCompareMiddle_7;
        TextView itemCompareMiddleContent_8;
        TextView itemCompareMiddle_8;

        TextView itemCompareMiddleContent_9;
        TextView itemCompareMiddle_9;
        TextView itemCompareMiddleContent_10;
        TextView itemCompareMiddle_10;
        //footer
        TextView itemCompareFooterContent;
        TextView itemCompareFooter;

        /**
         * Zero until the first bind; the header click listener reads it at click time rather than
         * capturing it.
         */
        int positionItem;

        /**
         * Looks up every pair once per inflated row so binds only toggle visibility, text and
         * color; an id absent from item_compare_old leaves a null field that makes later calls on
         * it throw.
         */
        public MyViewHolder(View view) {
            super(view);

            //header
            itemCompareHeader = (TextView)view.findViewById(R.id.compare_header);
            itemCompareHeaderContent = (TextView)view.findViewById(R.id.compare_header_content);
            //middle
            itemCompareMiddleContent_1 = (TextView)view.findViewById(R.id.compare_middle_content_1);
            itemCompareMiddle_1 = (TextView)view.findViewById(R.id.compare_middle_1);
            itemCompareMiddleContent_2 = (TextView)view.findViewById(R.id.compare_middle_content_2);
            itemCompareMiddle_2 = (TextView)view.findViewById(R.id.compare_middle_2);

            itemCompareMiddleContent_3 = (TextView)view.findViewById(R.id.compare_middle_content_3);
            itemCompareMiddle_3 = (TextView)view.findViewById(R.id.compare_middle_3);
            itemCompareMiddleContent_4 = (TextView)view.findViewById(R.id.compare_middle_content_4);
            itemCompareMiddle_4 = (TextView)view.findViewById(R.id.compare_middle_4);

            itemCompareMiddleContent_5 = (TextView)view.findViewById(R.id.compare_middle_content_5);
            itemCompareMiddle_5 = (TextView)view.findViewById(R.id.compare_middle_5);
            itemCompareMiddleContent_6 = (TextView)view.findViewById(R.id.compare_middle_content_6);
            itemCompareMiddle_6 = (TextView)view.findViewById(R.id.compare_middle_6);

            itemCompareMiddleContent_7 = (TextView)view.findViewById(R.id.compare_middle_content_7);
            itemCompareMiddle_7 = (TextView)view.findViewById(R.id.compare_middle_7);
            itemCompareMiddleContent_8 = (TextView)view.findViewById(R.id.compare_middle_content_8);
            itemCompareMiddle_8 = (TextView)view.findViewById(R.id.compare_middle_8);

            itemCompareMiddleContent_9 = (TextView)view.findViewById(R.id.compare_middle_content_9);
            itemCompareMiddle_9 = (TextView)view.findViewById(R.id.compare_middle_9);
            itemCompareMiddleContent_10 = (TextView)view.findViewById(R.id.compare_middle_content_10);
            itemCompareMiddle_10 = (TextView)view.findViewById(R.id.compare_middle_10);
            //footer
            itemCompareFooterContent = (TextView)view.findViewById(R.id.compare_footer_content);
            itemCompareFooter = (TextView) view.findViewById(R.id.compare_footer);


            // Attached to every holder but fires only when bind left the header content clickable;
            // it passes the reading at the holder's current positionItem, with the adapter's
            // context, to the presenter.
            itemCompareHeaderContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comparePresenter.showSelectedComments(context, readingItems.get(positionItem));
                }
            });
        }
    }

    /**
     * Sets every TextView of the holder to GONE so the bind can reveal one pair; a null holder is
     * ignored and any exception, such as from a null field, is logged rather than thrown.
     */
    public void hideAllView(MyViewHolder holder) {
        try{
            if(holder != null){
                holder.itemCompareHeader.setVisibility(View.GONE);
                holder.itemCompareHeaderContent.setVisibility(View.GONE);
                //middle
                holder.itemCompareMiddleContent_1.setVisibility(View.GONE);
                holder.itemCompareMiddle_1.setVisibility(View.GONE);
                holder.itemCompareMiddleContent_2.setVisibility(View.GONE);
                holder.itemCompareMiddle_2.setVisibility(View.GONE);

                holder.itemCompareMiddleContent_3.setVisibility(View.GONE);
                holder.itemCompareMiddle_3.setVisibility(View.GONE);
                holder.itemCompareMiddleContent_4.setVisibility(View.GONE);
                holder.itemCompareMiddle_4.setVisibility(View.GONE);

                holder.itemCompareMiddleContent_5.setVisibility(View.GONE);
                holder.itemCompareMiddle_5.setVisibility(View.GONE);
                holder.itemCompareMiddleContent_6.setVisibility(View.GONE);
                holder.itemCompareMiddle_6.setVisibility(View.GONE);

                holder.itemCompareMiddleContent_7.setVisibility(View.GONE);
                holder.itemCompareMiddle_7.setVisibility(View.GONE);
                holder.itemCompareMiddleContent_8.setVisibility(View.GONE);
                holder.itemCompareMiddle_8.setVisibility(View.GONE);

                holder.itemCompareMiddleContent_9.setVisibility(View.GONE);
                holder.itemCompareMiddle_9.setVisibility(View.GONE);
                holder.itemCompareMiddleContent_10.setVisibility(View.GONE);
                holder.itemCompareMiddle_10.setVisibility(View.GONE);
                //footer
                holder.itemCompareFooterContent.setVisibility(View.GONE);
                holder.itemCompareFooter.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "CompareRecyclerAdapter->hideAllView() : " + e.getMessage());
        }
    }

    /**
     * Switches backgrounds and text colors to the night drawables when mode is anything other than
     * "day", compared case-insensitively; it has no branch that sets day styling.
     */
    public void viewModeNight(MyViewHolder holder, String mode) {
        try{
            // A null mode throws inside the try and is logged, leaving the holder's styling as it
            // was.
            if(holder != null && !mode.equalsIgnoreCase("day")){
                holder.itemCompareHeader.setBackgroundResource(R.drawable.ic_item_compare_header_night);
                holder.itemCompareHeaderContent.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                //middle
                holder.itemCompareMiddleContent_1.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareMiddleContent_2.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);

                holder.itemCompareMiddleContent_3.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareMiddleContent_4.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);

                holder.itemCompareMiddleContent_5.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareMiddleContent_6.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);

                holder.itemCompareMiddleContent_7.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareMiddleContent_8.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);

                holder.itemCompareMiddleContent_9.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareMiddleContent_10.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                //footer
                holder.itemCompareFooterContent.setBackgroundResource(R.drawable.ic_item_compare_middle_content_night);
                holder.itemCompareFooter.setBackgroundResource(R.drawable.ic_item_compare_footer_night);

                holder.itemCompareMiddle_1.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                holder.itemCompareMiddle_2.setBackgroundResource(R.drawable.ic_item_compare_middle_night);

                holder.itemCompareMiddle_3.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                holder.itemCompareMiddle_1.setBackgroundResource(R.drawable.ic_item_compare_middle_night);

                holder.itemCompareMiddle_4.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                holder.itemCompareMiddle_5.setBackgroundResource(R.drawable.ic_item_compare_middle_night);

                holder.itemCompareMiddle_6.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                holder.itemCompareMiddle_7.setBackgroundResource(R.drawable.ic_item_compare_middle_night);

                holder.itemCompareMiddle_8.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                holder.itemCompareMiddle_9.setBackgroundResource(R.drawable.ic_item_compare_middle_night);

                holder.itemCompareMiddle_10.setBackgroundResource(R.drawable.ic_item_compare_middle_night);
                //text colot
                holder.itemCompareHeader.setTextColor(-1);
                // Labels get white (-1) text while content views get light gray; the header
                // content's color is set in onBindViewHolder instead, and the footer label's color
                // is not touched here.
                holder.itemCompareMiddleContent_1.setTextColor(Color.LTGRAY);
                holder.itemCompareMiddleContent_2.setTextColor(Color.LTGRAY);

                holder.itemCompareMiddleContent_3.setTextColor(Color.LTGRAY);
                holder.itemCompareMiddleContent_4.setTextColor(Color.LTGRAY);

                holder.itemCompareMiddleContent_5.setTextColor(Color.LTGRAY);
                holder.itemCompareMiddleContent_6.setTextColor(Color.LTGRAY);

                holder.itemCompareMiddleContent_7.setTextColor(Color.LTGRAY);
                holder.itemCompareMiddleContent_8.setTextColor(Color.LTGRAY);

                holder.itemCompareMiddleContent_9.setTextColor(Color.LTGRAY);
                holder.itemCompareMiddleContent_10.setTextColor(Color.LTGRAY);
                //footer
                holder.itemCompareFooterContent.setTextColor(Color.LTGRAY);
            }
        }catch (Exception e){
            Log.e("TAG_ERROR", "CompareRecyclerAdapter->hideAllView() : " + e.getMessage());
        }
    }


}
