package bjc.bibledejesuschrist.View.BottomSheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.SearchMenuBottomSheetRecyclerAdapter;

import java.util.ArrayList;

/**
 * <p>This is the <b>BookSectionsBottomSheet</b> class.</p>
 *<p>Use: This is the View part of the BookSectionsBottomSheet window.</>
 */
public class BookSectionsBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IBookSectionsBottomSheet {

    //region Private Properties
    private Context context;    //Reference to the current context.
    private SearchView.ISearch iSearch; // Interface to the instantiate activity when the adapter item is selected.
    private BottomSheetPresenter sheetsPresenter;
    private BottomSheetBehavior bottomSheetBehavior;    // Instance to the BottomSheetBehavior.
    private Configuration configuration;    // Instance to the device Configuration.
    private String keywordEntry;    // Text to be found in the content of the bible.
    private String modeValue;   //  Represents the current color mode.
    private LinearLayout containerLayout;   //  Represents the instance of layout container of the current dialog.
    private TextView headerTitle;    // Characterizes that identification of the current dialog.
    private TextView headerDescription; // Characterizes a brief observation about the presence or content of the current dialog.
    private TextView headerBareLine; // Textview that delimits the end of the container.
    private ImageView buttonCancel; // Button image to close the current dialog window.
    private RecyclerView sectionsRecycler;  //  List that shows the book sections.
    // endregion

    //region Bottom Sheet Behavior Callback

    /**
     * Instance of the <b>CallBack</b> object of the behavior used for the lowering of the current dialog.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {

            // A hidden sheet is dismissed so the fragment does not stay open with nothing visible.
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

        // The base class prepares the dialog first. The content view and the bottom sheet
        // container below rely on it.
        super.setupDialog(dialog, style);

        // Creating a view that it will be set as a contentView of the dialog instance.
        View contentView = View.inflate(getContext(), R.layout.book_sections_bottom_sheet, null);
        dialog.setContentView(contentView);

        // The color and list methods use this context, so they must not run before setupDialog.
        context = dialog.getContext();  //Sets the context of the current class.

        //  Sets the instantiate objects in the presenter.
        sheetsPresenter = new BottomSheetPresenter(this);
        sheetsPresenter.setDialogInstance(dialog);
        // configuration is whatever setDeviceOrientation stored before the dialog was set up. If
        // that was not called, null is passed.
        sheetsPresenter.setDeviceOrientation(configuration);

        // keywordEntry must be set through setKeyWordEntry before the sheet is shown, or the
        // presenter gets null.
        sheetsPresenter.loadBookSectionsBottomSheetData(context, keywordEntry);

        // The parent exists only after setContentView. The cast requires it to be laid out in a
        // CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // If the parent has no BottomSheetBehavior, the field stays null and
        // getBottomSheetBehaviorInstance returns null.
        if(behavior instanceof  BottomSheetBehavior){
            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // With hideable off, dragging down cannot hide the sheet. The callback's dismiss runs
            // only if the state becomes STATE_HIDDEN in some other way.
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }

    /**
     * All widget fields are set here. This must have run before widgetsEvents or
     * changeConfigColor, or they hit null views.
     */
    @Override
    public void findWidgets(Dialog dialog) {

        containerLayout = dialog.findViewById(R.id.book_sections_container);

        headerTitle = dialog.findViewById(R.id.book_sections_title);

        headerDescription = dialog.findViewById(R.id.book_sections_description);

        buttonCancel = dialog.findViewById(R.id.book_sections_cancel);

        sectionsRecycler = dialog.findViewById(R.id.dbook_sections_recycler);

        headerBareLine = dialog.findViewById(R.id.book_section_bar_line);
    }

    @Override
    public void widgetsEvents() {

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extra data is passed; the presenter tells the action apart by the clicked
                // view.
                sheetsPresenter.retrieveUserAction(v, null);
            }
        });
    }

    //endregion

    //region Interface Implementation

    @Override
    public void loadCBookSectionsBottomSheet(Context mContext, ArrayList<String> keyWords, int itemMenuStyle) {

        // Any failure is swallowed, so the list just stays empty with no error shown.
        try {
            // itemMenuStyle is used as the grid's column count.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), itemMenuStyle);
            // Old rows are cleared before the new layout manager and adapter replace them.
            sectionsRecycler.removeAllViews();
            sectionsRecycler.setLayoutManager(mLayoutManager);
            sectionsRecycler.setHasFixedSize(true);

            SearchMenuBottomSheetRecyclerAdapter mAdapter = new SearchMenuBottomSheetRecyclerAdapter(getActivity(), keyWords, this);
            sectionsRecycler.setAdapter(mAdapter);

        }catch (Exception e){

        }

    }

    @Override
    public void setRefISearchInstance(SearchView.ISearch iSearch) {
        this.iSearch = iSearch;
    }

    @Override
    public SearchView.ISearch getRefISearchInstance() {
        return iSearch;
    }

    @Override
    public void setKeyWordEntry(String queryText) {

        this.keywordEntry = queryText;
    }

    @Override
    public void changeConfigColor(boolean isDay) {

        // The app mode is read on every call. "sepia", in any letter case, takes priority over
        // isDay.
        modeValue = CommonPresenter.getAppMode(getContext());

        if(modeValue.equalsIgnoreCase("sepia")){

            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));

            sectionsRecycler.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));

            headerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));

            headerDescription.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));

            buttonCancel.setBackgroundResource(R.drawable.ic_close_sepia_24dp);

            // On API 16 and newer this background replaces the icon set just above. On older
            // devices only the icon resource remains.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                buttonCancel.setBackground(getResources().getDrawable( R.drawable.btn_cancel_bottom_sepia_radius ));

            headerBareLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaTextLight));         }else{

            if (isDay){

                containerLayout.setBackgroundColor(Color.WHITE);

                sectionsRecycler.setBackgroundColor(Color.WHITE);

                headerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorEditTextHint));

                headerDescription.setTextColor(ContextCompat.getColor(context, R.color.colorEditTextHint));

                buttonCancel.setBackgroundResource(R.drawable.ic_close_white_24dp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    buttonCancel.setBackground(getResources().getDrawable( R.drawable.btn_cancel_bottom_left_radius ));

                headerBareLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBarLineDay));

            }else{

                containerLayout.setBackgroundColor(Color.DKGRAY);

                sectionsRecycler.setBackgroundColor(Color.DKGRAY);

                headerTitle.setTextColor(Color.LTGRAY);

                headerDescription.setTextColor(Color.LTGRAY);

                buttonCancel.setBackgroundResource(R.drawable.ic_close_black_24dp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    buttonCancel.setBackground(getResources().getDrawable( R.drawable.btn_cancel_bottom_left_radius_night ));

                headerBareLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBarLineNight));            }
        }
    }

    @Override
    public void modifyHeaderDescription(String headerCustomTitle) {

        headerDescription.setText(headerCustomTitle);
    }

    @Override
    public BottomSheetBehavior getBottomSheetBehaviorInstance() {
        return bottomSheetBehavior;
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
        // sheetsPresenter is created in setupDialog, and its countdown timer is stopped when the
        // fragment is destroyed.
        sheetsPresenter.cancelCountDownTimer();
    }

    //endregion
}
