/*
 * Drives the two study lists, themes and notes, between their views, the local CRUD stores and
 * shared preferences. Each one-argument constructor binds one view interface and leaves the others
 * null, and nearly every method checks its own reference first, so an instance only acts for the
 * view it was built with. Loading runs in two steps: loadThemeData or loadNoteData colors the
 * screen, shows a progress bar and starts a loader task, and onLoadThemeFromDataBase or
 * onLoadNoteFromDataBase later hides the bar, fills the list and restores the saved scroll
 * position from the home view. Menu actions start archive, copy, share or modify tasks whose
 * handles are kept for cancelAsyntask, and their finish methods update the UI or the stored
 * archive list. Deletion waits for a snackbar confirmation.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Archives.ArchivesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;

/**
 * Most methods catch every Exception and only log it under "TAG_ERROR", so failures do not reach
 * the caller; getDifferenceBetweenDateAndCurrentDate and changeDrawableColor delegate with no try
 * block, so their exceptions do.
 */
public class StudyPresenter implements StudyView.IPresenter {

    /**
     * Theme list screen, set only by the ITheme constructor and required by loadThemeData,
     * onLoadThemeFromDataBase, setThemeSelectedData and saveThemeScrollViewPosition.
     */
    private StudyView.ITheme iTheme;
    /**
     * Note list screen, set only by the INote constructor and required by loadNoteData,
     * onLoadNoteFromDataBase, setNoteSelectedData and saveNoteScrollViewPosition.
     */
    private StudyView.INote iNote;

    /**
     * Theme recycler, needed by onSaveStudyThemeItemSelected, the menu branch of
     * onStudyThemeMenuItemClick and the theme branch of the delete confirmation.
     */
    private StudyView.IStudyThemesRecycler iStudyThemesRecycler;
    /**
     * Note recycler, needed by the menu branch of onStudyNoteMenuItemClick and the note branch of
     * the delete confirmation.
     */
    private StudyView.IStudyNotesRecycler iStudyNotesRecycler;

    /**
     * App mode read from CommonPresenter during each load; only "sepia", compared ignoring case,
     * changes the colors.
     */
    private String modeValue;

    /*--ASYNTASK-*/

    private LoadThemeFromDatabase themeFromDatabase;
    /**
     * Handles of the most recent task of each kind. Starting a task overwrites its field, so
     * cancelAsyntask reaches only the latest one; copy and share both use copyAndShareAsyntask, so
     * a share started after a copy replaces the copy's handle.
     */
    private LoadNoteFromDatabase noteFromDatabase;
    private LoadCopyAndShareAsyntask copyAndShareAsyntask;
    private LoadModifyNoteAsyntask modifyNoteAsyntask;
    private MakeArchiveAsyntask makeArchiveAsyntask;

    /**
     * Binds no view, so on such an instance only helpers that never read the view fields do
     * anything, such as shuffleColorList or translateToGreekOrHebrew.
     */
    public StudyPresenter() {
    }

    public StudyPresenter(StudyView.ITheme iTheme) {
        this.iTheme = iTheme;
    }

    public StudyPresenter(StudyView.INote iNote) {
        this.iNote = iNote;
    }

    public StudyPresenter(StudyView.IStudyThemesRecycler iStudyThemesRecycler) {
        this.iStudyThemesRecycler = iStudyThemesRecycler;
    }

    public StudyPresenter(StudyView.IStudyNotesRecycler iStudyNotesRecycler) {
        this.iStudyNotesRecycler = iStudyNotesRecycler;
    }

