/*
 * Builds and shows the app's modal dialogs: adding a theme, editing a theme or note text, adding
 * or editing the note attached to a theme, adding a note on selected verses, a grid of extra
 * colours, and a read-only comparison text. It also holds two helpers: one opens the Play Store
 * and one starts replacing a downloaded Bible version. Every dialog method follows the same path:
 * read the app mode and the day/night setting, set a title-less Dialog's content to a layout,
 * colour its views for day, night or sepia, wire button listeners that write through the CRUD
 * classes and then notify the calling view or presenter, and finally call show(). The static
 * modeValue is the only state the methods share. Each method catches and logs exceptions raised in
 * its own body; exceptions thrown later inside click listeners run outside those try blocks.
 */
package bjc.bibledejesuschrist.Presenter.Common;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.AppVersion;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.NoteInTheme;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.DeleteBibleAsyntask;
import bjc.bibledejesuschrist.Presenter.BottomSheets.DownloadBibleAsynctask;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Compare.ComparePresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.LoadStudyNoteContentAsyntask;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.CommentsView;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;
import bjc.bibledejesuschrist.View.RecyclerAdapters.MoreColorsRecyclerAdapter;

import java.util.ArrayList;

///////////////////////
// WIN DIALOG CLASS //
/////////////////////

public class WinDialog {
    /**
     * Last app mode returned by CommonPresenter.getAppMode. Every dialog method assigns it first
     * and reads it only while styling its own dialog, so a value from an earlier call is never
     * used. It is compared case-insensitively with "sepia", which overrides the day/night colours
     * chosen from the setting.
     */
    private static String modeValue;

    /**
     * Permet l'affichage du Dialog d'ajout d'Theme
     *
     * @param activityContext
     */
    public static void showDialogAddTheme(final Context activityContext, final StudyView.ITheme iTheme, final BottomSheetView.IThemeBottomSheet iThemeBottomSheet) {
        // A null context skips everything. Either callback may be null: on save the bottom-sheet
        // callback is used if present, otherwise iTheme, and if both are null the theme is still
        // stored but no view is refreshed.
        if (activityContext != null) {
            try {
                // Get App mode day or night
                modeValue = CommonPresenter.getAppMode(activityContext);
                // The connected user's email scopes the theme written and the list reloaded on
                // save; it is read once here and captured by the save listener.
                final String connected_user_email = CommonPresenter.getDataFromSharePreferences(activityContext, "KEY_USER_CONNECTED_EMAIL");

                // Get day_night value
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                // Colours come from two sources: this setting decides day versus night, and
                // modeValue can add sepia on top. Any setting value other than "day" is treated as
                // night.
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");


                // Affichage du Dialog.
                final Dialog mDialogAddTheme = new Dialog(activityContext);
                // Must precede setContentView, since Android rejects window features requested
                // after content is set; such a failure would land in the catch below and the
                // dialog would not appear.
                mDialogAddTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogAddTheme.setContentView(R.layout.dialog_add_new_theme);
                Window window = mDialogAddTheme.getWindow();
                // Width comes from CommonPresenter.getDialogWith, height wraps the content.
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.WRAP_CONTENT);

                // Dialog container
                View containerDialog = mDialogAddTheme.findViewById(R.id.dialog_add_theme_container);
                // Day/night colour is applied first and sepia then overwrites it, so sepia wins
                // whatever the day/night setting says. The same two-step pattern is used for every
                // styled view in this class.
                containerDialog.setBackgroundColor((isDayMode) ? Color.WHITE : Color.DKGRAY);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerDialog.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));

