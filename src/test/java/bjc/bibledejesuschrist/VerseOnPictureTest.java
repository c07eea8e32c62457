/*
 * Robolectric tests drive Home into the verse-on-picture screen and the saved-pictures screen,
 * with picture data served by StandInServer. Before each test, setUp resets Picasso, starts the
 * server, launches Home past the tour and grants the media permissions; tearDown stops the server
 * afterwards. The helpers select verses 1 and 2, open the screen with that selection, tap a grid
 * picture and poll until Picasso's background loads reach the main looper. Saves are checked
 * through CRUDPicture rows for the e-mail stored in shared preferences, and shares through the
 * ACTION_SEND wrapped in the started chooser.
 */
package bjc.bibledejesuschrist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.PicturesSavedActivity;
import bjc.bibledejesuschrist.View.Activities.VerseOnPictureActivity;
import bjc.bibledejesuschrist.View.RecyclerAdapters.ReadingRecyclerAdapter;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The verse-on-picture screen (pictures from the stand-in server of stubs/) and the saved
 * pictures screen, started with the Intents Home builds for its hidden "Image" item and settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class VerseOnPictureTest {

    /**
     * The text box is expected to end with this line, after the selected verse texts.
     */
    private static final String REFERENCE = "Bereshit (Genèse) 1 : 1-2";

    /**
     * Each test gets a new Home from setUp, and every helper selects and launches from it.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The reset runs before anything can call Picasso, so no load left from an earlier test is
        // joined.
        newPicasso();
        // The server is started before any screen opens; tests that check offline behaviour stop
        // it themselves.
        StandInServer.start();
        home = AppRun.launchPastTour();
        // Home has asked for the storage permission; the user grants it.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void tearDown() {
        // Runs after every test, so the next setUp starts the server from a stopped state.
        StandInServer.stop();
    }

    /**
     * Picasso's singleton outlives a test, but Robolectric drops what is queued on its dispatcher
     * thread when a test ends: a load still running then (a thumbnail failing with the server
     * stopped) never finishes, and a later load of the same picture joins it and waits forever.
     * Each test gets its own Picasso.
     */
    private static void newPicasso() throws Exception {
        // The field is static, so set(null, null) ignores the target object; with the field null,
        // the next Picasso lookup builds a fresh instance with its own dispatcher.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Selects verses 1 and 2 on Home and returns the selection as the "Image" item hands it on. */
    private String selectedVerses() {
        RecyclerView reading = home.findViewById(R.id.readingRecyclerView);
        // Each click goes to the item layout found inside the row view, not to the row view
        // itself.
        reading.getChildAt(1).findViewById(R.id.item_reading_layout).performClick();
        reading.getChildAt(2).findViewById(R.id.item_reading_layout).performClick();
        // Lets the main looper run what the two clicks posted before the adapter's selection is
        // read.
        AppRun.idle(500);
        ArrayList<Reading> selected = ((ReadingRecyclerAdapter) reading.getAdapter()).getAllReadingItemsSelected();
        // The list's toString form is the value open() passes on as the string extra.
        return selected.toString();
    }

    private VerseOnPictureActivity open(String verses) {
        // The extra key is passed as a literal string, and AppRun.next(home) supplies the activity
        // this launch started.
        home.launchVerseOnPictureActivity("KEY_VERSE_ON_PICTURE_STRING_DATA", verses);
        return AppRun.next(home);
    }

    /** Taps the picture at that position of the grid and waits until Picasso has shown it large. */
    private static void choose(VerseOnPictureActivity screen, int position) throws InterruptedException {
        RecyclerView grid = screen.findViewById(R.id.verse_on_picture_recycler);
        // The tap goes to the cell's image view, which is the view that takes the click.
        grid.getChildAt(position).findViewById(R.id.verseOnPicture_list_imageview).performClick();
        AppRun.idle(500);
        ImageView picture = screen.findViewById(R.id.verse_on_picture_imageView);
        // The large image is set by Picasso after a load on its own threads, so one idle call is
        // not enough and the drawable is polled.
        waitFor(() -> picture.getDrawable() != null);
    }

    /** Picasso loads on its own threads: waits for them while the main looper runs. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // There are at most 200 rounds of a 50 ms sleep plus 50 ms of looper time, so the wait
        // gives up after about 10 s of sleeping.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
        // Checking once more turns a timeout into a test failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private ArrayList<Picture> savedRows() {
        // Only rows stored for the e-mail kept under KEY_USER_CONNECTED_EMAIL are listed.
        return new CRUDPicture(home).list(CommonPresenter.getDataFromSharePreferences(home, "KEY_USER_CONNECTED_EMAIL"));
    }

    /** Returns the file that the chooser started by the activity shares. */
    private static Uri sharedStream(Activity activity) {
        // getNextStartedActivity consumes the Intent it returns, so a second share in the same
        // test reads the next start; the chooser carries the real ACTION_SEND in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void thumbnailsFromTheServerThenTheVerseOnTheChosenPictureFollowsTheControls() throws Exception {
        VerseOnPictureActivity screen = open(selectedVerses());
        RecyclerView grid = screen.findViewById(R.id.verse_on_picture_recycler);
        // One cell is expected for each picture the server lists; the third thumbnail is awaited
        // so every load has finished before a picture is chosen.
        assertEquals(3, grid.getChildCount());
        waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.verseOnPicture_list_imageview)).getDrawable() != null);

        choose(screen, 1);
        EditText text = screen.findViewById(R.id.verse_on_picture_editText);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.write_verse_on_picture_layout).getVisibility());
        // The first verse fills the first line, and the reference is appended after a newline at
        // the end.
        assertTrue(text.getText().toString().startsWith("Au commencement, Elohîm fit exister le ciel et la terre.\n"));
        assertTrue(text.getText().toString().endsWith("\n" + REFERENCE));

        screen.findViewById(R.id.verse_on_picture_text_position_right).performClick();
        screen.findViewById(R.id.verse_on_picture_text_position_bold).performClick();
        screen.findViewById(R.id.verse_on_picture_text_position_italic).performClick();
        screen.findViewById(R.id.verse_on_picture_text_position_underlined).performClick();
        ((SeekBar) screen.findViewById(R.id.verse_on_picture_police_seekbar)).setProgress(30);
        RecyclerView colours = screen.findViewById(R.id.verse_on_picture_color_recycler);
        colours.getChildAt(0).findViewById(R.id.item_verse_on_picture_layout).performClick();
        // The mask drops the vertical bits, so only the horizontal alignment is compared.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // Clicking bold and then italic is expected to combine into BOLD_ITALIC.
        assertEquals(Typeface.BOLD_ITALIC, text.getTypeface().getStyle());
        assertTrue((text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The sp value is converted with the screen's metrics: at scale 1.0, 30 sp is 30 px, and
        // 0.01 is the tolerance.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, screen.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);
        // The first colour cell is expected to be colorThemeGray.
        assertEquals(screen.getResources().getColor(R.color.colorThemeGray), text.getCurrentTextColor());

        Typeface before = text.getTypeface();
        RecyclerView fonts = screen.findViewById(R.id.verse_on_picture_font_recycler);
        fonts.getChildAt(1).findViewById(R.id.item_verse_on_picture_layout).performClick();
        // assertNotSame compares identity, so choosing the second font must set a different
        // Typeface object.
        assertNotSame(before, text.getTypeface());
    }

    @Test
    public void saveWritesThePictureUnderBjcPicturesWithARowAndShareSendsIt() throws Exception {
        VerseOnPictureActivity screen = open(selectedVerses());
        choose(screen, 0);
        // The toolbar's right button saves the picture with its text.
        screen.findViewById(R.id.toolbar_right).performClick();
        AppRun.idle(500);

        assertEquals(screen.getString(R.string.lb_image_saved), title(screen));
        ArrayList<Picture> rows = savedRows();
        assertEquals(1, rows.size());
        File file = new File(rows.get(0).getFilepath());
        assertTrue(file.isFile() && file.length() > 0);
        // The saved file is expected in a bjc/pictures directory under the row's name, for example
        // bjc_app_image_12345.jpg.
        assertTrue(file.getPath().endsWith("/bjc/pictures/" + rows.get(0).getName()));
        assertTrue(file.getName().matches("bjc_app_image_\\d+\\.jpg"));

        View share = screen.findViewById(R.id.verse_on_picture_fab_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(Uri.fromFile(file), sharedStream(screen));
    }

    @Test
    public void theListIsKeptAndShownAgainWithTheServerStopped() {
        String verses = selectedVerses();
        VerseOnPictureActivity first = open(verses);
        // Leaving with back must keep the picture list in shared preferences, and p3.png is one of
        // its entries.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertTrue(CommonPresenter.getDataFromSharePreferences(home, "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED").contains("p3.png"));

        // With the server down, the reopened screen must rebuild its three cells and the
        // lb_image+"s" title from the stored list.
        StandInServer.stop();
        VerseOnPictureActivity again = open(verses);
        assertEquals(again.getString(R.string.lb_image) + "s", title(again));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.verse_on_picture_recycler)).getChildCount());
        assertTrue(((TextView) again.findViewById(R.id.verse_on_picture_editText)).getText().toString().endsWith(REFERENCE));
    }

    @Test
    public void aFirstVisitWithTheServerStoppedEndsInTheNoConnectionMessage() {
        // No stored list and no server: the screen must stay open with the no-connection message
        // in both the title and the snackbar.
        StandInServer.stop();
        VerseOnPictureActivity screen = open(selectedVerses());

        String message = screen.getString(R.string.lb_no_connection);
        assertEquals(message, title(screen));
        // The snackbar's text view is found through the design library's id in the window's decor
        // view.
        TextView snackbar = screen.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(message, snackbar.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.verse_on_picture_progressbar).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.verse_on_picture_recycler)).getChildCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSavedPictureOpensLargeIsSharedAndIsDeletedWithItsFile() throws Exception {
        VerseOnPictureActivity screen = open(selectedVerses());
        choose(screen, 2);
        screen.findViewById(R.id.toolbar_right).performClick();
        AppRun.idle(500);
        File file = new File(savedRows().get(0).getFilepath());

        home.launchPicturesSavedActivity();
        PicturesSavedActivity saved = AppRun.next(home);
        RecyclerView list = saved.findViewById(R.id.pictures_saved_recycler);
        assertEquals(1, list.getChildCount());
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.pictures_saved_list_imageview)).getDrawable() != null);

        list.getChildAt(0).findViewById(R.id.pictures_saved_list_container).performClick();
        AppRun.idle(500);
        assertEquals(saved.getString(R.string.lb_pictures_saved_zoom), title(saved));
        WebView zoom = saved.findViewById(R.id.pictures_saved_webView_images_zoom);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(zoom).getLastLoadDataWithBaseURL();
        // The base URL is the file's directory with a trailing slash, so the bare file name used
        // as src in the page resolves to the saved file.
        assertEquals("file://" + file.getParent() + "/", page.baseUrl);
        assertTrue(page.data.contains("src=\"" + file.getName() + "\""));

        saved.findViewById(R.id.toolbar_right).performClick();
        assertEquals(Uri.fromFile(file), sharedStream(saved));

        // Deleting must remove both the row and the file, empty the list and bring back the
        // lb_my_images title.
        saved.findViewById(R.id.fab_pictures_saved_delete).performClick();
        AppRun.idle(500);
        assertTrue(savedRows().isEmpty());
        assertFalse(file.exists());
        assertEquals(0, list.getChildCount());
        assertEquals(saved.getString(R.string.lb_my_images), title(saved));
    }

    /** Chooses the first picture, sets the text position and saves: returns the saved picture. */
    private Bitmap saveWithPosition(String verses, int position) throws Exception {
        VerseOnPictureActivity screen = open(verses);
        choose(screen, 0);
        screen.findViewById(position).performClick();
        // Counting before the save lets the check hold even when an earlier call in the same test
        // already saved a picture.
        int before = savedRows().size();
        screen.findViewById(R.id.toolbar_right).performClick();
        AppRun.idle(500);
        ArrayList<Picture> rows = savedRows();
        assertEquals(before + 1, rows.size());
        // Finishing this screen lets the next call open a new one.
        screen.finish();
        return BitmapFactory.decodeFile(rows.get(0).getFilepath());
    }

    /** The first and last columns of the text on the picture's lowest text line (the reference). */
    private static int[] lastLineSpan(Bitmap picture) {
        // The top-left pixel is taken as the background colour.
        int background = picture.getPixel(0, 0);
        // first starts at the width and last at -1, so the first differing pixel sets both; if no
        // pixel differs, {width, -1} is returned.
        int first = picture.getWidth(), last = -1, bottom = -1;
        // Rows are scanned from the bottom up; once the lowest text row is found, the scan covers
        // only ten rows from it, for example rows 500 down to 491 when bottom is 500.
        for (int y = picture.getHeight() - 1; y >= 0 && (bottom < 0 || y > bottom - 10); y--) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int pixel = picture.getPixel(x, y);
                // Only the low byte (blue) and the next byte (green) are compared; for example,
                // white against gray 128 gives 127 + 127 = 254, which is over 96 and counts as
                // text.
                if (Math.abs((pixel & 0xff) - (background & 0xff)) + Math.abs((pixel >> 8 & 0xff) - (background >> 8 & 0xff)) > 96) {
                    if (bottom < 0) bottom = y;
                    first = Math.min(first, x);
                    last = Math.max(last, x);
                }
            }
        }
        return new int[]{first, last};
    }

    /** The saved picture aligns its text as the position chosen, right as well as left. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRightPositionSavesTheTextAtThePicturesRightSide() throws Exception {
        String verses = selectedVerses();
        // The same verses are saved twice, once with the left position and once with the right
        // position.
        int[] left = lastLineSpan(saveWithPosition(verses, R.id.verse_on_picture_text_position_left));
        Bitmap rightSaved = saveWithPosition(verses, R.id.verse_on_picture_text_position_right);
        int[] right = lastLineSpan(rightSaved);
        int width = rightSaved.getWidth();
        // For a width of 1000, the left text must start before column 100; the right text must
        // start and end more than 200 columns after the left text, and end beyond column 900.
        assertTrue(left[0] < width / 10);
        assertTrue(right[0] > left[0] + width / 5 && right[1] > left[1] + width / 5 && right[1] > width * 9 / 10);
    }
}
