/*
 * Each test starts from Home past the tour with storage granted. It then either acts through the
 * UI (selecting verses, nested menus, popup menus, the confirmation snackbar) or seeds rows
 * directly through CRUDTheme, CRUDNote and CRUDStudy. Results are checked on screen with shown()
 * and in the database through the same CRUD classes. Study rows tie a verse list to a theme or a
 * note by id, and the lists are read for the email stored at setup. The helpers find views by
 * their visible French text rather than by id, so assertions follow the app's labels.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.ArchivesActivity;
import bjc.bibledejesuschrist.View.Activities.GetArchiveFromShareActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.StudyNoteContentActivity;
import bjc.bibledejesuschrist.View.Activities.StudyThemeContentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Study: notes and themes on verses, their content screens, CSV archives and archives
 * shared in from another app, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Book title as the app shows it; seeded rows and expected titles and file names are built
     * from it.
     */
    private static final String GENESE = "Bereshit (Genèse)";

    private HomeActivity home;
    /**
     * The connected user's email from preferences, which every CRUD list call in these tests
     * filters by.
     */
    private String email;

    @Before
    public void startAndGrantStorage() {
        home = AppRun.launchPastTour();
        // Home asks for storage a second after it shows; the user accepts.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // All permissions Home asked for are granted, and the result reports each one with 0, the
        // value of PERMISSION_GRANTED.
        shadowOf(home.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(123, asked, new int[asked.length]);
        email = CommonPresenter.getDataFromSharePreferences(home, "KEY_USER_CONNECTED_EMAIL");
    }

    @Test
    public void noteOnVersesIsSavedListedShownEditedAndDeleted() {
        // Reading rows 1 and 2 are tapped, which the note sheet titles as verses 1-2.
        String[] verses = selectVerses(1, 2);
        tapNested(home.findViewById(R.id.nested_home_menu_recycler), "Note");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(GENESE + " 1 : 1-2", text(sheet.findViewById(R.id.note_readings_selected_title)));
        ((EditText) sheet.findViewById(R.id.adding_note_editText)).setText("La lumière vient avant le soleil");
        sheet.findViewById(R.id.btn_save_note).performClick();
        AppRun.idle(1000);
        Note note = new CRUDNote(home).list(email).get(0);
        // The chosen verses are stored as one space-separated list, "1 2".
        assertEquals("1 2", new CRUDStudy(home).listByNoteId(note.getId()).get(0).getVerseNumberList());

        RecyclerView notes = openNotesTab(R.id.buttonNote, R.id.studyNoteRecyclerView);
        assertNotNull(shown(notes, "La lumière vient avant le soleil"));
        // Tapping the first note opens its content screen, which shows the note and the verse
        // texts.
        notes.getChildAt(0).performClick();
        StudyNoteContentActivity content = AppRun.next(home);
        assertNotNull(shown(content.getWindow().getDecorView(), "La lumière vient avant le soleil"));
        assertNotNull(shown(content.getWindow().getDecorView(), verses[1]));

        tapNested(content.findViewById(R.id.study_note_content_menu_recycler), "Modifier");
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_modify_theme_or_note_editText)).setText("Le premier jour a sa lumière");
        edit.findViewById(R.id.btn_dialog_save).performClick();
        AppRun.idle(1000);
        assertEquals("Le premier jour a sa lumière", new CRUDNote(home).getInfo(note.getId()).getDetail());
        assertNotNull(shown(content.getWindow().getDecorView(), "Le premier jour a sa lumière"));
        content.finish();

        // Deleting from the row's popup, after the confirmation, removes the note and its study
        // rows.
        popup(notes.getChildAt(0).findViewById(R.id.study_note_image_more), "Supprimer");
        confirm(home);
        assertTrue(new CRUDNote(home).list(email).isEmpty());
        assertTrue(new CRUDStudy(home).listByNoteId(note.getId()).isEmpty());
    }

    @Test
    public void deletingANoteKeepsThePassagesOfTheThemeWithTheSameId() {
        // The theme and the note each get id 1 in their own tables; deleting the note must drop
        // study rows by note id only, so the theme keeps "1 3".
        new CRUDTheme(home).add("Création", email);
        new CRUDStudy(home).add(1, 0, GENESE, "GENESE", "1 3", 1, email);
        new CRUDNote(home).add(GENESE + " 2 : 1", "Le repos", email);
        new CRUDStudy(home).add(0, 1, GENESE, "GENESE", "1", 2, email);

        RecyclerView notes = openNotesTab(R.id.buttonNote, R.id.studyNoteRecyclerView);
        popup(notes.getChildAt(0).findViewById(R.id.study_note_image_more), "Supprimer");
        confirm(home);

        assertTrue(new CRUDStudy(home).listByNoteId(1).isEmpty());
        assertEquals("1 3", new CRUDStudy(home).listByThemeId(1).get(0).getVerseNumberList());
    }

    @Test
    public void themeIsCreatedFilledListedShownRenamedCopiedAndDeleted() {
        // Rows 1 and 3 are tapped, stored later as "1 3".
        String[] verses = selectVerses(1, 3);
        tapNested(home.findViewById(R.id.nested_home_menu_recycler), "Favoris");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's toolbar_right opens the add-theme dialog; the new theme is row 0 of
        // theme_recyclerView and is tapped before saving.
        sheet.findViewById(R.id.toolbar_right).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.dialog_add_theme_editText)).setText("Lumière");
        add.findViewById(R.id.btn_dialog_save).performClick();
        AppRun.idle(500);
        ((RecyclerView) sheet.findViewById(R.id.theme_recyclerView)).getChildAt(0).findViewById(R.id.layout_theme_items).performClick();
        sheet.findViewById(R.id.btn_save_theme).performClick();
        AppRun.idle(1000);
        Theme theme = new CRUDTheme(home).list(email).get(0);
        assertEquals("1 3", new CRUDStudy(home).listByThemeId(theme.getId()).get(0).getVerseNumberList());

        RecyclerView themes = openNotesTab(R.id.buttonTheme, R.id.studyThemeRecyclerView);
        assertNotNull(shown(themes, "Lumière"));
        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Note du thème");
        Dialog noteInTheme = ShadowDialog.getLatestDialog();
        ((EditText) noteInTheme.findViewById(R.id.dialog_add_or_modify_note_in_theme_editText)).setText("La lumière sépare le jour de la nuit");
        noteInTheme.findViewById(R.id.btn_dialog_save).performClick();
        AppRun.idle(500);
        assertEquals("La lumière sépare le jour de la nuit", new CRUDNoteInTheme(home).getInfo(theme.getId()).getDetail());
        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Copier");
        String copied = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Strips one-character bracket markers such as "[a]" from the shown verse before looking
        // for it in the copied and shared text.
        String verse3 = verses[1].replaceAll("\\[\\w\\]", "");
        assertTrue(copied, copied.contains(verse3));
        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Partager");
        Intent shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(verse3));

        themes.getChildAt(0).performClick();
        StudyThemeContentActivity content = AppRun.next(home);
        assertNotNull(shown(content.getWindow().getDecorView(), verses[0]));
        assertNotNull(shown(content.getWindow().getDecorView(), verses[1]));
        tapNested(content.findViewById(R.id.study_theme_content_menu_recycler), "Modifier");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_modify_theme_or_note_editText)).setText("Lumière du premier jour");
        rename.findViewById(R.id.btn_dialog_save).performClick();
        AppRun.idle(500);
        assertEquals("Lumière du premier jour", new CRUDTheme(home).list(email).get(0).getTitle());
        ((View) shown(content.getWindow().getDecorView(), verses[0]).getParent()).performClick();
        tapNested(content.findViewById(R.id.study_theme_content_menu_recycler), "Supprimer");
        assertEquals("3", new CRUDStudy(home).listByThemeId(theme.getId()).get(0).getVerseNumberList());
        content.finish();

        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Supprimer");
        confirm(home);
        assertTrue(new CRUDTheme(home).list(email).isEmpty());
        assertTrue(new CRUDStudy(home).listByThemeId(theme.getId()).isEmpty());
    }

    @Test
    public void archivesAreExportedListedSharedAndDeleted() {
        new CRUDTheme(home).add("Lumière", email);
        new CRUDStudy(home).add(1, 0, GENESE, "GENESE", "1 3", 1, email);
        new CRUDNote(home).add(GENESE + " 2 : 1", "Le repos", email);
        new CRUDStudy(home).add(0, 1, GENESE, "GENESE", "1", 2, email);

        RecyclerView themes = openNotesTab(R.id.buttonTheme, R.id.studyThemeRecyclerView);
        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Archiver");
        assertNotNull(shown(home.getWindow().getDecorView(), "Thème archivé avec succès"));
        RecyclerView notes = openNotesTab(R.id.buttonNote, R.id.studyNoteRecyclerView);
        popup(notes.getChildAt(0).findViewById(R.id.study_note_image_more), "Archiver");
        // File names follow the titles: "Lumière" gives bjc_theme_lumiere.csv, and "Bereshit
        // (Genèse) 2 : 1" gives bjc_note_bereshit--genese--2---1.csv, accents dropped, lower case,
        // each space or punctuation mark turned into a hyphen.
        File themeCsv = new File(csvFolder(), "bjc_theme_lumiere.csv");
        File noteCsv = new File(csvFolder(), "bjc_note_bereshit--genese--2---1.csv");
        assertTrue(themeCsv.exists() && noteCsv.exists());

        ArchivesActivity archives = openArchives();
        RecyclerView list = archives.findViewById(R.id.archives_RecyclerView);
        assertNotNull(shown(list, "lumiere.csv"));
        // The themes tab keeps its list under the themes key, which the next theme export merges into.
        assertTrue(CommonPresenter.getDataFromSharePreferences(home, "KEY_ARCHIVES_DATA").contains("lumiere.csv"));
        archives.findViewById(R.id.archiveButtonNote).performClick();
        AppRun.idle(500);
        assertTrue(CommonPresenter.getDataFromSharePreferences(home, "KEY_ARCHIVES_NOTE_DATA").contains("bereshit--genese--2---1.csv"));
        // With the notes tab shown, the first archive is selected; sharing must send that note
        // file as EXTRA_STREAM.
        list.getChildAt(0).findViewById(R.id.archives_layout).performClick();
        archives.findViewById(R.id.fab_archive_share).performClick();
        Intent send = shadowOf(archives).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(noteCsv), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // After the confirmation the file is deleted and the empty notes text shows.
        archives.findViewById(R.id.fab_archive_delete).performClick();
        confirm(archives);
        assertFalse(noteCsv.exists());
        assertNotNull(shown(archives.getWindow().getDecorView(), "Aucune archive de notes trouvée"));
    }

    @Test
    public void themeWithTwoPassagesComesBackFromItsArchiveThroughThePicker() throws Exception {
        new CRUDTheme(home).add("Lumière", email);
        new CRUDStudy(home).add(1, 0, GENESE, "GENESE", "1 3", 1, email);
        new CRUDStudy(home).add(1, 0, GENESE, "GENESE", "2", 2, email);
        RecyclerView themes = openNotesTab(R.id.buttonTheme, R.id.studyThemeRecyclerView);
        popup(themes.getChildAt(0).findViewById(R.id.study_theme_image_more), "Archiver");
        File exported = new File(csvFolder(), "bjc_theme_lumiere.csv");
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/bjc_theme_lumiere.csv");
        // The exported file is served under a content URI, so the picked result can be read as if
        // it came from a documents provider.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new FileInputStream(exported));

        ArchivesActivity archives = openArchives();
        // toolbar_right must start a chooser around ACTION_GET_CONTENT; answering it with the
        // content URI imports the file.
        archives.findViewById(R.id.toolbar_right).performClick();
        Intent chooser = shadowOf(archives).getNextStartedActivityForResult().intent;
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        shadowOf(archives).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        AppRun.idle(500);

        assertNotNull(shown(archives.getWindow().getDecorView(), "Thème ajouté avec succès"));
        List<Theme> all = new CRUDTheme(home).list(email);
        assertEquals(2, all.size());
        // The imported theme is whichever of the two has an id other than 1, and its passages
        // string must equal the original's, so both passages survive the round trip.
        assertEquals(passages(1), passages(all.get(0).getId() == 1 ? all.get(1).getId() : all.get(0).getId()));
    }

    @Test
    public void archivesSharedByAnotherAppAreImported() throws Exception {
        File downloads = home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File csv = new File(downloads, "bjc_note_repos.csv");
        try (FileWriter out = new FileWriter(csv)) {
            // One header row and one note row; TYPE_ARCHIVE "bjc_note_" marks the row as a note,
            // and the title's range "1-2" is expected back as "1 2".
            out.write("\"CATEGORIE_TITRE\",\"CATEGORIE_ID\",\"CATEGORIE_DATE\",\"FAVORIS_LIVRE\",\"FAVORIS_DESCRIPTION\",\"NOTE_EXPLICATIVE\",\"NOTE_IN_THEME_EXPLICATION\",\"TYPE_ARCHIVE\"\n"
                    + "\"" + GENESE + " 2 : 1-2\",\"4\",\"2026-01-05 10:00:00\",\"" + GENESE + " 2\",\"\",\"Le repos après l'ouvrage\",\"\",\"bjc_note_\"\n");
        }
        ArrayList<Uri> streams = new ArrayList<>();
        streams.add(Uri.fromFile(csv));
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/csv").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        Activity screen = Robolectric.buildActivity(GetArchiveFromShareActivity.class, share).setup().get();
        AppRun.idle(500);

        assertNotNull(shown(screen.getWindow().getDecorView(), "Enregistrement réussi"));
        Note note = new CRUDNote(home).list(email).get(0);
        assertEquals("Le repos après l'ouvrage", note.getDetail());
        assertEquals("1 2", new CRUDStudy(home).listByNoteId(note.getId()).get(0).getVerseNumberList());
    }

    @Test
    public void sharedFileThatIsNotCsvImportsNothing() throws Exception {
        File txt = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "bjc_note_repos.txt");
        try (FileWriter out = new FileWriter(txt)) {
            out.write("Le repos après l'ouvrage");
        }
        // A single text/plain file is refused with "Impossible de lire le fichier" and no note is
        // added.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(txt));
        Activity screen = Robolectric.buildActivity(GetArchiveFromShareActivity.class, share).setup().get();
        AppRun.idle(500);

        assertNotNull(shown(screen.getWindow().getDecorView(), "Impossible de lire le fichier"));
        assertTrue(new CRUDNote(home).list(email).isEmpty());
    }

    // ---- helpers: what a user does and sees ----

    /** Taps verses of the chapter shown (Genesis 1) and returns their texts as shown. */
    private String[] selectVerses(int... verses) {
        RecyclerView reading = home.findViewById(R.id.readingRecyclerView);
        String[] texts = new String[verses.length];
        for (int i = 0; i < verses.length; i++) {
            View row = reading.getChildAt(verses[i]);
            texts[i] = text(row.findViewById(R.id.item_reading_text));
            row.findViewById(R.id.item_reading_layout).performClick();
        }
        AppRun.idle(500);
        return texts;
    }

    private RecyclerView openNotesTab(int tabButton, int recycler) {
        home.findViewById(R.id.action_home_notes).performClick();
        AppRun.idle(500);
        home.findViewById(tabButton).performClick();
        AppRun.idle(1000);
        return home.findViewById(recycler);
    }

    /**
     * Finds the visible "Archives" text, climbs to its settings_layout row and clicks it.
     */
    private ArchivesActivity openArchives() {
        home.findViewById(R.id.action_home_my_settings).performClick();
        AppRun.idle(1000);
        View row = shown(home.getWindow().getDecorView(), "Archives");
        while (row.getId() != R.id.settings_layout) row = (View) row.getParent();
        row.performClick();
        return AppRun.next(home);
    }

    private File csvFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.getExternalStorageDirectory() + "/bjc/csv");
    }

    /**
     * One line per study row, title|key|chapter|verses, so two themes can be compared by content
     * rather than by id.
     */
    private String passages(int themeId) {
        StringBuilder all = new StringBuilder();
        for (Study s : new CRUDStudy(home).listByThemeId(themeId)) {
            all.append(s.getBookTitle()).append('|').append(s.getBookTitleKey()).append('|')
                    .append(s.getChapterNumber()).append('|').append(s.getVerseNumberList()).append('\n');
        }
        return all.toString();
    }

    /** Scrolls a horizontal menu until the item shows, then taps it. */
    private static void tapNested(RecyclerView menu, String label) {
        // Up to 20 scrolls of 150 px, 3000 px in all, before failing; the click goes to the
        // title's parent.
        for (int i = 0; i < 20; i++) {
            View title = shown(menu, label);
            if (title != null) {
                ((View) title.getParent()).performClick();
                AppRun.idle(1000);
                return;
            }
            menu.scrollBy(150, 0);
            AppRun.idle(100);
        }
        throw new AssertionError("menu item not found: " + label);
    }

    /** Opens a row's popup menu and taps one of its items. */
    private static void popup(View more, String label) {
        more.performClick();
        AppRun.idle(300);
        // Popup menus sit in their own window, not under the activity's decor, so the last view in
        // WindowManagerGlobal's mViews is searched; the item is clicked through its ListView with
        // its position.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View item = shown(windows.get(windows.size() - 1), label);
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        ListView list = (ListView) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        AppRun.idle(1000);
    }

    /** Taps "OUI" on the confirmation snackbar. */
    private static void confirm(Activity activity) {
        AppRun.idle(300);
        // Throws if no visible "OUI" is on the activity's window.
        shown(activity.getWindow().getDecorView(), "OUI").performClick();
        AppRun.idle(500);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View shown(View view, String text) {
        // Depth-first; the first shown TextView whose text equals the given text wins, and null
        // comes back if none does. isShown leaves out hidden views.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
