/*
 * A bottom-sheet dialog for writing a note about a list of readings, with a title, a text field
 * and cancel and save buttons. setupDialog inflates the layout, creates a BottomSheetPresenter
 * that receives this fragment as its view, passes it the dialog and the stored orientation, and
 * asks it to load the note data. The caller stores its collaborators here (the reading, account,
 * placeholder and study-notes references, the item position and the selected readings) through the
 * setters, and the presenter reads them back through the matching getters. setDeviceOrientation
 * must run before the dialog is set up, because setupDialog hands the stored configuration to the
 * presenter. onDestroy cancels the presenter's countdown timer.
 */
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;

public class NotesBottomSheet extends BottomSheetDialogFragment implements BottomSheetView.INotesBottomSheet{

    /**
     * The selected readings supplied by the caller; this stays null until
     * setReadingsSelectedInstance is called.
     */
    private ArrayList<Reading> readingsSelected;

    private BiblesView.IReading iReading;
    private AccountView.IAccount iAccount;
    private SearchView.IPlaceholder iPlaceholder;
    private StudyView.IStudyNotesRecycler iStudyNotesRecycler;

    private RelativeLayout container;
    private LinearLayout headerContainer;
    private TextView noteTitle;
    private TextView verticalLine;
    private EditText editTextNote;
    /**
     * Position of the study note item; it is 0 if setStudyNotePositionItem is never called.
     */
    private int studyNotePositionItem;

    private ImageView buttonCancel;
    private ImageView buttonSave;
    private BottomSheetPresenter sheetsPresenter;

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Refreshed from CommonPresenter.getAppMode on every changeConfigColor call and compared
     * case-insensitively with "sepia".
     */
    private String modeValue;

    private Context context;

    /**
     * Only setDeviceOrientation assigns this, so it is null until that call and setupDialog passes
     * the value on as it stands.
     */
    private Configuration configuration;

