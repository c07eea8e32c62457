/*
 * Draws a horizontal row of color choices followed by one trailing "more" button, and routes taps
 * to the screen that built it. Each constructor stores one view interface and a presenter made
 * from it, and leaves the others null. The click listener uses those nulls to pick a route. A tap
 * on a color sends the underline label and the color int (home and comments get the Reading or its
 * index instead). A tap on the last row loads the full color list and asks the presenter to open
 * the more-colors dialog. Binding sets a background and icon tints from the day/night setting and
 * the app mode.
 */
package bjc.bibledejesuschrist.View.RecyclerAdapters;

import android.content.Context;
import android.graphics.Color;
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
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

import java.util.ArrayList;
import java.util.Hashtable;

public class NestedMenuColorRecyclerAdapter extends RecyclerView.Adapter<NestedMenuColorRecyclerAdapter.MyViewHolder> {
    /**
     * Each item is one color row, and getItemCount adds one extra row after them for the more
     * button. With three items, positions 0–2 are colors and position 3 is the more button.
     */
    private ArrayList<Reading> readingsItems;
    private Context context;

    /**
     * Exactly one of the view interfaces below is non-null, depending on which constructor ran.
     * The click handler tests them to choose a route.
     */
    private SearchView.ISearch iSearch;
    private SearchPresenter searchPresenter;
    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;
    private StudyThemeContentPresenter studyThemeContentPresenter;
    private StudyNoteContentView.IStudyNoteContent iStudyNoteContent;
    private StudyNoteContentPresenter studyNoteContentPresenter;
    private HomeView.IHome iHome;
    private HomePresenter homePresenter;
    private CommentsView.IReferenceRecycler iReferenceRecycler;
    private CommentsPresenter commentsPresenter;
    private SettingsPresenter settingsPresenter;
    private Setting setting;
    private Hashtable<Integer, MyViewHolder> mViewHolder;
    /**
     * Read once at construction, like setting, so mode changes need a new adapter.
     */
    private java.lang.String modeValue;

