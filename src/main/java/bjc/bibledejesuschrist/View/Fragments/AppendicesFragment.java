/*
 * Builds the Appendices screen: it inflates the layout, and once the view exists it creates an
 * AppendicesPresenter with this fragment as its view and asks it to load the appendices data. The
 * fragment exposes methods to that presenter through AppendicesView.IAppendices. findWidgets
 * caches every widget, events wires clicks back to the presenter, block_1_ItemsSelected and
 * changeConfigColor repaint widgets, and the three load methods fill the horizontal lists.
 * findWidgets must run before the other widget methods, since they all dereference the fields it
 * sets. onAttach keeps the host as HomeView.IHome and registers this instance with HomeActivity.
 */
package bjc.bibledejesuschrist.View.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Interfaces.AppendicesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.AppendicesRecyclerAdapter;

import java.util.ArrayList;

/**
 * This is the 'Appendices' fragment. It implements the AppendicesView.IAppendices interface.
 * The layout is inflated in onCreateView(), then onViewCreated() creates the presenter which
 * loads the appendices data into the widgets of the fragment.
 *
 */
public class AppendicesFragment extends Fragment implements AppendicesView.IAppendices {
    /**
     * Root scroll view of the screen. changeConfigColor sets its background to a study color or
     * black, then overrides it in sepia mode.
     */
    private ScrollView scrollview_appendices;
    /**
     * Ten divider bars. Nothing reads or writes their text; only their background is set, to
     * secondBackColor in changeConfigColor.
     */
    private TextView appendices_bar_line_1, appendices_bar_line_2, appendices_bar_line_3, appendices_bar_line_4, appendices_bar_line_5,
            appendices_bar_line_6, appendices_bar_line_7, appendices_bar_line_8, appendices_bar_line_9, appendices_bar_line_10;

    //block 1
    private CardView cardView_appendices_block_1;
    /**
     * Block 1 is a menu of eleven buttons. Each button is a layout, a title and an arrow icon with
     * the same number suffix. block_1_ItemsSelected sets button N's background from
     * colorsConfig[N-1].
     */
    private View layout_appendices_block_1, layout_appendices_btn_1, layout_appendices_btn_2, layout_appendices_btn_3, layout_appendices_btn_4,
            layout_appendices_btn_5, layout_appendices_btn_6, layout_appendices_btn_7, layout_appendices_btn_8, layout_appendices_btn_9, layout_appendices_btn_10,
            layout_appendices_btn_11;
    /**
     * The title text is what a click hands to the presenter, so the displayed wording is the value
     * that identifies the chosen entry.
     */
    private TextView appendices_title_btn_1, appendices_title_btn_2, appendices_title_btn_3, appendices_title_btn_4, appendices_title_btn_5,
            appendices_title_btn_6, appendices_title_btn_7, appendices_title_btn_8, appendices_title_btn_9, appendices_title_btn_10, appendices_title_btn_11;
    /**
     * All eleven arrows receive the same Drawable instance in changeConfigColor.
     */
    private ImageView appendices_icon_btn_1, appendices_icon_btn_2, appendices_icon_btn_3, appendices_icon_btn_4, appendices_icon_btn_5,
            appendices_icon_btn_6, appendices_icon_btn_7, appendices_icon_btn_8, appendices_icon_btn_9, appendices_icon_btn_10, appendices_icon_btn_11;

    //block 2
    private View layout_appendices_block_2;
    /**
     * Four text buttons of block 2. Unlike block 1, a click passes the clicked View itself to the
     * presenter, not a label.
     */
    private TextView btnTxT_appendices_false_doctrine, btnTxT_appendices_denomination, btnTxT_appendices_church_council, btnTxT_appendices_fathers_church;

    //block 3
    private View cardView_appendices_block_3, layout_appendices_block_3, layout_appendices_container_3;
    /**
     * Header icon and "see all" button of block 3. Both are repainted with the fixed annex image
     * color, whatever colors the caller passes.
     */
    private ImageView appendices_icon_3, btnImg_appendices_seeAll_3;
    private TextView appendices_title_3;
    /**
     * Horizontal list that loadIllustrationsData fills with an adapter tagged "illustrations".
     */
    private RecyclerView appendicesIllustrations;

