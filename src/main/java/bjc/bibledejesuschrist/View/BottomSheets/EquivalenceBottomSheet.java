/*
 * Shows the equivalence entries as a grid inside a bottom sheet dialog and hands each view task to
 * a BottomSheetPresenter built over this fragment. setupDialog inflates the layout, creates the
 * presenter, gives it the dialog and the stored orientation, asks it to load the sheet's data,
 * then hooks the sheet's BottomSheetBehavior. The presenter holds this object as its view and can
 * fill in widgets, colours, glossary and dictionary data and the grid through the overridden
 * interface methods. Search, placeholder, reading and home references are kept here so they can be
 * set from outside and read back.
 */
package bjc.bibledejesuschrist.View.BottomSheets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.EquivBottomSheetRecyclerAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *	This class is implemented to display the list of equivalence words in a bottom sheet.
 *
 */

public class EquivalenceBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IEquivalenceBottomSheet {

	private RelativeLayout container;
	private LinearLayout headerContainer;
	private RecyclerView recyclerViewEquiv;
	private ImageView buttonCancel;
	private ImageView buttonShare;
	private TextView headerTitle;
	private TextView verticalLine;
	private String modeValue;
	private BottomSheetBehavior bottomSheetBehavior;
	/**
	 * Holds whatever setDeviceOrientation last stored. setupDialog passes it to the presenter, so
	 * a value set after setupDialog has run never reaches that presenter.
	 */
	private Configuration configuration;
	private Context context;

	private BottomSheetPresenter sheetsPresenter;

	// Implemented interface variable
	private BiblesView.IReading iReading;

	// Glossary Data
	private ArrayList<Glossary> glossaries;
	private Hashtable<String, Glossary> glossaryData;
	/**
	 * Read only when loadGlossaryBottomSheetData builds the adapter, so it must be set before that
	 * call to reach the grid.
	 */
	private Hashtable<String, Dictionary> dictionaryData;
	private SearchView.IPlaceholder iPlaceholder;

	private SearchView.ISearch iSearch;

	private HomeView.IHome iHome;