    // Bottom Sheet Callback
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    // When the sheet reaches the hidden state, the whole dialog fragment is
                    // dismissed.
                    if(newState == BottomSheetBehavior.STATE_HIDDEN){
                        dismiss();
                    }

                }

                // Slide progress is ignored; only state changes matter.
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The base setup runs first, then the custom layout replaces the dialog's content before
        // anything looks up views in it.
        super.setupDialog(dialog, style);

        // using our created bottomSheet layout
        View view = View.inflate(getContext(), R.layout.notes_bottom_sheet, null);
        dialog.setContentView(view);
        // This context is later used by changeConfigColor for colour lookups, so colours must not
        // be applied before this assignment.
        context = dialog.getContext();

        // presenter instance
        sheetsPresenter = new BottomSheetPresenter(this);

        // retrieve dialog reference
        sheetsPresenter.setDialogInstance(dialog);

        // set orientation
        sheetsPresenter.setDeviceOrientation(configuration);

        // The presenter already holds the dialog and orientation at this point, so data loading
        // can use both.
        sheetsPresenter.loadNoteBottomSheetData(context);

        if(readingsSelected != null && iReading != null){
            readingsSelected.size();
        }

        // Extra Design  -----------------------------------------------------------------------//
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View)
                        view.getParent()).getLayoutParams();
        // The inflated view's parent sits inside a CoordinatorLayout, and its layout params carry
        // the sheet's behavior; the cast requires that parent layout.
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if( behavior != null && behavior instanceof BottomSheetBehavior ) {
            bottomSheetBehavior = (BottomSheetBehavior)behavior;
            // With hiding disabled, dragging the sheet down cannot put it in the hidden state.
            bottomSheetBehavior.setHideable(false);
        }

        // Using Custom Bottom Sheet
        if(bottomSheetBehavior != null){
            // The callback is only attached when a BottomSheetBehavior was found; otherwise the
            // field stays null and getBottomSheetBehaviorInstance returns null.
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
        //----------------------------------------------------------------------------------------//

    }

    @Override
    public void findWidgets(Dialog dialog) {
        // All lookups go through the dialog, so this only works after setupDialog has set the
        // content view.
        container = dialog.findViewById(R.id.note_container_layout);
        headerContainer = dialog.findViewById(R.id.note_bottom_sheet_header);
        noteTitle = dialog.findViewById(R.id.note_readings_selected_title);
        editTextNote = dialog.findViewById(R.id.adding_note_editText);
        buttonCancel = dialog.findViewById(R.id.btn_cancel_note);
        buttonSave = dialog.findViewById(R.id.btn_save_note);
        verticalLine = dialog.findViewById(R.id.note_bottom_sheet_vertical_line);
    }

    @Override
    public void widgetsEvents() {
        // Cancel, save and focus changes all go to the same presenter method with the triggering
        // view, so the presenter tells the actions apart by that view.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetsPresenter.retrieveUserAction(view, editTextNote);
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sheetsPresenter.retrieveUserAction(view, editTextNote);
            }
        });

        editTextNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                sheetsPresenter.retrieveUserAction(view, editTextNote);
            }
        });

        editTextNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });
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
    public void setRefIStudyNotesRecyclerInstance(StudyView.IStudyNotesRecycler iStudyNotesRecycler) {
        this.iStudyNotesRecycler = iStudyNotesRecycler;
    }

    @Override
    public StudyView.IStudyNotesRecycler getRefIStudyNotesRecyclerInstance() {
        return iStudyNotesRecycler;
    }

    @Override
    public void setStudyNotePositionItem(int studyNotePositionItem) {
        this.studyNotePositionItem = studyNotePositionItem;
    }

    @Override
    public int getStudyNotePositionItem() {
        return studyNotePositionItem;
    }

    @Override
    public void setReadingsSelectedInstance(ArrayList<Reading> readingsSelected) {
        this.readingsSelected = readingsSelected;
    }

    @Override
    public ArrayList<Reading> getReadingsSelectedData() {
        return readingsSelected;
    }

    @Override
    public BottomSheetBehavior getBottomSheetBehaviorInstance() {
        return bottomSheetBehavior;
    }

    @Override
    public BiblesView.IReading getRefIReadingInstance() {
        return iReading;
    }

    /**
     * Replaces the whole note text in the field.
     */
    @Override
    public void changeNoteDetailValue(String value) {
        editTextNote.setText(value);
    }

    @Override
    public void changeNoteTitleValue(String value) {
        noteTitle.setText(value);
    }

    @Override
    public String getNoteTitleValue() {
        // The title is returned with surrounding whitespace removed.
        return noteTitle.getText().toString().trim();
    }

    /**
     * Each colour is set from its argument first, and a sepia check afterwards overwrites it. For
     * example, with result == Color.BLACK outside sepia, the background is black and the note text
     * is white; any other value gives a white background with black text.
     */
    @Override
    public void changeConfigColor(int result, int resultSwitch, int resultHeader, int headerTextColor) {

        // getContext() is used here while the colour lookups below use the dialog's context.
        modeValue = CommonPresenter.getAppMode(getContext());

        container.setBackgroundColor((result == Color.BLACK) ? Color.BLACK : Color.WHITE);
        if(modeValue.equalsIgnoreCase("sepia")){
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
        }

        // A white resultHeader gives a dark translucent header; any other value gives a white
        // header.
        headerContainer.setBackgroundColor(resultHeader == Color.WHITE ? ContextCompat.getColor(context, R.color.colorBlackOpacityDark) : Color.WHITE);
        if(modeValue.equalsIgnoreCase("sepia")){
            headerContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaHeader));
        }

        editTextNote.setBackgroundColor((result == Color.BLACK) ? Color.BLACK : Color.WHITE);
        if(modeValue.equalsIgnoreCase("sepia")){
            editTextNote.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSepiaBackground));
        }
        editTextNote.setTextColor((result == Color.BLACK) ? Color.WHITE :  Color.BLACK);
        // Outside sepia, the title is drawn in the header colour itself.
        noteTitle.setTextColor(resultHeader);
        if(modeValue.equalsIgnoreCase("sepia")){
            editTextNote.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
            noteTitle.setTextColor(ContextCompat.getColor(context, R.color.colorSepiaText));
        }


        // The icons are tinted with headerTextColor even in sepia mode, because no sepia override
        // follows.
        Drawable cancelDrawable = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_cancel_search_32dp, headerTextColor);
        buttonCancel.setImageDrawable(cancelDrawable);
        Drawable saveColor = sheetsPresenter.changeDrawableColor(context, R.drawable.ic_save_32dp, headerTextColor);
        buttonSave.setImageDrawable(saveColor);

        // The divider is hidden exactly when the header colour is white, which is the case where
        // the header background is dark.
        verticalLine.setVisibility(resultHeader == Color.WHITE ? View.GONE : View.VISIBLE);

    }

    @Override
    public void setDeviceOrientation(Configuration newConfig) {
        // Only stores the value; it reaches the presenter in setupDialog.
        configuration = newConfig;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's countdown timer along with the fragment; this relies on
        // setupDialog having created the presenter.
        sheetsPresenter.cancelCountDownTimer();
    }
}