    //block 4
    private CardView cardView_appendices_block_4;
    private View layout_appendices_block_4, layout_appendices_container_4;
    /**
     * Header icon and "see all" button of block 4, painted the same way as block 3.
     */
    private ImageView appendices_icon_4, btnImg_appendices_seeAll_4;
    /**
     * Block 4 header title, colored with the toolbar text color resource, not the textColor
     * argument.
     */
    private TextView appendices_title_4;
    /**
     * Horizontal list that loadChangesData fills with an adapter tagged "changes".
     */
    private RecyclerView appendicesChange;

    //block 5
    private CardView cardView_appendices_block_5;
    /**
     * Block 5 outer layout, colored with backgroundColor, and its inner container, colored with
     * cardBackColor.
     */
    private View layout_appendices_block_5, layout_appendices_container_5;
    /**
     * Header icon and "see all" button of block 5.
     */
    private ImageView appendices_icon_5, btnImg_appendices_seeAll_5;
    /**
     * Block 5 header title, given the same fixed toolbar text color as the other section headers.
     */
    private TextView appendices_title_5;
    /**
     * Horizontal list that loadMeasureUnitData fills with an adapter tagged "measures".
     */
    private RecyclerView appendicesMeasureUnit;

    /**
     * Refreshed from CommonPresenter.getAppMode on each changeConfigColor call. It is only
     * compared, case-insensitively, with "sepia".
     */
    private String modeValue;

    //Interfaces references
    private HomeView.IHome iHome;

    //Classes references
    private AppendicesPresenter appendicesPresenter;