	/**
	 * Callback that dismisses the bottom sheet once it gets hidden.
	 */
	private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(View bottomSheet, int newState) {

			// Only the hidden state ends the fragment; expanded, collapsed, dragging and settling
			// states are ignored.
			if(newState == BottomSheetBehavior.STATE_HIDDEN) {
				dismiss();
			}
		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) {

		}
	};


	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		View contentView = View.inflate(getContext(), R.layout.equivalence_bottom_sheet, null);
		dialog.setContentView(contentView);
		// The context comes from the dialog, and changeConfigColor later uses it for its colour
		// and drawable lookups.
		context = dialog.getContext();

		sheetsPresenter = new BottomSheetPresenter(this);
		sheetsPresenter.setDialogInstance(dialog);
		// If setDeviceOrientation was not called before the dialog was built, the presenter
		// receives null here.
		sheetsPresenter.setDeviceOrientation(configuration);
		sheetsPresenter.loadEquivBottomSheetData(context);

		// The content view has a parent only after setContentView. In a BottomSheetDialog that
		// parent sits in a CoordinatorLayout whose layout params carry the BottomSheetBehavior.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View) contentView.getParent()).getLayoutParams();
		CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

		// If no BottomSheetBehavior is found, the field stays null and
		// getBottomSheetBehaviorInstance returns null.
		if(behavior != null && behavior instanceof BottomSheetBehavior) {
			BottomSheetBehavior bottomSheet = (BottomSheetBehavior) behavior;

			bottomSheetBehavior = bottomSheet;
			// With hideable false a drag cannot hide the sheet, so the callback dismisses the
			// fragment only if the hidden state is reached some other way.
			bottomSheetBehavior.setHideable(false);
			bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

		}
	}

	@Override
	public void findWidgets(Dialog dialog){

		// Each lookup gives null for an id the layout lacks. This must run before widgetsEvents,
		// changeConfigColor and loadGlossaryBottomSheetData, which dereference these fields.
		container = dialog.findViewById(R.id.equivalence_container_layout);
		headerContainer = dialog.findViewById(R.id.equivalence_bottom_sheet_header);
		recyclerViewEquiv = dialog.findViewById(R.id.equivalence_recyclerView);
		buttonCancel = dialog.findViewById(R.id.btn_image_cancel_equivalence);
		buttonShare = dialog.findViewById(R.id.btn_image_share_equivalence);
		headerTitle = dialog.findViewById(R.id.equivalence_bottom_sheet_title);
		verticalLine = dialog.findViewById(R.id.equivalence_bottom_sheet_vertical_line);
	}

	@Override
	public void widgetsEvents() {

		// Close button listener
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call presenter method to make the user action.
				sheetsPresenter.retrieveUserAction(v, null);
			}
		});

		// Share button listener
		buttonShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Call presenter method to make the user action.
				sheetsPresenter.retrieveUserAction(v, null);
			}
		});
	}

	@Override
	public void loadGlossaryBottomSheetData(Context ctx, ArrayList<Glossary> glossaries, int spanCount) {
		try {

			// spanCount sets the number of columns; with 2, five glossaries fill three rows, and
			// the last row holds one item.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
			recyclerViewEquiv.removeAllViews();
			recyclerViewEquiv.setLayoutManager(gridLayoutManager);
			// A fixed size tells RecyclerView that item changes won't resize the view itself, so
			// updates can skip a full layout pass.
			recyclerViewEquiv.setHasFixedSize(true);

			EquivBottomSheetRecyclerAdapter equivBSheetRecyclerAdapter = new EquivBottomSheetRecyclerAdapter(ctx, glossaries, this);

			// Set the dictionary's data
			equivBSheetRecyclerAdapter.setDictionaryData(dictionaryData);

			recyclerViewEquiv.setAdapter(equivBSheetRecyclerAdapter);
		} catch(Exception e){

		}
	}

	@Override
	public void changeConfigColor(int backColor, int listColor, int textColor, int iconColor) {

		// The mode is read again on every call, so a change of app mode takes effect the next time
		// colours are applied.
		modeValue = CommonPresenter.getAppMode(getContext());
		container.setBackgroundColor(backColor);
		// White text marks the dark scheme and gives the colorBlackOpacityDark header; any other
		// text colour gives a white header. For example, textColor WHITE gives the dark header and
		// also hides the vertical line below.
		int headerColor = (textColor == Color.WHITE) ? ContextCompat.getColor(context, R.color.colorBlackOpacityDark):Color.WHITE;
		headerContainer.setBackgroundColor(headerColor);

		// Sepia overrides the header colour chosen above, and the mode name matches regardless of
		// case.
		if(modeValue.equalsIgnoreCase("sepia")){
			headerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
		}

		recyclerViewEquiv.setBackgroundColor(listColor);
		headerTitle.setTextColor(textColor);

		// Changes the color to the left icon
		Drawable drawableImage = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, iconColor);
		buttonCancel.setImageDrawable(drawableImage);

		// Changes the color to the right icon
		drawableImage = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_share_a32dp, iconColor);
		buttonShare.setImageDrawable(drawableImage);

		int visibility = (textColor == Color.WHITE) ? View.GONE : View.VISIBLE;
		verticalLine.setVisibility(visibility);
	}


	@Override
	public BottomSheetBehavior getBottomSheetBehaviorInstance() {
		return bottomSheetBehavior;
	}

	@Override
	public void setDeviceOrientation(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the presenter's countdown timer. sheetsPresenter is created in setupDialog, so
		// this relies on the dialog having been set up.
		sheetsPresenter.cancelCountDownTimer();
	}

	/**
	 * Instance of the implemented interface
	 * @param iReading instance object
	 */
	@Override
	public void setRefIReadingInstance(BiblesView.IReading iReading){
		this.iReading = iReading;
	}

	@Override
	public void setGlossaryList(ArrayList<Glossary> glossaries) {
		this.glossaries = glossaries;
	}

	@Override
	public ArrayList<Glossary> getGlossaryList() {
		return this.glossaries;
	}

	@Override
	public void setGlossaryData(Hashtable<String, Glossary> glossaryData) {
		this.glossaryData = glossaryData;
	}

	@Override
	public void setDictionaryData(Hashtable<String, Dictionary> dictionaryData){
		this.dictionaryData = dictionaryData;
	}

	@Override
	public void setRefIPlaceHolderInstance(SearchView.IPlaceholder iPlaceholder){
		this.iPlaceholder = iPlaceholder;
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
	public SearchView.IPlaceholder getRefIPlaceHolderInstance(){
		return iPlaceholder;
	}

	@Override
	public void setIHome(HomeView.IHome iHome) {
		this.iHome = iHome;
	}

	@Override
	public HomeView.IHome getIHome() {
		return this.iHome;
	}

	// Call for the comments Activity
	@Override
	public void launchCommentsActivity(String keyItem, String itemValue, String keyListItem, ArrayList<String> listItemValue){
		// The extra names come from the caller, so CommentsActivity must read them under the same
		// keys. The fade transition is set right after the launch so that it replaces the default
		// animation.
		Intent commentsActivity = new Intent(getActivity(), CommentsActivity.class);
		commentsActivity.putExtra(keyItem, itemValue);
		commentsActivity.putStringArrayListExtra(keyListItem, listItemValue);
		startActivity(commentsActivity);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

}
