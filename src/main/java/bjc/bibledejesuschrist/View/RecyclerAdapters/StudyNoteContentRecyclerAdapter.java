/*
 * Binds a list of Reading rows to a RecyclerView for a study note screen, styling each row from
 * settings read once in the constructor: day or night mode, an app mode in which sepia overrides
 * both, a Bible color, and a flag for applying that color to reading text. Rows 0 to 2 are fixed
 * layouts (an icon-only row, a text block and a titled header), and rows from 3 up that have a
 * verse number are selectable verses. Tapping a verse toggles its position in selectedList and
 * reports the selected readings to the presenter, which can call back here to apply a highlight or
 * delete the selected rows. selectedList and mViewHolder are both keyed by adapter position, so
 * they stay meaningful only while row order is unchanged.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class StudyNoteContentRecyclerAdapter extends RecyclerView.Adapter<StudyNoteContentRecyclerAdapter.MyViewHolder> implements StudyNoteContentView.IStudyNoteContentRecycler
{
    private Context context;
    private ArrayList<Reading> readingItems;
    /**
     * Selected verse rows keyed by adapter position; the keys must be dropped whenever rows are
     * removed, because positions then shift.
     */
    private Hashtable<Integer, Reading> selectedList;

    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private boolean applyColorThemeToReading;

    private StudyNoteContentView.IStudyNoteContent iNoteContent;
    private StudyNoteContentPresenter noteContentPresenter;
    /**
     * App mode from CommonPresenter; the value "sepia", in any case, overrides the day or night
     * choice for every color in this adapter.
     */
    private String modeValue ;
    /**
     * Last holder bound at each position. A holder later reused for another position also stays
     * under its old key, so readers must check its positionItem.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    private BiblesPresenter biblesPresenter;

    public StudyNoteContentRecyclerAdapter(Context context, ArrayList<Reading> items, StudyNoteContentView.IStudyNoteContent iNoteContent)
    {
        this.context = context;
        this.readingItems = items;
        this.iNoteContent = iNoteContent;
        mViewHolder = new Hashtable<>();
        selectedList = new Hashtable<>();
        // Registers this adapter with the presenter as its IStudyNoteContentRecycler, so the
        // presenter can call back into it.
        this.noteContentPresenter = new StudyNoteContentPresenter(iNoteContent);
        this.noteContentPresenter.setIStudyNoteContentRecyclerInstance(this);
        settingsPresenter = new SettingsPresenter();
        // Settings are read only here, so later changes to mode, color or the theme flag show only
        // in a newly built adapter.
        setting = settingsPresenter.getSettingSelectedData(context);
        applyColorThemeToReading = settingsPresenter.retrieveApplyColorThemeToReadingValue(context);
        biblesPresenter = new BiblesPresenter();
        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_note_content, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Color for the two header bars: a day or night resource, replaced by a sepia resource in
        // sepia mode. The same two-step pattern is used for the colors below.
        int color = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorBarLineDay)
                : ContextCompat.getColor(context, R.color.colorBarLineNight);
        color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaTextLight) : color;
        holder.itemContentBar_1.setBackgroundColor(color);
        holder.itemContentBar_2.setBackgroundColor(color);

        color = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorImageArrow)
                : ContextCompat.getColor(context, R.color.colorWhite);
        color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaNavBar) : color;
        holder.itemBookIcone.setColorFilter(color);

        holder.positionItem = position;
        // Records the holder for this position so a later highlight action can restyle rows that
        // are already bound without a full rebind.
        mViewHolder.put(position, holder);
        Reading item = readingItems.get(position);

        int colorBible = setting.getColor() == -1 ? Color.BLACK : setting.getColor();
        // With no color set (-1), colorBible is Color.BLACK, 0xFF000000, so the string is
        // "#ff000000". Stripping a leading ff or f2 alpha pair gives "#000000", which parseColor
        // reads as opaque black.
        String colorInHexRepresentation = "#" + Integer.toHexString(colorBible);
        colorInHexRepresentation = colorInHexRepresentation.replaceFirst("^#(ff|f2)", "#");

        // In night mode pure black would be hard to see on the dark background, so it becomes
        // light gray; any other color is kept.
        int verseSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(colorInHexRepresentation) :
                colorInHexRepresentation.equalsIgnoreCase("#000000") ? Color.LTGRAY : Color.parseColor(colorInHexRepresentation);
        verseSelected = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : verseSelected;

        // Without the theme flag, verse numbers use plain black or white, and this would also
        // replace a sepia color. The sepia check is therefore repeated after this step so that
        // sepia always wins.
        verseSelected =  applyColorThemeToReading ? verseSelected :
                setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;

        verseSelected = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : verseSelected;



        // Default color for body text and titles.
        int defaultValue = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
        defaultValue = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : defaultValue;

        // Holders are recycled, so visibility and clickability are reset to the hidden state
        // before each row type turns on what it needs; row 0 keeps only the book icon.
        holder.itemBookIcone.setVisibility(View.VISIBLE);
        holder.itemContentHeaderLayout.setVisibility(View.GONE);
        holder.contentDetailLayout.setVisibility(View.GONE);
        holder.contentDetailLayout.setClickable(false);

        if (position == 0 || position == 2){
            if (position == 2){
                holder.itemContentHeaderLayout.setVisibility(View.VISIBLE);
                // Row 2 shows the header, with the reading's libelle rendered as HTML.
                noteContentPresenter.buildTextViewToHtmlData(holder.itemContentTitle, item.getLibelle());
                holder.itemContentTitle.setTextColor(defaultValue);
            }
        }
        else if (position == 1){
            // Row 1 is a non-clickable text block: the detail layout with no verse number, the
            // study background, and a mode-specific framed background on the text.
            holder.contentDetailLayout.setVisibility(View.VISIBLE);
            holder.contentVerse.setVisibility(View.GONE);
            holder.contentVerse.setTextColor(verseSelected);

            noteContentPresenter.buildTextViewToHtmlData(holder.contentText, item.getLibelle());
            holder.contentText.setTextColor(defaultValue);

            color = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;
            color = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaBackground) : color;
            holder.contentDetailLayout.setBackgroundColor(color);

            int resourceId = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.btn_chapter_and_verse_white : R.drawable.btn_chapter_and_verse_black;
            resourceId = modeValue.equalsIgnoreCase("sepia") ? R.drawable.btn_chapter_and_verse_sepia : resourceId;
            holder.contentText.setBackgroundResource(resourceId);
        }
        else if (position >= 3){
            // Rows from 3 up with a verse number of 0 or less stay fully hidden apart from the
            // icon.
            if (item.getVerseNumber() > 0){
                holder.contentDetailLayout.setClickable(true);
                holder.contentDetailLayout.setVisibility(View.VISIBLE);
                holder.contentVerse.setVisibility(View.VISIBLE);

                holder.contentVerse.setTextColor(verseSelected);
                noteContentPresenter.buildTextViewToHtmlData(holder.contentVerse, "" + item.getVerseNumber());

                // getNumero must hold a decimal integer string here, or parseInt throws and the
                // bind fails. A returned highlight of 0 means none.
                int highlight = noteContentPresenter.getReadingHighligth(context, item.getBookTitle(), item.getChapterNumber(), Integer.parseInt(item.getNumero()));
                // Highlighted text is drawn in black over its highlight color, and unhighlighted
                // text uses the default color. Of the two setTextColor calls below, the second is
                // the one that takes effect.
                int highlightColor =  highlight == 0 ? defaultValue : Color.BLACK;

                Spannable finalHighlightedText = noteContentPresenter.highlightReadingText(item.getLibelle(), highlight, verseSelected);
                holder.contentText.setText(finalHighlightedText, TextView.BufferType.SPANNABLE);
                holder.contentText.setTextColor(defaultValue);
                holder.contentText.setTextColor(highlightColor);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.contentText.setPadding(0, 0, 10, 0);
                params.setMargins(0, 0, 10, 0);
                holder.contentText.setLayoutParams(params);


                //selectedList
                int imgSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black
                        : R.drawable.ic_image_selected_white;
                int colorSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15
                        : R.color.colorWhiteOpacity25;

                if (modeValue.equalsIgnoreCase("sepia")){
                    imgSelected = R.drawable.ic_image_selected_black;
                    colorSelected = R.color.colorBlackOpacity15;
                }

                // The selected state uses a translucent color resource and the unselected state
                // uses a drawable; both are accepted by setBackgroundResource. Sepia always uses
                // the day variants.
                imgSelected = selectedList.containsKey(position) ? colorSelected : imgSelected;
                holder.contentDetailLayout.setBackgroundResource(imgSelected);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return readingItems != null ? readingItems.size() : 0;
    }

    @Override
    public void retrieveNestedRecyclerUserAction(String name, int color)
    {
        // Only the underline action is handled, and any other name is ignored. A color of -1
        // removes the highlight; any other value is applied as the highlight color.
        if (name.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline)))
        {
            // The readings written to the database come from the presenter's stored JSON, not from
            // selectedList. If none are stored, nothing is restyled or saved.
            ArrayList<Reading> differentesItems = noteContentPresenter.getReadingsSelectedListFromJsonReading(context);
            if (differentesItems.size() > 0)
            {
                if (selectedList.size() > 0)
                {
                    for (int key : selectedList.keySet())
                    {
                        int defaultValue = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.BLACK : Color.WHITE;
                        defaultValue = modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaText) : defaultValue;

                        int colorBible = setting.getColor() == -1 ? Color.BLACK : setting.getColor();
                        String colorInHexRepresentation = "#" + Integer.toHexString(colorBible);
                        // Only a "#ff" alpha prefix is stripped here. In night mode the verse
                        // color comes from the divider color instead of the Bible color.
                        colorInHexRepresentation = colorInHexRepresentation.replace("#ff", "#");

                        int verseSelected = setting.getModeDayNight().equalsIgnoreCase("day") ? Color.parseColor(colorInHexRepresentation) : context.getResources().getColor(R.color.colorDivider);

                        MyViewHolder holder = mViewHolder.get(key);
                        // A stored holder may since have been rebound to another row; restyling it
                        // would paint the wrong verse, so it is skipped.
                        if (holder.positionItem != key) continue;
                        // Cleared rows go back to the default text color, while highlighted rows
                        // get black text, matching onBindViewHolder.
                        holder.contentText.setTextColor(color == -1 ? defaultValue : Color.BLACK);

                        int highlight = color == -1 ? 0 : color;

                        Spannable finalHighlightedText = biblesPresenter.highlightReadingText(readingItems.get(key).getLibelle(), highlight, verseSelected);
                        holder.contentText.setText(finalHighlightedText, TextView.BufferType.SPANNABLE);
                    }
                }
                // The database update runs after the on-screen restyle, whether or not any rows
                // are currently selected.
                biblesPresenter.manageDifferentesItemsHighlightInDatabase(context, differentesItems, color);
            }
        }
    }

    @Override
    public void selectdAllItems()
    {
        // Only logs; the selection state is not changed.
        Log.i("TAG_NOTE_CONTENT", "StudyNoteContentRecyclerAdapter-->selectdAllItems() : ALL ITEMS ARE SELECTED");
    }

    @Override
    public void notifyThatItemsAreDeleted()
    {
        try
        {
            if (selectedList != null && selectedList.size() > 0)
            {
                // At least four rows must remain. With 10 rows and 3 selected, 10 > 6, so the rows
                // are removed; with 6 rows and 3 selected, 6 > 6 fails and a message is shown
                // instead.
                if (readingItems.size() > (selectedList.size() + 3))
                {
                    // Removing from the highest index down keeps lower indices valid while the
                    // loop runs. Position 0 is not checked, so row 0 is never removed.
                    for (int i = readingItems.size() - 1; i > 0; i--)
                    {
                        if (selectedList.containsKey(i))
                            readingItems.remove(i);
                    }
                    // Positions have shifted, so the old keys are dropped rather than adjusted,
                    // and a full rebind refreshes every row. The color menu is hidden because
                    // nothing is selected now.
                    selectedList = new Hashtable<>();

                    notifyDataSetChanged();

                    if (iNoteContent != null)
                    {
                        iNoteContent.colorMenuVisibility(View.GONE);
                    }
                }
                else
                {
                    noteContentPresenter.showMessageSnackBar(context, context.getResources().getString(R.string.lb_impossible_to_delete_all_item));
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        View itemContentHeaderLayout;
        TextView itemContentBar_1, itemContentBar_2, itemContentTitle;
        ImageView itemBookIcone;
        View contentDetailLayout;
        TextView contentVerse, contentText;
        /**
         * Adapter position from the last bind. Both the click listener and the highlight action
         * key on it.
         */
        int positionItem;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            itemContentHeaderLayout = (View) itemView.findViewById(R.id.item_study_note_content_header);
            itemContentBar_1 = (TextView) itemView.findViewById(R.id.item_study_note_content_bar_1);
            itemContentBar_2 = (TextView) itemView.findViewById(R.id.item_study_note_content_bar_2);
            itemContentTitle = (TextView) itemView.findViewById(R.id.item_study_note_content_title);

            itemBookIcone = (ImageView) itemView.findViewById(R.id.item_study_note_content_image);

            contentDetailLayout = (View) itemView.findViewById(R.id.item_study_note_content_detail);
            contentVerse = (TextView) itemView.findViewById(R.id.item_study_note_content_verse);
            contentText = (TextView) itemView.findViewById(R.id.item_study_note_content_text);

            // onBindViewHolder makes only rows from 3 up with a verse number clickable, so only
            // those rows toggle selection.
            contentDetailLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Deselecting restores the selection icon drawable, and selecting stores the
                    // Reading under its position and shades the row, with sepia using the day
                    // variants.
                    if (selectedList.containsKey(positionItem))
                    {
                        int drawable = setting.getModeDayNight().equalsIgnoreCase("day") ? R.drawable.ic_image_selected_black : R.drawable.ic_image_selected_white;
                        drawable = modeValue.equalsIgnoreCase("sepia") ? R.drawable.ic_image_selected_black : drawable;
                        v.setBackgroundResource(drawable);

                        selectedList.remove(positionItem);
                    }
                    else
                    {
                        selectedList.put(positionItem, readingItems.get(positionItem));

                        int color = setting.getModeDayNight().equalsIgnoreCase("day") ? R.color.colorBlackOpacity15 : R.color.colorWhiteOpacity25;
                        color = modeValue.equalsIgnoreCase("sepia") ? R.color.colorBlackOpacity15 : color;
                        v.setBackgroundResource(color);
                    }

                    // Both helpers run on every tap after the toggle, so the presenter sees the
                    // new selection; the first one also saves that selection through the
                    // presenter.
                    noteContentPresenter.onNoteContentItemClicked(context, getReadingItemsSelected(), isCommentsExists());
                }
            });
        }

        /**
         * Scans all positions in ascending order, so the result follows row order. The
         * Reading objects are changed in place.
         */
        private ArrayList<Reading> getReadingItemsSelected()
        {
            ArrayList<Reading> items = new ArrayList<>();
            if (selectedList.size() > 0)
            {
                for (int i = 0; i < readingItems.size(); i++)
                {
                    if (selectedList.containsKey(i))
                    {
                        Reading item = readingItems.get(i);
                        item.setVersionTitle(noteContentPresenter.translateBookTitleToGreekOrHebrew(item.getVersionTitle()));
                        item.setBookTitle(noteContentPresenter.translateBookTitleToGreekOrHebrew(item.getBookTitle()));
                        // The sub-category takes the book title already translated on the line
                        // above, which passes it through the translation a second time.
                        item.setSubCategory(noteContentPresenter.translateBookTitleToGreekOrHebrew(item.getBookTitle()));
                        item.setSelectedChapter(item.getChapterNumber());
                        items.add(item);
                    }
                }

                
                // Saved only when something is selected; an empty selection returns an empty list
                // without saving.
                noteContentPresenter.saveNoteContentReadingSelected(context, items);
            }
            return items;
        }

        private boolean isCommentsExists()
        {
            // True when at least one selected reading has a note with non-blank text.
            return getReadingCommentItemsSelected().size() > 0;
        }

        private ArrayList<Reading> getReadingCommentItemsSelected()
        {
            ArrayList<Reading> items = new ArrayList<>();
            if (selectedList.size() > 0)
            {
                for (int i = 0; i < readingItems.size(); i++)
                {
                    if (selectedList.containsKey(i))
                    {
                        Reading item = readingItems.get(i);
                        // Titles are translated in place here too, so each tap runs the
                        // translation twice over the same Reading objects.
                        item.setVersionTitle(noteContentPresenter.translateBookTitleToGreekOrHebrew(item.getVersionTitle()));
                        item.setBookTitle(noteContentPresenter.translateBookTitleToGreekOrHebrew(item.getBookTitle()));
                        if (item.getNote() != null && !item.getNote().trim().isEmpty())
                            items.add(item);
                    }
                }
            }
            return items;
        }
    }
}
