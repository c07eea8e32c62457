/*
 * Shows a list of readings in which an entry whose numero parses to zero or less is drawn as a
 * title row, and any other entry as a verse row with its number and highlighted text. Colours come
 * from the saved Setting (day or night, sepia mode and the colour-theme flag). Tapping a verse row
 * toggles its position in selectedList, writes the selection to shared preferences and then shows
 * or hides the floating action buttons to match. highlightItemsSelected applies a highlight colour
 * to every selected row through the holders cached in mViewHolder, stores it in the database and
 * rebinds the list. Both tables are keyed by adapter position, so they assume readingItems keeps
 * its order while the adapter lives.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Also serves as the CommentsView.IReferenceRecycler view that its own CommentsPresenter reports
 * to.
 */
public class ReferenceRecyclerAdapter extends RecyclerView.Adapter<ReferenceRecyclerAdapter.MyViewHolder> implements CommentsView.IReferenceRecycler {

    private String modeValue;
    private Context context;
    private ArrayList<Reading> readingItems;
    private LinearLayout recyclerMenuLayout;
    private FloatingActionButton fab_share;
    private FloatingActionButton fab_copy;
    private FloatingActionButton fab_note;
    private FloatingActionButton fab_save;
    private FloatingActionButton fab_comment;
    private Setting setting;
    private Typeface typeface;
    /**
     * Maps each position to the holder last bound there; entries are overwritten on every bind and
     * never removed.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Selected positions mapped to their readings; Hashtable key order is not list order, so code
     * that needs list order walks the indices instead.
     */
    private Hashtable<Integer, Reading> selectedList;
    private boolean applyColorThemeToReading;
    private CommentsView.ICompareMenuRecycler iCompareMenuRecycler;

    private CommentsPresenter presenter;

