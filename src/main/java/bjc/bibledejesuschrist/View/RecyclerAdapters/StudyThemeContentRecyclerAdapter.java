/*
 * Shows a list of Reading items as RecyclerView rows: items with a verse number of zero or less
 * become header rows with a title, and the rest become verse rows with a number and highlighted
 * text. Colours come from the saved Setting, the app mode and the apply-colour flag, all read once
 * in the constructor. Tapping a verse row toggles its position in selectedList and restyles the
 * row. The presenter then receives the ordered selected readings and whether any of them carries a
 * note. The presenter is also given this adapter as its recycler callback, so
 * retrieveNestedRecyclerUserAction can repaint selected rows through view holders cached during
 * binding and then store the highlight.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * StudyThemeContentRecyclerAdapter Adapter for RecyclerView
 */
public class StudyThemeContentRecyclerAdapter extends RecyclerView.Adapter<StudyThemeContentRecyclerAdapter.MyViewHolder> implements StudyThemeContentView.IStudyThemeContentRecycler{

    private Context context;
    private ArrayList<Reading> readingItems;
    /**
     * Holder last bound at each adapter position. It is filled in onBindViewHolder and read in
     * retrieveNestedRecyclerUserAction, which skips a holder that has since been rebound to a
     * different position.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected adapter positions mapped to their readings. Because positions are the keys,
     * selection survives view recycling, and it decides the row background in onBindViewHolder.
     */
    private Hashtable<Integer, Reading> selectedList;
    private StudyThemeContentView.IStudyThemeContent iThemeContent;
    private SettingsPresenter settingsPresenter;

    private Setting setting;
    private BiblesPresenter biblesPresenter;
    private StudyThemeContentPresenter themeContentPresenter;

    /**
     * App mode from CommonPresenter; a value of "sepia" overrides the day/night choice from the
     * setting in each colour decision below.
     */
    private String  modeValue;

    /**
     * When false, verse numbers use the plain black/white or sepia text colour instead of the
     * colour chosen in the setting.
     */
    private boolean applyColorThemeToReading;


    public StudyThemeContentRecyclerAdapter(Context context, ArrayList<Reading> readingItems, final StudyThemeContentView.IStudyThemeContent iThemeContent) {

        this.context = context;
        this.readingItems = readingItems;
        this.iThemeContent = iThemeContent;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.themeContentPresenter = new StudyThemeContentPresenter(iThemeContent);
        // Registers this adapter with the presenter so it can call back into
        // retrieveNestedRecyclerUserAction and selectdAllItems.
        this.themeContentPresenter.setIStudyThemeContentRecyclerInstance(this);
        this.settingsPresenter = new SettingsPresenter();
        // Setting, colour flag and mode are read only here and never reassigned in this class, so
        // later changes need a new adapter.
        this.setting = this.settingsPresenter.getSettingSelectedData(context);
        this.applyColorThemeToReading = this.settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
        this.biblesPresenter = new BiblesPresenter();
        this.modeValue = CommonPresenter.getAppMode(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_study_theme_content, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int positionItem) {


        // Colour for the two header bars: the day or night line colour, replaced by the light
        // sepia colour in sepia mode.
        int color = (setting.getModeDayNight().equalsIgnoreCase("day")) ? (ContextCompat.getColor(context, R.color.colorBarLineDay)) : ContextCompat.getColor(context, R.color.colorBarLineNight);

        color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaTextLight) : color;

        holder.itemContentBar_1.setBackgroundColor(color);
        holder.itemContentBar_2.setBackgroundColor(color);

        // Book icon tint, chosen the same way: arrow colour by day, white by night, sepia text in
        // sepia mode.
        color = setting.getModeDayNight().equalsIgnoreCase("day") ? (ContextCompat.getColor(context, R.color.colorImageArrow)) : (ContextCompat.getColor(context, R.color.colorWhite));
        color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : color;

        holder.itemBookIcone.setColorFilter(color);

        // The holder remembers its position for its click listener, and is cached by position for
        // later repainting.
        holder.positionItem = positionItem;
        mViewHolder.put(positionItem, holder);
        Reading reading = readingItems.get(positionItem);

        int colorValue = setting.getColor();
        // A white setting colour is swapped for black before use.
        colorValue = colorValue == Color.WHITE ? Color.BLACK: setting.getColor();

        // Strips the alpha byte when it is ff or f2. For example, 0xFF3366CC gives "#ff3366cc",
        // then "#3366cc", which parseColor reads as opaque. Black gives "#000000".
        String myColorHexa = "#" + Integer.toHexString(colorValue);
        myColorHexa = myColorHexa.replaceFirst("^#(ff|f2)", "#");

        // Day mode uses the setting colour and sepia uses sepia text. Night mode uses the setting
        // colour too, but swaps pure black "#000000" for "#cccccc".
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            color = Color.parseColor(myColorHexa);
        } else if (modeValue.equalsIgnoreCase("sepia")) {
            color = ContextCompat.getColor(context, R.color.colorSepiaText);
        } else {
            color = myColorHexa.equalsIgnoreCase("#000000") ? Color.parseColor("#cccccc") : Color.parseColor(myColorHexa);
        }

