/*
 * Shows a note's readings as header rows and verse rows and lets the user toggle verses on and off
 * as a selection to add to the note. Verse numbers found in versesSavedList are greyed and made
 * non-clickable. Selection lives in selectedList, keyed by adapter position. The tap listener
 * updates that table and the row background directly, then sends the whole selection to the
 * presenter. onBindViewHolder rebuilds the background from the same table, so a recycled holder
 * shows the right state. Colours depend on the day/night setting and the sepia app mode, both read
 * once in the constructor.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class NoteReadingMenuToAddRecyclerAdapter extends RecyclerView.Adapter<NoteReadingMenuToAddRecyclerAdapter.MyViewHolder> {

    /*************************************************************
     *                  Properties HERE
     ************************************************************/
    private Context context;
    /**
     * Mixed list of header readings (verse number 0 or below) and verse readings (verse number
     * above 0).
     */
    private ArrayList<Reading> readingItems;
    private Setting setting;
    private String modeValue;
    /**
     * Only the keys are used here; they are compared against verse numbers, not positions.
     */
    private Hashtable<Integer, String> versesSavedList;
    /**
     * Keys are adapter positions and values are the Reading at that position; a key present means
     * the row is selected.
     */
    private Hashtable<Integer, Reading> selectedList;
    private StudyNoteContentView.IStudyNoteContent iNoteContent;
    private StudyNoteContentPresenter noteContentPresenter;
    private SettingsPresenter settingsPresenter;
    private Hashtable<Integer, MyViewHolder> mViewHolder;

    /*************************************************************
     *                      Methods HERE
     ************************************************************/
    public NoteReadingMenuToAddRecyclerAdapter(Context context, ArrayList<Reading> readingItems, Hashtable<Integer, String> versesSavedList, StudyNoteContentView.IStudyNoteContent iNoteContent) {
        this.context = context;
        this.readingItems = readingItems;
        this.iNoteContent = iNoteContent;
        this.versesSavedList = versesSavedList;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.noteContentPresenter = new StudyNoteContentPresenter(iNoteContent);

        this.settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * View Holder Class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind; the tap listener uses it both as the selectedList key and as the index
         * into readingItems.
         */
        int positionItem;
        View itemContentHeaderLayout;
        TextView itemContentBar_1, itemContentBar_2;
        TextView itemContentTitle;
        View contentDetailLayout;
        TextView contentVerse, contentText;

        public MyViewHolder(View mView) {
            super(mView);

            itemContentHeaderLayout = (View) mView.findViewById(R.id.item_study_note_content_header);
            itemContentBar_1 = (TextView) mView.findViewById(R.id.item_study_note_content_bar_1);
            itemContentBar_2 = (TextView) mView.findViewById(R.id.item_study_note_content_bar_2);
            itemContentTitle = (TextView)mView.findViewById(R.id.item_study_note_content_title);
            contentDetailLayout = (View)mView.findViewById(R.id.item_study_note_content_detail);
            contentVerse = (TextView)mView.findViewById(R.id.item_study_note_content_verse);
            contentText = (TextView)mView.findViewById(R.id.item_study_note_content_text);

            //-----------------------------------------
            // Single TapListener
            contentDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First tap adds the position and paints the translucent selection colour; a
                    // second tap removes it and restores the selector drawable.
                    if(!selectedList.containsKey(positionItem)){
                        selectedList.put(positionItem, readingItems.get(positionItem));
                        int bgColor = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15
                                : R.color.colorWhiteOpacity25;
                        // Sepia always uses the 15% black overlay, whatever the day/night setting.
                        bgColor = (modeValue.equalsIgnoreCase("sepia")) ? R.color.colorBlackOpacity15 : bgColor;

                        view.setBackgroundResource(bgColor);
                    }else{
                        int drawableResource = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black
                                : R.drawable.ic_image_selected_white;
                        // Same drawable choice as in onBindViewHolder, so a tapped row and a
                        // rebound row look alike.
                        drawableResource = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : drawableResource;

                        view.setBackgroundResource(drawableResource);

                        //-------------------------------------
                        // Remove unselected Item
                        selectedList.remove(positionItem);
                    }

                    //----------------------------------
                    // Present Items
                    ArrayList<Reading> readings = getReadingItemsSelected();
                    // The full current selection is sent on every tap; after the last item is
                    // deselected this is an empty list.
                    noteContentPresenter.onNoteReadingMenuToAddItemClicked(context, readings);
                }
            });

        }

        //---------------------------------------------
        // Get All readings items Selected
        private ArrayList<Reading> getReadingItemsSelected(){
            // Selected readings come back in list order, not tap order. Every position in the
            // list is scanned.
            ArrayList<Reading> mList = new ArrayList<>();
            // With nothing selected the scan is skipped and an empty list comes back.
            if(selectedList.size() > 0){
                for(int i = 0; i < readingItems.size(); i++){
                    if(selectedList.containsKey(i)){
                        mList.add(readingItems.get(i));
                    }
                }
            }
            return mList;
        }
    }

    /**
     * Create view
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_note_content, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Bind view
     */
    @Override
    public void onBindViewHolder(NoteReadingMenuToAddRecyclerAdapter.MyViewHolder holder, int position) {
        // positionItem must be refreshed here, since the tap listener keys selection by it.
        holder.positionItem = position;
        mViewHolder.put(position, holder);

        Reading reading = readingItems.get(position);
        // Logs every bound reading as "number. text".
        Log.i("TAG_READING", "" + reading.getVerseNumber() + ". " + reading.getLibelle());

        // Only verseHightColor starts at 0; the others are each assigned below before use.
        int verseTextColor, contentTextColor, contentTextColorSaved, verseHightColor = 0;

        // Day Night mode
        int colorValue_ = (setting.getColor() == Color.WHITE) ? Color.BLACK : setting.getColor();
        String colorValueTransform = "#" + Integer.toHexString(colorValue_);
        colorValueTransform = colorValueTransform.replace("#ff", "#");

        // Night mode ignores the setting colour and uses the divider colour for verse numbers.
        verseTextColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.parseColor(colorValueTransform)
                : context.getResources().getColor(R.color.colorDivider);

        contentTextColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK
                : Color.WHITE;

        // Colour for already-saved verses: light grey by day, dark grey by night.
        contentTextColorSaved = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.LTGRAY
                : Color.DKGRAY;

        // Sepia mode
        if(modeValue.equalsIgnoreCase("sepia")){
            verseTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            contentTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            contentTextColorSaved = ContextCompat.getColor(context, R.color.colorSepiaTextLight);
        }

        //-------------------------------------------
        // Visibility Rules
        holder.itemContentHeaderLayout.setVisibility(View.GONE);
        holder.itemContentTitle.setGravity(Gravity.CENTER);

        holder.itemContentBar_1.setVisibility(View.GONE);
        holder.itemContentBar_2.setVisibility(View.GONE);
        holder.contentDetailLayout.setVisibility(View.GONE);

        /**
         * Header item (no verse number) or verse item
         */
        if(reading.getVerseNumber() <= 0) {
            holder.itemContentHeaderLayout.setVisibility(View.VISIBLE);
            //-----------------------
            // Item_content_title
            noteContentPresenter.buildTextViewToHtmlData(holder.itemContentTitle, reading.getLibelle());

            //-----------------------
            // Header text color
            int text_color_header = (setting.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(context, R.color.colorToolbar)
                    : ContextCompat.getColor( context, R.color.colorTextOnBgToolbar);

            // Sepia header colour overrides both day and night choices.
            if(modeValue.equalsIgnoreCase("sepia")){
                text_color_header = ContextCompat.getColor(context, R.color.colorSepiaText);
            }
            holder.itemContentTitle.setTextColor(text_color_header);

        }else if(reading.getVerseNumber() > 0){
            holder.contentDetailLayout.setVisibility(View.VISIBLE);

            // A saved verse is greyed and not clickable, so it cannot be toggled into the
            // selection. Unsaved verses are made clickable again because the holder may be
            // recycled from a saved one.
            if (versesSavedList.containsKey(reading.getVerseNumber())) {
                holder.contentDetailLayout.setClickable(false);
                holder.contentVerse.setTextColor(verseTextColor);
                holder.contentText.setTextColor(contentTextColorSaved);
            } else if (!versesSavedList.containsKey(reading.getVerseNumber())) {
                holder.contentDetailLayout.setClickable(true);
                holder.contentVerse.setTextColor(verseTextColor);
                holder.contentText.setTextColor(contentTextColor);
            }

            // The verse number goes through the same HTML helper as the text, as a plain decimal
            // string.
            noteContentPresenter.buildTextViewToHtmlData(holder.contentVerse, reading.getVerseNumber() + "");

            //--------------------
            // Text colors for the reading item, greyed out when the verse is already saved
            int highlightTextColor = (versesSavedList.containsKey(reading.getVerseNumber())) ? contentTextColorSaved : verseTextColor;
            int verseContentTextColor = (versesSavedList.containsKey(reading.getVerseNumber())) ? contentTextColorSaved : contentTextColor;

            //----------------------------------------
            // Check if readingText is highlight
            verseHightColor = noteContentPresenter.getReadingHighligth(context, reading.getBookTitle(), reading.getChapterNumber(), Integer.parseInt(reading.getNumero()));
            Spannable verse_libelle = noteContentPresenter.highlightReadingText(reading.getLibelle(), verseHightColor, highlightTextColor);

            holder.contentText.setText(verse_libelle, TextView.BufferType.SPANNABLE);

            // A highlight colour of 0 means the verse is not highlighted; a highlighted verse is
            // drawn in black over its highlight.
            holder.contentText.setTextColor((verseHightColor == 0) ? verseContentTextColor : Color.BLACK);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // The 10 here is in raw pixels, not dp, for both padding and margin.
            holder.contentText.setPadding(0, 0, 10, 0);
            layoutParams.setMargins(0, 0, 10, 0);
            holder.contentText.setLayoutParams(layoutParams);
        }

        //-------------------------
        // Content_item_detail_highlight
        int backgroundColorRes = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black
                : R.drawable.ic_image_selected_white;
        backgroundColorRes = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : backgroundColorRes;

        int backgroundColor = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15
                : R.color.colorWhiteOpacity25;
        backgroundColor = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : backgroundColor;

        backgroundColorRes = selectedList.containsKey(position) ? backgroundColor : backgroundColorRes;

        holder.contentDetailLayout.setBackgroundResource(backgroundColorRes);
    }

    /**
     * Item Counts
     */
    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (readingItems != null) ? readingItems.size() : 0;
    }
}
