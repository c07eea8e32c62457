package bjc.bibledejesuschrist.View.BottomSheets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.UnderlineBottomSheetRecyclerAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet that lists underlines in a grid, with a title, a cancel button and a progress bar.
 * The only user action is cancel, which is sent to BottomSheetPresenter.
 */
public class UnderlineBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IUnderlineBottomSheet
{
    private BottomSheetPresenter sheetsPresenter;
    private BottomSheetBehavior bottomSheetBehavior;
    private HomeView.IHome iHome;

    // Context
    private Context context;
    private Configuration configuration;

    // Views and widgets
    private RelativeLayout container;
    private LinearLayout headerContainer;
    private TextView verticalLine, headerTitle;
    private ImageView buttonCancel;
    private RecyclerView recyclerViewUnderline;
    private ProgressBar progressBar;

    // Vairaiables
    private String modeValue;

    public UnderlineBottomSheet() {}


    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback()
    {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState)
        {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset)
        {

        }
    };

    /**
     * Inflates the underline bottom sheet view.
     *
     * @param dialog Instance of the dialog
     * @param style  Dialog style
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The content view only gets the bottom sheet container as parent after setContentView,
        // which the parent lookup below relies on.
        View contentView = View.inflate(getContext(), R.layout.underline_bottom_sheet, null);
        dialog.setContentView(contentView);

        // Wire the component
        context = dialog.getContext();

        // Initialize the presenter instance
        sheetsPresenter =  new BottomSheetPresenter(this);

        // Make reference to the dialog
        sheetsPresenter.setDialogInstance(dialog);

        // Passes whatever setDeviceOrientation stored before this point. If it was not called
        // before the sheet was shown, null is passed.
        sheetsPresenter.setDeviceOrientation(configuration);

        // Load data
        sheetsPresenter.loadUnderlineBottomSheetData(context);

        // Assumes the content's parent uses CoordinatorLayout params. The cast fails otherwise.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if(behavior != null && behavior instanceof BottomSheetBehavior) {

            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // Hideable off, so dragging down cannot hide the sheet.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Initializes all widgets components in the view.
     *
     * @param dialog Instance  of the dialog
     */
    @Override
    public void findWidgets(Dialog dialog)
    {
        //RelativeLayout
        container = dialog.findViewById(R.id.underline_container_layout);

        // LinearLayout
        headerContainer = dialog.findViewById(R.id.underline_bottom_sheet_header);

        // RecyclerView
        recyclerViewUnderline = dialog.findViewById(R.id.underline_recyclerView);

        // ImageView
        buttonCancel = dialog.findViewById(R.id.btn_image_cancel_underline);

        // TextView
        headerTitle  = dialog.findViewById(R.id.underline_bottom_sheet_title);
        verticalLine = dialog.findViewById(R.id.underline_bottom_sheet_vertical_line);

        progressBar = dialog.findViewById(R.id.underline_bottom_sheet_progressbar);
    }

    /**
     * Assigns events for all buttons in the bottom sheet view.
     */
    @Override
    public void widgetsEvents()
    {
        // Cancel button
        buttonCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This sheet has no text field, so null is passed as the edit text.
                sheetsPresenter.retrieveUserAction(view, null);
            }
        });

    }

    /**
     * Loads bottom sheet underline recyclerView.
     *
     * @param underlines List of underline information
     * @param spanCount  Columns number
     */
    @Override
    public void loadUnderlineBottomSheetData(ArrayList<Underline> underlines, int spanCount)

    {
        // Any exception is swallowed and leaves the previous list in place.
        try
        {
            // Get instance of the recycler view
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

            // A new layout manager and adapter are built on every call, after the old child views
            // are cleared.
            recyclerViewUnderline.removeAllViews();
            recyclerViewUnderline.setLayoutManager(gridLayoutManager);
            recyclerViewUnderline.setHasFixedSize(true);
            UnderlineBottomSheetRecyclerAdapter adapter = new UnderlineBottomSheetRecyclerAdapter(context, underlines, this);
            recyclerViewUnderline.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            //
        }
    }

    /**
     * Gets instance of the bottomsheetbehavior.
     *
     * @return BottomSheetBehavior Instance of the bottomsheet behavior
     */
    @Override
    public BottomSheetBehavior getBottomSheetBehaviorInstance()
    {
        return bottomSheetBehavior;
    }

    /**
     * Modifies visibility of the progressbar if items are not loaded or still loading.
     *
     * @param visibility {@link View#VISIBLE} or {@link View#INVISIBLE}
     */
    @Override
    public void progressBarVisibility(int visibility)
    {
        progressBar.setVisibility(visibility);
    }

    /**
     * Chnages all widget colors on this view instance.
     *
     * @param containerColor      Background color of the container.
     * @param recyclerviewBkg     Background color of the recyclerview list.
     * @param headerTitleColor    Color for all header items.
     * @param drawableColorStatus Color  for all drawable
     *
     */
    @Override
    public void changeConfigColor(int containerColor, int recyclerviewBkg, int headerTitleColor, int drawableColorStatus)
    {
        modeValue = CommonPresenter.getAppMode(getContext());

        container.setBackgroundColor(containerColor);

        // -1 is 0xFFFFFFFF, opaque white. A non-white title gets a white header, and a white title
        // gets a dark translucent one.
        int headerBkgColor = (headerTitleColor == Color.WHITE)? ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : -1;
        headerContainer.setBackgroundColor(headerBkgColor);
        // A white title uses the given list background. Any other title color uses gray-white.
        // Sepia below resets it to the given background.
        recyclerViewUnderline.setBackgroundColor(headerTitleColor == Color.WHITE? recyclerviewBkg : ContextCompat.getColor(context, R.color.colorGrayWhite));

        // Multiplies the spinner color by the title color, so the spinner follows the title color.
        progressBar.getIndeterminateDrawable().setColorFilter(headerTitleColor, PorterDuff.Mode.MULTIPLY);
        if (modeValue.equalsIgnoreCase("sepia"))
        {
            headerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
            recyclerViewUnderline.setBackgroundColor(recyclerviewBkg);
        }

        headerTitle.setTextColor(headerTitleColor);
        Drawable btnCancelDrawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, drawableColorStatus);
        buttonCancel.setImageDrawable(btnCancelDrawable);

        // The divider line is hidden when the title is white and shown for any other title color.
        verticalLine.setVisibility((headerTitleColor == Color.WHITE)? View.GONE : View.VISIBLE);
    }

    /**
     * Changes the underline bottomsheet headertitle value.
     *
     * @param value Header bottom sheet value to be set
     */
    @Override
    public void modifyTitleValue(String value)
    {
        headerTitle.setText(value);
    }

    /**
     * Retrieves the underline bottom sheet headertitle value.
     *
     * @return string value of the headertitle
     */
    @Override
    public String retrieveTitleValue()
    {
        return headerTitle.getText().toString();
    }

    /**
     * Sets an instance of the interface iHome.
     *
     * @param iHome Instance of the IHome Interface
     */
    @Override
    public void setIHome(HomeView.IHome iHome)
    {
        this.iHome = iHome;
    }

    /**
     * Gets an instance of the interface iHome.
     *
     * @return HomeView.IHome iHome Instance of the IHome Interface
     */
    @Override
    public HomeView.IHome getIHome()
    {
        return iHome;
    }

    /**
     * Sets the device orientation configuratio
     *
     * @param configuration Current Device orientation configuration
     */
    @Override
    public void setDeviceOrientation(Configuration configuration)
    {
        this.configuration = configuration;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancel the countdown timer
        sheetsPresenter.cancelCountDownTimer();
    }
}
