/*
 * Robolectric tests that pin the model rules the app's jobs rely on. Highlight, theme, note and
 * picture rows are stored and listed per owner e-mail, and history and searched words are kept in
 * local storage. Bible versions and pictures round-trip through JSON text, a signed-in user is
 * read back from shared preferences, and zip archives are extracted. setUp runs AsyncTask work on
 * the calling thread, so work started by a model or a screen has finished before the next
 * assertion reads its result.
 */
package bjc.bibledejesuschrist;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDAutoComplete;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Encryption;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Summary;
import bjc.bibledejesuschrist.Model.UnzipUtility;
import bjc.bibledejesuschrist.Model.UserConnected;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.View.Activities.VerseOnPictureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules of the model and helper classes that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    /**
     * Book title used as the book key of every highlight and history row written below.
     */
    private static final String GENESE = "Bereshit (Genèse)";
    private Application app;
    private String email;

    @Before
    public void setUp() {
        // Replacing the executor with Runnable::run makes each AsyncTask body run inline inside
        // execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // The app's default mail address owns the rows these tests write, unless a test passes
        // another address.
        email = app.getString(R.string.lb_default_mail_address);
    }

    /**
     * Collects each row's selected verse in list order, so a whole ordering can be checked with
     * one assertEquals.
     */
    private List<Integer> verses(List<Book> books) {
        List<Integer> verses = new ArrayList<>();
        for (Book book : books) verses.add(book.getSelectedVerse());
        return verses;
    }

    @Test
    public void highlightsAreAddedRecolouredDeletedAndListedNewestFirst() {
        CRUDHighlight highlights = new CRUDHighlight(app);
        assertNull(highlights.getInfo(GENESE, 1, 3, email));
        highlights.add(GENESE, 1, 3, -256, email);
        // A selection of verses 4-5 is saved from its last verse to its first.
        highlights.add(GENESE, 1, 5, -65536, email);
        highlights.add(GENESE, 1, 4, -65536, email);
        highlights.add(GENESE, 1, 6, -65536, "autre@mail.example");
        // Rows for this address were added as 3, 5, 4, and newest first gives 4, 5, 3. Verse 6
        // belongs to another address and is left out.
        assertEquals(Arrays.asList(4, 5, 3), verses(highlights.list(email)));

        // modifyColor finds the row by book, chapter, verse and owner, and only its colour
        // changes.
        highlights.modifyColor(GENESE, 1, 3, -16711936, email);
        assertEquals(-16711936, highlights.getInfo(GENESE, 1, 3, email).getStabiloColor());

        highlights.deleteBy(GENESE, 1, 3, email);
        assertNull(highlights.getInfo(GENESE, 1, 3, email));

        List<Book> selection = highlights.list(email);
        // After verse 3 is deleted, the two remaining rows are verses 4 and 5. Their ids are
        // passed as one comma-and-space separated string.
        highlights.deleteSeveralId(selection.get(0).getId() + ", " + selection.get(1).getId());
        assertTrue(highlights.list(email).isEmpty());

        // delete takes a single id as text. Here it is the one row that belongs to the other
        // address.
        highlights.delete("" + highlights.list("autre@mail.example").get(0).getId());
        assertTrue(highlights.list("autre@mail.example").isEmpty());
    }

    @Test
    public void anEmailWithAnUnderscoreListsOnlyItsOwnRows() {
        // The two addresses differ only where one has an underscore. If the address were used as a
        // SQL LIKE pattern, where an underscore matches any single character, "mine" would see the
        // other address's rows. The four lists below must stay empty.
        String mine = "jean_dupont@mail.example", other = "jeanXdupont@mail.example";
        new CRUDTheme(app).add("Création", other);
        new CRUDNote(app).add("Ma note", "Le commencement", other);
        new CRUDPicture(app).add("Marie", "aube.jpg", "/bjc/pictures/aube.jpg", "http://127.0.0.1:18080/verse_on_picture/", 960, 640, other);
        new CRUDHighlight(app).add(GENESE, 1, 3, -256, other);
        assertTrue(new CRUDTheme(app).list(mine).isEmpty());
        assertTrue(new CRUDNote(app).list(mine).isEmpty());
        assertTrue(new CRUDPicture(app).list(mine).isEmpty());
        assertTrue(new CRUDHighlight(app).list(mine).isEmpty());
        // The match still ignores case.
        assertEquals(1, new CRUDTheme(app).list(other.toUpperCase()).size());
    }

    @Test
    public void anUnknownBookTitleHasNoFolder() {
        // A known title maps to its upper-case folder name. An unknown title yields an empty
        // string, not null.
        assertEquals("PSAUMES", BookTitleTranslate.translateGreekOrHebrewToFolder("Psaumes"));
        assertEquals("", BookTitleTranslate.translateGreekOrHebrewToFolder("Inconnu"));
    }

    @Test
    public void historyListsNewestFirstAndDeletesOneChapterOfOneDay() {
        CRUDHistorical history = new CRUDHistorical(app);
        history.add("BOOK_AND_CHAPTER_READ", GENESE, 1, "1 2 3", email, "READ");
        history.add("STABILO", GENESE, 2, "4", email, "ADD");
        history.add("STABILO", GENESE, 1, "5", email, "ADD");
        List<Historical> rows = history.list();
        // Rows were added as "1 2 3", "4", "5", so listing newest first gives "5", "4", "1 2 3".
        assertEquals(Arrays.asList("5", "4", "1 2 3"), Arrays.asList(rows.get(0).getListOfVerseNumber(), rows.get(1).getListOfVerseNumber(), rows.get(2).getListOfVerseNumber()));

        // The history sheet passes the day of the row's datetime.
        String day = rows.get(0).getDatetime().split(" ")[0];
        // No row carries this day, so nothing is deleted and all three rows remain.
        history.delete(GENESE, 1, "2000-01-01");
        assertEquals(3, history.list().size());
        // Both chapter 1 rows of this day are removed: the reading row and the verse 5 row. Only
        // the chapter 2 row survives.
        history.delete(GENESE, 1, day);
        rows = history.list();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getChapterNumber());
    }

    @Test
    public void aSearchedWordIsStoredOnce() {
        CRUDAutoComplete words = new CRUDAutoComplete(app);
        assertFalse(words.isWordExists("lumière"));
        Summary word = new Summary();
        word.setWord("lumière");
        words.add(word);
        assertTrue(words.isWordExists("lumière"));
        // The lookup ignores case but not length: a different capital still matches, while the
        // prefix "lumi" does not.
        assertTrue(words.isWordExists("Lumière"));
        assertFalse(words.isWordExists("lumi"));
        // A single add leaves exactly one stored word.
        assertEquals(1, words.list().size());
    }

    @Test
    public void versionsJsonIsReadBackByTheCompareReader() {
        BiblesPresenter bibles = new BiblesPresenter();
        ArrayList<Version> versions = bibles.getVersionsListFromJSON(app);
        // The list's toString is the JSON text that is handed on as the selected versions.
        String selected = versions.toString();
        // The compare sheet fills these two placeholders in the JSON before sending it.
        assertTrue(selected.contains("{BOOK_TITLE_KEY}") && selected.contains("{CHAPTER_NUMBER}"));
        // Once the placeholders are filled, reading the text back must give the same number of
        // versions. Each version must keep its title, folder, file-name start and language, in the
        // same order.
        ArrayList<Version> back = bibles.getSelectedVersionsListFromJSON(app, selected.replace("{BOOK_TITLE_KEY}", "genese").replace("{CHAPTER_NUMBER}", "1"));
        assertEquals(versions.size(), back.size());
        for (int i = 0; i < versions.size(); i++) {
            assertEquals(versions.get(i).getBookTitle(), back.get(i).getBookTitle());
            assertEquals(versions.get(i).getBookFolder(), back.get(i).getBookFolder());
            assertEquals(versions.get(i).getFileNameStart(), back.get(i).getFileNameStart());
            assertEquals(versions.get(i).getVersionLanguage(), back.get(i).getVersionLanguage());
        }
    }

    @Test
    public void cachedPicturesListIsShownAgainOnTheNextVisit() {
        // Pictures as the list download builds them, cached as the screen caches them.
        ArrayList<Picture> pictures = new ArrayList<>(Arrays.asList(
                new Picture("Jean \"le photographe\"", "aube.jpg", "http://127.0.0.1:18080/verse_on_picture/", 960, 640),
                new Picture("Marie", "desert.jpg", "http://127.0.0.1:18080/verse_on_picture/", 960, 640)));
        // The list's toString is stored as the cached JSON. The first name holds embedded quotes,
        // so the text must escape them for the list to parse back.
        CommonPresenter.saveDataInSharePreferences(app, "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED", pictures.toString());
        // Settings are initialised after the cache is written, so the test also checks that this
        // step keeps the cached list.
        new SettingsPresenter().initializeSettings(app); // as Splash does at every start

        // The extra carries an empty list, so any item the screen shows must come from the cached
        // preference.
        Intent intent = new Intent(app, VerseOnPictureActivity.class).putExtra("KEY_VERSE_ON_PICTURE_STRING_DATA", "[]");
        VerseOnPictureActivity screen = Robolectric.buildActivity(VerseOnPictureActivity.class, intent).setup().get();
        AppRun.idle(500);
        RecyclerView.Adapter shown = ((RecyclerView) screen.findViewById(R.id.verse_on_picture_recycler)).getAdapter();
        // A missing adapter counts as zero items, so it fails on the count instead of throwing.
        assertEquals(2, shown == null ? 0 : shown.getItemCount());
    }

    @Test
    public void signedInUserIsReadBackWithEmptyTextForMissingFieldsAndHashedId() {
        // As the Google sign-in saves it: no family name, no photo, the id hashed as password.
        String hashedId = new Encryption("abc").get_sha256_method_1();
        // The digest is checked as a fixed 64-character lower-case hex string. The saved password
        // must equal exactly this text.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hashedId);
        UserConnected user = new UserConnected(0, "", "abc", null, "Jeanne", "jeanne@mail.example", "", hashedId, null, "google");
        CommonPresenter.saveDataInSharePreferences(app, "KEY_USER_CONNECTED_DATA", user.toString());

        UserConnected back = CommonPresenter.getUserConnectedDataFromJSON(app);
        assertEquals("", back.getLast_name());
        assertEquals("", back.getPhoto_url());
        assertEquals("Jeanne", back.getFirst_name());
        assertEquals("jeanne@mail.example", back.getEmail());
        assertEquals(hashedId, back.getPassword());
        assertEquals("google", back.getConnected_from());
    }

    /**
     * Builds a temporary zip in the cache folder. Names ending in "/" become directory entries
     * with no data. Every other entry holds the two bytes "[]".
     */
    private File zip(String... entries) throws IOException {
        File zip = File.createTempFile("version", ".zip", app.getCacheDir());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) out.write("[]".getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unzipExtractsNestedEntriesAndRefusesOnesOutsideTheDestination() throws Exception {
        File bibles = new File(app.getFilesDir(), "bjc/bibles");
        // The directory entry comes before the nested file, and extraction must create the whole
        // etude/genese path under the destination.
        new UnzipUtility().unzip(zip("etude/", "etude/genese/etude_genese_chapitre_1.json").getPath(), bibles.getPath());
        assertTrue(new File(bibles, "etude/genese/etude_genese_chapitre_1.json").isFile());

        try {
            // "../evil.json" resolves to the destination's parent folder. unzip must throw an
            // IOException, and fail() catches the case where it does not.
            new UnzipUtility().unzip(zip("../evil.json").getPath(), bibles.getPath());
            fail();
        } catch (IOException expected) {
            // The refusal must come before any bytes are written, so no file may appear one level
            // up.
            assertFalse(new File(bibles.getParentFile(), "evil.json").exists());
        }
    }
}