    /**
     * Search screen constructor. The presenter built here from ISearch is replaced on each click
     * by one built from the search recycler interface.
     */
    public NestedMenuColorRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, SearchView.ISearch iSearch) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iSearch = iSearch;
        this.mViewHolder = new Hashtable<>();
        this.searchPresenter = new SearchPresenter(iSearch);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * Home screen constructor. This is the only route where clicks reuse the presenter created
     * here.
     */
    public NestedMenuColorRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, HomeView.IHome iHome) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iHome = iHome;
        this.mViewHolder = new Hashtable<>();
        this.homePresenter = new HomePresenter(iHome);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * Comments constructor. Its presenter takes no view, and the reference recycler interface is
     * passed on each call instead.
     */
    public NestedMenuColorRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, CommentsView.IReferenceRecycler iReferenceRecycler) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iReferenceRecycler = iReferenceRecycler;
        this.mViewHolder = new Hashtable<>();
        this.commentsPresenter = new CommentsPresenter();
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * Study-theme constructor. Like search, clicks rebuild the presenter from the recycler
     * instance that the view returns at that moment.
     */
    public NestedMenuColorRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, StudyThemeContentView.IStudyThemeContent iStudyThemeContent) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iStudyThemeContent = iStudyThemeContent;
        this.mViewHolder = new Hashtable<>();
        this.studyThemeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    /**
     * Study-note constructor, handled on click the same way as study-theme.
     */
    public NestedMenuColorRecyclerAdapter(Context context, ArrayList<Reading> readingsItems, StudyNoteContentView.IStudyNoteContent iStudyNoteContent) {
        this.context = context;
        this.readingsItems = readingsItems;
        this.iStudyNoteContent = iStudyNoteContent;
        this.mViewHolder = new Hashtable<>();
        this.studyNoteContentPresenter = new StudyNoteContentPresenter(iStudyNoteContent);
        settingsPresenter = new SettingsPresenter();
        setting = settingsPresenter.getSettingSelectedData(context);
        modeValue = CommonPresenter.getAppMode(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nested_menu_color, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        mViewHolder.put(position, holder);

        holder.positionItem = position;

        // The background follows day/night, and sepia forces the black variant here, unlike
        // MoreColorsRecyclerAdapter, which uses a sepia drawable.
        int resImageSelected = 0;
        if (setting.getModeDayNight().equalsIgnoreCase("day")) {
            resImageSelected = R.drawable.ic_image_selected_black;
        } else {
            resImageSelected = R.drawable.ic_image_selected_white;
        }

        if (modeValue.equalsIgnoreCase("sepia")) {
            resImageSelected = R.drawable.ic_image_selected_black;
        }

        holder.nested_menu_color_layout.setBackgroundResource(resImageSelected);

        // Both icons are hidden first because a recycled holder may still show the other row
        // type's icon.
        holder.item_nested_color_icon.setVisibility(View.GONE);
        holder.item_nested_more_icon.setVisibility(View.GONE);

        // The position one past the last item is the more button.
        if (position == readingsItems.size()) {
            holder.item_nested_color_icon.setVisibility(View.GONE);
            holder.item_nested_more_icon.setVisibility(View.VISIBLE);

            holder.item_nested_more_icon.setImageResource(R.drawable.ic_menu_more_horiz_32dp);
        } else if(position <= (readingsItems.size() - 1)) {
            holder.item_nested_color_icon.setVisibility(View.VISIBLE);
            holder.item_nested_color_icon.setImageResource(R.drawable.ic_circle_32dp);

            holder.item_nested_more_icon.setVisibility(View.GONE);
        }

        // Row 0 takes its icon from the Reading's own drawable instead of the circle and is tinted
        // with the remove color.
        if (position == 0) {
            holder.item_nested_color_icon.setImageResource(this.readingsItems.get(position).getDrawable());
            holder.item_nested_color_icon.setColorFilter(ContextCompat.getColor(context, R.color.colorCircleRemove));
        } else if (position > 0 && position < readingsItems.size()) {
            holder.item_nested_color_icon.setColorFilter(this.readingsItems.get(position).getColor());
        } else if (position == readingsItems.size()) {
            // The more icon uses the toolbar color in day mode and white otherwise. The comments
            // screen always forces white.
            holder.item_nested_more_icon.setColorFilter((setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE));
            if (iReferenceRecycler != null) {
                holder.item_nested_more_icon.setColorFilter(Color.WHITE);
            }
        }

        // In sepia mode, row 0 and the more button are re-tinted after the day/night choices
        // above, so sepia wins.
        if (modeValue.equalsIgnoreCase("sepia")) {
            if (position == 0) {
                holder.item_nested_color_icon.setColorFilter(ContextCompat.getColor(context, R.color.colorSepiaBackground));
            } else if (position == readingsItems.size()) {
                holder.item_nested_more_icon.setColorFilter(ContextCompat.getColor(context, R.color.colorSepiaNavBar));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, to make room for the more button. A null list gives zero
        // rows.
        return readingsItems != null ? (readingsItems.size() + 1) : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        int positionItem;
        View nested_menu_color_layout;
        ImageView item_nested_color_icon;
        ImageView item_nested_more_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            nested_menu_color_layout = itemView.findViewById(R.id.nested_menu_color_layout);
            item_nested_color_icon = itemView.findViewById(R.id.item_nested_color_icon);
            item_nested_more_icon = itemView.findViewById(R.id.item_nested_more_icon);

            nested_menu_color_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Compared with the list size at click time, so the more row is recognized
                    // even if the list changed after binding.
                    if (positionItem == readingsItems.size()) {
                        //Open dialog

                        ArrayList<Reading> morecolorList = new BiblesPresenter().getAllColorsMenuMore(context);

                        // Home is tested first here, while the color branch below tests search
                        // first. Only one interface is non-null, so the order does not change
                        // which route runs.
                        if (iHome != null) {
                            homePresenter.showMoreColor(context, morecolorList);
                        } else if (iSearch != null) {
                            // The recycler interface is requested at click time. If the view
                            // returns null, the tap does nothing.
                            SearchView.ISearchRecycler iSearchRecycler = iSearch.getISearchRecyclerInstance();
                            if (iSearchRecycler != null) {
                                // Replaces the searchPresenter field, so the presenter made in the
                                // constructor is not used once this route runs.
                                searchPresenter = new SearchPresenter(iSearchRecycler);
                                searchPresenter.showMoreColor(context, morecolorList);
                            }
                        } else if (iStudyThemeContent != null) {
                            StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler = iStudyThemeContent.getIStudyThemeContentRecyclerInstance();
                            if (iStudyThemeContentRecycler != null) {
                                studyThemeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContentRecycler);
                                studyThemeContentPresenter.showMoreColor(context, morecolorList);
                            }
                        } else if (iStudyNoteContent != null) {
                            StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler = iStudyNoteContent.getIStudyNoteContentRecyclerInstance();
                            if (iStudyNoteContentRecycler != null) {
                                studyNoteContentPresenter = new StudyNoteContentPresenter(iStudyNoteContentRecycler);
                                studyNoteContentPresenter.showMoreColor(context, morecolorList);
                            }
                        } else if (iReferenceRecycler != null) {
                            // The comments route reuses the constructor's presenter and passes the
                            // list and the recycler interface directly.
                            commentsPresenter.showMoreColor(context, morecolorList, iReferenceRecycler);
                        }
                    } else {
                        // Row 0 also arrives here and sends its Reading's color, the same as any
                        // other row.
                        if (iSearch != null) {
                            SearchView.ISearchRecycler iSearchRecycler = iSearch.getISearchRecyclerInstance();
                            if (iSearchRecycler != null) {
                                searchPresenter = new SearchPresenter(iSearchRecycler);
                                searchPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline), readingsItems.get(positionItem).getColor());
                            }
                        } else if (iStudyThemeContent != null) {
                            StudyThemeContentView.IStudyThemeContentRecycler iStudyThemeContentRecycler = iStudyThemeContent.getIStudyThemeContentRecyclerInstance();
                            if (iStudyThemeContentRecycler != null) {
                                studyThemeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContentRecycler);
                                studyThemeContentPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline), readingsItems.get(positionItem).getColor());
                            }
                        } else if (iStudyNoteContent != null) {
                            StudyNoteContentView.IStudyNoteContentRecycler iStudyNoteContentRecycler = iStudyNoteContent.getIStudyNoteContentRecyclerInstance();
                            if (iStudyNoteContentRecycler != null) {
                                studyNoteContentPresenter = new StudyNoteContentPresenter(iStudyNoteContentRecycler);
                                studyNoteContentPresenter.itemNestedRecyclerIsClicked(context.getResources().getString(R.string.lb_underline), readingsItems.get(positionItem).getColor());
                            }
                        } else if (iHome != null) {
                            // Writes the underline label onto the shared Reading in the list
                            // before handing it over, so the label stays on that item afterwards.
                            // The bibles presenter argument is null on this route.
                            readingsItems.get(positionItem).setLibelle(context.getResources().getString(R.string.lb_underline));
                            homePresenter.itemNestedRecyclerIsClicked(context, readingsItems.get(positionItem), positionItem, null);
                        } else if (iReferenceRecycler != null) {
                            readingsItems.get(positionItem).setLibelle(context.getResources().getString(R.string.lb_underline));
                            // After labelling the item, only the position goes to the comments
                            // presenter, which resolves the color itself.
                            commentsPresenter.itemColorFromDialogIsClicked(context, positionItem, iReferenceRecycler);
                        }
                    }
                }
            });
        }
    }
}
