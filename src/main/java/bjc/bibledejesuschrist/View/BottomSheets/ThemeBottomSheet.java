package bjc.bibledejesuschrist.View.BottomSheets;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ThemeBottomSheetRecyclerAdapter;

import java.util.ArrayList;

/**
 * Bottom sheet that lists themes in a grid and sends every click and text change to
 * BottomSheetPresenter. The caller sets the reading, placeholder and account views and the
 * selected readings through the setters; they stay null until it does.
 */
public class ThemeBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IThemeBottomSheet
{
    private BottomSheetPresenter sheetsPresenter;
    private BiblesView.IReading iReading;
    private SearchView.IPlaceholder iPlaceholder; // Interface of placeholder view
    private AccountView.IAccount iAccount; // Interface of account view
    private ArrayList<Reading> readingsSelected;
    private ArrayList<Theme> themesSelected, allTheme;
    private BottomSheetBehavior bottomSheetBehavior;

    // Context
    private Context context;
    private Configuration configuration;

    // Views and widgets
    private RelativeLayout container;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout headerContainer, buttonContainer;
    private TextView verticalBare, themeMessage;
    private Button buttonSave;
    private ImageView buttonCancel, buttonGoogleVoice, buttonAddTheme, buttonCancelText;
    private AutoCompleteTextView editTextTheme;
    private RecyclerView recyclerViewTheme;

    // Vairaiables
    private String modeValue;
    private int drawableColorStatus, backgroundBtnSave;


    public ThemeBottomSheet() {}