        // Without the flag, the verse number takes the same colour as ordinary text.
        if (!applyColorThemeToReading) {
            color = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
            color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : color;
        }

        int colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE;
        colorText = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : colorText;

        // Both sections are hidden first because holders are recycled; only the one matching this
        // reading is shown again.
        holder.itemContentHeaderLayout.setVisibility(View.GONE);
        holder.contentDetailLayout.setVisibility(View.GONE);

        if (reading.getVerseNumber() > 0) {

            holder.contentDetailLayout.setVisibility(View.VISIBLE);

            holder.contentVerse.setTextColor(color);
            themeContentPresenter.buildTextViewToHtmlData(holder.contentVerse, ""+reading.getVerseNumber());

            // Stored highlight for this book, chapter and numero, where 0 means none. getNumero
            // must hold digits, or parseInt throws NumberFormatException.
            int highlight = themeContentPresenter.getReadingHighligth(context, reading.getBookTitle(), reading.getChapterNumber(), Integer.parseInt(reading.getNumero()));
            Spannable spannable = themeContentPresenter.highlightReadingText(reading.getLibelle(), highlight, color);
            holder.contentText.setText(spannable, TextView.BufferType.SPANNABLE);
            holder.contentText.setTextColor(colorText);

            // Overrides the colour set just above: highlighted text is always drawn black, and
            // unhighlighted text keeps the mode colour.
            holder.contentText.setTextColor(highlight == 0 ? colorText: Color.BLACK);

        } else if (reading.getVerseNumber() <= 0) {

            holder.itemContentHeaderLayout.setVisibility(View.VISIBLE);
            themeContentPresenter.buildTextViewToHtmlData(holder.itemContentTitle, reading.getLibelle());
            holder.itemContentTitle.setTextColor(colorText);
        }

        // The unselected background is the ic_image_selected drawable and the selected one is a
        // translucent colour; sepia uses the day choices.
        int bgUnSelected = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black: R.drawable.ic_image_selected_white;
        int bgSelected = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15: R.color.colorWhiteOpacity25;
        bgUnSelected = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black: bgUnSelected;
        bgSelected = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15: bgSelected;

