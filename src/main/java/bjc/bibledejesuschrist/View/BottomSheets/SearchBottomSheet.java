/*
 * Shows a bottom sheet built from the search layout, with no behavior beyond setup. setupDialog
 * inflates the layout into the dialog, then finds the BottomSheetBehavior on the content view's
 * parent, makes it not hideable and attaches a callback that dismisses the fragment when the sheet
 * reports the hidden state.
 */
package bjc.bibledejesuschrist.View.BottomSheets;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import bjc.bibledejesuschrist.R;

public class SearchBottomSheet extends BottomSheetDialogFragment {

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.search_bottom_sheet, null);
        dialog.setContentView(contentView);
        // The parent's layout params only carry the behavior once setContentView has attached the
        // view, so this lookup must come after it.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                ((View) contentView.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();
        //Set the callback
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior sheetBehavior = (BottomSheetBehavior) behavior;
            sheetBehavior.setHideable(false);
            sheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }
}
