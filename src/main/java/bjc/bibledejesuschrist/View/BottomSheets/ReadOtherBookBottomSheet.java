/*
 * Shows a bottom sheet where the user picks a category, book, chapter and verse from four
 * cascading spinners, then validates or cancels. setupDialog inflates the layout and hands the
 * dialog to a BottomSheetPresenter that has this fragment as its view; the presenter loads the
 * data and can call back the fill, color, title and progress methods. The four selection indexes
 * are shared state. Each spinner listener stores its position, resets every lower level to 0 and
 * asks the presenter for the next level, and the fill methods reapply the stored index after
 * setting a new adapter. findWidgets must run before widgetsEvents or any fill or color method,
 * because those read the widget fields it sets.
 */
package bjc.bibledejesuschrist.View.BottomSheets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.ArrayAdapters.DefaultSpinnerAdapter;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;

public class ReadOtherBookBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.IReadOtherBookBottomSheet {

    private RelativeLayout container;
    private LinearLayout headerContainer;
    private TextView readOtherBookTitle, selectedCategoryTextView, selectedBookTextView, selectedChapterTextView, selectedVerseTextView, verticalLine;
    private Spinner selectedCategorySpinner, selectedBookSpinner, selectedChapterSpinner, selectedVerseSpinner;
    private ImageView buttonCancel, buttonValidate;
    private ProgressBar readOtherBookProgressbar;
    private FloatingActionButton fab_other_book_next, fab_other_book_previous;
    private TextView other_book_previous_title, other_book_next_title;
    private Configuration configuration;
    /**
     * The dialog's context, captured in setupDialog; every adapter, color lookup and presenter
     * call below uses it, so they must run after setupDialog.
     */
    private Context context;

    private BottomSheetPresenter sheetsPresenter;
    private BottomSheetBehavior bottomSheetBehavior;

    // Interfaces
    private HomeView.IHome iHome;
    private StudyThemeContentView.IStudyThemeContent iStudyThemeContent;

    /**
     * App mode, read again on each changeConfigColor call and compared to sepia
     * case-insensitively.
     */
    private String modeValue;

    /**
     * Zero-based positions in the four spinners; a change at one level resets the levels below it
     * to 0.
     */
    private int categorySelectedIndex;
    private int bookSelectedIndex;
    private int chapterSelectedIndex;
    private int verseSelectedIndex;
    /**
     * Number of entries in the chapter spinner, set by fillChapterSpinner; it bounds the
     * wrap-around of the next and previous buttons.
     */
    private int totalChapterSelected;

    /**
     * Title held by modifyTitleValue until changeBottomSheetTitle displays it.
     */
    private String newTitleValue;

