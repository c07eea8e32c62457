package bjc.bibledejesuschrist.View.BottomSheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.CompareBottomSheetRecyclerAdapter;

import java.util.ArrayList;

/**
 * <p>This is the <b>CompareBottomSheet</b> class.</p>
 *<p>Use: This is the View part of the CompareBottomSheet window.</>
 */
public class CompareBottomSheet extends BottomSheetDialogFragment  implements BottomSheetView.ICompareBottomSheet {

    //region Private Properties
    private Context context;    //Reference to the current context.
    private BottomSheetBehavior bottomSheetBehavior;    // Instance to the BottomSheetBehavior.
    private Configuration configuration;    // Instance to the device Configuration.
    private BottomSheetPresenter sheetsPresenter;
    private String modeValue;   //  Represents the current color mode.
    private RelativeLayout container;   //  Represents the instance of layout container of the current dialog.
    private ImageView buttonCancel;   //  Button image to close the current dialog window.
    private ImageView buttonCompare;   //  Button image to compare the selected versions.
    private LinearLayout headerContainer;    // Header layout of the current dialog.
    private TextView headerTitle;    // Title of the current dialog.
    private TextView verticalLine; // Vertical line shown in the header.
    private RecyclerView recyclerViewCompare;  //  List that shows the versions.
    private BiblesView.IReading iReading; // Interface to the instantiate activity when the adapter item is selected.
    private SearchView.IPlaceholder iPlaceholder; // Interface to the instantiate activity when some action related is made.
    private AccountView.IAccount iAccount; // Interface to the instantiate activity when some action related is made.
    private ArrayList<Reading> readingsSelected;    // List that holds the selected readings.
    /**
     * Stays null until setVersionSelectedData is called, so getCompareSelectedData can return
     * null.
     */
    private ArrayList<Version> versionsSelected;    // List that holds the versions selected to compare.
    //endregion

    //region Bottom Sheet Behavior Callback

    /**
     * Instance of the <b>CallBack</b> object of the behavior used for the lowering of the current dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // A hidden sheet is dismissed so the fragment does not stay open while invisible.
            if(newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {  }
    };
    //endregion

    //region Class Implementation

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        // Creating a view that it will be set as a contentView of the dialog instance.
        View contentView = View.inflate(getContext(), R.layout.compare_bottom_sheet, null);
        dialog.setContentView(contentView);

        context = dialog.getContext();  //Sets the context of the current class.

        //  Sets the instantiate objects in the presenter.
        sheetsPresenter = new BottomSheetPresenter(this);
        sheetsPresenter.setDialogInstance(dialog);
        // configuration comes from an earlier setDeviceOrientation call. Without that call, null
        // is passed.
        sheetsPresenter.setDeviceOrientation(configuration);

        sheetsPresenter.loadCompareBottomSheetData(context);

        // This is only logged. The null checks come before size() so an unset list does not throw.
        if(readingsSelected != null && iReading != null && readingsSelected.size() > 0){
            Log.i("TAG_BOTTOM_SHEET", readingsSelected.toString());
        }

        // The parent exists only after setContentView. The cast requires CoordinatorLayout params.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // If no BottomSheetBehavior is attached, the field stays null for
        // getBottomSheetBehaviorInstance.
        if(behavior instanceof  BottomSheetBehavior){
            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // With hideable off, dragging cannot reach STATE_HIDDEN. The dismiss in the callback
            // needs the state to be set in some other way.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    /**
     * Every widget field is set here. widgetsEvents and changeConfigColor fail on null views if
     * this has not run first.
     */
    @Override
    public void findWidgets(Dialog dialog) {

        container =  dialog.findViewById(R.id.compare_container_layout);

        headerContainer = dialog.findViewById(R.id.compare_bottom_sheet_header);

        recyclerViewCompare = dialog.findViewById(R.id.compare_recyclerView);

        buttonCancel = dialog.findViewById(R.id.btn_image_cancel_compare);

        buttonCompare = dialog.findViewById(R.id.btn_image_version_compare);

        headerTitle = dialog.findViewById(R.id.compare_bottom_sheet_title);

        verticalLine = dialog.findViewById(R.id.compare_bottom_sheet_vertical_line);
    }