    // ---------- Life-Cycle methods as well as implemented methods of interfaces

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_appendices, container, false);
    }

    /**
     * A new presenter is built each time the view is created, so a recreated view gets a fresh
     * presenter bound to this fragment. Widgets are looked up through getActivity(), not through
     * the view parameter, so the inflated layout must already be reachable from the activity's
     * window.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the base Fragment behaviour before the presenter starts working with the widgets.
        super.onViewCreated(view, savedInstanceState);

        /*
            I get reference to this interface current instance and pass it as an arg
            to my 'AppendicesPresenter': 'appendicesPresenter'.
            I will use this to load the fragment.
         */
        appendicesPresenter = new AppendicesPresenter(this);
        //Then, a call to the method 'loadAppendicesData()' of the class 'appendicesPresenter'
        appendicesPresenter.loadAppendicesData(getActivity());
    }

    /**
     * Find widgets by id
     *
     */
    @Override
    public void findWidgets() {
        //----------Get reference of each (displayed) widget containing appendices data in its layout
        scrollview_appendices = getActivity().findViewById(R.id.scrollview_appendices);
        // Every lookup goes through the activity. If an id is absent from the current layout,
        // findViewById returns null, and the first later call on that field throws a
        // NullPointerException.
        appendices_bar_line_1 = getActivity().findViewById(R.id.appendices_bar_line_1);
        appendices_bar_line_2 = getActivity().findViewById(R.id.appendices_bar_line_2);
        appendices_bar_line_3 = getActivity().findViewById(R.id.appendices_bar_line_3);
        appendices_bar_line_4 = getActivity().findViewById(R.id.appendices_bar_line_4);
        appendices_bar_line_5 = getActivity().findViewById(R.id.appendices_bar_line_5);
        appendices_bar_line_6 = getActivity().findViewById(R.id.appendices_bar_line_6);
        appendices_bar_line_7 = getActivity().findViewById(R.id.appendices_bar_line_7);
        appendices_bar_line_8 = getActivity().findViewById(R.id.appendices_bar_line_8);
        appendices_bar_line_9 = getActivity().findViewById(R.id.appendices_bar_line_9);
        appendices_bar_line_10 = getActivity().findViewById(R.id.appendices_bar_line_10);

        //block 1
        cardView_appendices_block_1 = getActivity().findViewById(R.id.cardView_appendices_block_1);
        // Block 1 wrapper, colored with backgroundColor in changeConfigColor.
        layout_appendices_block_1 = getActivity().findViewById(R.id.layout_appendices_block_1);
        // From here each button is looked up as a layout, title and icon triple. events and
        // changeConfigColor assume all three parts of all eleven triples are present.
        layout_appendices_btn_1 = getActivity().findViewById(R.id.layout_appendices_btn_1);
        appendices_title_btn_1 = getActivity().findViewById(R.id.appendices_title_btn_1);
        appendices_icon_btn_1 = getActivity().findViewById(R.id.appendices_icon_btn_1);
        layout_appendices_btn_2 = getActivity().findViewById(R.id.layout_appendices_btn_2);
        appendices_title_btn_2 = getActivity().findViewById(R.id.appendices_title_btn_2);
        appendices_icon_btn_2 = getActivity().findViewById(R.id.appendices_icon_btn_2);
        layout_appendices_btn_3 = getActivity().findViewById(R.id.layout_appendices_btn_3);
        appendices_title_btn_3 = getActivity().findViewById(R.id.appendices_title_btn_3);
        appendices_icon_btn_3 = getActivity().findViewById(R.id.appendices_icon_btn_3);
        layout_appendices_btn_4 = getActivity().findViewById(R.id.layout_appendices_btn_4);
        appendices_title_btn_4 = getActivity().findViewById(R.id.appendices_title_btn_4);
        appendices_icon_btn_4 = getActivity().findViewById(R.id.appendices_icon_btn_4);
        layout_appendices_btn_5 = getActivity().findViewById(R.id.layout_appendices_btn_5);
        appendices_title_btn_5 = getActivity().findViewById(R.id.appendices_title_btn_5);
        appendices_icon_btn_5 = getActivity().findViewById(R.id.appendices_icon_btn_5);
        layout_appendices_btn_6 = getActivity().findViewById(R.id.layout_appendices_btn_6);
        appendices_title_btn_6 = getActivity().findViewById(R.id.appendices_title_btn_6);
        appendices_icon_btn_6 = getActivity().findViewById(R.id.appendices_icon_btn_6);
        layout_appendices_btn_7 = getActivity().findViewById(R.id.layout_appendices_btn_7);
        appendices_title_btn_7 = getActivity().findViewById(R.id.appendices_title_btn_7);
        appendices_icon_btn_7 = getActivity().findViewById(R.id.appendices_icon_btn_7);
        layout_appendices_btn_8 = getActivity().findViewById(R.id.layout_appendices_btn_8);
        appendices_title_btn_8 = getActivity().findViewById(R.id.appendices_title_btn_8);
        appendices_icon_btn_8 = getActivity().findViewById(R.id.appendices_icon_btn_8);
        layout_appendices_btn_9 = getActivity().findViewById(R.id.layout_appendices_btn_9);
        appendices_title_btn_9 = getActivity().findViewById(R.id.appendices_title_btn_9);
        appendices_icon_btn_9 = getActivity().findViewById(R.id.appendices_icon_btn_9);
        layout_appendices_btn_10 = getActivity().findViewById(R.id.layout_appendices_btn_10);
        appendices_title_btn_10 = getActivity().findViewById(R.id.appendices_title_btn_10);
        appendices_icon_btn_10 = getActivity().findViewById(R.id.appendices_icon_btn_10);
        layout_appendices_btn_11 = getActivity().findViewById(R.id.layout_appendices_btn_11);
        appendices_title_btn_11 = getActivity().findViewById(R.id.appendices_title_btn_11);
        appendices_icon_btn_11 = getActivity().findViewById(R.id.appendices_icon_btn_11);

        //block 2
        layout_appendices_block_2 = getActivity().findViewById(R.id.layout_appendices_block_2);
        // Block 2 buttons have no icon or layout wrapper here; only their TextViews take clicks.
        btnTxT_appendices_false_doctrine = getActivity().findViewById(R.id.btnTxT_appendices_false_doctrine);
        btnTxT_appendices_denomination = getActivity().findViewById(R.id.btnTxT_appendices_denomination);
        btnTxT_appendices_church_council = getActivity().findViewById(R.id.btnTxT_appendices_church_council);
        btnTxT_appendices_fathers_church = getActivity().findViewById(R.id.btnTxT_appendices_fathers_church);

        //block 3
        cardView_appendices_block_3 = getActivity().findViewById(R.id.cardView_appendices_block_3);
        // Block 3 has an outer layout, colored with backgroundColor, and an inner container,
        // colored with cardBackColor.
        layout_appendices_block_3 = getActivity().findViewById(R.id.layout_appendices_block_3);
        layout_appendices_container_3 = getActivity().findViewById(R.id.layout_appendices_container_3);
        appendices_icon_3 = getActivity().findViewById(R.id.appendices_icon_3);
        appendices_title_3 = getActivity().findViewById(R.id.appendices_title_3);
        btnImg_appendices_seeAll_3 = getActivity().findViewById(R.id.btnImg_appendices_seeAll_3);
        appendicesIllustrations = getActivity().findViewById(R.id.appendicesIllustrations);

        //block 4
        cardView_appendices_block_4 = getActivity().findViewById(R.id.cardView_appendices_block_4);
        // Block 4 uses the same layout and container pair as block 3.
        layout_appendices_block_4 = getActivity().findViewById(R.id.layout_appendices_block_4);
        layout_appendices_container_4 = getActivity().findViewById(R.id.layout_appendices_container_4);
        appendices_icon_4 = getActivity().findViewById(R.id.appendices_icon_4);
        appendices_title_4 = getActivity().findViewById(R.id.appendices_title_4);
        btnImg_appendices_seeAll_4 = getActivity().findViewById(R.id.btnImg_appendices_seeAll_4);
        appendicesChange = getActivity().findViewById(R.id.appendicesChange);

        //block 5
        cardView_appendices_block_5 = getActivity().findViewById(R.id.cardView_appendices_block_5);
        // Block 5 uses the same layout and container pair as blocks 3 and 4.
        layout_appendices_block_5 = getActivity().findViewById(R.id.layout_appendices_block_5);
        layout_appendices_container_5 = getActivity().findViewById(R.id.layout_appendices_container_5);
        appendices_icon_5 = getActivity().findViewById(R.id.appendices_icon_5);
        appendices_title_5 = getActivity().findViewById(R.id.appendices_title_5);
        btnImg_appendices_seeAll_5 = getActivity().findViewById(R.id.btnImg_appendices_seeAll_5);
        appendicesMeasureUnit = getActivity().findViewById(R.id.appendicesMeasureUnit);
    }

    /**
     * To every event logic
     *
     */
    @Override
    public void events() {
        //block 1
        layout_appendices_btn_1.setOnClickListener(new View.OnClickListener() {
            // The whole button layout takes the click, so tapping the icon or the padding also
            // counts.
            @Override
            public void onClick(View v) {
                // The title is read at click time, not when the listener is set. If the text
                // changes later, the presenter receives the current wording.
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_1.getText().toString());
            }
        });

        // Button 2, handled the same way: the current title text goes to the presenter.
        layout_appendices_btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_2.getText().toString());
            }
        });

        // Button 3 forwards its current title text.
        layout_appendices_btn_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_3.getText().toString());
            }
        });

        // Button 4 forwards its current title text.
        layout_appendices_btn_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_4.getText().toString());
            }
        });

        // Button 5 forwards its current title text.
        layout_appendices_btn_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_5.getText().toString());
            }
        });

        // Button 6 forwards its current title text.
        layout_appendices_btn_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_6.getText().toString());
            }
        });

        // Button 7 forwards its current title text.
        layout_appendices_btn_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_7.getText().toString());
            }
        });

        // Button 8 forwards its current title text.
        layout_appendices_btn_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_8.getText().toString());
            }
        });

        // Button 9 forwards its current title text.
        layout_appendices_btn_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_9.getText().toString());
            }
        });

        // Button 10 forwards its current title text.
        layout_appendices_btn_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_10.getText().toString());
            }
        });

        // Button 11 is the last entry of block 1. It is indexed as colorsConfig[10] in
        // block_1_ItemsSelected.
        layout_appendices_btn_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendicesPresenter.retrieveUserAction(getActivity(), appendices_title_btn_11.getText().toString());
            }
        });

        //block 2
        btnTxT_appendices_false_doctrine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the single-argument retrieveUserAction overload, which receives the
                // clicked widget. The four block 2 buttons share this handling and differ only in
                // the View passed.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        btnTxT_appendices_denomination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The denomination button passes itself, just as the false doctrine button does.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        btnTxT_appendices_church_council.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The church council button passes itself to the same presenter overload.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        btnTxT_appendices_fathers_church.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fathers of the church button is the last block 2 entry passed to the same
                // overload.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        //block 3
        btnImg_appendices_seeAll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "see all" button of block 3 also goes through the View overload, so its own
                // identity is what reaches the presenter.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        //block 4
        btnImg_appendices_seeAll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "see all" button of block 4 passes itself to the View overload.
                appendicesPresenter.retrieveUserAction(v);
            }
        });

        //block 5
        btnImg_appendices_seeAll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "see all" button of block 5 passes itself to the View overload.
                appendicesPresenter.retrieveUserAction(v);
            }
        });
    }

    /**
     * Manage what happens when one of the items of the defined block_1 menu on this screen is selected
     *
     * @param colorsConfig
     */
    @Override
    public void block_1_ItemsSelected(int[] colorsConfig) {
        // colorsConfig needs at least eleven entries, with index i for button i+1; a shorter array
        // throws ArrayIndexOutOfBoundsException part way through. The values go to
        // setBackgroundResource, so they must be resource ids, not color ints. For example,
        // colorsConfig[4] sets button 5's background.
        layout_appendices_btn_1.setBackgroundResource(colorsConfig[0]);
        layout_appendices_btn_2.setBackgroundResource(colorsConfig[1]);
        layout_appendices_btn_3.setBackgroundResource(colorsConfig[2]);
        layout_appendices_btn_4.setBackgroundResource(colorsConfig[3]);
        layout_appendices_btn_5.setBackgroundResource(colorsConfig[4]);
        layout_appendices_btn_6.setBackgroundResource(colorsConfig[5]);
        layout_appendices_btn_7.setBackgroundResource(colorsConfig[6]);
        layout_appendices_btn_8.setBackgroundResource(colorsConfig[7]);
        layout_appendices_btn_9.setBackgroundResource(colorsConfig[8]);
        layout_appendices_btn_10.setBackgroundResource(colorsConfig[9]);
        layout_appendices_btn_11.setBackgroundResource(colorsConfig[10]);
    }

    /**
     * Load Illustrations data into this appendice RecyclerView
     *
     * @param data
     */
    @Override
    public void loadIllustrationsData(ArrayList<Appendice> data) {
        //----------Instantiate 'AppendicesRecyclerAdapter' class with respect to data to laod, parameters required
        // 'n set data to the adapter to use to displays by cardview
        AppendicesRecyclerAdapter adapterOfIllustrations = new AppendicesRecyclerAdapter(getActivity(), data, this, "illustrations");

        //----------Tell System to fix perfectly its layout
        //RecyclerView can perform several optimizations if it can know in advance that changes in adapter content cannot change the size of the RecyclerView itself.
        appendicesIllustrations.setHasFixedSize(true);

        //--------The 'LayoutManager' is responsible for measuring and positioning item 'views' within a RecyclerView as well as determining the policy
        // for when to recycle 'item views' that are no longer visible to the user. Here the list is laid out horizontally.
        // In this class example, the LinearLayoutManager is used below. But there are other layouts available such as GridLayoutManager and StaggeredLayoutManager.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        //----------The Next, we need a layout manager to position the items into some type of layout.
        //----------Set the 'layout Manager' into the RecyclerView holding that this fragment layout
        appendicesIllustrations.setLayoutManager(linearLayout);

        //----------Set the previous instantiated adapter class to handle the data in this recyclerview
        appendicesIllustrations.setAdapter(adapterOfIllustrations);
    }

    /**
     * Load Changes data into this appendice RecyclerView
     *
     * @param data
     */
    @Override
    public void loadChangesData(ArrayList<Appendice> data) {
        // The adapter gets this fragment as the view interface, along with the "changes" tag that
        // tells it which appendix list it is showing.
        AppendicesRecyclerAdapter adapterOfChanges = new AppendicesRecyclerAdapter(getActivity(), data, this, "changes");

        // This matches the illustrations list: the adapter's content is declared not to resize the
        // RecyclerView.
        appendicesChange.setHasFixedSize(true);

        // A horizontal, non-reversed linear layout, so the changes scroll sideways like the other
        // two lists.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // A new layout manager is created on every call, because a LinearLayoutManager cannot be
        // attached to two RecyclerViews.
        appendicesChange.setLayoutManager(linearLayout);

        // Setting the adapter replaces any adapter from an earlier call, so calling this method
        // again rebinds the list to the new data.
        appendicesChange.setAdapter(adapterOfChanges);
    }

    /**
     * Load Measures Unit data into this appendice RecyclerView
     *
     * @param data
     */
    @Override
    public void loadMeasureUnitData(ArrayList<Appendice> data) {
        // Same pattern for units of measure, with the "measures" tag passed to the shared adapter
        // class.
        AppendicesRecyclerAdapter adapterOfMeasureUnit = new AppendicesRecyclerAdapter(getActivity(), data, this, "measures");
        
        // Fixed size is declared here as for the other two lists.
        appendicesMeasureUnit.setHasFixedSize(true);
        
        // Horizontal orientation, the same as the illustrations and changes lists.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // A new manager is made for this RecyclerView only.
        appendicesMeasureUnit.setLayoutManager(linearLayout);

        // This replaces the adapter of any earlier load.
        appendicesMeasureUnit.setAdapter(adapterOfMeasureUnit);
    }

    /**
     * Gives callers the host activity as HomeView.IHome, as stored in onAttach.
     */
    @Override
    public HomeView.IHome getRefIHomeInstance() {
        // This is null until onAttach has run.
        return iHome;
    }

    /**
     * Change the displayed color of the layouts and components of the layouts
     *
     * @param backgroundColor
     * @param textColor
     * @param secondBackColor
     * @param iconColor
     * @param cardBackColor
     */
    @Override
    public void changeConfigColor(int backgroundColor, int textColor, int secondBackColor, int iconColor, int cardBackColor) {
        //Get to each widget the correct color as required (new color)

        Drawable newArrowIcon = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_arrow_right_32dp, iconColor);

        // One Drawable object is shared by all eleven arrows, all tinted with iconColor by the
        // presenter's changeDrawableColor.
        appendices_icon_btn_1.setImageDrawable(newArrowIcon);
        appendices_icon_btn_2.setImageDrawable(newArrowIcon);
        appendices_icon_btn_3.setImageDrawable(newArrowIcon);
        appendices_icon_btn_4.setImageDrawable(newArrowIcon);
        appendices_icon_btn_5.setImageDrawable(newArrowIcon);
        appendices_icon_btn_6.setImageDrawable(newArrowIcon);
        appendices_icon_btn_7.setImageDrawable(newArrowIcon);
        appendices_icon_btn_8.setImageDrawable(newArrowIcon);
        appendices_icon_btn_9.setImageDrawable(newArrowIcon);
        appendices_icon_btn_10.setImageDrawable(newArrowIcon);
        appendices_icon_btn_11.setImageDrawable(newArrowIcon);

        //Change background of the main wrapping scrollView of the displayed widgets
        scrollview_appendices.setBackgroundColor(backgroundColor == Color.WHITE ? ContextCompat.getColor(getActivity(), R.color.colorStudyBackground) : Color.BLACK);

        // This runs after the white or black choice for the scroll view, so sepia mode overrides
        // it. For example, backgroundColor WHITE with mode "Sepia" ends on colorSepiaBackground.
        // Any non-white backgroundColor in another mode gives black, not the color passed.
        modeValue = CommonPresenter.getAppMode(getActivity());

        // equalsIgnoreCase means "SEPIA" or "Sepia" also selects the sepia background.
        if (modeValue.equalsIgnoreCase("sepia")) {
            scrollview_appendices.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorSepiaBackground));
        }

        // Dividers use the secondary color, not the main background, so they stay visible against
        // the blocks.
        appendices_bar_line_1.setBackgroundColor(secondBackColor);
        appendices_bar_line_2.setBackgroundColor(secondBackColor);
        appendices_bar_line_3.setBackgroundColor(secondBackColor);
        appendices_bar_line_4.setBackgroundColor(secondBackColor);
        appendices_bar_line_5.setBackgroundColor(secondBackColor);
        appendices_bar_line_6.setBackgroundColor(secondBackColor);
        appendices_bar_line_7.setBackgroundColor(secondBackColor);
        appendices_bar_line_8.setBackgroundColor(secondBackColor);
        appendices_bar_line_9.setBackgroundColor(secondBackColor);
        appendices_bar_line_10.setBackgroundColor(secondBackColor);

        // Only block 1 titles follow textColor. Block 2 buttons are not recolored here.
        appendices_title_btn_1.setTextColor(textColor);
        appendices_title_btn_2.setTextColor(textColor);
        appendices_title_btn_3.setTextColor(textColor);
        appendices_title_btn_4.setTextColor(textColor);
        appendices_title_btn_5.setTextColor(textColor);
        appendices_title_btn_6.setTextColor(textColor);
        appendices_title_btn_7.setTextColor(textColor);
        appendices_title_btn_8.setTextColor(textColor);
        appendices_title_btn_9.setTextColor(textColor);
        appendices_title_btn_10.setTextColor(textColor);
        appendices_title_btn_11.setTextColor(textColor);

        // Block layouts take backgroundColor as given, unlike the scroll view, which maps it to a
        // study color, black or sepia.
        layout_appendices_block_1.setBackgroundColor(backgroundColor);
        layout_appendices_block_2.setBackgroundColor(backgroundColor);
        layout_appendices_block_3.setBackgroundColor(backgroundColor);
        layout_appendices_block_4.setBackgroundColor(backgroundColor);
        layout_appendices_block_5.setBackgroundColor(backgroundColor);

        // Only blocks 3 to 5 have inner containers, and they take the card color.
        layout_appendices_container_3.setBackgroundColor(cardBackColor);
        layout_appendices_container_4.setBackgroundColor(cardBackColor);
        layout_appendices_container_5.setBackgroundColor(cardBackColor);

        // These two colors come from fixed resources, so the section headers and their icons look
        // the same whatever colors are passed.
        int textColorOnBackTool = ContextCompat.getColor(getActivity(), R.color.colorTextOnBgToolbar);
        int colorDrawableImgToPaint = ContextCompat.getColor(getActivity(), R.color.colorAnnexImage);

        // The presenter returns a drawable tinted with the annex image color for the illustrations
        // header.
        Drawable newBallMenuIllustrationsIcon = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_illustration_32dp, colorDrawableImgToPaint);

        appendices_icon_3.setImageDrawable(newBallMenuIllustrationsIcon);
        appendices_title_3.setTextColor(textColorOnBackTool);

        // The "see all" image is fetched and tinted three times, once per button. The block 1
        // arrow, by contrast, is one instance shared by eleven views.
        Drawable newBntArrowIcon3 = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_see_all_32dp, colorDrawableImgToPaint);

        btnImg_appendices_seeAll_3.setImageDrawable(newBntArrowIcon3);

        // The changes header icon is made the same way from its own drawable resource.
        Drawable newBallMenuChangesIcon = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_changes_32dp, colorDrawableImgToPaint);

        appendices_icon_4.setImageDrawable(newBallMenuChangesIcon);
        appendices_title_4.setTextColor(textColorOnBackTool);

        // The second tinted "see all" drawable, this one for block 4.
        Drawable newBntArrowIcon4 = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_see_all_32dp, colorDrawableImgToPaint);

        btnImg_appendices_seeAll_4.setImageDrawable(newBntArrowIcon4);

        // The measure header icon uses its own resource with the same annex tint.
        Drawable newBallMenuMeasureUnitIcon = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_measure_32dp, colorDrawableImgToPaint);

        appendices_icon_5.setImageDrawable(newBallMenuMeasureUnitIcon);
        appendices_title_5.setTextColor(textColorOnBackTool);

        // The third tinted "see all" drawable, for block 5.
        Drawable newBntArrowIcon5 = appendicesPresenter.changeDrawableColor(getActivity(), R.drawable.ic_see_all_32dp, colorDrawableImgToPaint);

        btnImg_appendices_seeAll_5.setImageDrawable(newBntArrowIcon5);
    }

    /**
     * This runs before onCreateView, so the host link exists before the presenter is created in
     * onViewCreated.
     */
    @Override
    public void onAttach(Context context) {
        // The base call comes first, so getActivity() on the next line returns the host.
        super.onAttach(context);

        // The context argument is ignored; the host comes from getActivity().
        FragmentActivity activity = getActivity();
        // The host must implement HomeView.IHome and also be a HomeActivity, or the casts throw
        // ClassCastException. Registering this instance lets HomeActivity reach the fragment as
        // its appendices view.
        iHome = (HomeView.IHome) activity;
        ((HomeActivity) activity).setRefIAppendicesInstance(this);
    }
}
