/*
 * Shows one chapter as a scrolling list in which rows whose numero parses above zero are verses
 * and the others are headings, and lets the reader select verses and act on them. Selection lives
 * in selectedList, keyed by adapter position. The row click listener toggles it, repaints the row
 * and calls showOrHideReadingMenu, which rebuilds the reading menu through BiblesPresenter from
 * what the selected verses contain. Menu actions such as note, share, copy, compare, favorite and
 * highlight gather the selected readings and hand them to the presenter. showReadingVerticalLine
 * marks the verse being played and scrolls to it. Glossary matching only finds words after
 * setGlossaryData has supplied the glossary.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ReadingRecyclerAdapter extends RecyclerView.Adapter<ReadingRecyclerAdapter.MyViewHolder> implements BiblesView.IReadingRecycler {

    private Context context;
    /**
     * Maps each adapter position to the holder most recently bound there. Entries are added in
     * onBindViewHolder and are never removed, so several positions can refer to one recycled
     * holder.
     */
    @SuppressLint("UseSparseArrays")
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected rows keyed by adapter position. onBindViewHolder reads it to restore the selected
     * background, and every menu action takes its verses from it.
     */
    @SuppressLint("UseSparseArrays")
    private Hashtable<Integer, Reading> selectedList;
    private BiblesPresenter biblesPresenter;
    private BiblesView.IReading iReading;
    private ArrayList<Reading> readingItems;
    private Setting setting;
    private Typeface typeface;
    private boolean applyColorThemeToReading;
    /**
     * Adapter position of the verse marked as playing, or -1 when none is marked. onBindViewHolder
     * reads it so that recycled rows show or hide the play pointer correctly.
     */
    private int playBarrePosition = -1;
    /**
     * App mode read once at construction. "sepia" overrides the day/night colors throughout this
     * class.
     */
    private String modeValue;
    /**
     * Filled during one isEquivalenceExists pass, with a reference entry per matching verse
     * followed by that verse's glossary entries. It is emptied at the end of the pass.
     */
    private ArrayList<Glossary> glossarySelected = new ArrayList<>();
    /**
     * Glossary keyed by word. Lookups use the word lowercased with accents removed, so the keys
     * must use the same form.
     */
    private Hashtable<String, Glossary> glossaryData;

    /**
     * Settings, font, color-theme flag and mode are read here only once, so later settings changes
     * reach the list only through a new adapter. The presenter is given this adapter as its
     * recycler callback.
     */
    @SuppressLint("UseSparseArrays")
    public ReadingRecyclerAdapter(Context context, ArrayList<Reading> readingItems, BiblesView.IReading iReading) {
        this.context = context;
        this.readingItems = readingItems;
        this.iReading = iReading;
        mViewHolder = new Hashtable<Integer, MyViewHolder>();
        selectedList = new Hashtable<Integer, Reading>();
        biblesPresenter = new BiblesPresenter(iReading);
        biblesPresenter.setIReadingRecyclerInstance(this);

        SettingsPresenter settingsPresenter = new SettingsPresenter();

        setting = settingsPresenter.getSettingSelectedData(context);
        // Without a font file name the typeface stays null, and onBindViewHolder passes that null
        // to setTypeface.
        if (setting.getFilename() != null) typeface = Typeface.createFromAsset(context.getAssets(), setting.getFilename());
        applyColorThemeToReading = settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The click listener reads positionItem, so it has to be refreshed on every bind of a
        // recycled holder.
        holder.positionItem = position;
        mViewHolder.put(position, holder);
        Reading reading = readingItems.get(position);

        // Builds a hex color string without the alpha prefix. A color of -1 is treated as black.
        // For example 0xFF3366CC gives "#ff3366cc", and stripping the leading "ff" gives
        // "#3366cc". Black becomes "#000000", which the tests below compare against.
        String settingColorSha = ("#"+Integer.toHexString(setting.getColor() == -1 ? Color.BLACK : setting.getColor())).replaceFirst("^#(ff|f2)","#");
        // Day mode uses the setting color. Otherwise sepia uses the sepia text color, a black
        // setting becomes light gray so it stays readable on a dark background, and any other
        // setting color is kept.
        int colorDayNightTextView = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(settingColorSha) : this.modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : settingColorSha.equalsIgnoreCase("#000000") ? Color.LTGRAY : Color.parseColor(settingColorSha);
        // With theme coloring off, the text falls back to plain black or white, or to the sepia
        // color in sepia mode.
        if (!this.applyColorThemeToReading) {
            colorDayNightTextView = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
            if (this.modeValue.equalsIgnoreCase("sepia")) colorDayNightTextView = ContextCompat.getColor(context, R.color.colorSepiaText);
        }

        // numero must parse as an integer; a non-numeric value throws NumberFormatException.
        // Values above zero are verses, and zero or below are headings.
        if (Integer.parseInt(reading.getNumero()) > 0) {

            // The verse number ignores the chosen text color and follows only day, night or sepia.
            int colorDayNightTextViewVerse = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
            if (this.modeValue.equalsIgnoreCase("sepia")) colorDayNightTextViewVerse = ContextCompat.getColor(context, R.color.colorSepiaText);

            holder.itemReadingVerse.setTextColor(colorDayNightTextViewVerse);

            biblesPresenter.buildTextViewToHtmlData(holder.itemReadingVerse, reading.getNumero());
            // Highlight Verses
            int readingHighligthColor = biblesPresenter.getReadingHighligth(context, Integer.parseInt(reading.getNumero()));
            // The presenter returns the verse text wrapped with the stored highlight color for
            // this verse number and the computed text color.
            Spannable spanText = biblesPresenter.highlightReadingText(reading.getLibelle(), readingHighligthColor, colorDayNightTextView);
            holder.itemReadingText.setText(spanText, TextView.BufferType.SPANNABLE);

            // Both visibilities are set in each branch because a recycled holder may last have
            // shown the other kind of row.
            holder.itemReadingTitle.setVisibility(View.GONE);
            holder.itemReadingLayout.setVisibility(View.VISIBLE);

            // A highlight color of 0 means no stored highlight, so the normal verse color applies.
            // Highlighted verses get black text to contrast with the highlight.
            holder.itemReadingText.setTextColor(readingHighligthColor == 0 ? colorDayNightTextViewVerse : Color.BLACK);
        } else if (Integer.parseInt(reading.getNumero()) <= 0) {

            // Title of Book
            int colorDayNightTextViewTitle = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar) : ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);
            // Headings use the toolbar colors by day and night, but sepia overrides both.
            if (this.modeValue.equalsIgnoreCase("sepia")) colorDayNightTextViewTitle = ContextCompat.getColor(context, R.color.colorSepiaText);
            holder.itemReadingTitle.setTextColor(colorDayNightTextViewTitle);
            biblesPresenter.buildTextViewToHtmlData(holder.itemReadingTitle, reading.getLibelle());

            holder.itemReadingLayout.setVisibility(View.GONE);
            holder.itemReadingTitle.setVisibility(View.VISIBLE);
        }

        // Recomputes the color for the play pointer bar. Black stays black by day and turns white
        // by night, while other colors use the raw setting value. For example, night mode with a
        // black setting goes to the raw color first and is then replaced by white at the next
        // check.
        if (setting.getModeDayNight().equalsIgnoreCase("day") && settingColorSha.equalsIgnoreCase("#000000")) {
            colorDayNightTextView = Color.BLACK;
        }
        else {
            colorDayNightTextView = setting.getColor();
        }
        if (!setting.getModeDayNight().equalsIgnoreCase("day") && settingColorSha.equalsIgnoreCase("#000000")) {
            colorDayNightTextView = Color.WHITE;
        }
        if (this.modeValue.equalsIgnoreCase("sepia")) colorDayNightTextView = ContextCompat.getColor(context, R.color.colorSepiaText);

        holder.itemPointerPlay.setBackgroundColor(colorDayNightTextView);
        // Visibility is set in both directions because holders are recycled.
        if (playBarrePosition == position) {
            holder.itemPointerPlay.setVisibility(View.VISIBLE);
        }
        else {
            holder.itemPointerPlay.setVisibility(View.GONE);
        }

        holder.itemReadingText.setTypeface(typeface); holder.itemReadingText.setTextSize(setting.getTextSize());
        holder.itemReadingTitle.setTypeface(typeface); holder.itemReadingTitle.setTextSize(setting.getTextSize());

        // Unselected rows use a drawable matching the mode, and selected rows use a translucent
        // overlay: dark by day and in sepia, light by night.
        int imgSelectedColorMode = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        if (this.modeValue.equalsIgnoreCase("sepia")) imgSelectedColorMode = R.drawable.ic_image_selected_black;
        int bgColorSelectedMode = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
        if (this.modeValue.equalsIgnoreCase("sepia")) bgColorSelectedMode = R.color.colorBlackOpacity15;
        // Restoring the background from selectedList keeps the selection visible after a holder is
        // recycled and rebound.
        holder.itemReadingLayout.setBackgroundResource(selectedList.containsKey(position) ? bgColorSelectedMode : imgSelectedColorMode);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return readingItems != null ? readingItems.size() : 0;
    }

    @Override
    public void showCommentsOfItemsSelected() {

        // Null means nothing is selected. Otherwise the list holds only the selected verses that
        // have a non-blank note, and it can be empty.
        ArrayList<Reading> readings = getReadingCommentItemsSelected();
        if (readings != null) biblesPresenter.showSelectedComments(context, readings);
    }

    @Override
    public void showEquivalencesOfItemsSelected() {

        biblesPresenter.showEquivalencesSelected();

    }

    @Override
    public void showStrongsOfItemsSelected() {

        // Only logs; no Strong data is looked up here.
        Log.i("TAG_APP_RECYCLER","ReadingRecyclerAdapter-->showStrongsOfItemsSelected()");
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void highlightItemsSelected(int color) {

        ArrayList<Reading> readingsSelected = new ArrayList<>();
        if (selectedList.size() > 0) {
            // Hashtable keys come out in no fixed position order, so readingsSelected may not
            // follow reading order.
            for (int position : selectedList.keySet()) {
                Reading reading = readingItems.get(position);
                readingsSelected.add(reading);

                int colorDayNightTextView = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
                int settingColor = setting.getColor() == -1 ? Color.BLACK : setting.getColor();
                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    colorDayNightTextView = ContextCompat.getColor(context, R.color.colorSepiaText);
                    settingColor = colorDayNightTextView;
                }
                // The text color passed for the highlighted span. By day it is the setting color
                // with its "#ff" alpha removed, or sepia when in sepia mode. By night it is the
                // divider color.
                int colorDayNightTextViewNew = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(("#"+Integer.toHexString(settingColor)).replace("#ff","#")) : context.getResources().getColor(R.color.colorDivider);

                MyViewHolder myViewHolder = mViewHolder.get(position);
                myViewHolder.itemReadingText.setTextColor(color == -1 ? colorDayNightTextView : Color.BLACK);

                int readingHighligthColor = color == -1 ? Color.TRANSPARENT : color;
                Spannable spanText = biblesPresenter.highlightReadingText(reading.getLibelle(), readingHighligthColor, colorDayNightTextViewNew);
                myViewHolder.itemReadingText.setText(spanText, TextView.BufferType.SPANNABLE);
            }
            // Saving runs before notifyDataSetChanged, whose rebind asks the presenter for each
            // verse's highlight color.
            biblesPresenter.manageItemsHighlightInDatabase(context, readingsSelected, color);
            notifyDataSetChanged();
        }
    }

    @Override
    public void noteItemsSelected() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        // A null list means no selection, so no sheet is opened. The same guard is used by the
        // other menu actions below.
        if (readingArrayList != null) biblesPresenter.showReadingMenuBottomSheet(context, context.getResources().getString(R.string.lb_note), readingArrayList);
    }

    @Override
    public void shareItemsSelected() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        if (readingArrayList != null) biblesPresenter.shareReadingText(context, readingArrayList);
    }

    @Override
    public void copyItemsSelected() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        if (readingArrayList != null) biblesPresenter.copyReadingText(context, readingArrayList);
    }

    @Override
    public void compareItemsSelected() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        if (readingArrayList != null) biblesPresenter.showReadingMenuBottomSheet(context, context.getResources().getString(R.string.lb_compare), readingArrayList);
    }

    @Override
    public ArrayList<Reading> getAllReadingItemsSelected() {

        ArrayList<Reading> readingArrayList = new ArrayList<>();
        ArrayList<Reading> readingSelected = getReadingItemsSelected();
        if (readingSelected != null) readingArrayList = getReadingItemsSelected();
        return readingArrayList;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void unSelectAll() {
        if (this.mViewHolder != null && this.selectedList != null && this.selectedList.size() > 0) {
            for (int i = 0; i < 180; i++) {
                if (this.selectedList.containsKey(i) && this.mViewHolder.containsKey(i)) {
                    this.mViewHolder.get(i).itemReadingLayout.performClick();
                }
            }
            // A new table drops any selection the loop did not click. The full rebind then resets
            // the backgrounds of rows that were not bound.
            selectedList = new Hashtable<Integer, Reading>();
            notifyDataSetChanged();
        }
    }

    @Override
    public void markItemsSelected() {

        // Only logs.
        Log.i("TAG_READING_RECYCLER","METHOD = markItemsSelected()");
    }

    @Override
    public void addItemsSelectedToFavorites() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        if (readingArrayList != null) biblesPresenter.showReadingMenuBottomSheet(context, context.getResources().getString(R.string.lb_favorite), readingArrayList);
    }

    @Override
    public void readOtherBook() {

        ArrayList<Reading> readingArrayList = getReadingItemsSelected();
        if (readingArrayList != null) biblesPresenter.showReadingMenuBottomSheet(context, context.getResources().getString(R.string.lb_bible), readingArrayList);
    }

    /**
     * Row views for one list item. The layout click toggles the selection of the position last
     * bound to this holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView itemReadingTitle;
        View itemReadingLayout;
        TextView itemPointerPlay;
        TextView itemReadingVerse;
        TextView itemReadingText;
        int positionItem;

        public MyViewHolder(View view) {
            super(view);
            itemReadingTitle = (TextView) view.findViewById(R.id.item_reading_title);
            itemReadingLayout = view.findViewById(R.id.item_reading_layout);
            itemPointerPlay = (TextView) view.findViewById(R.id.item_pointer_play);
            itemReadingVerse = (TextView) view.findViewById(R.id.item_reading_verse);
            itemReadingText = (TextView) view.findViewById(R.id.item_reading_text);

            itemReadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean resultSelected;
                    // Toggle: an unselected row is added with the translucent overlay, and a
                    // selected row is removed and gets the mode drawable back. These backgrounds
                    // mirror the ones onBindViewHolder picks.
                    if (!selectedList.containsKey(positionItem)) {
                        resultSelected = true;
                        selectedList.put(positionItem, readingItems.get(positionItem));
                        int imgSelectedColorMode = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                        if (modeValue.equalsIgnoreCase("sepia")) imgSelectedColorMode = R.color.colorBlackOpacity15;
                        v.setBackgroundResource(imgSelectedColorMode);
                    }
                    else {
                        resultSelected = false;
                        int colorMode = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                        if (modeValue.equalsIgnoreCase("sepia")) colorMode = R.drawable.ic_image_selected_black;
                        v.setBackgroundResource(colorMode);
                        selectedList.remove(positionItem);
                    }
                    // resultSelected tells the menu whether this click added or removed a verse.
                    showOrHideReadingMenu(resultSelected);
                }
            });
        }
    }

    @Override
    public Reading getReadingInTermsOfVerseNumber(int verseNumber) {
        for (int i = 0; i < readingItems.size(); i++) {
            if (verseNumber == Integer.parseInt(readingItems.get(i).getNumero())) {
                Reading reading = readingItems.get(i);
                reading.setVersionTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));reading.setBookTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));

                return reading;
            }
        }
        return null;
    }

    @Override
    public void showReadingVerticalLine(int verseNumber) {

        int scrollPosition = 0;
        // Hides the pointer on every stored holder, including ones now bound to other positions.
        for (MyViewHolder holder : mViewHolder.values()) holder.itemPointerPlay.setVisibility(View.GONE);
        for (int i = 0; i<readingItems.size(); i++) {
            MyViewHolder myViewHolder = mViewHolder.get(i);
            if (myViewHolder != null) myViewHolder.itemPointerPlay.setVisibility(View.GONE);
            // Reset on each pass, so it stays -1 when no verse matches, and the scroll then goes
            // to position 0. Every stored holder was hidden before the loop.
            playBarrePosition = -1;
            if (verseNumber == Integer.parseInt(readingItems.get(i).getNumero())) {
                playBarrePosition = i;
                if (myViewHolder != null) myViewHolder.itemPointerPlay.setVisibility(View.VISIBLE);

                scrollPosition = i;
                break;
            }
        }
        // A fresh presenter bound to the same iReading performs the scroll.
        new BiblesPresenter(this.iReading).scrollReadingDataToPosition(context, scrollPosition);
    }

    /**
     * Walks positions 0 to 179 in ascending order, so the result follows reading order. Returns
     * null when nothing is selected. Each returned Reading has its titles translated in place.
     */
    private ArrayList<Reading> getReadingItemsSelected() {
        if (selectedList.size() > 0) {
            ArrayList<Reading> readings = new ArrayList<>();
            for (int i = 0; i < 180; i++) {
                if (selectedList.containsKey(i)) {
                    Reading reading = readingItems.get(i);
                    reading.setVersionTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));reading.setBookTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));

                    readings.add(reading);
                }
            }
            return readings;
        }
        return null;
    }

    /**
     * Same walk as getReadingItemsSelected, but keeps only verses whose note is non-blank. It
     * returns an empty list, not null, when a selection has no notes.
     */
    private ArrayList<Reading> getReadingCommentItemsSelected() {
        if (selectedList.size() > 0) {
            ArrayList<Reading> readings = new ArrayList<>();
            for (int i = 0; i < 180; i++) {
                if (selectedList.containsKey(i)) {
                    Reading reading = readingItems.get(i);
                    reading.setVersionTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));reading.setBookTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));

                    if (reading.getNote() != null && !reading.getNote().trim().isEmpty()) readings.add(reading);
                }
            }
            return readings;
        }
        return null;
    }

    private void showOrHideReadingMenu(boolean resultSelected) {
        // Rebuilds the nested menu with the comment, Strong and equivalence flags and stores each
        // flag as "YES" or "NO". It then shows or hides the menu using the selection size.
        // isEquivalenceExists runs twice per click, and each run pushes glossary matches to the
        // home view again.
        BiblesPresenter biblesPresenter = new BiblesPresenter(this.iReading);
        biblesPresenter.reloadAllNestedMenu(context, isCommentsExist(), isStrongExists(), isEquivalenceExists());
        biblesPresenter.saveCommentExistsInVersesSelected(context, isCommentsExist() ? "YES":"NO");
        biblesPresenter.saveStrongExistsInVersesSelected(context, isStrongExists() ? "YES":"NO");
        biblesPresenter.readingMenuVisibility(context, resultSelected, selectedList.size());

        biblesPresenter.saveEquivExistsInVersesSelected(context, isEquivalenceExists() ? "YES":"NO");
    }

    /**
     * Returns true at the first selected reading with a non-blank note, and false for an empty
     * selection. As a side effect it translates the titles of the readings it visits.
     */
    private boolean isCommentsExist() {
        if (selectedList.size() > 0) {
            for (int position : selectedList.keySet()) {
                Reading reading = readingItems.get(position);
                reading.setVersionTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getVersionTitle()));reading.setBookTitle(biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()));

                if (reading.getNote() != null && !reading.getNote().trim().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when any selected row, heading or verse, contains a glossary word. For each
     * selected verse with matches, it appends a reference entry and those matches to
     * glossarySelected and pushes the whole list to the home view.
     */
    private boolean isEquivalenceExists() {
        boolean resultExist = false;
        if (selectedList.size() > 0) {
            for (int i = 0; i < 180; i++) {
                if (selectedList.containsKey(i)) {
                    ArrayList<Glossary> glossariesByReadingSelected = new ArrayList<>();

                    Reading reading = readingItems.get(i);

                    // Apostrophes and punctuation become spaces before splitting on single spaces.
                    // For example "L'homme, dit." becomes "L homme  dit ", which splits to "L",
                    // "homme", "" and "dit".
                    String libelleNormalize = reading.getLibelleWithoutNote();
                    libelleNormalize = libelleNormalize.replace("'",  " ");
                    libelleNormalize =  libelleNormalize.replace(".",  " ");
                    libelleNormalize = libelleNormalize.replace(",",  " ");
                    libelleNormalize =  libelleNormalize.replace(";",  " ");

                    String[] textWords = libelleNormalize.split(" ");
                    if (textWords.length > 0) {
                        Hashtable<String,String> searchWords = new Hashtable<>();
                        for (int j = 0; j < textWords.length; j++) {
                            String word = textWords[j].trim();
                            // Each word is lowercased and stripped of accents, and a word already
                            // seen in this verse is skipped. Words shorter than two characters,
                            // such as "L" and the empty token above, are not looked up.
                            if (!searchWords.containsKey(CommonPresenter.replaceAccents(word.trim().toLowerCase()))) {
                                searchWords.put(CommonPresenter.replaceAccents(word.trim().toLowerCase()), word);
                                if (word.length() >= 2) {
                                    String wordKey = CommonPresenter.replaceAccents(word.trim().toLowerCase());
                                    if (this.glossaryData != null && this.glossaryData.containsKey(wordKey)) {
                                        resultExist = true;
                                        glossariesByReadingSelected.add(this.glossaryData.get(wordKey));
                                    }
                                }
                            }
                        }
                    }

                    if (Integer.parseInt(reading.getNumero()) > 0) {

                        // Reference text such as "Book 3:16 (2 résultats)", with the book title
                        // translated and the plural "s" only when there is more than one match.
                        String reference = biblesPresenter.translateBookTitleToGreekOrHebrew(reading.getBookTitle()) + " " +reading.getChapterNumber() + ":" + reading.getNumero() + " (" + glossariesByReadingSelected.size() + " résultat" + (glossariesByReadingSelected.size() > 1 ? "s" : "") + ")";
                        if (!reference.isEmpty()) {
                            if (glossariesByReadingSelected.size() > 0) {
                                // A reference entry has an empty word and meaning and carries the
                                // text in its third field. It is followed by copies of the matched
                                // word/meaning pairs that leave that field empty.
                                Glossary glossaryRef = new Glossary("","",reference);glossarySelected.add(glossaryRef);
                                for (int j = 0; j < glossariesByReadingSelected.size(); j++) {
                                    Glossary glossary = new Glossary(glossariesByReadingSelected.get(j).getWord(),glossariesByReadingSelected.get(j).getMeaning(),"");
                                    glossarySelected.add(glossary);

                                }
                                if (this.iReading != null) {
                                    HomeView.IHome iHome = this.iReading.getRefIHomeInstance();
                                    if (iHome != null) {
                                        // The list grows across verses within this pass, so each
                                        // save sends every match gathered so far.
                                        iHome.saveGlossarySelected(glossarySelected);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Emptied only after a non-empty selection, so the next pass starts fresh.
            glossarySelected = new ArrayList<Glossary>();
        }
        return resultExist;
    }

    private boolean isStrongExists() {
        // Constant false, so the Strong flag is saved as "NO" on every selection change.
        return false;
    }

    public void setGlossaryData(HomeView.IHome iHome) {
        // A null iHome leaves any previously set glossary in place.
        if (iHome != null) {
            this.glossaryData = iHome.getGlossaryData();
        }
    }
}