    /**
     * Dismisses the fragment once the sheet reports the hidden state; slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Set Content view
        final View contentView = View.inflate(getContext(), R.layout.read_other_book_bottom_sheet, null);
        dialog.setContentView(contentView);

        context = dialog.getContext();
        // The presenter gets this fragment as its view, then the dialog and the stored
        // configuration, before it loads the sheet data.
        sheetsPresenter = new BottomSheetPresenter(this);
        sheetsPresenter.setDialogInstance(dialog);
        sheetsPresenter.setDeviceOrientation(configuration);
        sheetsPresenter.loadReadOtherBookBottomSheetData(context);

        // The inflated view's parent is the sheet container inside the dialog's CoordinatorLayout,
        // so its layout params carry the sheet behavior; this only holds after setContentView has
        // attached the view.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                ((View)contentView.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();

        //set callback for future use
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void findWidgets(Dialog dialog) {

        container = dialog.findViewById(R.id.readotherbook_container_layout);
        headerContainer = dialog.findViewById(R.id.readotherbook_bottom_sheet_header);
        readOtherBookTitle = dialog.findViewById(R.id.readotherbook_title);
        selectedCategoryTextView = dialog.findViewById(R.id.selectedCategoryTextView);
        selectedBookTextView = dialog.findViewById(R.id.selectedBookTextView);
        selectedChapterTextView = dialog.findViewById(R.id.selectedChapterTextView);
        selectedVerseTextView = dialog.findViewById(R.id.selectedVerseTextView);

        selectedCategorySpinner = dialog.findViewById(R.id.selectedCategorySpinner);
        selectedBookSpinner = dialog.findViewById(R.id.selectedBookSpinner);
        selectedChapterSpinner = dialog.findViewById(R.id.selectedChapterSpinner);
        selectedVerseSpinner = dialog.findViewById(R.id.selectedVerseSpinner);

        buttonCancel = dialog.findViewById(R.id.btn_cancel_readOtherBook);
        buttonValidate = dialog.findViewById(R.id.btn_validate_readOtherBook);

        readOtherBookProgressbar = dialog.findViewById(R.id.readOtherBook_progressbar);

        verticalLine = dialog.findViewById(R.id.readotherbook_bottom_sheet_vertical_line);

        fab_other_book_next = dialog.findViewById(R.id.fab_other_book_next);
        fab_other_book_previous = dialog.findViewById(R.id.fab_other_book_previous);

        other_book_previous_title = dialog.findViewById(R.id.other_book_previous_title);
        other_book_next_title = dialog.findViewById(R.id.other_book_next_title);
    }

    @Override
    public void widgetsEvents() {

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes the clicked view and null to the presenter.
                sheetsPresenter.retrieveUserAction(v, null);
            }
        });

        buttonValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation sends all four current indexes with no level name and true, unlike
                // the spinner listeners, which name the next level to load and pass false.
                sheetsPresenter.retrieveUserAction(context, categorySelectedIndex, bookSelectedIndex, chapterSelectedIndex, verseSelectedIndex, null, true);
            }
        });

        selectedCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing category 2 while book 5, chapter 3 and verse 10 are selected
                // leaves 2, 0, 0, 0 and asks the presenter for that category's books.
                categorySelectedIndex = position;
                bookSelectedIndex = 0;
                chapterSelectedIndex = 0;
                verseSelectedIndex = 0;

                sheetsPresenter.retrieveUserAction(context, categorySelectedIndex, bookSelectedIndex, chapterSelectedIndex, verseSelectedIndex, "book", false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectedBookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new book keeps the category, clears chapter and verse, and asks for that
                // book's chapters.
                bookSelectedIndex = position;
                chapterSelectedIndex = 0;
                verseSelectedIndex = 0;

                sheetsPresenter.retrieveUserAction(context, categorySelectedIndex, bookSelectedIndex, chapterSelectedIndex, verseSelectedIndex, "chapter", false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectedChapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new chapter keeps category and book, clears only the verse, and asks for that
                // chapter's verses.
                chapterSelectedIndex = position;
                verseSelectedIndex = 0;

                sheetsPresenter.retrieveUserAction(context, categorySelectedIndex, bookSelectedIndex, chapterSelectedIndex, verseSelectedIndex, "verse", false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        selectedVerseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a verse loads nothing further; it only records the index that
                // validation sends.
                verseSelectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        fab_other_book_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the next chapter, wrapping to the first. With 50 chapters, index 49
                // gives 50 <= 49, which is false, so the index becomes 0. setSelection then fires
                // the chapter listener, which resets the verse and loads the verses.
                chapterSelectedIndex = chapterSelectedIndex + 1 <= totalChapterSelected - 1 ? chapterSelectedIndex + 1 : 0;
                selectedChapterSpinner.setSelection(chapterSelectedIndex, true);
            }
        });

        fab_other_book_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one chapter, wrapping to the last. At index 0 with 50 chapters, the
                // index becomes 50 here and 49 after the next line; at index 7 it stays 7 here and
                // becomes 6.
                chapterSelectedIndex = chapterSelectedIndex - 1 >= 0 ? chapterSelectedIndex : totalChapterSelected;
                chapterSelectedIndex = chapterSelectedIndex - 1;
                selectedChapterSpinner.setSelection(chapterSelectedIndex, true);
            }
        });
    }

    @Override
    public void progressBarVisibility(int visibility) {
        readOtherBookProgressbar.setVisibility(visibility);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void changeConfigColor(int bgColor, int headerColor, final int currentThemeTextColor, final int accentColor) {
        // Get the current mode
        modeValue = CommonPresenter.getAppMode(getContext());

        int tempColor;
        int headerBgColor;

        // The header background is a dark translucent color when the theme text is white,
        // otherwise white; sepia replaces it below and in the button tint.
        if (currentThemeTextColor == Color.WHITE)
            headerBgColor = ContextCompat.getColor(context, R.color.colorBlackOpacityDark);
        else
            headerBgColor = Color.WHITE;

        // Modify the container's background color which depends of  the mode.
        tempColor = bgColor == Color.BLACK ? Color.BLACK : Color.WHITE;
        // Sepia overrides the black-or-white background chosen from bgColor: any bgColor other
        // than black gives white.
        container.setBackgroundColor(modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaBackground) : tempColor);

        headerContainer.setBackgroundColor(modeValue.equalsIgnoreCase("sepia") ? ContextCompat.getColor(context, R.color.colorSepiaHeader) : headerBgColor);
        readOtherBookTitle.setTextColor(currentThemeTextColor);
        // The divider line is hidden whenever the accent is white.
        verticalLine.setVisibility(accentColor == Color.WHITE ? View.GONE : View.VISIBLE);

        // Labels keep the theme text color in sepia mode, else they are white or black depending on the accent color
        int newTextColor = modeValue.equalsIgnoreCase("sepia") ? currentThemeTextColor : (accentColor == Color.WHITE ? Color.WHITE : Color.BLACK);
        selectedCategoryTextView.setTextColor(newTextColor);
        selectedBookTextView.setTextColor(newTextColor);
        selectedChapterTextView.setTextColor(newTextColor);
        selectedVerseTextView.setTextColor(newTextColor);

        // Cancel and validate icons are tinted with the accent color in every mode.
        buttonCancel.setColorFilter(accentColor);
        buttonValidate.setColorFilter(accentColor);

        // Progress bar color
        tempColor = ContextCompat.getColor(context, R.color.colorToolbar);
        // Sepia is checked last, so its color wins over the accent-based choice.
        if (accentColor == Color.WHITE) tempColor = ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);

        if (modeValue.equalsIgnoreCase("sepia"))
            tempColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);

        readOtherBookProgressbar.getIndeterminateDrawable().setColorFilter(tempColor, PorterDuff.Mode.MULTIPLY);

        // The timer's anonymous class reads this final copy of the label color.
        final int finalNewTextColor = newTextColor;
        // A single 100 ms countdown runs the spinner tinting once, in onFinish, instead of right
        // away; onTick does nothing.
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Each spinner gets a new drawable built from its background's constant state and
                // tinted with the label color, instead of filtering its current background in
                // place.
                Drawable categoryDrawable = selectedCategorySpinner.getBackground().getConstantState().newDrawable();
                Drawable bookDrawable = selectedBookSpinner.getBackground().getConstantState().newDrawable();
                Drawable chapterDrawable = selectedChapterSpinner.getBackground().getConstantState().newDrawable();
                Drawable verseDrawable = selectedVerseSpinner.getBackground().getConstantState().newDrawable();

                categoryDrawable.setColorFilter(finalNewTextColor, PorterDuff.Mode.SRC_ATOP);
                bookDrawable.setColorFilter(finalNewTextColor, PorterDuff.Mode.SRC_ATOP);
                chapterDrawable.setColorFilter(finalNewTextColor, PorterDuff.Mode.SRC_ATOP);
                verseDrawable.setColorFilter(finalNewTextColor, PorterDuff.Mode.SRC_ATOP);

                // setBackground exists from API 16; older versions use the deprecated
                // setBackgroundDrawable, which the annotation on this method silences.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    selectedCategorySpinner.setBackground(categoryDrawable);
                    selectedBookSpinner.setBackground(bookDrawable);
                    selectedChapterSpinner.setBackground(chapterDrawable);
                    selectedVerseSpinner.setBackground(verseDrawable);
                } else {
                    selectedCategorySpinner.setBackgroundDrawable(categoryDrawable);
                    selectedBookSpinner.setBackgroundDrawable(bookDrawable);
                    selectedChapterSpinner.setBackgroundDrawable(chapterDrawable);
                    selectedVerseSpinner.setBackgroundDrawable(verseDrawable);
                }
            }
        }.start();

        other_book_previous_title.setTextColor(accentColor);
        other_book_next_title.setTextColor(accentColor);
        // The presenter returns the arrow icons recolored with the accent, matching the
        // accent-colored labels.
        Drawable arrow_previous = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_arrow_large_left_32dp, accentColor);
        fab_other_book_previous.setImageDrawable(arrow_previous);
        Drawable arrow_next = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_arrow_large_right_32dp, accentColor);
        fab_other_book_next.setImageDrawable(arrow_next);

        // The button tint follows the header color, or the sepia header color in sepia mode.
        int buttonTintColor = headerBgColor;
        if (modeValue.equalsIgnoreCase("sepia")) {
            buttonTintColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
        }
        // ColorStateList uses the first spec that matches: states that are not enabled get color
        // 0, and enabled states that are not checked or not pressed get the tint.
        int states[][] = {{-android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {-android.R.attr.state_checked}, {-android.R.attr.state_pressed}};
        int colors[] = {0, 0, buttonTintColor, buttonTintColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        fab_other_book_previous.setBackgroundTintList(colorStateList);
        fab_other_book_next.setBackgroundTintList(colorStateList);
    }

    @Override
    public void setDeviceOrientation(Configuration configuration) {
        // Must be called before setupDialog for the presenter to receive a non-null configuration
        // there.
        this.configuration = configuration;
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
    public void setIStudyThemeContent(StudyThemeContentView.IStudyThemeContent iStudyThemeContent) {
        this.iStudyThemeContent = iStudyThemeContent;
    }

    @Override
    public StudyThemeContentView.IStudyThemeContent getIStudyThemeContent() {
        return this.iStudyThemeContent;
    }

    @Override
    public BottomSheetBehavior getBottomSheetBehaviorInstance() {
        return bottomSheetBehavior;
    }

    @Override
    public void modifyTitleValue(String title) {
        newTitleValue = title;
    }

    @Override
    public String retrieveTitleValue() {
        return newTitleValue;
    }

    @Override
    public void changeBottomSheetTitle(String title) {
        // Displays the value stored by modifyTitleValue; the title argument is not read.
        readOtherBookTitle.setText(newTitleValue);
    }

    @Override
    public void fillCategorySpinner(String[] array) {
        DefaultSpinnerAdapter adapter = new DefaultSpinnerAdapter(context, array);
        selectedCategorySpinner.setAdapter(adapter);
        // Reapplies the stored index so a rebuilt list shows the current choice; after a category
        // change the lower indexes were already reset to 0.
        selectedCategorySpinner.setSelection(categorySelectedIndex);
    }

    @Override
    public void fillBookSpinner(String[] array) {
        DefaultSpinnerAdapter adapter = new DefaultSpinnerAdapter(context, array);
        selectedBookSpinner.setAdapter(adapter);
        selectedBookSpinner.setSelection(bookSelectedIndex);
    }

    @Override
    public void fillChapterSpinner(String[] array) {
        DefaultSpinnerAdapter adapter = new DefaultSpinnerAdapter(context, array);
        selectedChapterSpinner.setAdapter(adapter);
        selectedChapterSpinner.setSelection(chapterSelectedIndex);
        // Records the chapter count used by the next and previous buttons; an empty array gives 0.
        totalChapterSelected = array.length;
    }

    @Override
    public void fillVerseSpinner(String[] array) {
        DefaultSpinnerAdapter adapter = new DefaultSpinnerAdapter(context, array);
        // No stored verse index is reapplied here; the listeners reset it to 0 whenever a higher
        // level changes.
        selectedVerseSpinner.setAdapter(adapter);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Refresh the current Activity
        sheetsPresenter.refreshStudyThemeContentActivity(context);
    }
}
