/*
 * Shows a list of labels as buttons in a RecyclerView and keeps one of them marked as selected.
 * Each of the four constructors stores one view callback and builds the matching presenter.
 * Whichever callback is non-null later decides which presenter hears about a tap, and a dictionary
 * callback also swaps the row layout. Text and background colors come from the stored day/night
 * setting, and a sepia app mode overrides them. A tap stores the position, restyles the cached
 * holders, tells the presenter, then calls notifyDataSetChanged so onBindViewHolder repaints every
 * row from positionSelected.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Dictionary.DictionaryPresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BookChoiceView;
import bjc.bibledejesuschrist.View.Interfaces.DictionaryView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implementing ISectionMenuRecycler lets the study-theme presenter move the selection from outside
 * the list through performedSectionMenuItem.
 */
public class SectionMenuRecyclerAdapter extends RecyclerView.Adapter<SectionMenuRecyclerAdapter.MyViewHolder> implements StudyThemeContentView.ISectionMenuRecycler{

    private Context context;
    private ArrayList<String> listItems;

    private BookChoiceView.IBooksFrag iBooksFrag;
    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;
    private SearchView.ISearch iSearch;
    private DictionaryView.IDictionary iDictionary;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    /**
     * Holders keyed by the position they were last bound to. Entries are only ever added, so a
     * recycled holder can stay stored under earlier positions as well as its current one.
     */
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Index of the highlighted row. It is written by each constructor, by a tap and by
     * performedSectionMenuItem, and read on every bind; a value such as -1 matches no row, so
     * nothing is highlighted.
     */
    private int positionSelected = -1;

    private BookChoicePresenter bookChoicePresenter;
    private StudyThemeContentPresenter themeContentPresenter;
    private SearchPresenter searchPresenter;
    private DictionaryPresenter dictionaryPresenter;

    /**
     * App mode is read once at construction, so a later mode change is seen only by a new adapter.
     */
    private String modeValue;

    //Book
    public SectionMenuRecyclerAdapter(Context context, ArrayList<String> listItems, int positionSelected, BookChoiceView.IBooksFrag iBooksFrag) {
        this.context = context;
        this.listItems = listItems;

        this.iBooksFrag = iBooksFrag;

        // The day/night setting is also read only here, so all colors reflect its value at
        // construction time.
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
        this.positionSelected = positionSelected;
        bookChoicePresenter = new BookChoicePresenter(iBooksFrag);

        modeValue = CommonPresenter.getAppMode(context);
    }

    //Study Theme Content
    public SectionMenuRecyclerAdapter(Context context, ArrayList<String> listItems, int positionSelected, StudyThemeContentView.IStudyThemeContent iStudyThemeContent) {
        this.context = context;
        this.listItems = listItems;

        this.iStudyThemeContent = iStudyThemeContent;

        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
        this.positionSelected = positionSelected;
        themeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);
        // Only the study-theme constructor registers the adapter with its presenter, so only that
        // presenter can call performedSectionMenuItem on it.
        themeContentPresenter.setISectionMenuRecycler(this);