    /*THEME*/
    @Override
    public void loadThemeData(Context context) {
        // Nothing happens without both a theme view and a context; widget lookup and event wiring
        // run before any color or progress call below.
        try {
            if (iTheme != null && context != null) {
                iTheme.findWidgets();
                iTheme.widgetsEvents();

                Setting setting = new SettingsPresenter().getSettingSelectedData(context);

                // In night mode the toolbar text takes colorTextOnBgToolbar, in day mode
                // colorToolbar.
                int colorTextOnBgToolbar = (!setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar) :
                        ContextCompat.getColor(context, R.color.colorToolbar);

                // A night text color that resolves to opaque black would match the black night
                // background chosen below, so it is forced to white; night mode with
                // colorTextOnBgToolbar equal to Color.BLACK ends as Color.WHITE.
                if (setting.getModeDayNight().equalsIgnoreCase("day") == false && colorTextOnBgToolbar == Color.BLACK)
                    colorTextOnBgToolbar = Color.WHITE;

                // Day mode uses colorStudyBackground; any other value of getModeDayNight gives
                // black.
                int colorBg = setting.getModeDayNight().equalsIgnoreCase("day") ?
                        ContextCompat.getColor(context, R.color.colorStudyBackground) :
                        Color.BLACK;

                modeValue = CommonPresenter.getAppMode(context);

                // Sepia overrides both colors worked out above whatever the day or night setting,
                // and picks the sepia message color; every other mode keeps them and uses dark
                // gray for messages.
                if (modeValue.equalsIgnoreCase("sepia")) {
                    colorBg = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    colorTextOnBgToolbar = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    iTheme.colorMessage(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
                } else
                    iTheme.colorMessage(ContextCompat.getColor(context, R.color.colorDarkGray));

                iTheme.changeConfigColor(colorBg, colorTextOnBgToolbar);

                // The bar stays visible until onLoadThemeFromDataBase hides it.
                iTheme.progressBarVisibility(View.VISIBLE);
                // The connected user's email is read from shared preferences and handed to the
                // loader together with the view.
                String emailConnected = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");

                // A new loader replaces the field on each call, so cancelAsyntask cancels only the
                // latest theme load.
                themeFromDatabase = new LoadThemeFromDatabase();

                themeFromDatabase.initialize(context, emailConnected, iTheme);
                themeFromDatabase.execute();
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->loadThemeData() : " + ex.getMessage());
        }
    }

    @Override
    public void onLoadThemeFromDataBase(Context context, ArrayList<Theme> themeList) {
        // Hides the bar shown by loadThemeData, then fills the list, passing 1 as the second
        // argument. The scroll restore comes after filling so the position applies to the loaded
        // rows, and it is skipped when the view holds no home reference.
        try {
            if (iTheme != null && context != null) {
                iTheme.progressBarVisibility(View.GONE);
                iTheme.loadThemesData(themeList, 1);

                //Automatic Scroll
                HomeView.IHome iHome = iTheme.getRefIHomeInstance();

                if (iHome != null) {
                    int scrollPosition = iHome.retrieveStudyThemeScrollViewPosition();
                    iTheme.scrollThemeDataToPosition(scrollPosition);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onLoadThemeFromDataBase() : " + ex.getMessage());
        }
    }

    @Override
    public void setThemeSelectedData(Theme theme) {
        // Plain pass-through; does nothing without a theme view.
        try {
            if (iTheme != null)
                iTheme.setThemeSelectedData(theme);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter-->setThemeSelectedData() : " + ex.getMessage());
        }
    }

    /*NOTE*/

    @Override
    public void loadNoteData(Context context) {
        // Same color rules as loadThemeData, applied to the note view: black night text forced to
        // white, black night background, and sepia overriding both.
        try {
            if (iNote != null && context != null) {
                iNote.findWidgets();
                iNote.widgetsEvents();

                Setting setting = new SettingsPresenter().getSettingSelectedData(context);

                int colorTextOnBgToolbar = (!setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar) :
                        ContextCompat.getColor(context, R.color.colorToolbar);

                if (setting.getModeDayNight().equalsIgnoreCase("day") == false && colorTextOnBgToolbar == Color.BLACK)
                    colorTextOnBgToolbar = Color.WHITE;

                int colorBg = setting.getModeDayNight().equalsIgnoreCase("day") ?
                        ContextCompat.getColor(context, R.color.colorStudyBackground) :
                        Color.BLACK;

                modeValue = CommonPresenter.getAppMode(context);

                if (modeValue.equalsIgnoreCase("sepia")) {
                    colorBg = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    colorTextOnBgToolbar = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    iNote.colorMessage(ContextCompat.getColor(context, R.color.colorSepiaTextLight));
                } else
                    iNote.colorMessage(ContextCompat.getColor(context, R.color.colorDarkGray));

                iNote.changeConfigColor(colorBg, colorTextOnBgToolbar);

                // The bar is hidden again in onLoadNoteFromDataBase.
                iNote.progressBarVisibility(View.VISIBLE);
                String emailConnected = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");

                noteFromDatabase = new LoadNoteFromDatabase();

                noteFromDatabase.initialize(context, emailConnected, iNote);
                noteFromDatabase.execute();
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->loadNoteData() : " + ex.getMessage());
        }
    }

    @Override
    public void onLoadNoteFromDataBase(Context context, ArrayList<Note> noteList) {
        // Mirror of onLoadThemeFromDataBase; the position comes from the home view's note slot,
        // which saveNoteScrollViewPosition writes through HomePresenter.
        try {
            if (iNote != null && context != null) {
                iNote.progressBarVisibility(View.GONE);
                iNote.loadNotesData(noteList, 1);

                //Automatic Scroll
                HomeView.IHome iHome = iNote.getRefIHomeInstance();

                if (iHome != null) {
                    int scrollPosition = iHome.retrieveStudyNoteScrollViewPosition();
                    iNote.scrollNoteDataToPosition(scrollPosition);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onLoadNoteFromDataBase() : " + ex.getMessage());
        }
    }

    @Override
    public void setNoteSelectedData(Note note) {
        // Plain pass-through; does nothing without a note view.
        try {
            if (iNote != null)
                iNote.setNoteSelectedData(note);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter-->setNoteSelectedData() : " + ex.getMessage());
        }
    }

    @Override
    public void cancelAsyntask() {
        // Calls cancel(true) on each task field that was set; a null field means that kind of task
        // never started on this instance.
        try {
            if (noteFromDatabase != null)
                noteFromDatabase.cancel(true);

            if (themeFromDatabase != null)
                themeFromDatabase.cancel(true);

            if (copyAndShareAsyntask != null)
                copyAndShareAsyntask.cancel(true);

            if (makeArchiveAsyntask != null)
                makeArchiveAsyntask.cancel(true);

            if (modifyNoteAsyntask != null)
                modifyNoteAsyntask.cancel(true);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->cancelAsyntask() : " + ex.getMessage());
        }
    }

    @Override
    public void changeImageViewColor(ImageView imageView, int colorResource) {
        try {
            // Delegates; a failure is logged, not thrown.
            CommonPresenter.changeImageViewColor(imageView, colorResource);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->changeImageViewColor() : " + ex.getMessage());
        }
    }

    @Override
    public String getDifferenceBetweenDateAndCurrentDate(String dateNote) {
        // No try block here, so any exception from the helper reaches the caller.
        return CommonPresenter.getDifferenceBetweenDateAndCurrentDate(dateNote);
    }

    @Override
    public int[] shuffleColorList(Context context) {
        // Builds a fresh 24-color array, hands it to shuffleIntegerArray without using any result,
        // and returns that same array. An exception here, or the empty array getColorsAllList
        // gives on failure, makes the result length 0, so callers must accept an empty array.
        try {
            int[] colorList = getColorsAllList(context);
            CommonPresenter.shuffleIntegerArray(colorList);

            return colorList;
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->shuffleColorList() : " + ex.getMessage());
        }

        return new int[]{};
    }

    @Override
    public void onSaveStudyThemeItemSelected(View view, String editTextTitle, int position, Theme theme) {
        try {
            // All four inputs must be non-null and the instance must hold the theme recycler. The
            // new title is always saved and the row refreshed; the toast appears only when the
            // title differs, ignoring case, from the one the theme object carries, e.g. "Foi" to
            // "foi" saves silently while "Foi" to "Espoir" shows the success message.
            if (view != null && editTextTitle != null && iStudyThemesRecycler != null && theme != null) {
                CRUDTheme crudTheme = new CRUDTheme(view.getContext());
                String emailConnected = CommonPresenter.getDataFromSharePreferences(view.getContext(), "KEY_USER_CONNECTED_EMAIL");

                // The title is stored against the connected user's email and the theme's id.
                crudTheme.modify(editTextTitle, emailConnected, theme.getId());

                iStudyThemesRecycler.notifyThemeDataSelectedChanged(position);

                if (editTextTitle.toLowerCase().equalsIgnoreCase(theme.getTitle().toLowerCase()) == false) {
                    String successMessage = view.getContext().getResources().getString(R.string.lb_data_success_modify);
                    Toast.makeText(view.getContext(), successMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onSaveStudyThemeItemSelected() : " + ex.getMessage());
        }
    }

    @Override
    public void onMakeArchiveFinished(Context context, Archive archive, StudyView.ITheme iTheme) {
        // The iTheme parameter, not the field, gets its bar hidden, so the view passed in by the
        // caller is the one updated.
        try {
            if (context != null && iTheme != null)
                iTheme.progressBarVisibility(View.GONE);

            // A null archive shows the archive error snackbar instead and leaves the stored list
            // untouched.
            if (archive != null) {
                String successMessage = context.getResources().getString(R.string.lb_theme_archive_success);
                CommonPresenter.showMessageSnackBar(context, successMessage, false);

                // The new archive goes first, then every stored archive whose file name differs
                // ignoring case is appended, so a same-named older entry is dropped for the new
                // one; stored [a, b] with new B gives [B, a].
                ArrayList<Archive> archiveList = new ArrayList<>();
                archiveList.add(archive);

                // Theme archives live under KEY_ARCHIVES_DATA; note archives use their own key.
                String archiveDataArr = CommonPresenter.getDataFromSharePreferences(context, "KEY_ARCHIVES_DATA");

                if (archiveDataArr != null && archiveDataArr.trim().isEmpty() == false) {
                    ArchivesPresenter archivesPresenter = new ArchivesPresenter();
                    ArrayList<Archive> listestingList = archivesPresenter.getArchivesFromJsonData(archiveDataArr.trim());

                    if (listestingList != null && listestingList.size() > 0) {
                        for (int i = 0; i < listestingList.size(); i++) {
                            if (listestingList.get(i).getFileName().toLowerCase().equalsIgnoreCase(archive.getFileName().toLowerCase()) == false) {
                                archiveList.add(listestingList.get(i));
                            }
                        }
                    }
                }
                // The merged list is written back with the "bjc_theme_" prefix; a missing or blank
                // stored value leaves the new archive alone in the list.
                new ArchivesPresenter().saveArchivesDataInSharePreferences(context, archiveList, "bjc_theme_");
            } else {
                String errorMessage = context.getResources().getString(R.string.lb_archive_error);
                CommonPresenter.showMessageSnackBar(context, errorMessage, false);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onMakeArchiveFinished(Theme) : " + ex.getMessage());
        }
    }

    @Override
    public void onMakeArchiveFinished(Context context, Archive archive, StudyView.INote iNote) {
        try {
            // Unlike the theme version, success also needs the note view: with an archive but a
            // null iNote neither branch runs, so no message is shown and nothing is stored.
            if (context != null && archive != null && iNote != null) {
                String successMessage = context.getResources().getString(R.string.lb_note_archive_success);
                CommonPresenter.showMessageSnackBar(context, successMessage, false);

                iNote.progressBarVisibility(View.GONE);

                ArrayList<Archive> archiveList = new ArrayList<>();
                archiveList.add(archive);

                // Reads KEY_ARCHIVES_NOTE_DATA and merges as for themes: new archive first,
                // same-named entries dropped ignoring case.
                String archiveDataArr = CommonPresenter.getDataFromSharePreferences(context, "KEY_ARCHIVES_NOTE_DATA");

                if (archiveDataArr != null && archiveDataArr.trim().isEmpty() == false) {
                    ArchivesPresenter archivesPresenter = new ArchivesPresenter();
                    ArrayList<Archive> listestingList = archivesPresenter.getArchivesFromJsonData(archiveDataArr.trim());

                    if (listestingList != null && listestingList.size() > 0) {
                        for (int i = 0; i < listestingList.size(); i++) {
                            if (listestingList.get(i).getFileName().toLowerCase().equalsIgnoreCase(archive.getFileName().toLowerCase()) == false) {
                                archiveList.add(listestingList.get(i));
                            }
                        }
                    }
                }
                // Written back with the "bjc_note_" prefix.
                new ArchivesPresenter().saveArchivesDataInSharePreferences(context, archiveList, "bjc_note_");
            } else if (context != null && archive == null) {
                if (iNote != null)
                    iNote.progressBarVisibility(View.GONE);

                String errorMessage = context.getResources().getString(R.string.lb_archive_error);
                CommonPresenter.showMessageSnackBar(context, errorMessage, false);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onMakeArchiveFinished(Note) : " + ex.getMessage());
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int drawable, int colorResource) {
        // No try block, so exceptions from the helper reach the caller.
        return CommonPresenter.changeDrawableColor(context, drawable, colorResource);
    }

    @Override
    public void onStudyNoteMenuItemClick(Context context, MenuItem item, int position, Note note, StudyView.INote iNote) {
        try {
            // Menu actions run only when every argument is present and the instance holds the note
            // recycler; otherwise the call is treated as a plain open of the note, and a null
            // iNote or note there ends in the catch.
            if (context != null && item != null && note != null && iStudyNotesRecycler != null && iNote != null) {
                switch (item.getItemId()) {
                    case R.id.action_study_note_archive:
                        // This bar is hidden in onMakeArchiveFinished for notes.
                        iNote.progressBarVisibility(View.VISIBLE);

                        makeArchiveAsyntask = new MakeArchiveAsyntask();
                        makeArchiveAsyntask.initialize(context, note, iNote);
                        makeArchiveAsyntask.execute();
                        break;

                    case R.id.action_study_note_copy:
                        // Copy and share use the same task type with a mode string, "copy" or
                        // "share", the two values onLoadShareOrCopyDataFinished acts on.
                        copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                        copyAndShareAsyntask.initialize(context, note, "copy");
                        copyAndShareAsyntask.execute();
                        break;

                    case R.id.action_study_note_delete:
                        // Deletion waits for the snackbar confirmation; passing a null theme
                        // selects the note branch.
                        snackBarConfirmBeforeDeleting(context, null, note, position);
                        break;

                    case R.id.action_study_note_modify:
                        modifyNoteAsyntask = new LoadModifyNoteAsyntask();
                        // The task gets the same view, position and recycler that
                        // onLoadModifyNoteFinished takes.
                        modifyNoteAsyntask.initialize(context, iNote, note, position, iStudyNotesRecycler);
                        modifyNoteAsyntask.execute();
                        break;

                    case R.id.action_study_note_share:
                        copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                        copyAndShareAsyntask.initialize(context, note, "share");
                        copyAndShareAsyntask.execute();
                        break;
                }
            } else {
                //Launch Note
                HomeView.IHome iHome = iNote.getRefIHomeInstance();

                // The note id goes as a string under the content key and its title under the title
                // key; without a home reference nothing opens.
                if (iHome != null) {
                    String noteData = "" + note.getId();
                    iHome.launchStudyNoteContentActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                            note.getTitle(),
                            "KEY_CONTENT_VALUE_FOR_ACTIVITY",
                            noteData);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onStudyNoteMenuItemClick() : " + ex.getMessage());
        }
    }

    @Override
    public String translateToGreekOrHebrew(String passageChunk) {
        try {
            // Returns an empty string when the translation throws.
            return BookTitleTranslate.translateToGreekOrHebrew(passageChunk);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->translateToGreekOrHebrew() : " + ex.getMessage());
        }

        return "";
    }

    @Override
    public void onLoadModifyNoteFinished(ArrayList<Reading> readingList, StudyView.INote iNote, int position,
                                         StudyView.IStudyNotesRecycler iStudyNotesRecycler) {
        try {
            // Shows nothing for a null or empty reading list. The bottom sheet is opened through a
            // HomePresenter wrapping the note view's home reference, with the recycler and row
            // position carried along.
            if (readingList != null && readingList.size() > 0 && iNote != null && iStudyNotesRecycler != null) {
                HomeView.IHome iHome = iNote.getRefIHomeInstance();

                if (iHome != null) {
                    HomePresenter homePresenter = new HomePresenter(iHome);
                    homePresenter.showNotesBottomSheet(readingList, iStudyNotesRecycler, position);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onLoadModifyNoteFinished() : " + ex.getMessage());
        }
    }

    @Override
    public void onStudyThemeMenuItemClick(Context context, MenuItem item, final int position, final Theme theme, StudyView.ITheme iTheme) {
        try {
            // Same split as for notes: full arguments plus the theme recycler run the menu action;
            // anything else is a plain tap on the theme, where a null theme or context ends in the
            // catch.
            if (context != null && item != null && theme != null && iStudyThemesRecycler != null && iTheme != null) {
                switch (item.getItemId()) {
                    case R.id.action_study_note_in_theme:
                        // The stored note-in-theme info for this theme id is loaded and handed to
                        // the add-or-modify dialog with the recycler and position.
                        CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(context);

                        CommonPresenter.showDialogAddOrModifyNoteInTheme(context, theme,
                                crudNoteInTheme.getInfo(theme.getId()), iStudyThemesRecycler,
                                null, position);
                        break;

                    case R.id.action_study_theme_archive:
                        // The theme's total-save label doubles as its empty marker: when it equals
                        // the lb_no_passage_save text, archiving is refused with a snackbar and no
                        // task starts.
                        if (theme.getLbTotalSave().equalsIgnoreCase(context.getString(R.string.lb_no_passage_save))) {
                            //Show snackbar message to warn user.
                            String message = context.getString(R.string.lb_no_passage_save);
                            View contextView = CommonPresenter.getViewInTermsOfContext(context);

                            CommonPresenter.showMessageSnackBar(contextView, message);
                        } else {
                            // This bar is hidden in onMakeArchiveFinished for themes.
                            iTheme.progressBarVisibility(View.VISIBLE);

                            makeArchiveAsyntask = new MakeArchiveAsyntask();
                            makeArchiveAsyntask.initialize(context, theme, iTheme);
                            makeArchiveAsyntask.execute();
                        }
                        break;

                    case R.id.action_study_theme_copy:
                        copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                        copyAndShareAsyntask.initialize(context, theme, "copy");
                        copyAndShareAsyntask.execute();
                        break;

                    case R.id.action_study_theme_delete:
                        snackBarConfirmBeforeDeleting(context, theme, null, position);
                        break;

                    case R.id.action_study_theme_modify:
                        // Modify is inline: the recycler puts the row into edit mode and no task
                        // starts.
                        iStudyThemesRecycler.editThemeDataSelected(position);
                        break;

                    case R.id.action_study_theme_share:
                        copyAndShareAsyntask = new LoadCopyAndShareAsyntask();
                        copyAndShareAsyntask.initialize(context, theme, "share");
                        copyAndShareAsyntask.execute();
                        break;
                }
            } else {
                // A theme whose label says nothing is saved opens the read-other-book sheet with
                // an empty list instead of its content, and the theme is remembered for adding
                // passages.
                if (theme.getLbTotalSave().equalsIgnoreCase(context.getResources().getString(R.string.lb_no_passage_save))) {
                    //Open Read Other book if the theme has no saved passage
                    HomeView.IHome iHome = iTheme.getRefIHomeInstance();

                    HomePresenter presenter = new HomePresenter(iHome);
                    presenter.showReadOtherBookBottomSheet(new ArrayList<>());

                    ArrayList<Theme> themeList = new ArrayList<>();
                    themeList.add(theme);
                    // The stored value is the one-element list's toString, the Theme's own
                    // toString inside square brackets. Unlike the launch branch, iHome is not
                    // null-checked here.
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_ADD_BIBLE_PASSAGE_THEME", themeList.toString());
                } else {
                    //Launch
                    HomeView.IHome iHome = iTheme.getRefIHomeInstance();

                    if (iHome != null) {
                        // The theme id goes as a string under the content key, with the title
                        // under the title key.
                        String noteData = "" + theme.getId();
                        iHome.launchStudyThemeContentActivity("KEY_TITLE_VALUE_FOR_ACTIVITY",
                                theme.getTitle(),
                                "KEY_CONTENT_VALUE_FOR_ACTIVITY",
                                noteData);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onStudyThemeMenuItemClick() : " + ex.getMessage());
        }
    }

    @Override
    public void onLoadShareOrCopyDataFinished(Context context, String content, String mode) {
        try {
            // Only "share" and "copy" act, ignoring case; any other mode does nothing, and a null
            // mode throws and is logged.
            if (mode.equalsIgnoreCase("share"))
                CommonPresenter.shareMessage(context, content);
            else if (mode.equalsIgnoreCase("copy"))
                CommonPresenter.copyTextToClipData(context, content);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->onShareOrCopyDataFinished() : " + ex.getMessage());
        }
    }

    @Override
    public void saveThemeScrollViewPosition(int scrollPosition) {
        try {
            // Negative positions are ignored. The position is stored through a HomePresenter
            // around the theme view's home reference, where onLoadThemeFromDataBase reads it back.
            if (iTheme != null && scrollPosition >= 0) {
                //Get IHome instance.
                HomeView.IHome iHome = iTheme.getRefIHomeInstance();

                if (iHome != null) {
                    HomePresenter homePresenter = new HomePresenter(iHome);
                    homePresenter.saveStudyThemeScrollViewPosition(scrollPosition);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->saveThemeScrollViewPosition() : " + ex.getMessage());
        }
    }

    @Override
    public void saveNoteScrollViewPosition(int scrollPosition) {
        try {
            // Note counterpart: negative positions ignored, stored in the home view's note slot
            // for onLoadNoteFromDataBase.
            if (iNote != null && scrollPosition >= 0) {
                //Get IHome instance.
                HomeView.IHome iHome = iNote.getRefIHomeInstance();

                if (iHome != null) {
                    HomePresenter homePresenter = new HomePresenter(iHome);
                    homePresenter.saveStudyNoteScrollViewPosition(scrollPosition);
                }
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->saveNoteScrollViewPosition() : " + ex.getMessage());
        }
    }


    @Override
    public Context getActivityFromView(View view) {
        // Returns null for a null view or when the helper throws.
        if (view != null) {
            try {
                return CommonPresenter.getActivityFromView(view);
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "StudyPresenter->getActivityFromView() : " + ex.getMessage());
            }
        }

        return null;
    }

    /**
     * Needs a context and at least one of theme or note; when both are given the theme wins, in
     * the message and in what gets deleted.
     */
    private void snackBarConfirmBeforeDeleting(final Context context, final Theme theme, final Note note, final int position) {
        if (context != null && (theme != null || note != null)) {
            try {
                //Show confirm message.
                String message = context.getString(R.string.lb_confirm_delete_theme_or_note);
                // The placeholder in the string resource is filled with a French phrase naming a
                // theme or a note.
                message = message.replace("{THEME_OR_NOTE}", (theme != null) ? "ce thème" : "cette note");

                // The snackbar lasts LENGTH_LONG and nothing is deleted unless its "OUI" action is
                // tapped.
                Snackbar snackbar = Snackbar.make(CommonPresenter.getViewInTermsOfContext(context),
                        message, Snackbar.LENGTH_LONG)
                        .setAction("OUI", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Delete if user clicks on "OUI"
                                if (theme != null && iStudyThemesRecycler != null) {
                                    // The theme branch also needs the theme recycler. The theme
                                    // row, its note-in-theme links and its study rows are all
                                    // deleted by the theme id before the recycler is notified for
                                    // the position.
                                    CRUDTheme crudTheme = new CRUDTheme(context);
                                    crudTheme.delete(theme.getId());

                                    CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(context);
                                    crudNoteInTheme.deleteByThemeId(theme.getId());

                                    CRUDStudy crudStudy = new CRUDStudy(context);
                                    crudStudy.deleteByThemeId(theme.getId());

                                    //Now refresh data in recycler view.
                                    iStudyThemesRecycler.notifyThemeSelectedHasBeenDeleted(position);
                                } else if (note != null && iStudyNotesRecycler != null) {
                                    // The note branch needs the note recycler; the note row is
                                    // deleted first, by its id.
                                    CRUDNote crudNote = new CRUDNote(context);
                                    crudNote.delete(note.getId());

                                    CRUDStudy crudStudy = new CRUDStudy(context);
                                    // The note's own passages go, then the recycler is told.
                                    crudStudy.deleteByNoteId(note.getId());

                                    //Now refresh data in recycler view.
                                    iStudyNotesRecycler.notifyNoteSelectedHasBeenDeleted(position);
                                }
                            }
                        });

                // The action text uses colorTextOnBgToolbar whatever the current mode.
                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorTextOnBgToolbar));
                snackbar.show();
            } catch (Exception ex) {
                Log.e("TAG_ERROR", "CommonPresenter-->showMessageSnackBar() : " + ex.getMessage());
            }
        }
    }

    /**
     * Twelve highlighter and twelve theme colors, 24 in all; their order does not matter since
     * shuffleColorList reorders them. A failure gives an empty array.
     */
    private int[] getColorsAllList(Context context) {
        try {
            return new int[]{
                    ContextCompat.getColor(context, R.color.colorStabiloJour1),
                    ContextCompat.getColor(context, R.color.colorThemeAmber),
                    ContextCompat.getColor(context, R.color.colorThemeBlue),
                    ContextCompat.getColor(context, R.color.colorStabiloJour2),
                    ContextCompat.getColor(context, R.color.colorStabiloJour3),
                    ContextCompat.getColor(context, R.color.colorThemeBlueGray),
                    ContextCompat.getColor(context, R.color.colorThemeCyan),
                    ContextCompat.getColor(context, R.color.colorStabiloJour4),
                    ContextCompat.getColor(context, R.color.colorStabiloJour5),
                    ContextCompat.getColor(context, R.color.colorThemeGray),
                    ContextCompat.getColor(context, R.color.colorThemeIndigo),
                    ContextCompat.getColor(context, R.color.colorStabiloJour6),
                    ContextCompat.getColor(context, R.color.colorStabiloJour7),
                    ContextCompat.getColor(context, R.color.colorThemeBrown),
                    ContextCompat.getColor(context, R.color.colorThemeOrange),
                    ContextCompat.getColor(context, R.color.colorStabiloJour8),
                    ContextCompat.getColor(context, R.color.colorStabiloJour9),
                    ContextCompat.getColor(context, R.color.colorThemeTeal),
                    ContextCompat.getColor(context, R.color.colorThemePurple),
                    ContextCompat.getColor(context, R.color.colorStabiloJour10),
                    ContextCompat.getColor(context, R.color.colorStabiloJour11),
                    ContextCompat.getColor(context, R.color.colorThemeLime),
                    ContextCompat.getColor(context, R.color.colorThemeLightGreen),
                    ContextCompat.getColor(context, R.color.colorStabiloJour12)
            };
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "StudyPresenter->getColorsAllList() : " + ex.getMessage());
        }

        return new int[]{};
    }
}