    /**
     * Dismisses the fragment once the sheet reaches STATE_HIDDEN, so the dialog is not left
     * attached with nothing visible.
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
     * Inflates the theme bottom sheet view.
     *
     * @param dialog Instance of the dialog
     * @param style  Dialog style
     */
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // The layout is inflated with no parent and then set as content. The bottom sheet
        // container only becomes the parent of contentView after setContentView, which the parent
        // lookup below relies on.
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.theme_bottom_sheet, null);
        dialog.setContentView(contentView);

        // Wire the component
        context = dialog.getContext();

        // Initialize the presenter instance
        sheetsPresenter =  new BottomSheetPresenter(this);

        // Make reference to the dialog
        sheetsPresenter.setDialogInstance(dialog);

        // Load data
        sheetsPresenter.loadThemeBottomSheetData(context);

        // Check if reading selected is not null
        if ((readingsSelected != null) && (iReading != null))
            if (readingsSelected.size() > 0)
                Log.i("TAG_BOTTOM_SHEET", readingsSelected.toString());

        // Assumes the parent of the content view uses CoordinatorLayout params. The cast fails
        // with any other container.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if(behavior != null && behavior instanceof BottomSheetBehavior) {


            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // With hideable off, dragging down cannot hide the sheet. It closes through the cancel
            // action or through the dialog itself.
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
        container = dialog.findViewById(R.id.theme_container_layout);

        // LinearLayout
        headerContainer = dialog.findViewById(R.id.theme_header_bottom_sheet);
        buttonContainer = dialog.findViewById(R.id.theme_group_button_layout);

        // AutoCompletTextView
        editTextTheme = dialog.findViewById(R.id.toolbar_auto_complet);

        // Textview
        verticalBare = dialog.findViewById(R.id.theme_horizonthal_line);

        // RecyclerView
        recyclerViewTheme = dialog.findViewById(R.id.theme_recyclerView);

        // ImageView
        buttonCancel = dialog.findViewById(R.id.toolbar_left);
        buttonSave = dialog.findViewById(R.id.btn_save_theme);
        buttonGoogleVoice = dialog.findViewById(R.id.toolbar_keyboard_voice);
        // The voice button is found but never shown in this sheet.
        buttonGoogleVoice.setVisibility(View.GONE); // Hides the google speak icon
        buttonAddTheme = dialog.findViewById(R.id.toolbar_right);
        buttonAddTheme.setClickable(true);
        buttonCancelText = dialog.findViewById(R.id.toolbar_cancel);

        // TextView
        themeMessage = dialog.findViewById(R.id.bottom_sheet_theme_message);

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
                sheetsPresenter.retrieveUserAction(view, editTextTheme);
            }
        });

        // Apply and save theme, btnsave
        buttonSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sheetsPresenter.retrieveUserAction(view, editTextTheme);
            }
        });

        // Addtheme
        buttonAddTheme.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                sheetsPresenter.retrieveUserAction(view, editTextTheme);
            }
        });

        // Cancel button
        buttonCancelText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               // The clear icon sends a context and an action label instead of the clicked view.
               // The presenter receives the clear label here and the edit-text label from the
               // editor listeners.
               sheetsPresenter.retrieveUserAction(context, editTextTheme, context.getString(R.string.lb_action_theme_btnclear_bottom_sheet));
            }
        });

        // EditText Enter key detect event
        editTextTheme.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
               // IME actions can arrive with a null KeyEvent, so the event is null-checked before
               // its key code is read. A hardware Enter arrives as a key event.
               if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                       || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
               {
                   sheetsPresenter.retrieveUserAction(context, editTextTheme, context.getString(R.string.lb_action_theme_edittext_bottom_sheet));

                   // Method to hide the keyboard after the user has click done
                   sheetsPresenter.setKeyBoardVisibility(context, false);
                   // Returning true consumes the action. Other editor actions return false and
                   // keep their default handling.
                   return true;
               }
               return false;
            }
        });

        // Set a listener for change on the editext
        editTextTheme.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Every text change sends the same action label as Enter, so the presenter is
                // called on each keystroke, not only on submit.
                sheetsPresenter.retrieveUserAction(context, editTextTheme, context.getString(R.string.lb_action_theme_edittext_bottom_sheet));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

    }

    /**
     * Loads bottom sheet theme recyclerView.
     *
     * @param context Instance
     * @param themes  List of themes
     * @param spanCount  Columns number
     */
    @Override
    public void loadThemeBottomSheetData(Context context, ArrayList<Theme> themes, int spanCount)
    {
        // An exception anywhere in this block is swallowed. In that case the list and the message
        // visibility stay as they were.
        try
        {
            // Get instance of the recycler view
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

            // A new layout manager and adapter replace the old ones on every call. Old child views
            // are cleared first.
            recyclerViewTheme.removeAllViews();
            recyclerViewTheme.setLayoutManager(gridLayoutManager);
            // Fixed size means adapter changes do not make the RecyclerView re-measure itself.
            recyclerViewTheme.setHasFixedSize(true);
            ThemeBottomSheetRecyclerAdapter adapter = new ThemeBottomSheetRecyclerAdapter(context, themes, this);
            recyclerViewTheme.setAdapter(adapter);

            // If there is no theme, show the theme message sentence
            showMessageVisibility((themes.size() == 0)? View.VISIBLE : View.GONE);
        }
        catch (Exception ex)
        {
            //
        }
    }

    /**
     * Loads bottom sheet theme recyclerView with filter.
     *
     * @param context Instance
     * @param themes  List of themes
     * @param filterTheme  Keyword to filter
     * @param spanCount  Columns number
     */
    @Override
    public void loadThemeBottomSheetData(Context context, ArrayList<Theme> themes, String filterTheme, int spanCount)
    {
        // The filtered load never changes the message visibility. It keeps whatever the last
        // unfiltered load set.
        try
        {
            // Get instance of the recycler view
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);

            // Same rebuild as the unfiltered load, but the adapter also receives the filter
            // keyword.
            recyclerViewTheme.removeAllViews();
            recyclerViewTheme.setLayoutManager(gridLayoutManager);
            recyclerViewTheme.setHasFixedSize(true);
            ThemeBottomSheetRecyclerAdapter adapter = new ThemeBottomSheetRecyclerAdapter(context, themes, filterTheme, this);
            recyclerViewTheme.setAdapter(adapter);
        }
        catch (Exception ex)
        {
            //
        }
    }

    /**
     * Sets instance of the View Interface.
     *
     * @param iReading  Instance reading view.
     */
    @Override
    public void setRefIReadingInstance(BiblesView.IReading iReading)
    {
        this.iReading = iReading;
    }

    /**
     * Set {@code iPlaceholder}.
     *
     * @param  iPlaceholder  Instance of the placeholder {@code SearchView.IPlaceholder}.
     */
    @Override
    public void setRefIPlaceHolderInstance(SearchView.IPlaceholder iPlaceholder)
    {
        this.iPlaceholder = iPlaceholder;
    }

    /**
     * iPlaceholder.
     *
     * @return iPlaceholder  Instance of placeholder view.
     */
    @Override
    public SearchView.IPlaceholder getRefIPlaceholderInstance()
    {
        return iPlaceholder;
    }

    /**
     * Set {@code iAccount}.
     *
     * @param  iAccount  Instance of the account {@code AccountView.IAccount}.
     */
    @Override
    public void setRefIAccountrInstance(AccountView.IAccount iAccount)
    {
        this.iAccount = iAccount;
    }

    /**
     * iAccount.
     *
     * @return iAccount  Instance of the Account view.
     */
    @Override
    public AccountView.IAccount getRefIAccountrInstance()
    {
        return iAccount;
    }

    /**
     * Sets instance of the readingSelected in the bottomsheetview.
     *
     * @param readingsSelected List of Reading selected
     */
    @Override
    public void setReadingsSelectedInstance(ArrayList<Reading> readingsSelected)
    {
        this.readingsSelected = readingsSelected;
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
     * Retrieve {@link BiblesView.IReading} instance.
     *
     * @return {@link BiblesView.IReading} instance. Instance of the Bible view.
     */
    @Override
    public BiblesView.IReading getRefIReadingInstance()
    {
        return iReading;
    }

    /**
     * Retrieve instance of the reading selected.
     *
     * @return Reading [] Array list of Reading. Reading selected before show the bottomsheetdialog.
     */
    @Override
    public ArrayList<Reading> getReadingsSelectedData()
    {
        return readingsSelected;
    }

    /**
     * Retrieve ArrayList of Theme.
     *
     * @return Theme or null. List of Theme selected.
     */
    @Override
    public ArrayList<Theme> getThemeSelectedData()
    {
        return themesSelected;
    }

    /**
     * Sets ArrayList of Theme.
     *
     * @param themes List of Theme selected
     */
    @Override
    public void setThemeSelectedData(ArrayList<Theme> themes)
    {
        themesSelected = themes;
    }

    /**
     * Retrieve ArrayList of Theme.
     *
     * @return Theme or null. List of Theme that are displayed in the recyclerview.
     */
    @Override
    public ArrayList<Theme> getAllThemeData()
    {
        return allTheme;
    }

    /**
     * Sets ArrayList of Theme.
     *
     * @param themes List of Theme that are displayed in the recyclerview.
     */
    @Override
    public void setAllThemeData(ArrayList<Theme> themes)
    {
        this.allTheme = themes;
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

    /**
     * Stops the presenter's countdown timer so it does not fire after the fragment is gone.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Cancel the countdown timer
        sheetsPresenter.cancelCountDownTimer();
    }

    /**
     * Modifies visibility of imagebutton button cancel text.
     *
     * @param visibility View.VISIBLE or View.GONE
     */
    @Override
    public void buttonCancelTextVisibility(int visibility)
    {
        buttonCancelText.setVisibility(visibility);
    }

    /**
     * Modifies visibility of the theme message sentence.
     *
     * @param visibility View.VISIBLE or View.GONE
     */
    @Override
    public void showMessageVisibility(int visibility)
    {
        themeMessage.setVisibility(visibility);
    }

    /**
     * Disables or enables the button save.
     *
     * @param status Button status
     */
    @Override
    public void buttonSaveStatus(boolean status)
    {
        // Uses backgroundBtnSave and drawableColorStatus set by changeConfigColor. Before that
        // call both are 0. Enabling then sets background resource 0, which removes the background.
        // Disabling takes the non-white branch.
        buttonSave.setClickable(status);
        buttonSave.setEnabled(status);

        int btnDrawableBackground;
        // Enabled uses the mode-specific selected drawable. Disabled uses the night or day
        // disabled look, picked by whether drawables are white.
        if (status)
            btnDrawableBackground = backgroundBtnSave;
        else
        {
            if (drawableColorStatus == Color.WHITE)
                btnDrawableBackground = R.drawable.theme_button_disable_radius;
            else
                btnDrawableBackground = R.drawable.theme_field_radius;
        }
        buttonSave.setBackgroundResource(btnDrawableBackground);

        // Enabled text is always white. Disabled text is 50% white on the white-drawable scheme
        // and the hint color otherwise.
        int btnTextColor = status? Color.WHITE
                : (drawableColorStatus == Color.WHITE)? ContextCompat.getColor(context, R.color.colorWhiteOpacity50)
                : ContextCompat.getColor(context, R.color.colorHintTextThemeField);
        buttonSave.setTextColor(btnTextColor);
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
        // The app mode is read again on each call. Sepia overrides the colors picked by the white
        // checks.
        modeValue = CommonPresenter.getAppMode(getContext());

        container.setBackgroundColor(containerColor);

        // -1 as an ARGB int is 0xFFFFFFFF, the same as Color.WHITE. So a non-white title gets an
        // opaque white header, and a white title gets a dark translucent header.
        int headerBkgColor = (headerTitleColor == Color.WHITE)? ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : -1;
        headerContainer.setBackgroundColor(headerBkgColor);
        // Sepia is applied after the white check and replaces it.
        if (modeValue.equalsIgnoreCase("sepia"))
            headerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));

        recyclerViewTheme.setBackgroundColor(recyclerviewBkg);


        // Changes the button cancel drawable resources and font color
        Drawable btnCancelDrawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, drawableColorStatus);
        buttonCancel.setImageDrawable(btnCancelDrawable);

        // The clear icon is tinted dark gray when the other drawables are white, and light
        // otherwise.
        int cancelTextColor =  (drawableColorStatus == Color.WHITE)? ContextCompat.getColor(context, R.color.colorDarkGray) : ContextCompat.getColor(context, R.color.colorTextLight);
        btnCancelDrawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_24dp, cancelTextColor);
        buttonCancelText.setImageDrawable(btnCancelDrawable);

        // Changes buytton container background color
        int buttonContainerBkgColor = (drawableColorStatus == Color.WHITE)? ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : -1;
        buttonContainer.setBackgroundColor(buttonContainerBkgColor);
        if (modeValue.equalsIgnoreCase("sepia"))
            buttonContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));

        // Changes widgets color
        int verticalBareColor = (drawableColorStatus == Color.WHITE)? ContextCompat.getColor(context, R.color.colorBarLineNight)
                : ContextCompat.getColor(context, R.color.colorBarLineDay);
        verticalBare.setBackgroundColor(verticalBareColor);

        // Addtheme
        btnCancelDrawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_add_theme_32dp, drawableColorStatus);
        buttonAddTheme.setImageDrawable(btnCancelDrawable);

        // The variable is reused for the save button text color, which matches the disabled colors
        // used in buttonSaveStatus.
        cancelTextColor = (drawableColorStatus == Color.WHITE)? ContextCompat.getColor(context, R.color.colorWhiteOpacity50)
                : ContextCompat.getColor(context, R.color.colorHintTextThemeField);
        buttonSave.setTextColor(cancelTextColor);

        // The save button starts with the disabled look, whatever its enabled state is.
        // buttonSaveStatus switches it later.
        int background = (drawableColorStatus == Color.WHITE) ? R.drawable.theme_button_disable_radius: R.drawable.theme_field_radius;
        buttonSave.setBackgroundResource(background);

        modeValue.equalsIgnoreCase("sepia");

        // Change background save button color status
        backgroundBtnSave = (drawableColorStatus == Color.WHITE)? R.drawable.ic_section_menu_night_selected : R.drawable.ic_section_menu_day_selected;
        this.drawableColorStatus = drawableColorStatus;
        // Sepia replaces the night or day selected drawable chosen above.
        if (modeValue.equalsIgnoreCase("sepia"))
            backgroundBtnSave = R.drawable.ic_section_menu_sepia_selected;
    }
}