        modeValue = CommonPresenter.getAppMode(context);
    }

    //Search
    public SectionMenuRecyclerAdapter(Context context, ArrayList<String> listItems, int positionSelected, SearchView.ISearch iSearch) {
        this.context = context;
        this.listItems = listItems;

        this.iSearch = iSearch;

        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
        this.positionSelected = positionSelected;
        searchPresenter = new SearchPresenter(iSearch);

        modeValue = CommonPresenter.getAppMode(context);
    }

    //Dictionary
    public SectionMenuRecyclerAdapter(Context context, ArrayList<String> listItems, int positionSelected, DictionaryView.IDictionary iDictionary) {
        this.context = context;
        this.listItems = listItems;

        this.iDictionary = iDictionary;

        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        mViewHolder = new Hashtable<>();
        this.positionSelected = positionSelected;
        dictionaryPresenter = new DictionaryPresenter(iDictionary);

        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Dictionary lists use their own row layout and every other mode uses the book-section
        // one; both must contain a button with id buttonBookSection.
        int idView = R.layout.item_book_section;
        if (iDictionary != null) {
            idView = R.layout.item_abc_dictionary;
        }

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(idView, parent, false);

        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        Button buttonBookSection;

        int positionItem;

        public MyViewHolder(View view) {
            super(view);

            buttonBookSection = (Button) view.findViewById(R.id.buttonBookSection);

            // The listener is attached once per holder and reads positionItem at tap time, so it
            // follows whatever row the holder was last bound to.
            buttonBookSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionSelected = positionItem;
                    selectedMenuButton(positionSelected);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Storing the holder lets selectedMenuButton restyle it directly before the rebind.
        mViewHolder.put(position, holder);
        holder.positionItem = position;

        holder.buttonBookSection.setText(listItems.get(position));

        // Base text color is the toolbar color in day mode and white otherwise; sepia replaces
        // both.
        int colorText = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context , R.color.colorToolbar) : Color.WHITE;

        if (modeValue.equalsIgnoreCase("sepia")) {
            colorText = ContextCompat.getColor(context , R.color.colorSepiaText);
        }

        // The selected row gets a contrasting color. Night without sepia turns white into black.
        // Day without sepia turns the toolbar color into white. Sepia turns the sepia text color
        // into the sepia background color. Unselected rows keep the base color.
        colorText = (positionSelected == position && colorText == Color.WHITE) ?
                Color.BLACK
                :
                (positionSelected == position && colorText != Color.WHITE) ?
                        (modeValue.equalsIgnoreCase("sepia") ?
                                        ContextCompat.getColor(context , R.color.colorSepiaBackground)
                                        : Color.WHITE
                                )
                        : colorText;

        holder.buttonBookSection.setTextColor(colorText);

        int backgroundButton = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_section_menu_day : R.drawable.ic_section_menu_night;
        int backgroundButtonSelected = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? R.drawable.ic_section_menu_day_selected
                : R.drawable.ic_section_menu_night_selected;

        if (modeValue.equalsIgnoreCase("sepia")) {
            backgroundButton = R.drawable.ic_section_menu_sepia_header;
            backgroundButtonSelected = R.drawable.ic_section_menu_sepia_selected;
        }

        holder.buttonBookSection.setBackgroundResource(backgroundButton);

        // The lookup returns the holder stored at the top of this method, so this second call
        // overrides the background just set and picks the selected drawable for positionSelected.
        mViewHolder.get(position).buttonBookSection.setBackgroundResource((positionSelected == position) ? backgroundButtonSelected : backgroundButton);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty menu instead of throwing.
        return (listItems != null) ? listItems.size() : 0;
    }

    @Override
    public void performedSectionMenuItem(int position) {
        // Any failure is silently ignored.
        try {
            if (themeContentPresenter != null && position >= 0) {
                // A row never bound falls back to the first row. Both branches run
                // selectedMenuButton, which already notifies the adapter.
                if (mViewHolder.containsKey(position)) {
                    positionSelected = position;
                    selectedMenuButton(position);
                } else {
                    positionSelected = 0;
                    selectedMenuButton(0);
                }
                notifyDataSetChanged();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Restyles the cached rows for the new selection, hands it to the presenter of the active mode
     * and triggers a full rebind. It runs on a tap and from performedSectionMenuItem.
     */
    private void selectedMenuButton(int position) {
        int colorText;
        int colorTextSelected;

        colorText = setting.getModeDayNight().equalsIgnoreCase("day")
                ? ContextCompat.getColor(context, R.color.colorToolbar)
                : Color.WHITE;
        // Here selected text is white in day mode and black in night mode, with no sepia case; the
        // rebind at the end then applies onBindViewHolder's colors, which do handle sepia.
        colorTextSelected = setting.getModeDayNight().equalsIgnoreCase("day")
                ? Color.WHITE
                : Color.BLACK;

        int backgroundButton = (setting.getModeDayNight().equalsIgnoreCase("day")) ? R.drawable.ic_section_menu_day : R.drawable.ic_section_menu_night;
        int backgroundButtonSelected = (setting.getModeDayNight().equalsIgnoreCase("day"))
                ? R.drawable.ic_section_menu_day_selected
                : R.drawable.ic_section_menu_night_selected;

        if (modeValue.equalsIgnoreCase("sepia")) {
            backgroundButton = R.drawable.ic_section_menu_sepia_header;
            backgroundButtonSelected = R.drawable.ic_section_menu_sepia_selected;
        }

        // Walks keys from 0 up to the number of cached holders; containsKey skips positions that
        // were never bound.
        for (int i = 0; i <mViewHolder.size(); i++) {

            if (mViewHolder.containsKey(i)){

                if (i != position) {
                    mViewHolder.get(i).buttonBookSection.setTextColor(colorText);
                    mViewHolder.get(i).buttonBookSection.setBackgroundResource(backgroundButton);
                } else if (i == position) {
                    mViewHolder.get(position).buttonBookSection.setBackgroundResource(backgroundButtonSelected);
                    mViewHolder.get(position).buttonBookSection.setTextColor(colorTextSelected);
                }
            }
        }

        // Each constructor sets one callback, so at most one presenter is told. The checks run in
        // the order books, search, study theme, dictionary.
        if (iBooksFrag != null) {
            bookChoicePresenter.bookMenuSectionItemIsSelected(context, position);
        } else if (iSearch != null) {
            searchPresenter.bookMenuSectionItemIsSelected(context, position);
        } else if (iStudyThemeContent != null) {
            themeContentPresenter.bookMenuSectionItemIsSelected(context, position);
        } else if (iDictionary != null) {
            // The dictionary presenter takes the lowercased label rather than the position, e.g. a
            // button labelled "B" sends "b".
            String keyAbc = listItems.get(position);
            keyAbc = keyAbc.toLowerCase();
            dictionaryPresenter.abcMenuSectionItemIsSelected(context, keyAbc);
        }

        // The rebind reapplies onBindViewHolder's colors over the ones set in the loop above.
        notifyDataSetChanged();
    }
}
