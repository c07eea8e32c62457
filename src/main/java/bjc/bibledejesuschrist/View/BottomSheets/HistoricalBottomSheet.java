/*
 * Shows historical entries as a grid in a bottom sheet dialog with a progress bar and hands view
 * work to a BottomSheetPresenter built over this fragment. setupDialog inflates the layout,
 * creates the presenter with the dialog and the stored orientation, asks it to load the historical
 * data, then attaches a dismiss-on-hidden callback to the sheet's BottomSheetBehavior. Through the
 * overridden interface methods the presenter can look up widgets, set colours, show or hide the
 * progress bar, read or change the header title and fill the grid.
 */
package bjc.bibledejesuschrist.View.BottomSheets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.HistoricalBottomSheetRecyclerAdapter;

import java.util.ArrayList;

/**
 *
 *	This class is implemented to display the list of historical entries in a bottom sheet.
 *
 */
public class HistoricalBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IHistoricalBottomSheet {

	private RelativeLayout container;
	private LinearLayout headerContainer;
	private RecyclerView recyclerViewHistorical;
	private ProgressBar progressBar;
	private ImageView buttonCancel;
	private TextView headerTitle;
	private TextView verticalLine;
	private BottomSheetBehavior bottomSheetBehavior;
	/**
	 * setupDialog passes this to the presenter, so setDeviceOrientation must be called before the
	 * dialog is built or the presenter receives null.
	 */
	private Configuration configuration;
	private Context context;
	private String modeValue;

	private BottomSheetPresenter sheetsPresenter;

	private HomeView.IHome iHome;


	/**
	 * Callback that dismisses the bottom sheet once it gets hidden.
	 */
	private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(View bottomSheet, int newState) {

			// Dismissal happens only on the hidden state; every other state change is ignored.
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
		View contentView = View.inflate(getContext(), R.layout.historical_bottom_sheet, null);
		dialog.setContentView(contentView);
		context = dialog.getContext();

		sheetsPresenter = new BottomSheetPresenter(this);
		sheetsPresenter.setDialogInstance(dialog);
		sheetsPresenter.setDeviceOrientation(configuration);
		sheetsPresenter.loadHistoricalBottomSheetData(context);

		// The content view gets a parent from setContentView above, and that parent's
		// CoordinatorLayout params carry the BottomSheetBehavior.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View) contentView.getParent()).getLayoutParams();
		CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

		if(behavior != null && behavior instanceof BottomSheetBehavior) {
			BottomSheetBehavior bottomSheet = (BottomSheetBehavior) behavior;

			bottomSheetBehavior = bottomSheet;
			// Non-hideable, so a drag cannot hide the sheet; the field stays null when no
			// BottomSheetBehavior is found.
			bottomSheetBehavior.setHideable(false);
			bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);

		}
	}

	@Override
	public void findWidgets(Dialog dialog){

		// These lookups must run before widgetsEvents, changeConfigColor and
		// progressBarVisibility, which all dereference the fields.
		container = dialog.findViewById(R.id.historical_container_layout);
		headerContainer = dialog.findViewById(R.id.historical_bottom_sheet_header);
		recyclerViewHistorical = dialog.findViewById(R.id.historical_recyclerView);
		buttonCancel = dialog.findViewById(R.id.btn_image_cancel_historical);
		headerTitle = dialog.findViewById(R.id.historical_bottom_sheet_title);
		verticalLine = dialog.findViewById(R.id.historical_bottom_sheet_vertical_line);
		progressBar = dialog.findViewById(R.id.historical_bottom_sheet_progressbar);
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

	}

	@Override
	public void loadHistoricalBottomSheetData(ArrayList<Historical> historicals, int spanCount) {
		try {

			// spanCount is the number of columns; with 3, seven entries take three rows.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
			recyclerViewHistorical.removeAllViews();
			recyclerViewHistorical.setLayoutManager(gridLayoutManager);
			recyclerViewHistorical.setHasFixedSize(true);

			// The adapter uses the dialog context stored by setupDialog rather than a passed-in
			// one, so setupDialog must have run first.
			recyclerViewHistorical.setAdapter(
					new HistoricalBottomSheetRecyclerAdapter(
							context, historicals, this));

		} catch(Exception e){
		}
	}


	@Override
	public BottomSheetBehavior getBottomSheetBehaviorInstance() {
		return bottomSheetBehavior;
	}

	@Override
	public void progressBarVisibility(int visibility) {
		// The value goes straight to the bar, so callers pass a View constant such as View.VISIBLE
		// or View.GONE.
		progressBar.setVisibility(visibility);
	}

	@Override
	public void changeConfigColor(int backColor, int listColor, int textColor, int iconColor){

		modeValue = CommonPresenter.getAppMode(getContext());
		container.setBackgroundColor(backColor);
		int headerColor = (textColor == Color.WHITE) ? ContextCompat.getColor(context, R.color.colorBlackOpacityDark):Color.WHITE;
		headerContainer.setBackgroundColor(headerColor);

		// White text keeps the given listColor; any other text colour swaps in colorGrayWhite. For
		// example, with textColor BLACK the list is grey-white whatever listColor is.
		int recyclerBackColor = (textColor == Color.WHITE) ? listColor : ContextCompat.getColor(context, R.color.colorGrayWhite);
		recyclerViewHistorical.setBackgroundColor(recyclerBackColor);

		// MULTIPLY tints the spinner with the text colour so it stays visible on the chosen
		// background.
		progressBar.getIndeterminateDrawable().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

		// Sepia overrides both choices made above, setting the sepia header and listColor for the
		// list whatever the text colour.
		if(modeValue.equalsIgnoreCase("sepia")){
			headerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
			recyclerViewHistorical.setBackgroundColor(listColor);
		}

		headerTitle.setTextColor(textColor);

		// Changes the color to the left icon
		Drawable drawableImage = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, iconColor);
		buttonCancel.setImageDrawable(drawableImage);

		// The divider is hidden only for white text, which marks the dark scheme.
		int visibility = (textColor == Color.WHITE) ? View.GONE : View.VISIBLE;
		verticalLine.setVisibility(visibility);

	}

	@Override
	public void modifyTitleValue(String newTitle){
		headerTitle.setText(newTitle);
	}

	@Override
	public String retrieveTitleValue(){
		// Returns the header's current text, including any title set through modifyTitleValue.
		return headerTitle.getText().toString();
	}


	@Override
	public void setIHome(HomeView.IHome iHome) {
		this.iHome = iHome;
	}

	@Override
	public HomeView.IHome getIHome() {
		return this.iHome;
	}


	@Override
	public void setDeviceOrientation(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the presenter's countdown timer; it relies on setupDialog having created
		// sheetsPresenter.
		sheetsPresenter.cancelCountDownTimer();
	}
}