    @Override
    public void widgetsEvents() {

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons use the same presenter call with no data, and the presenter tells
                // them apart by the view.
                sheetsPresenter.retrieveUserAction(v, null);
            }
        });

        buttonCompare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sheetsPresenter.retrieveUserAction(v, null);
            }
        });
    }

    //endregion

    //region Interface Implementation

    @Override
    public void loadCompareBottomSheetData(Context mContext, ArrayList<Version> versions, int itemMenuStyle) {

        // Any exception is swallowed, leaving the list empty with no error shown.
        try {
            // itemMenuStyle is the number of grid columns.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), itemMenuStyle);
            recyclerViewCompare.removeAllViews();
            recyclerViewCompare.setLayoutManager(mLayoutManager);
            recyclerViewCompare.setHasFixedSize(true);

            // The adapter gets the passed context, not getActivity(), unlike the grid's layout
            // manager.
            CompareBottomSheetRecyclerAdapter mAdapter = new CompareBottomSheetRecyclerAdapter(mContext, versions, this);
            recyclerViewCompare.setAdapter(mAdapter);

        }catch (Exception e){

        }
    }

    @Override
    public void setRefIReadingInstance(BiblesView.IReading iReading) {
        this.iReading = iReading;
    }

    @Override
    public void setRefIPlaceHolderInstance(SearchView.IPlaceholder iPlaceholder) {
        this.iPlaceholder = iPlaceholder;
    }

    @Override
    public SearchView.IPlaceholder getRefIPlaceholderInstance() {
        return iPlaceholder;
    }

    @Override
    public void setRefIAccountrInstance(AccountView.IAccount iAccount) {
        this.iAccount = iAccount;
    }

    @Override
    public AccountView.IAccount getRefIAccountrInstance() {
        return iAccount;
    }

    @Override
    public void setReadingsSelectedInstance(ArrayList<Reading> readingsSelected) {
        this.readingsSelected = readingsSelected;
    }

    @Override
    public BottomSheetBehavior getBottomSheetBehaviorInstance() {
        return bottomSheetBehavior;
    }

    @Override
    public BiblesView.IReading getRefIReadingInstance() {
        return iReading;
    }

    @Override
    public ArrayList<Reading> getReadingsSelectedData() {
        // This returns the stored list itself, so a caller's changes are seen by this sheet.
        return readingsSelected;
    }

    @Override
    public ArrayList<Version> getCompareSelectedData() {
        // This returns the stored list or null, without copying it.
        return versionsSelected;
    }

    @Override
    public void setVersionSelectedData(ArrayList<Version> versionsToBeCompared) {
        versionsSelected = versionsToBeCompared;
    }

    @Override
    public void changeConfigColor(int backgroundContainerColor, int backgroundRecyclerColor, int textColor, int iconColor) {

        modeValue = CommonPresenter.getAppMode(getContext());

        container.setBackgroundColor(backgroundContainerColor);
        // White text means a dark scheme, so the header gets the dark translucent color; any other
        // text color gets a white header.
        headerContainer.setBackgroundColor(textColor == Color.WHITE ? ContextCompat.getColor(context,R.color.colorBlackOpacityDark) : Color.WHITE);

        // This check must come after the line above, because sepia overrides the header color just
        // set.
        if(modeValue.equalsIgnoreCase("sepia")){

            headerContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.colorSepiaHeader));
        }

        recyclerViewCompare.setBackgroundColor(backgroundRecyclerColor);
        headerTitle.setTextColor(textColor);
        // Both icons are tinted with iconColor by the presenter, and drawable is reused for the
        // second one.
        Drawable drawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, iconColor);
        buttonCancel.setImageDrawable(drawable);
        drawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_compare_a32dp, iconColor);
        buttonCompare.setImageDrawable(drawable);
        // The vertical line is hidden whenever the text is white, and shown otherwise.
        verticalLine.setVisibility(textColor == Color.WHITE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void btnCompareVisibility(int visibility) {
        // Expects a View visibility constant: VISIBLE, INVISIBLE or GONE.
        buttonCompare.setVisibility(visibility);
    }

    @Override
    public void setDeviceOrientation(Configuration configuration) {
        this.configuration = configuration;
    }

    //endregion

    //region Life Cycle Overrides

    @Override
    public void onDestroy() {

        super.onDestroy();
        // sheetsPresenter exists only after setupDialog has run. Its countdown timer is stopped
        // when the fragment is destroyed.
        sheetsPresenter.cancelCountDownTimer();
    }

    //endregion
}
