/*
 * Opens each activity with the extras its callers pass and collects every failure in one list, so
 * a single run reports all broken screens at once. Before opening them, the test seeds a theme, a
 * note and a study record, and it builds the other extras from the app's own presenters and files.
 * open runs an activity through its start-up lifecycle, checks that it reached RESUMED with a
 * content view, and scans the log for errors the app caught and logged. setUp makes paused
 * AsyncTasks run inline, so background loads finish while the activity is created. A second test
 * lays out Home at a phone size with native graphics and checks the toolbar's geometry on each
 * tab.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.View.Activities.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every activity of the manifest opens with the extras its callers give it: created, resumed, its
 * layout shown, nothing thrown and no error caught and logged by the app while it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The book title as written in the sample assets, used for the note title, the study record
     * and the shared CSV.
     */
    private static final String GENESE = "Bereshit (Genèse)";
    private Application app;
    private String email;

    @Before
    public void setUp() {
        // With Runnable::run as the executor, AsyncTask work runs on the calling thread at once,
        // so the checks in open see loaded data.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Records are saved under this default address, the same one the reading tests list
        // highlights with.
        email = app.getString(R.string.lb_default_mail_address);
    }

    private Intent to(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(app, type);
        // Extras are read as key, value pairs; an odd number of strings throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /** The intent ImagesList builds for SlideActivity when it opens an image by itself. */
    private Intent slideIntentFromImagesList() {
        // Index 0 under the auto-load key makes ImagesList open that image itself, so the intent
        // it starts is the exact one SlideActivity receives in the app.
        Intent images = to(ImagesListActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", "all").putExtra("KEY_IMAGE_TO_LOAD_AUTOMATICALLY", 0);
        Activity activity = Robolectric.buildActivity(ImagesListActivity.class, images).setup().get();
        AppRun.idle(500);
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent shareCsvIntent() throws Exception {
        // A one-row CSV with the archive's header columns is written to the cache and sent as
        // text/csv through ACTION_SEND, the way another app shares a file.
        File csv = new File(app.getCacheDir(), "bjc_theme_creation.csv");
        try (FileWriter out = new FileWriter(csv)) {
            out.write("\"CATEGORIE_TITRE\",\"CATEGORIE_ID\",\"CATEGORIE_DATE\",\"FAVORIS_LIVRE\",\"FAVORIS_DESCRIPTION\",\"NOTE_EXPLICATIVE\",\"NOTE_IN_THEME_EXPLICATION\",\"TYPE_ARCHIVE\"\n"
                    + "\"Création\",\"1\",\"2024-01-01 10:00:00\",\"" + GENESE + " 1\",\"1 Au commencement.\",\"\",\"\",\"bjc_theme_\"\n");
        }
        return new Intent(Intent.ACTION_SEND).setClass(app, GetArchiveFromShareActivity.class)
                .setType("text/csv").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(csv));
    }

    /** Opens the activity and returns what went wrong, or nothing. */
    private List<String> open(Intent intent) {
        List<String> problems = new ArrayList<>();
        // The short class name labels each problem; clearing ShadowLog ensures the scan below sees
        // only this activity's logs.
        String name = intent.getComponent().getShortClassName();
        ShadowLog.clear();
        try {
            // The class comes from the intent's component, so intents built by the app, such as
            // the slide intent, are opened as they are.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            AppRun.idle(1500);
            Lifecycle.State state = ((LifecycleOwner) activity).getLifecycle().getCurrentState();
            int views = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
            // An activity that stopped before RESUMED or has no child in the content frame counts
            // as a problem even if nothing was thrown.
            if (state != Lifecycle.State.RESUMED || views == 0) problems.add(name + ": " + state + ", " + views + " content view(s)");
        } catch (Throwable e) {
            problems.add(name + " threw " + e);
        }
        // The app catches its errors and logs them under an *ERROR tag. A host that can't be
        // reached (the compare screen fetches other versions) is not a fault of the screen.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.toUpperCase().contains("ERROR") && !item.msg.contains("Connection refused"))
                problems.add(name + " logged " + item.msg);
        return problems;
    }

    @Test
    public void everyActivityOpensWithItsCallersExtras() throws Exception {
        // The app always starts at Splash, which sets the reading and settings defaults.
        List<String> problems = new ArrayList<>(open(to(SplashActivity.class)));
        new CRUDTheme(app).add("Création", email);
        // The id of the newest theme, as a string, is what the theme screen gets as its content
        // extra.
        String themeId = "" + new CRUDTheme(app).getLastThemeSave().getId();
        // A note as the notes sheet saves it: "<book> <chapter> : <verses>", with its passage.
        String noteTitle = GENESE + " 1 : 1";
        // The note title follows the form the comment above gives, and its id is read back for the
        // note screen's extra.
        new CRUDNote(app).add(noteTitle, "Au commencement.", email);
        int noteId = new CRUDNote(app).getLastNoteSave().getId();
        new CRUDStudy(app).add(0, noteId, GENESE, "GENESE", "1", 1, email);

        String text = "Au commencement, Elohîm fit exister le ciel et la terre.";
        // The verse screen gets the toString of a one-item list of this Reading as its string
        // extra.
        Reading verse = new Reading(text, text, "1", "", false, "", "", 1, "BJC", GENESE, "GENESE", false, 1, 1, null, "");
        // The versions JSON holds placeholders for the book key and chapter, here filled with
        // genese and 1.
        String versions = new BiblesPresenter().getVersionsListFromJSON(app).toString()
                .replace("{BOOK_TITLE_KEY}", "genese").replace("{CHAPTER_NUMBER}", "1");
        // The zoom screen gets the toString of the first appendix entry of the "all" list.
        String appendice = new AppendicesPresenter().getAppendicesDataInTermsOfTitle(app, "all").get(0).toString();

        List<Intent> intents = Arrays.asList(
                to(NoticeActivity.class),
                to(HomeActivity.class),
                to(BookChoiceActivity.class),
                to(SearchActivity.class),
                to(CommentsActivity.class, "KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", GENESE).putStringArrayListExtra(
                        "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", new ArrayList<>(Arrays.asList("<div>Genèse</div>", "<div>Le livre des origines.</div>"))),
                to(CompareActivity.class, "KEY_COMPARE_BOOK_TITLE", GENESE, "KEY_COMPARE_BOOK_TITLE_KEY", "GENESE",
                        "KEY_COMPARE_VERSES_SELECTED", "1 2", "KEY_COMPARE_TOTAL_CHAPTER", "50", "KEY_COMPARE_VERSIONS_SELECTED", versions)
                        .putExtra("KEY_COMPARE_CHAPTER_NUMBER", 1),
                to(DictionaryActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", app.getString(R.string.title_activity_dictionary)),
                to(AlphabetActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", app.getString(R.string.lb_appendices_alphabet_greek),
                        "KEY_CONTENT_VALUE_FOR_ACTIVITY", "greek_alphabet.json"),
                to(AnnexActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", app.getString(R.string.lb_appendices_days_of_week),
                        "KEY_CONTENT_VALUE_FOR_ACTIVITY", "days_of_week.json"),
                to(ImagesListActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", "all"),
                slideIntentFromImagesList(),
                to(ZoomAppendicesActivity.class, "KEY_APPENDICE_TO_STRING", appendice),
                to(StudyThemeContentActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", "Création", "KEY_CONTENT_VALUE_FOR_ACTIVITY", themeId),
                to(StudyNoteContentActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", noteTitle, "KEY_CONTENT_VALUE_FOR_ACTIVITY", "" + noteId),
                to(ArchivesActivity.class),
                to(VerseOnPictureActivity.class, "KEY_VERSE_ON_PICTURE_STRING_DATA", new ArrayList<>(Arrays.asList(verse)).toString()),
                to(PicturesSavedActivity.class),
                to(AccountActivity.class, "KEY_TITLE_VALUE_FOR_ACTIVITY", app.getString(R.string.lb_account_login)),
                shareCsvIntent());

        // Every activity is opened even after failures, and all problems are joined with newlines
        // into one failure message.
        for (Intent intent : intents) problems.addAll(open(intent));
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }

    /** Every shown view of Home's toolbar row lies on the screen. */
    private static void toolbarOnScreen(HomeActivity home) {
        // The decor view's width serves as the screen width for the bounds check.
        int screenWidth = home.getWindow().getDecorView().getWidth();
        // The list grows as it is walked: each ViewGroup appends its children, so every descendant
        // of the toolbar row is visited in breadth-first order.
        List<View> views = new ArrayList<>(Arrays.asList(home.findViewById(R.id.toolbar_content)));
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) views.add(((ViewGroup) view).getChildAt(j));
            // Hidden or zero-width views take up no place on screen, so they are skipped after
            // their children are queued.
            if (!view.isShown() || view.getWidth() == 0) continue;
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            // Each view's left edge must be at least 0 and its right edge no more than the screen
            // width.
            assertTrue(view + " at " + at[0] + ".." + (at[0] + view.getWidth()), at[0] >= 0 && at[0] + view.getWidth() <= screenWidth);
        }
    }

    /** The title that the code set shows whole on the toolbar. */
    private static void titleShows(HomeActivity home, String title) {
        TextView shown = home.findViewById(R.id.toolbar_title);
        assertEquals(title, shown.getText().toString());
        assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getLayout().getEllipsisCount(0) == 0);
    }

    /**
     * At a phone's width, with text measured as on a device, Home's toolbar keeps its
     * icons on the screen on the Bible tab (longest book title), the Appendices and Settings tabs,
     * where the title shows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeToolbarFitsAPhoneOnEachTab() {
        HomeActivity home = AppRun.launchPastTour();
        // Previous from Genèse 1 opens Apokalupsis 22, and the two assertions below confirm both
        // spinners before the layout is checked.
        home.findViewById(R.id.fab_reading_previous).performClick();
        AppRun.idle(1500);
        Spinner book = home.findViewById(R.id.appbar_spinner_booktitle);
        assertEquals("Apokalupsis (Apocalypse)", book.getSelectedItem());
        assertEquals("22", ((Spinner) home.findViewById(R.id.appbar_spinner_chapter)).getSelectedItem());
        toolbarOnScreen(home);
        for (int icon : new int[]{R.id.toolbar_arrow_left, R.id.toolbar_left, R.id.toolbar_right_light, R.id.toolbar_right}) assertTrue(home.findViewById(icon).isShown());
        // 48 dp converted with the display density; at xhdpi the density is 2, so the spinner must
        // be at least 96 px wide.
        assertTrue(book.isShown() && book.getWidth() >= 48 * home.getResources().getDisplayMetrics().density);

        BottomNavigationView tabs = home.findViewById(R.id.menuNavigationView);
        tabs.setSelectedItemId(R.id.action_home_appendices);
        AppRun.idle(1500);
        toolbarOnScreen(home);
        titleShows(home, home.getString(R.string.lb_appendices));
        tabs.setSelectedItemId(R.id.action_home_my_settings);
        AppRun.idle(1500);
        toolbarOnScreen(home);
        titleShows(home, home.getString(R.string.lb_my_settings));
        ViewGroup rows = home.findViewById(R.id.settingsRecyclerView);
        // Only laid-out rows are searched; clicking the layout of the row whose title matches
        // opens the application settings page.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.settings_middle_title);
            if (row.getText().toString().equals(home.getString(R.string.lb_application))) rows.getChildAt(i).findViewById(R.id.settings_layout).performClick();
        }
        AppRun.idle(1500);
        toolbarOnScreen(home);
        titleShows(home, home.getString(R.string.lb_settings_application));
    }
}