        // Background is set from selection state on every bind, so a recycled holder never keeps
        // another row's selection look.
        holder.contentDetailLayout.setBackgroundResource(selectedList.containsKey(positionItem) ? bgSelected: bgUnSelected);
    }

    @Override
    public int getItemCount() {
        return readingItems.size();
    }

    /**
     * Inner, non-static class, so its listener reads and changes the adapter's selectedList,
     * setting and presenter directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * Set in onBindViewHolder; it is the key the click listener toggles in selectedList.
         */
        int positionItem;

        View itemContentHeaderLayout;
        TextView itemContentBar_1;
        TextView itemContentBar_2;
        TextView itemContentTitle;
        ImageView itemBookIcone;

        View contentDetailLayout;
        TextView contentVerse;
        TextView contentText;

        public MyViewHolder(View v) {
            super(v);

            itemContentHeaderLayout = v.findViewById(R.id.item_study_theme_content_header);
            itemContentBar_1 = (TextView) v.findViewById(R.id.item_study_theme_content_bar_1);
            itemContentBar_2 = (TextView)v.findViewById(R.id.item_study_theme_content_bar_2);
            itemContentTitle = (TextView) v.findViewById(R.id.item_study_theme_content_title);
            itemBookIcone = (ImageView)v.findViewById(R.id.item_study_theme_content_image);

            contentDetailLayout = v.findViewById(R.id.item_study_theme_content_detail);
            contentVerse = (TextView)v.findViewById(R.id.item_study_theme_content_verse);
            contentText = (TextView)v.findViewById(R.id.item_study_theme_content_text);

            // Only the verse section listens for taps; header rows hide it, so headers cannot be
            // selected.
            contentDetailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles selection: it adds the reading with the selected background, or
                    // removes it with the unselected drawable, using the same mode rules as
                    // binding.
                    if (!selectedList.containsKey(positionItem)) {
                        selectedList.put(positionItem, readingItems.get(positionItem));
                        int bgSelected = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15: R.color.colorWhiteOpacity25;
                        v.setBackgroundResource(!modeValue.equalsIgnoreCase("sepia") ? bgSelected : R.color.colorBlackOpacity15);
                    } else {
                        int bgUnSelected = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_image_selected_black: R.drawable.ic_image_selected_white;
                        v.setBackgroundResource(!modeValue.equalsIgnoreCase("sepia") ? bgUnSelected : R.drawable.ic_image_selected_black);
                        selectedList.remove(positionItem);
                    }

                    // The selected list is null once the last row is deselected; isCommentsExists
                    // runs after it and walks the selection again.
                    themeContentPresenter.onThemeContentItemClicked(context, getReadingItemsSelected(), isCommentsExists());
                }
            });

        }

        /**
         * Returns null when nothing is selected. The readings are the same objects held in
         * readingItems, so the title changes below alter the adapter's data in place.
         */
        private ArrayList<Reading> getReadingItemsSelected() {

            if (selectedList.size() > 0) {

                final ArrayList<Reading> readingItemList = new ArrayList<>();

                // Positions are scanned in ascending order, so the list follows adapter order
                // whatever the Hashtable order is. Every position of readingItems is scanned.
                for (int i=0; i<readingItems.size(); i++) {

                    if (selectedList.containsKey(i)) {

                        Reading reading = readingItems.get(i);

                        reading.setVersionTitle(themeContentPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));
                        reading.setBookTitle(themeContentPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));
                        // Sub-category is set from the book title after that title has been
                        // translated on the line above.
                        reading.setSubCategory(themeContentPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));
                        reading.setSelectedChapter(reading.getChapterNumber());

                        readingItemList.add(reading);
                    }
                }

                // Each click stores the current selection through the presenter before returning
                // it.
                themeContentPresenter.saveThemeContentReadingSelected(context, readingItemList);

                return readingItemList;
            }

            return null;
        }

        /**
         * True when at least one selected reading has a note that is not blank.
         */
        private boolean isCommentsExists() {

            return getReadingCommentItemsSelected().size() > 0;
        }

        /**
         * Unlike getReadingItemsSelected, this never returns null; it returns an empty list when
         * nothing is selected or no note exists.
         */
        private ArrayList<Reading> getReadingCommentItemsSelected() {
            final ArrayList<Reading> readingItemList = new ArrayList<>();

            if (selectedList.size() > 0) {

                for (int i=0; i<readingItems.size(); i++) {

                    if (selectedList.containsKey(i)) {

                        Reading reading = readingItems.get(i);

                        reading.setVersionTitle(themeContentPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));
                        reading.setBookTitle(themeContentPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));

                        if (reading.getNote() != null && !reading.getNote().trim().isEmpty())
                            readingItemList.add(reading);
                    }
                }
            }

            return readingItemList;
        }
    }




    /**
     * Acts only when the trimmed action equals the lb_underline string, ignoring case; every other
     * action does nothing.
     */
    @Override
    public void retrieveNestedRecyclerUserAction(String action, int highlightNumero) {

        if (action.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline))) {
            int colorText, color;
            ArrayList<Reading> readingArrayList = themeContentPresenter.getReadingsSelectedListFromJsonReading(context);

            // Without a stored selection, neither the rows nor the database are touched.
            if (readingArrayList.size() > 0) {

                if (selectedList.size() > 0) {

                    // Hashtable key order is unspecified, but each row is repainted on its own, so
                    // order does not matter here.
                    for (Integer position : selectedList.keySet()) {

                        int positionItem = position.intValue();

                        colorText = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK: Color.WHITE;
                        colorText = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : colorText;

                        int colorValue = setting.getColor();
                        colorValue = colorValue == Color.WHITE ? Color.BLACK: setting.getColor();

                        String myColorHexa = "#" + Integer.toHexString(colorValue);
                        // Only "#ff" is stripped here, so an f2 alpha stays in the string, unlike
                        // in onBindViewHolder.
                        myColorHexa = myColorHexa.replace("#ff", "#");

                        // Night mode uses the divider colour here instead of the setting colour
                        // used during binding.
                        color = (setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.parseColor(myColorHexa): context.getResources().getColor(R.color.colorDivider);

                        MyViewHolder holder = mViewHolder.get(positionItem);
                        // A cached holder whose position changed now shows another row, so it is
                        // left alone.
                        if (holder.positionItem != positionItem) {
                            continue;
                        }

                        // -1 removes the highlight
                        holder.contentText.setTextColor(highlightNumero == -1 ? colorText: Color.BLACK);

                        // -1 maps to highlight 0, which renders the text with no highlight.
                        int highlight = highlightNumero == -1 ? 0: highlightNumero;
                        Spannable spannable = biblesPresenter.highlightReadingText(readingItems.get(positionItem).getLibelle(), highlight, color);
                        holder.contentText.setText(spannable, TextView.BufferType.SPANNABLE);
                    }
                }

                // The database is updated with the stored list and the raw highlight number, -1
                // included, even when no row was repainted.
                biblesPresenter.manageDifferentesItemsHighlightInDatabase(context, readingArrayList, highlightNumero);
            }
        }
    }

    /**
     * Only logs; selectedList and the rows stay unchanged.
     */
    @Override
    public void selectdAllItems() {

        Log.i("TAG_THEME_CONTENT", "StudyThemeContentRecyclerAdapter-->selectdAllItems() : ALL ITEMS ARE SELECTED");
    }

}