    public ReferenceRecyclerAdapter(Context context, ArrayList<Reading> readingItems, FloatingActionButton fab_share, FloatingActionButton fab_copy, FloatingActionButton fab_save, FloatingActionButton fab_comment, FloatingActionButton fab_note, LinearLayout recyclerMenuLayout) {
        this.context = context;
        this.readingItems = readingItems;
        this.fab_share = fab_share;
        this.fab_copy = fab_copy;
        this.fab_save = fab_save;
        this.fab_comment = fab_comment;
        this.fab_note = fab_note;
        this.recyclerMenuLayout = recyclerMenuLayout;
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        // The presenter gets this adapter as its view, so presenter callbacks such as
        // highlightItemsSelected land back here.
        this.presenter = new CommentsPresenter((CommentsView.IReferenceRecycler) this);

        SettingsPresenter settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        // Without a font filename typeface stays null, and binding then passes null to setTypeface
        // for every row.
        if (null != this.setting.getFilename()) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), this.setting.getFilename());
        }
        this.applyColorThemeToReading = settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
        this.modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reference, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int positionItem) {
        // The click listener reads this position, so it must be refreshed on every bind because
        // holders are recycled.
        holder.positionItem = positionItem;
        this.mViewHolder.put(positionItem, holder);

        final Reading readingTitle = readingItems.get(positionItem);

        // White is swapped for black, then a leading "ff" or "f2" alpha is stripped; for example
        // 0xFF336699 gives "ff336699", then "#ff336699", then "#336699", and black gives
        // "#000000".
        String color = "#".concat(Integer.toHexString(setting.getColor() == Color.WHITE ? Color.BLACK : setting.getColor()) + "").replaceFirst("^#(ff|f2)", "#");
        // Day mode uses the theme colour; at night sepia uses the sepia text colour, a black theme
        // becomes light grey, and any other colour is used as is.
        int otherParallelSelectedColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.parseColor(color) : ((this.modeValue.equalsIgnoreCase("sepia")) ? ContextCompat.getColor(this.context, R.color.colorSepiaText) : ((color.equalsIgnoreCase("#000000")) ? Color.LTGRAY : Color.parseColor(color))));

        int otherFontSelectedColor = Color.WHITE;

        // With the theme flag off, the parallel colour falls back to plain black for day or white
        // for night, with sepia overriding both.
        if (!applyColorThemeToReading) {
            otherParallelSelectedColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE);
            if (this.modeValue.equalsIgnoreCase("sepia")) {
                otherParallelSelectedColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
            }
        }

        // A numero of zero or less marks a title row; a numero that is not an integer throws
        // NumberFormatException here.
        if (Integer.parseInt(readingTitle.getNumero()) <= 0) {
            if (this.setting.getModeDayNight().equalsIgnoreCase("day")) {
                otherFontSelectedColor = ContextCompat.getColor(this.context, R.color.colorToolbar);
            } else {
                otherFontSelectedColor = ContextCompat.getColor(this.context, R.color.colorTextOnBgToolbar);
            }
            if (this.modeValue.equalsIgnoreCase("sepia")) {
                otherFontSelectedColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
            }
            holder.itemReadingTitle.setTextColor(otherFontSelectedColor);
            this.presenter.buildTextViewToHtmlData(holder.itemReadingTitle, readingTitle.getLibelle());

            // Both visibilities are set on every bind because a recycled holder may last have
            // shown the other kind of row.
            holder.itemReadingLayout.setVisibility(View.GONE);
            holder.itemReadingTitle.setVisibility(View.VISIBLE);

        } else {
            // Always true in this branch, since the zero-or-less case was handled above.
            if (Integer.parseInt(readingTitle.getNumero()) > 0) {
                otherFontSelectedColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE);
                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    otherFontSelectedColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
                }
                holder.itemReadingVerse.setTextColor(otherFontSelectedColor);

                this.presenter.buildTextViewToHtmlData(holder.itemReadingVerse, readingTitle.getNumero());

                // Reads the stored highlight for this book, chapter and verse; 0 means no
                // highlight.
                int currentColor = this.presenter.getReadingHighligth(this.context, readingTitle.getBookTitle(), readingTitle.getChapterNumber(), Integer.parseInt(readingTitle.getNumero()));
                Spannable readingText = this.presenter.highlightReadingText(readingTitle.getLibelle(), currentColor, otherParallelSelectedColor);
                holder.itemReadingText.setText(readingText, TextView.BufferType.SPANNABLE);

                holder.itemReadingTitle.setVisibility(View.GONE);
                holder.itemReadingLayout.setVisibility(View.VISIBLE);
                // Unhighlighted text keeps the day, night or sepia font colour, while highlighted
                // text is drawn in black.
                currentColor = (currentColor == 0) ? otherFontSelectedColor : Color.BLACK;
                holder.itemReadingText.setTextColor(currentColor);
            }
        }
        // Typeface and size are applied to both text views whatever the row kind, so a recycled
        // holder never keeps old values.
        holder.itemReadingText.setTypeface(typeface);
        holder.itemReadingText.setTextSize(setting.getTextSize());

        holder.itemReadingTitle.setTypeface(typeface);
        holder.itemReadingTitle.setTextSize(setting.getTextSize());

        int idDrawable = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
        int idColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25);
        if (this.modeValue.equalsIgnoreCase("sepia")) {
            idDrawable = R.drawable.ic_image_selected_black;
            idColor = R.color.colorBlackOpacity15;
        }
        // Selected rows get a translucent fill and unselected ones the drawable; sepia always uses
        // the day variants, matching the click listener.
        holder.itemReadingLayout.setBackgroundResource(this.selectedList.containsKey(positionItem) ? idColor : idDrawable);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (readingItems != null) {
            size = readingItems.size();
        }
        return size;
    }

    /**
     * A colour of -1 clears the highlight, giving highlight 0 and the normal font colour; any
     * other value is painted with black text. Each selected reading has its subCategory,
     * selectedChapter and numero overwritten from its book title, chapter and verse number before
     * it is saved.
     */
    @Override
    public void highlightItemsSelected(int color) {
        ArrayList<Reading> readingItemsHighlighted = new ArrayList<>();
        if (this.selectedList.size() > 0) {
            BiblesPresenter presenter = new BiblesPresenter();
            for (int position : this.selectedList.keySet()) {
                Reading readingItem = readingItems.get(position);
                readingItem.setSubCategory(readingItem.getBookTitle());
                readingItem.setSelectedChapter(readingItem.getChapterNumber());
                readingItem.setNumero("" + readingItem.getVerseNumber());
                readingItemsHighlighted.add(readingItem);

                int otherFontSelectedColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.BLACK : Color.WHITE);
                int settingColor = (setting.getColor() == Color.WHITE) ? Color.BLACK : setting.getColor();
                if (this.modeValue.equalsIgnoreCase("sepia")) {
                    otherFontSelectedColor = ContextCompat.getColor(this.context, R.color.colorSepiaText);
                    settingColor = otherFontSelectedColor;
                }

                // Unlike onBindViewHolder, only "#ff" is stripped here; for example 0xFF336699
                // gives "#ff336699" and then "#336699".
                String colorString = "#".concat(Integer.toHexString(settingColor));
                colorString = colorString.replace("#ff", "#");
                // At night the parallel text uses the divider colour instead of the theme colour.
                int otherParallelSelectedColor = ((this.setting.getModeDayNight().equalsIgnoreCase("day")) ? Color.parseColor(colorString) : this.context.getResources().getColor(R.color.colorDivider));

                // A holder exists for each selected position because a row can only be selected by
                // clicking a holder that was bound there.
                MyViewHolder viewHolder = this.mViewHolder.get(position);
                viewHolder.itemReadingText.setTextColor((color == -1) ? otherFontSelectedColor : Color.BLACK);
                int highlightColor = (color == -1) ? 0 : color;
                Spannable readingText = presenter.highlightReadingText(readingItem.getLibelle(), highlightColor, otherParallelSelectedColor);
                viewHolder.itemReadingText.setText(readingText, TextView.BufferType.SPANNABLE);

            }
            // Storage in database data selected
            presenter.manageDifferentesItemsHighlightInDatabase(context, readingItemsHighlighted, color);
            // Rebinds every row, so the colours are recomputed from the stored highlight in
            // onBindViewHolder.
            notifyDataSetChanged();
        }
    }

    /**
     * This method will save selected bible passage reading
     */
    private void saveBiblePassageReadingSelected() {
        ArrayList<Reading> readingItemList = new ArrayList<>();
        // The key is reset first, so an empty selection leaves "[]" stored.
        CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING", "[]");
        if (this.selectedList.size() > 0) {
            // Every position is checked. Walking the indices gives ascending list order,
            // which iterating the Hashtable keys would not.
            int count = readingItems.size();
            for (int index = 0; index < count; index++) {
                if (this.selectedList.containsKey(index)) {
                    readingItemList.add(readingItems.get(index));
                }
            }
            // Stores ArrayList.toString, so the saved format is whatever Reading.toString
            // produces.
            CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_READING", readingItemList.toString());
        }
    }

    public CommentsView.IReferenceRecycler getIReferenceRecyclerInstance() {
        return this;
    }

    /**
     * Stays null until set; showFloatingActionButton passes this value to every visibility call.
     */
    public void setICompareMenuRecyclerInstance(CommentsView.ICompareMenuRecycler iCompareMenuRecycler) {
        this.iCompareMenuRecycler = iCompareMenuRecycler;
    }

    public CommentsView.ICompareMenuRecycler getICompareMenuRecyclerInstace() {
        return this.iCompareMenuRecycler;
    }

    /**
     * A non-static inner class, so its click listener reaches the adapter's selectedList,
     * readingItems, setting and modeValue.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        int positionItem;
        TextView itemReadingTitle;
        TextView itemReadingVerse;
        TextView itemReadingText;
        View itemReadingLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemReadingTitle = (TextView) itemView.findViewById(R.id.item_reference_title);
            this.itemReadingLayout = itemView.findViewById(R.id.item_reference_layout);
            this.itemReadingVerse = (TextView) itemView.findViewById(R.id.item_reference_verse);
            this.itemReadingText = (TextView) itemView.findViewById(R.id.item_reference_text);
            this.itemReadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the row: it is added with the translucent fill or removed with the
                    // drawable restored, the same pair onBindViewHolder picks. The save and the
                    // button refresh run after the table has changed.
                    if (!selectedList.containsKey(positionItem)) {
                        // Added in selected list
                        selectedList.put(positionItem, readingItems.get(positionItem));
                        int idColorPrimary = ((setting.getModeDayNight().equalsIgnoreCase("day")) ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25);
                        v.setBackgroundResource(modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : idColorPrimary);

                    } else {
                        int idDrawable = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                        v.setBackgroundResource((modeValue.equalsIgnoreCase("sepia")) ? R.drawable.ic_image_selected_black : idDrawable);

                        selectedList.remove(positionItem);
                    }
                    // We will save selected bible passage reading
                    saveBiblePassageReadingSelected();
                    // Get the selected passage to show the different FloatingActionButton menu to show.
                    showFloatingActionButton();
                }
            });
        }
    }

    /**
     * This method will show or hide the different FloatingActionButton
     */
    private void showFloatingActionButton() {
        BiblesPresenter presenter = new BiblesPresenter();
        // Removed all data from referenceBiblePassage then added selected data fom checkbox selected
        presenter.storageReadingFromDialog(this.context, new ArrayList<Reading>());
        if ((this.selectedList != null) && (this.selectedList.size() > 0)) {
            this.recyclerMenuLayout.setVisibility(View.VISIBLE);
            // A non-blank stored add-passage value shows only the save button; otherwise share,
            // copy and note are shown and save is hidden.
            String addBiblePassage = this.presenter.checkIfAddBiblePassageHasBeenDone(this.context);
            boolean isAddBiblePassagePerformed = (addBiblePassage != null) && (addBiblePassage.trim().length() > 0);
            if (isAddBiblePassagePerformed) {
                this.presenter.floatingActionButtonVisibility(this.fab_save, View.VISIBLE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_share, View.GONE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_copy, View.GONE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_note, View.GONE, this.iCompareMenuRecycler);
            } else {
                this.presenter.floatingActionButtonVisibility(this.fab_save, View.GONE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_share, View.VISIBLE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_copy, View.VISIBLE, this.iCompareMenuRecycler);
                this.presenter.floatingActionButtonVisibility(this.fab_note, View.VISIBLE, this.iCompareMenuRecycler);
            }

            int visibility = View.GONE;
            // The comment button shows only when at least one selected reading has a non-blank
            // note.
            visibility = (isCommentsExist()) ? View.VISIBLE : View.GONE;
            this.presenter.floatingActionButtonVisibility(this.fab_comment, visibility, this.iCompareMenuRecycler);

            // Each isCommentsExist call rewrites titles in place on the readings it visits.
            if (isCommentsExist()) {
                ArrayList<Reading> readingItemsComment = getReadingCommentItemsSelected();
                presenter.storageReadingFromDialog(this.context, readingItemsComment);
            }
        } else {
            // With nothing selected, the menu layout and all five buttons are hidden.
            this.recyclerMenuLayout.setVisibility(View.GONE);
            this.presenter.floatingActionButtonVisibility(this.fab_save, View.GONE, this.iCompareMenuRecycler);
            this.presenter.floatingActionButtonVisibility(this.fab_share, View.GONE, this.iCompareMenuRecycler);
            this.presenter.floatingActionButtonVisibility(this.fab_note, View.GONE, this.iCompareMenuRecycler);
            this.presenter.floatingActionButtonVisibility(this.fab_copy, View.GONE, this.iCompareMenuRecycler);
            this.presenter.floatingActionButtonVisibility(this.fab_comment, View.GONE, this.iCompareMenuRecycler);
        }
    }

    /**
     * This method will check whether one of the selected readings has a note
     *
     * @return isCommentsExist
     */
    private boolean isCommentsExist() {
        // Visits selected readings in Hashtable key order and stops at the first non-blank note.
        // Version and book titles are translated in place only for the readings visited before
        // that stop.
        boolean isCommentsExist = false;
        if (this.selectedList.size() > 0) {
            BiblesPresenter presenter = new BiblesPresenter();
            for (int position : this.selectedList.keySet()) {
                Reading readingItem = readingItems.get(position);
                readingItem.setVersionTitle(presenter.translateBookTitleToGreekOrHebrew(readingItem.getVersionTitle()));
                readingItem.setBookTitle(presenter.translateBookTitleToGreekOrHebrew(readingItem.getBookTitle()));
                if ((readingItem.getNote() != null) && (!readingItem.getNote().trim().isEmpty())) {
                    isCommentsExist = true;
                    break;
                }
            }
        }
        return isCommentsExist;
    }

    /**
     * This method will get the selected items from list which have a note
     *
     * @return readingItemsToShow
     */
    private ArrayList<Reading> getReadingCommentItemsSelected() {
        BiblesPresenter presenter = new BiblesPresenter();
        // Null is returned only when nothing is selected; the sole caller runs only with a
        // non-empty selection.
        ArrayList<Reading> readingItemsToShow = null;
        if (this.selectedList.size() > 0) {
            readingItemsToShow = new ArrayList<>();
            // Same position range as the saved selection.
            int count = readingItems.size();
            // Walks positions in list order, translates titles in place for each selected reading,
            // and keeps those whose note is not blank.
            for (int index = 0; index < count; index++) {
                if (this.selectedList.containsKey(index)) {
                    Reading readingItem = readingItems.get(index);
                    readingItem.setVersionTitle(presenter.translateBookTitleToGreekOrHebrew(readingItem.getVersionTitle()));
                    readingItem.setBookTitle(presenter.translateBookTitleToGreekOrHebrew(readingItem.getBookTitle()));
                    if ((readingItem.getNote() != null) && (!readingItem.getNote().trim().isEmpty())) {
                        readingItemsToShow.add(readingItem);
                    }
                }
            }
        }
        return readingItemsToShow;
    }

}