                // Set Dialog title
                TextView textViewTitle = (TextView) mDialogAddTheme.findViewById(R.id.dialog_add_theme_title);
                textViewTitle.setTextColor((isDayMode) ? Color.BLACK : Color.WHITE);
                if(modeValue.equalsIgnoreCase("sepia"))
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Set editText title
                final EditText editTextTitle = (EditText) mDialogAddTheme.findViewById(R.id.dialog_add_theme_editText);
                // Night mode gives the field the day menu drawable with black text; day mode uses
                // the rounded field drawable with dark grey text.
                editTextTitle.setTextColor((!isDayMode) ? Color.BLACK : Color.DKGRAY);
                editTextTitle.setBackgroundResource((isDayMode) ? R.drawable.theme_field_radius : R.drawable.ic_section_menu_day);
                if(modeValue.equalsIgnoreCase("sepia")){
                    editTextTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));
                    editTextTitle.setBackgroundResource(R.drawable.theme_field_sepia);

                }


                // Set cancel button
                Button btnCancel = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_cancel);
                // Cancel keeps the same background in every mode.
                btnCancel.setBackgroundResource(R.drawable.btn_church_council_radius);


                // Set save button
                Button btnSave = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_save);
                btnSave.setBackgroundResource((isDayMode) ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected);
                if(modeValue.equalsIgnoreCase("sepia")){
                    btnSave.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnSave.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                }


                // Cancel button on click listener
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing here discards the typed text; nothing is written.
                        mDialogAddTheme.dismiss();
                    }
                });

                // Save button on click listener
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed, so input of only spaces counts as empty: it only sets an error
                        // on the field and leaves the dialog open.
                        String titleValue = editTextTitle.getText().toString().trim();
                        if(titleValue.length() == 0)
                            editTextTitle.setError(activityContext.getString(R.string.lb_field_required));
                        else{
                            CRUDTheme crudTheme = new CRUDTheme(activityContext);
                            // After storing, the full list is read back from CRUDTheme rather than
                            // appended locally, so the refreshed view shows exactly what storage
                            // returns for this user.
                            crudTheme.add(titleValue, connected_user_email);
                            if(iThemeBottomSheet != null){
                                // The bottom sheet also receives the context; the trailing 1 is
                                // passed through unchanged to whichever callback is used.
                                iThemeBottomSheet.loadThemeBottomSheetData(activityContext, crudTheme.list(connected_user_email), 1);
                            }else{
                                if(iTheme != null){
                                    iTheme.loadThemesData(crudTheme.list(connected_user_email), 1);
                                }
                            }

                            // The field is cleared and the keyboard hidden before dismissing so
                            // the soft keyboard does not stay over the calling screen.
                            editTextTitle.setText("");
                            editTextTitle.clearFocus();

                            CommonPresenter.setKeyBoardVisibility(activityContext, false);
                            mDialogAddTheme.dismiss();
                        }
                    }
                });

                mDialogAddTheme.show();
            } catch (Exception e) {
                // Any failure while building the dialog, such as a view id missing from the
                // layout, ends here and the dialog is never shown.
                Log.e("TAG_ERROR", "WinDialog-->showDialogAddTheme() : " + e.getMessage());
            }
        }
    }

    /**
     * Permet l'affichage du Dialog modifier un Thème ou une Note.
     *
     * @param activityContext
     * @param theme
     * @param iStudyThemeContent
     */
    public static void showDialogModifyThemeOrNote(final Context activityContext, final Theme theme, final StudyThemeContentView.IStudyThemeContent iStudyThemeContent, final Note note, final StudyNoteContentView.IStudyNoteContent iStudyNoteContent) {
        // Needs a context plus a matching pair: a theme with its theme-content view, or a note
        // with its note-content view; otherwise nothing happens. When a theme is passed, it
        // decides the layout, the prefilled text and which record is written.
        if ((activityContext != null) && ((theme != null && iStudyThemeContent != null) || (note != null && iStudyNoteContent != null))) {
            try {
                // Get App mode day or night
                modeValue = CommonPresenter.getAppMode(activityContext);
                final String connected_user_email = CommonPresenter.getDataFromSharePreferences(activityContext, "KEY_USER_CONNECTED_EMAIL");
                // The previous text, trimmed once here, is compared on save with the trimmed new
                // text to decide whether anything really changed.
                final String oldTitle = ((theme != null) ? theme.getTitle() : note.getDetail()).trim();

                // Get day_night value
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");


                // Affichage du Dialog.
                final Dialog mDialogAddTheme = new Dialog(activityContext);
                mDialogAddTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The theme and note layouts are looked up with the same view ids below, so both
                // must define them.
                mDialogAddTheme.setContentView((theme != null) ? R.layout.dialog_modify_theme : R.layout.dialog_modify_note);
                Window window = mDialogAddTheme.getWindow();
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.WRAP_CONTENT);

                // Dialog container
                View containerDialog = mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_container);
                containerDialog.setBackgroundColor((isDayMode) ? Color.WHITE : Color.DKGRAY);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerDialog.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));

                // Set Dialog title
                TextView textViewTitle = (TextView) mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_title);
                textViewTitle.setTextColor((isDayMode) ? Color.BLACK : Color.WHITE);
                // The title string tells the user whether a theme title or a note content is being
                // edited.
                textViewTitle.setText((theme != null) ? activityContext.getString(R.string.app_lb_modify_theme_title) : activityContext.getString(R.string.app_lb_modify_note_content));
                if(modeValue.equalsIgnoreCase("sepia"))
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Set editText title
                final EditText editTextTitle = (EditText) mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_editText);
                editTextTitle.setTextColor((!isDayMode) ? Color.BLACK : Color.DKGRAY);
                editTextTitle.setBackgroundResource((isDayMode) ? R.drawable.theme_field_radius : R.drawable.ic_section_menu_day);
                // Prefilled with the current text untrimmed, so the user edits it in place.
                editTextTitle.setText((theme != null) ? theme.getTitle() : note.getDetail());
                if(modeValue.equalsIgnoreCase("sepia")){
                    editTextTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));
                    editTextTitle.setBackgroundResource(R.drawable.theme_field_sepia);
                }

                // Set cancel button
                Button btnCancel = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_cancel);
                btnCancel.setBackgroundResource(R.drawable.btn_church_council_radius);

                // Set save button
                Button btnSave = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_save);
                btnSave.setBackgroundResource((isDayMode) ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected);
                if(modeValue.equalsIgnoreCase("sepia")){
                    btnSave.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnSave.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                }


                // Cancel button on click listener
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogAddTheme.dismiss();
                    }
                });

                // Save button on click listener
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String titleValue = editTextTitle.getText().toString().trim();
                        if(titleValue.length() == 0)
                            editTextTitle.setError(activityContext.getString(R.string.lb_field_required));
                        else{
                            // The write happens on every valid save, even when the text is
                            // unchanged.
                            if(theme != null)
                                new CRUDTheme(activityContext).modify(titleValue, connected_user_email, theme.getId());
                            else
                                new CRUDNote(activityContext).modify(titleValue, connected_user_email, note.getId());


                            // Case-insensitive: changing "prière" to "Prière" is written above but
                            // counts as unmodified, so no parent refresh or note reload follows.
                            boolean hasBeenModified = !oldTitle.equalsIgnoreCase(titleValue);

                            // This branch follows iStudyThemeContent, not theme. The in-screen
                            // title is updated on every save; the parent is asked to refresh its
                            // theme list only on a real change.
                            if(iStudyThemeContent != null){
                                iStudyThemeContent.modifyTitleValue(titleValue);
                                if(hasBeenModified)
                                    iStudyThemeContent.notifyFatherActivityForModification("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_THEME_FRAGMENT");
                            }else{
                                // Note path: content is reloaded only on a real change. The
                                // progress bar is shown first, then LoadStudyNoteContentAsyntask
                                // is started with the intent data the screen was opened with, and
                                // the parent is notified with the note-refresh action.
                                if(hasBeenModified) {
                                    // Recharger le contenu de la note
                                    iStudyNoteContent.progressBarVisibility(View.VISIBLE);
                                    LoadStudyNoteContentAsyntask loadStudyNoteContentAsyntask = new LoadStudyNoteContentAsyntask();
                                    loadStudyNoteContentAsyntask.initialize(activityContext, iStudyNoteContent.retrieveIntentData(), iStudyNoteContent);
                                    loadStudyNoteContentAsyntask.execute();
                                    iStudyNoteContent.notifyFatherActivityForModification("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_NOTE_FRAGMENT");
                                }
                            }

                            // Reached for both paths, so the keyboard is always hidden before the
                            // dialog closes after a valid save.
                            CommonPresenter.setKeyBoardVisibility(activityContext, false);
                            mDialogAddTheme.dismiss();
                        }
                    }
                });

                mDialogAddTheme.show();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showDialogAddTheme() : " + e.getMessage());
            }
        }
    }

    /**
     * Permet l'affichage du Dialog pour Ajouter ou modifier une note dans un theme.
     *
     * @param activityContext
     * @param theme
     */
    public static void showDialogAddOrModifyNoteInTheme(final Context activityContext, final Theme theme, final NoteInTheme noteInTheme, final StudyView.IStudyThemesRecycler iStudyThemesRecycler, final StudyThemeContentView.IStudyThemeContent iStudyThemeContent, final int positionItem) {
        // Needs a context and a theme. noteInTheme chooses the starting state: when present, its
        // text is shown read-only with a Modify button; when absent, an empty editor with Save
        // opens directly. If both callbacks are given, only iStudyThemesRecycler is notified, and
        // positionItem is used only for it.
        if ((activityContext != null) && (theme != null)) {
            try {
                // Get App mode day or night
                modeValue = CommonPresenter.getAppMode(activityContext);
                final String connected_user_email = CommonPresenter.getDataFromSharePreferences(activityContext, "KEY_USER_CONNECTED_EMAIL");
                // Get day_night value
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");

                // Affichage du Dialog.
                final Dialog mDialogAddOrModifyNoteInTheme = new Dialog(activityContext);
                mDialogAddOrModifyNoteInTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialogAddOrModifyNoteInTheme.setContentView(R.layout.dialog_add_or_modify_note_in_theme);
                Window window = mDialogAddOrModifyNoteInTheme.getWindow();
                // Height fills the parent here, unlike the wrap-content dialogs, so the scroll
                // view has the whole window for long text.
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.MATCH_PARENT);

                // Dialog container
                View containerDialog = mDialogAddOrModifyNoteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_container);
                containerDialog.setBackgroundColor((isDayMode) ? Color.WHITE : Color.DKGRAY);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerDialog.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));

                // Set Dialog title
                TextView textViewTitle = (TextView) mDialogAddOrModifyNoteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_title);
                textViewTitle.setTextColor((isDayMode) ? Color.BLACK : Color.WHITE);
                // The dialog title is the theme's title, not a fixed label.
                textViewTitle.setText(theme.getTitle());
                if(modeValue.equalsIgnoreCase("sepia"))
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Set scrollview content
                final ScrollView scrollContent = (ScrollView) mDialogAddOrModifyNoteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_scrollview);
                // The read view and Modify button are always visible exactly when the editor and
                // Save button are gone; the initial values here and both listeners below flip all
                // four together to keep that pairing.
                scrollContent.setVisibility((noteInTheme != null) ? View.VISIBLE : View.GONE);
                final TextView textContent = (TextView) mDialogAddOrModifyNoteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_content);
                textContent.setTextColor((isDayMode) ? Color.DKGRAY : Color.LTGRAY);
                textContent.setText((noteInTheme != null) ? noteInTheme.getDetail() : "");
                if(modeValue.equalsIgnoreCase("sepia"))
                    textContent.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Set editText title
                final EditText editText = (EditText) mDialogAddOrModifyNoteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_editText);
                editText.setVisibility((noteInTheme != null) ? View.GONE : View.VISIBLE);
                editText.setTextColor((!isDayMode) ? Color.BLACK : Color.DKGRAY);
                editText.setBackgroundResource((isDayMode) ? R.drawable.theme_field_radius : R.drawable.ic_section_menu_day);
                // The editor holds the same text as the read view, so pressing Modify starts from
                // the saved text.
                editText.setText((noteInTheme != null) ? noteInTheme.getDetail() : "");
                if(modeValue.equalsIgnoreCase("sepia")){
                    editText.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));
                    editText.setBackgroundResource(R.drawable.theme_field_sepia);
                }

                // Set modify button
                final Button btnModify = (Button) mDialogAddOrModifyNoteInTheme.findViewById(R.id.btn_dialog_modify);
                btnModify.setBackgroundResource((isDayMode) ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected);
                btnModify.setVisibility((noteInTheme != null) ? View.VISIBLE : View.GONE);

                // Set cancel button
                Button btnCancel = (Button) mDialogAddOrModifyNoteInTheme.findViewById(R.id.btn_dialog_cancel);
                btnCancel.setBackgroundResource(R.drawable.btn_church_council_radius);

                // Set save button
                final Button btnSave = (Button) mDialogAddOrModifyNoteInTheme.findViewById(R.id.btn_dialog_save);
                btnSave.setVisibility((noteInTheme != null) ? View.GONE : View.VISIBLE);
                // Same day/night choice as the other save buttons, written with the condition
                // negated.
                btnSave.setBackgroundResource((!isDayMode) ? R.drawable.ic_section_menu_night_selected : R.drawable.ic_section_menu_day_selected);
                if(modeValue.equalsIgnoreCase("sepia")){
                    // In sepia both action buttons get the sepia drawable and background-coloured
                    // text, whichever of them is visible.
                    btnModify.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnModify.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                    btnSave.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnSave.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                }


                // Cancel button on click listener
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogAddOrModifyNoteInTheme.dismiss();
                    }
                });

                // Save button on click listener
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed before checking, so a blank entry only marks the field with an
                        // error.
                        String titleValue = editText.getText().toString().trim();
                        if(titleValue.length() == 0)
                            editText.setError(activityContext.getString(R.string.lb_field_required));
                        else{
                            CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(activityContext);
                            // Updates by theme id when a note was passed in or getInfo finds a row
                            // for the theme; otherwise a new row is inserted for this theme and
                            // user. A theme is therefore handled as having at most one note, keyed
                            // by theme id.
                            if(noteInTheme != null || crudNoteInTheme.getInfo(theme.getId()) != null)
                                crudNoteInTheme.modifyByThemeId(theme.getId(), titleValue);
                            else
                                crudNoteInTheme.add(theme.getId(), connected_user_email, titleValue);

                            // The recycler callback has priority and receives the item position;
                            // only without it is the theme-content parent asked to refresh.
                            if(iStudyThemesRecycler != null)
                                iStudyThemesRecycler.notifyNoteInThemedHasBeenSave(positionItem);
                            else if(iStudyThemeContent != null)
                                iStudyThemeContent.notifyFatherActivityForModification("KEY_START_ACTIVITY_FOR_RESULT", "ACTION_REFRESH_THEME_FRAGMENT");

                            // The dialog stays open after saving and switches to the read-only
                            // state showing the trimmed text, so the user can review it or press
                            // Modify again.
                            textContent.setText(editText.getText().toString().trim());
                            scrollContent.setVisibility(View.VISIBLE);
                            editText.setVisibility(View.GONE);
                            btnModify.setVisibility(View.VISIBLE);
                            btnSave.setVisibility(View.GONE);

                            // Only the keyboard is hidden; unlike the other save actions, this one
                            // does not dismiss the dialog.
                            CommonPresenter.setKeyBoardVisibility(activityContext, false);
                        }
                    }
                });

                // Modify button on click listener
                btnModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only toggles visibility back to the editor; the field still holds the
                        // last text, so this button neither loses nor saves anything.
                        scrollContent.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        btnModify.setVisibility(View.GONE);
                        btnSave.setVisibility(View.VISIBLE);
                    }
                });

                mDialogAddOrModifyNoteInTheme.show();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showDialogAddOrModifyNoteInTheme() : " + e.getMessage());
            }
        }
    }

    /**
     * Permet l'affichage du Dialog d'ajout d'une note.
     *
     * @param activityContext
     * @param bookTitleKey
     * @param readingSelectedsIsValid
     */
    public static void showDialogAddNote(final Context activityContext, final String bookTitleKey, final ArrayList<Reading> readingSelectedsIsValid) {
        // Needs a context, a book title key and a reading list. The list must also hold at least
        // one reading, because the save listener reads its first element outside this try block
        // and an empty list would throw there.
        if (activityContext != null && bookTitleKey != null && readingSelectedsIsValid != null) {
            try {
                // Get App mode day or night
                modeValue = CommonPresenter.getAppMode(activityContext);

                // Vérifier si le title existe déja pour modifier la note quand l'utilisateur clique sur le bouton d'ajout de note
                final Note note = new  CRUDNote(activityContext).getInfoByTitle(bookTitleKey);
                // Empty whenever there is no note, no detail or an empty detail. The save listener
                // repeats the same three checks to choose insert versus update, so a stored note
                // with an empty detail is handled like a new note.
                final String noteDetailValue = note == null || note.getDetail() == null || note.getDetail().isEmpty() ? "" : note.getDetail().trim();
                final String connected_user_email = CommonPresenter.getDataFromSharePreferences(activityContext, "KEY_USER_CONNECTED_EMAIL");

                // Get day_night value
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");


                // Affichage du Dialog.
                final Dialog mDialogAddTheme = new Dialog(activityContext);
                mDialogAddTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Reuses the note-modification layout; the title shows the book title key and the
                // field is prefilled with the existing note text, if any.
                mDialogAddTheme.setContentView(R.layout.dialog_modify_note);
                Window window = mDialogAddTheme.getWindow();
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.WRAP_CONTENT);

                // Dialog container
                View containerDialog = mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_container);
                containerDialog.setBackgroundColor((isDayMode) ? Color.WHITE : Color.DKGRAY);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerDialog.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));

                // Set Dialog title
                TextView textViewTitle = (TextView) mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_title);
                textViewTitle.setTextColor((isDayMode) ? Color.BLACK : Color.WHITE);
                textViewTitle.setText(bookTitleKey);
                if(modeValue.equalsIgnoreCase("sepia"))
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Set editText title
                final EditText editTextTitle = (EditText) mDialogAddTheme.findViewById(R.id.dialog_modify_theme_or_note_editText);
                editTextTitle.setText(noteDetailValue);
                // The hint shows only while the field is empty, that is, when no note text was
                // found.
                editTextTitle.setHint(activityContext.getString(R.string.lb_note_content));
                editTextTitle.setTextColor((!isDayMode) ? Color.BLACK : Color.DKGRAY);
                editTextTitle.setBackgroundResource((isDayMode) ? R.drawable.theme_field_radius : R.drawable.ic_section_menu_day);
                if(modeValue.equalsIgnoreCase("sepia")){
                    editTextTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));
                    editTextTitle.setBackgroundResource(R.drawable.theme_field_sepia);
                }

                // Set cancel button
                Button btnCancel = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_cancel);
                btnCancel.setBackgroundResource(R.drawable.btn_church_council_radius);

                // Set save button
                Button btnSave = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_save);
                btnSave.setBackgroundResource((isDayMode) ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected);
                if(modeValue.equalsIgnoreCase("sepia")){
                    btnSave.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnSave.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                }


                // Cancel button on click listener
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogAddTheme.dismiss();
                    }
                });

                // Save button on click listener
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String titleValue = editTextTitle.getText().toString().trim();
                        if(titleValue.length() == 0)
                            editTextTitle.setError(activityContext.getString(R.string.lb_field_required));
                        else{
                            // Get selected Readings
                            int chapterNumber = readingSelectedsIsValid.get(0).getChapterNumber();
                            String readingNumbers = "";
                            for(int i = 0; i < readingSelectedsIsValid.size(); i++){
                                readingNumbers = readingNumbers + readingSelectedsIsValid.get(i).      getNumero() + " ";
                            }

                            CRUDNote crudNote = new CRUDNote(activityContext);
                            if(note == null || note.getDetail() == null || note.getDetail().isEmpty()){
                                // New note: stored under bookTitleKey with the typed text, then
                                // read back as the latest saved note to get its id, which links it
                                // to the readings through CRUDStudy.
                                crudNote.add(bookTitleKey, titleValue, connected_user_email.trim());

                                // Get last note saved
                                Note noteSaved = crudNote.getLastNoteSave();
                                // If the latest note cannot be read back, no study link is stored
                                // and no success toast is shown, but the dialog still closes
                                // below.
                                if(noteSaved != null){
                                    int noteId = noteSaved.getId();
                                    String bookTitle = readingSelectedsIsValid.get(0).getBookTitle();
                                    // This local shadows the parameter of the same name: the study
                                    // row gets the key of the first reading, while the note itself
                                    // was stored under the parameter value.
                                    String bookTitleKey = readingSelectedsIsValid.get(0).getBookTitleKey();
                                    // Passes 0 as the first argument, the new note id, the first
                                    // reading's book data, the trimmed reading numbers and the
                                    // chapter.
                                    new CRUDStudy(activityContext).add(0, noteId, bookTitle, bookTitleKey, readingNumbers.trim(), chapterNumber,
                                            connected_user_email);

                                    Toast.makeText(activityContext, activityContext.getString(R.string.lb_save_success), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                int noteId = note.getId();
                                // Existing note: updated only when the trimmed text differs
                                // case-sensitively from the stored detail, and the readings are
                                // not linked again. Saving unchanged text just closes the dialog
                                // with no toast.
                                if(!titleValue.equals(note.getDetail().trim())){
                                    crudNote.modify(titleValue, connected_user_email.trim(), noteId);

                                    Toast.makeText(activityContext, activityContext.getString(R.string.lb_save_success), Toast.LENGTH_LONG).show();
                                }
                            }

                            CommonPresenter.setKeyBoardVisibility(activityContext, false);
                            mDialogAddTheme.dismiss();
                        }
                    }
                });

                mDialogAddTheme.show();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showDialogAddNote() : " + e.getMessage());
            }
        }
    }

    /**
     * Afficher le dialog pour voir plus de couleurs.
     *
     * @param activityContext
     * @param iSearchRecyclerView
     * @param iRecyclerView
     * @param iReadRecyclerView
     */
    public static void showMoreColors(final Context activityContext, ArrayList<Reading> readingSelectedsIsValid, SearchPresenter iSearchRecyclerView, StudyThemeContentPresenter iRecyclerView, StudyNoteContentPresenter iStudyRecyclerView, HomePresenter iReadRecyclerView, CommentsPresenter iBibleRecyclerAdapter, BiblesPresenter iBibleRecyclerView, CommentsView.IReferenceRecycler iReferenceRecycler) {
        // Only the context is checked. The reading list and every presenter or callback are passed
        // unchecked to MoreColorsRecyclerAdapter together with the dialog itself.
        if(activityContext != null){
            try{
                modeValue = CommonPresenter.getAppMode(activityContext);
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                // Used for the container; the title and divider below read the setting again,
                // which gives the same result.
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");

                final Dialog dialogMoreColor = new Dialog(activityContext);
                // Donner du style au dialog
                dialogMoreColor.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogMoreColor.setContentView(R.layout.dialog_colors_menu_more);
                Window window = dialogMoreColor.getWindow();
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.WRAP_CONTENT);

                View containerLayout = dialogMoreColor.findViewById(R.id.moreColorLayout);
                // The night background here is black, not the dark grey of the other dialogs.
                containerLayout.setBackgroundColor((isDayMode) ? Color.WHITE : Color.BLACK);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerLayout.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));


                TextView textViewTitle = (TextView) dialogMoreColor.findViewById(R.id.more_color_title);
                textViewTitle.setBackgroundColor((modeDayOrNight.getModeDayNight().equalsIgnoreCase("day")) ? Color.WHITE : ContextCompat.getColor(activityContext, R.color.colorBlackOpacityDark));
                textViewTitle.setTextColor((modeDayOrNight.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(activityContext, R.color.colorToolbar) : Color.WHITE);
                if(modeValue.equalsIgnoreCase("sepia")) {
                    textViewTitle.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));
                }

                TextView textViewVerticalLine = (TextView) dialogMoreColor.findViewById(R.id.more_color_vertical_line);
                // The divider shows only when the setting is day, which includes sepia whenever
                // the setting is also day.
                textViewVerticalLine.setVisibility((modeDayOrNight.getModeDayNight().equalsIgnoreCase("day")) ? View.VISIBLE : View.GONE);

                // Bouton cancel
                ImageView imageViewCancel = (ImageView) dialogMoreColor.findViewById(R.id.more_color_cancel);
                imageViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogMoreColor.dismiss();
                    }
                });


                // Get columnsNumbers
                int columnWidth = CommonPresenter.isTablet(activityContext) ? 12 : 7;

                // Ajout de la grille des couleurs
                RecyclerView recyclerViewMoreColor = (RecyclerView) dialogMoreColor.findViewById(R.id.moreColorRecyclerView);
                recyclerViewMoreColor.setLayoutManager(new GridLayoutManager(activityContext, columnWidth));
                // Lets the RecyclerView skip re-measuring its own size when adapter content
                // changes.
                recyclerViewMoreColor.setHasFixedSize(true);
                MoreColorsRecyclerAdapter moreColorsRecyclerAdapter = new MoreColorsRecyclerAdapter(activityContext, dialogMoreColor, readingSelectedsIsValid, iSearchRecyclerView, iRecyclerView, iStudyRecyclerView, iReadRecyclerView, iBibleRecyclerAdapter, iBibleRecyclerView, iReferenceRecycler);
                recyclerViewMoreColor.setAdapter(moreColorsRecyclerAdapter);


                dialogMoreColor.show();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showMoreColors() : " + e.getMessage());
            }
        }
    }

    /**
     * Afficher le dialog de comparaison de Texte de la Bible
     *
     * @param activityContext
     * @param fullText
     */
    public static void showDialogCompareMalaki(final Context activityContext, String fullText, final ComparePresenter comparePresenter) {
        // Needs a context and the compare presenter, which is called after the dialog closes.
        // fullText is not checked here.
        if (activityContext != null && comparePresenter != null) {
            try {
                // Get App mode day or night
                modeValue = CommonPresenter.getAppMode(activityContext);

                // Get day_night value
                Setting modeDayOrNight = new SettingsPresenter().getSettingSelectedData(activityContext);
                boolean isDayMode = modeDayOrNight.getModeDayNight().equalsIgnoreCase("day");

                // Affichage du Dialog.
                final Dialog mDialogAddTheme = new Dialog(activityContext);
                mDialogAddTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Reuses the add-theme layout as a read-only message box: the title shows fullText
                // rendered from HTML, the field and cancel button are hidden, and the save button
                // becomes an OK button that only dismisses.
                mDialogAddTheme.setContentView(R.layout.dialog_add_new_theme);
                Window window = mDialogAddTheme.getWindow();
                window.setLayout(CommonPresenter.getDialogWith(activityContext), WindowManager.LayoutParams.WRAP_CONTENT);

                // Dialog container
                View containerDialog = mDialogAddTheme.findViewById(R.id.dialog_add_theme_container);
                containerDialog.setBackgroundColor((isDayMode) ? Color.WHITE : Color.DKGRAY);
                if(modeValue.equalsIgnoreCase("sepia"))
                    containerDialog.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));

                // Set Dialog title
                TextView textViewTitle = (TextView) mDialogAddTheme.findViewById(R.id.dialog_add_theme_title);
                textViewTitle.setTextColor((isDayMode) ? Color.BLACK : Color.WHITE);
                // Forces a normal typeface style so the HTML markup alone decides bold or italic
                // parts of the text.
                textViewTitle.setTypeface(null, Typeface.NORMAL);
                textViewTitle.setText(Html.fromHtml(fullText));
                if(modeValue.equalsIgnoreCase("sepia"))
                    textViewTitle.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaText));

                // Masquer l'editext
                EditText editTextTitle = (EditText) mDialogAddTheme.findViewById(R.id.dialog_add_theme_editText);
                editTextTitle.setVisibility(View.GONE);

                // Set cancel button
                Button btnCancel = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_cancel);
                btnCancel.setVisibility(View.GONE);

                // Set save button
                Button btnSave = (Button) mDialogAddTheme.findViewById(R.id.btn_dialog_save);
                btnSave.setBackgroundResource((isDayMode) ? R.drawable.ic_section_menu_day_selected : R.drawable.ic_section_menu_night_selected);
                if(modeValue.equalsIgnoreCase("sepia")){
                    btnSave.setBackgroundResource(R.drawable.ic_section_menu_sepia_selected);
                    btnSave.setTextColor(ContextCompat.getColor(activityContext, R.color.colorSepiaBackground));
                }
                btnSave.setText(activityContext.getString(R.string.lb_read_ok));

                // Save button on click listener
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogAddTheme.dismiss();
                    }
                });

                // Fires on every dismissal, whether by OK or by cancelling. Two one-shot timers
                // then run: after 100 ms the presenter shows the "previous" text, after 200 ms the
                // "next" text, so the calls always happen in that order.
                mDialogAddTheme.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // onTick does nothing: with the interval equal to the duration, only
                        // onFinish does work.
                        new CountDownTimer(100L, 100L) {
                            @Override
                            public void onTick(long l) {}
                            @Override
                            public void onFinish() {
                                comparePresenter.showPreviousOrNextCompareText(activityContext, "previous");
                            }
                        }.start();

                        new CountDownTimer(200L, 200L) {
                            @Override
                            public void onTick(long l) {}
                            @Override
                            public void onFinish() {
                                comparePresenter.showPreviousOrNextCompareText(activityContext, "next");
                            }
                        }.start();
                    }
                });

                mDialogAddTheme.show();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showDialogCompareMalaki() : " + e.getMessage());
            }
        }
    }

    /**
     * Permet d'ouvrir le Play Store pour télécharger la nouvelle version de l'application
     *
     * @param activityContext
     * @param appVersion
     * @param iHomeView
     */
    public static void showDialogDownloadBYM(final Context activityContext, AppVersion appVersion, final HomePresenter iHomeView) {
        // Shows no dialog: it records the version date under KEY_BYM_DATE_VERSION and then opens
        // the Play Store. Saving first keeps the date even if the launch throws. iHomeView is only
        // checked for null and not otherwise used.
        if (activityContext != null && appVersion != null && iHomeView != null){
            try {
                // Mémoriser la date de la version
                CommonPresenter.saveDataInSharePreferences(activityContext, "KEY_BYM_DATE_VERSION", appVersion.getDate());

                // Ouvrir le Play Store
                CommonPresenter.launchGooglePlayStore(activityContext);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "WinDialog-->showDialogDownloadBYM() : " + e.getMessage());
            }
        }
    }

    /**
     * Permet de télécharger le zip d'une version de la bible
     * @param activityContext
     * @param bymVersion
     * @param mDialogAppUpdate
     * @param progressBar
     * @param textViewProgressBar
     * @param iHomeView
     * @param appVersion
     */
    private static void downloadBymVersionZip(final Context activityContext, final Version bymVersion, final Dialog mDialogAppUpdate, final ProgressBar progressBar, final TextView textViewProgressBar, final HomePresenter iHomeView, final AppVersion appVersion) {
        // Replaces a downloaded Bible version. With storage permission it starts deleting the
        // version's old folder, then starts the download for the first current reading on a new
        // thread; without permission it only requests WRITE_EXTERNAL_STORAGE.
        try {
            if(CommonPresenter.isUserHasPermissionToReadOrWriteFile(activityContext)){
                // textViewProgressBar and appVersion are not checked; they go to the download task
                // as given.
                if (iHomeView != null && bymVersion != null && mDialogAppUpdate != null && progressBar != null && activityContext != null) {
                    // Suppression de l'ancienne bible si elle existe
                    DeleteBibleAsyntask deleteBymVersionAsyntask = new DeleteBibleAsyntask();
                    // The folder to delete is the absolute path CommonPresenter builds from the
                    // version's book folder; the home view is handed to the task as well.
                    deleteBymVersionAsyntask.initialize(CommonPresenter.getBibleAbsolutePath(activityContext, bymVersion.getBookFolder()), iHomeView);
                    deleteBymVersionAsyntask.execute();

                    // Téléchargement de la nouvelle bible
                    ArrayList<Reading> readingSelecteds = iHomeView.getCurrentReadings();
                    // The download starts only when the home view has current readings, and only
                    // the first is passed to the task; with none, only the deletion runs.
                    if(readingSelecteds != null && readingSelecteds.size() > 0){
                        final Reading reading = readingSelecteds.get(0);
                        // The download task is created and executed inside a separate thread
                        // started here; this method returns without waiting for the delete or the
                        // download.
                        Thread thread = new Thread (new Runnable() {
                            @Override
                            public void run() {
                                DownloadBibleAsynctask downloadBibleAsynctask = new DownloadBibleAsynctask();
                                downloadBibleAsynctask.initialize(activityContext, reading, bymVersion, mDialogAppUpdate, progressBar, textViewProgressBar, iHomeView);
                                // The app version is set before execute so the task has it from
                                // the start.
                                downloadBibleAsynctask.setAppVersion(appVersion);
                                downloadBibleAsynctask.execute();
                            }
                        });
                        thread.start();
                    }
                }
            }else{
                // No download happens in this call: the result of the request arrives in the
                // activity's onRequestPermissionsResult under PERMISSION_TO_SAVE_FILE, and
                // getActivityFromContext supplies the Activity the request needs.
                ActivityCompat.requestPermissions(CommonPresenter.getActivityFromContext(activityContext),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        CommonPresenter.PERMISSION_TO_SAVE_FILE);
            }
        } catch (Exception e) {
            // Failures, including one from getActivityFromContext, are only logged; no error
            // reaches the caller.
            Log.e("TAG_ERROR", "WinDialog-->downloadVersionZip() : " + e.getMessage());
        }
    }
}
