/*
 * Shows one verse selection side by side in several Bible versions, one row per version name from
 * the compare presenter's list. The constructor loads the settings, the app mode and the version
 * list, and may narrow the readings to a single verse. onBindViewHolder then pairs the reading at
 * each position with the version name at the same position. Row 0 uses a featured layout with
 * tinted quote icons and opens comments when tapped; later rows use a plain layout. Colours follow
 * the day/night setting, and sepia mode overrides both.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Compare.ComparePresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CompareView;

import java.util.ArrayList;
import java.util.Hashtable;

public class CompareRecyclerAdapter extends RecyclerView.Adapter<CompareRecyclerAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Reading> readingItems;
    private int totalVerseSelected;
    private CompareView.ICompare iCompare;
    /**
     * Last holder bound at each adapter position, keyed by position and filled in
     * onBindViewHolder.
     */
    private Hashtable<Integer, CompareRecyclerAdapter.MyViewHolder> mViewHolder;
    private Hashtable<Integer, Reading> selectedList;
    private Hashtable<Integer, Integer> verseNumberExists;
    private ComparePresenter comparePresenter;
    private Setting setting;
    /**
     * Version names in display order; index i names the version of the reading at index i, so the
     * two lists are read in parallel.
     */
    private ArrayList<String> versionsList;
    /**
     * App mode string; the value "sepia" overrides the day/night colours chosen from setting.
     */
    private String modeValue;

    public CompareRecyclerAdapter(Context context, ArrayList<Reading> items, int totalVerseSelected, CompareView.ICompare iCompare) {
        this.context = context;
        this.readingItems = items;
        this.totalVerseSelected = totalVerseSelected;
        this.iCompare = iCompare;

        // instance initialization
        this.mViewHolder = new Hashtable<>();
        this.selectedList = new Hashtable<>();
        this.verseNumberExists = new Hashtable<>();
        this.comparePresenter = new ComparePresenter(iCompare);
        SettingsPresenter settingsPresenter = new SettingsPresenter();
        this.setting = settingsPresenter.getSettingSelectedData(context);
        this.versionsList = comparePresenter.getCompareVersionsList(context);
        this.modeValue = CommonPresenter.getAppMode(context);

        // Keep only the readings of the same verse as the first one when there is one per version
        if (versionsList.size() < items.size()) {
            String firstBookTitle = items.get(0).getBookTitleKey();
            int firstChapterNumber = items.get(0).getChapterNumber();
            int firstVerseNumber = items.get(0).getVerseNumber();
            ArrayList<Reading> newList = new ArrayList<>();


            for (int c = 0; c < items.size(); c++) {

                String reqBookTitle = items.get(c).getBookTitleKey();
                int reqChapterNumber = items.get(c).getChapterNumber();
                int reqVerseNumber = items.get(c).getVerseNumber();

                if (firstBookTitle.equalsIgnoreCase(reqBookTitle) && firstChapterNumber == reqChapterNumber && firstVerseNumber == reqVerseNumber) {
                    newList.add(items.get(c));
                }
            }

            // The narrowed list replaces the readings only when it has exactly one reading per
            // version name; otherwise the full list is kept.
            if (versionsList.size() == newList.size()) this.readingItems = newList;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        int itemTextColor;
        int itemLayoutColor;
        String verseVersion;
        boolean showClickableEffect;
        String toolbarTitleReference;
        String verseSelected;

        // The holder's position is refreshed on every bind, so its click listener reads the
        // reading it now shows rather than the one it was created for.
        holder.positionItem = position;
        this.mViewHolder.put(position, holder);

        Reading item = readingItems.get(position);
        String verseTitle = item.getLibelle();
        String verseTitleFormated = "";
        String verseTitleFormatedCopy  = verseTitle.replace("=======", "");

        // When == -1, no `=======` ; when >= 0 there is `=======`
        int pipeExists  = item.getLibelle().indexOf("=======");

        // whether to show clickable or not
        showClickableEffect = item.getLibelle().indexOf("<sup><font") >= 0;

        // Version names are looked up by the same index as readings; getItemCount caps positions
        // to the shorter list so this lookup stays in range.
        verseVersion = versionsList.get(position);
        verseSelected = iCompare.retrieveVersesSelectedList();
        toolbarTitleReference = iCompare.getToolbarTitleRealValue();
        // A multi-verse reading joins its verses with the separator, and the selected-verse string
        // is split on spaces so its tokens can label those segments in order.
        String[] splitVerse = verseTitle.split("=======");
        String[] splitVerseNumber = verseSelected.split(" ");

        if (pipeExists < 0) {

            verseTitleFormated = verseTitleFormatedCopy;

        } else if (pipeExists >= 0) {

            // Example: verseSelected "3 4" and libelle "A ======= B" give "3. A\n4. B". Each
            // segment takes the token with the same index, so the selected-verse string needs at
            // least as many space-separated tokens as there are segments.
            for (int c = 0; c < splitVerse.length; c++) {
                if (c == 0) {
                    verseTitleFormated += (splitVerseNumber[c] + ". " + splitVerse[c].trim());
                } else {
                    verseTitleFormated += ("\n" + splitVerseNumber[c] + ". " + splitVerse[c].trim());
                }
            }

        }

        // visility
        holder.itemBymLayout.setVisibility(View.GONE);
        // Both layouts are hidden and reset first because holders are recycled across positions;
        // only one is shown again below. Clickability is set on each bind, after the constructor
        // attached the listener, so row 0 takes taps only when the text holds superscript font
        // markup.
        holder.itemBymLayout.setClickable(showClickableEffect);

        // visility //cleaning
        holder.itemOtherLayout.setVisibility(View.GONE);
        holder.itemOtherLayout.setClickable(false);

        // Day mode pairs black text with the white button background; any other value gets white
        // text on the black one.
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            itemTextColor = Color.BLACK;
        } else {
            itemTextColor = Color.WHITE;
        }

        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            itemLayoutColor = R.drawable.btn_chapter_and_verse_white;
        } else {
            itemLayoutColor = R.drawable.btn_chapter_and_verse_black;
        }

        // for sepia mode :)
        if (modeValue.equalsIgnoreCase("sepia")) {
            itemTextColor = ContextCompat.getColor(context, R.color.colorSepiaText);
            itemLayoutColor = R.drawable.btn_chapter_and_verse_sepia;
        }

        // Row 0 is the featured version; every later row uses the plain layout.
        if (position == 0) {


            holder.itemBymLayout.setVisibility(View.VISIBLE);

            int brownColor =  ContextCompat.getColor(context, R.color.colorAsterix);
            Drawable quoteLeft = comparePresenter.changeDrawableColor(context, R.drawable.ic_quote_left_32dp, brownColor);
            holder.itemQuoteLeft.setImageDrawable(quoteLeft);

            Drawable quoteRight = comparePresenter.changeDrawableColor(context, R.drawable.ic_quote_right_32dp, brownColor);
            holder.itemQuoteRight.setImageDrawable(quoteRight);

            // The saved highlight for this verse is looked up by book title, chapter number and
            // the reading's numero parsed as an int.
            int highlightColor = comparePresenter.getReadingHighligth(context, item.getBookTitle(), item.getChapterNumber(), Integer.parseInt(item.getNumero()));
            int starQuotesColor = ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);

            // the highlight is only applied when a single verse is shown
            int appliedHighlight = 0;
            if (pipeExists < 0) {
                appliedHighlight = highlightColor;
            }

            // The presenter builds the styled text from the formatted verse, the applied highlight
            // (0 for multi-verse text) and the toolbar text colour.
            Spannable mySpannable = comparePresenter.highlightReadingText(verseTitleFormated, appliedHighlight, starQuotesColor);
            holder.itemBYMVerse.setText(mySpannable, TextView.BufferType.SPANNABLE);

            // setting color
            int textColor =  (appliedHighlight != 0) ? Color.BLACK : itemTextColor;
            // Highlighted text is forced to black; sepia mode then overrides this colour again,
            // whether or not there is a highlight.
            holder.itemBYMVerse.setTextColor(textColor);

            if (modeValue.equalsIgnoreCase("sepia")) 
                holder.itemBYMVerse.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));

            holder.itemBymReference.setTextColor(itemTextColor);
            // Example: reference "Ref 1:2" and version "V1" give "Ref 1:2 (V1)".
            holder.itemBymReference.setText(toolbarTitleReference + " (" + verseVersion + ")");
            holder.itemBymLayout.setBackgroundResource(itemLayoutColor);

        } else if (position >= 1) {

            holder.itemOtherLayout.setVisibility(View.VISIBLE);
            // The separate verse number is hidden for multi-verse text because each segment
            // already carries its own number prefix.
            holder.itemOtherVerseNumber.setVisibility((pipeExists >= 0) ? View.GONE : View.VISIBLE);
            holder.itemOtherVerseNumber.setTextColor(itemTextColor);
            holder.itemOtherVerseNumber.setText(verseSelected);
            holder.itemOtherVerse.setTextColor(itemTextColor);
            holder.itemOtherVerse.setText(verseTitleFormated);
            holder.itemOtherReference.setTextColor(itemTextColor);
            holder.itemOtherReference.setText(verseVersion);
            holder.itemOtherLayout.setBackgroundResource(itemLayoutColor);
        }
    }

    @Override
    public int getItemCount() {
        // Capped to the shorter of readings and version names because onBindViewHolder indexes
        // both lists with the same position.
        return (readingItems != null) ? Math.min(readingItems.size(), versionsList.size()) : 0;
    }

    /**
     * Holds the views of both layouts of item_compare; each bind shows one of them and hides the
     * other.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder {

        int positionItem;
        ImageView itemQuoteLeft;
        ImageView itemQuoteRight;
        View itemBymLayout;
        TextView itemBYMVerse;
        TextView itemBymReference;
        View itemOtherLayout;
        TextView itemOtherVerseNumber;
        TextView itemOtherVerse;
        TextView itemOtherReference;

        public MyViewHolder(View itemView) {

            super(itemView);

            this.itemBymLayout = itemView.findViewById(R.id.bym_version_layout);
            this.itemQuoteLeft = (ImageView) itemView.findViewById(R.id.btn_quote_left);
            this.itemBYMVerse = (TextView) itemView.findViewById(R.id.item_compare_bym_verse_title);
            this.itemQuoteRight = (ImageView) itemView.findViewById(R.id.btn_quote_right);
            this.itemBymReference = (TextView) itemView.findViewById(R.id.item_compare_bym_verse_ref);

            this.itemOtherLayout = itemView.findViewById(R.id.item_other_version_layout);
            this.itemOtherVerseNumber = (TextView) itemView.findViewById(R.id.item_compare_other_verse_number);
            this.itemOtherVerse = (TextView) itemView.findViewById(R.id.item_compare_other_verse_title);
            this.itemOtherReference = (TextView) itemView.findViewById(R.id.item_compare_other_verse_ref);

            // Opens comments for the reading at positionItem, which onBindViewHolder updates on
            // each bind.
            this.itemBymLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comparePresenter.showSelectedComments(context, readingItems.get(positionItem));
                }
            });
        }
    }
}
