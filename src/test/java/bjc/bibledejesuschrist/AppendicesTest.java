package bjc.bibledejesuschrist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.View.Activities.AlphabetActivity;
import bjc.bibledejesuschrist.View.Activities.AnnexActivity;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.ImagesListActivity;
import bjc.bibledejesuschrist.View.Activities.SlideActivity;
import bjc.bibledejesuschrist.View.Activities.ZoomAppendicesActivity;
import bjc.bibledejesuschrist.View.Javascripts.CommentsJavascriptInterface;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppendicesTest {

    /**
     * Home is the activity every test starts from and clicks through.
     */
    private HomeActivity home;

    @Before
    public void openAppendicesTab() {
        home = AppRun.launchPastTour();
        // Selecting the Appendices tab and then idling lets its lists bind before any rows are
        // clicked.
        home.findViewById(R.id.action_home_appendices).performClick();
        AppRun.idle(500);
    }

    /** Clicks a view of the Appendices tab and shows the activity it opens. */
    private <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        // Returns null if the click started no activity, so the caller fails on its first use of
        // the result.
        return AppRun.next(from);
    }

    private static String page(Activity activity, int webViewId) {
        // Returns the data passed to the last loadDataWithBaseURL call, which is the HTML page the
        // activity built rather than a fetched URL.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // Uses the attached child at that position, so the row must already be laid out on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void summaryRowsOpenTheirPageWhoseLinkOpensItsTarget() {
        int[] rows = {R.id.layout_appendices_btn_1, R.id.layout_appendices_btn_4, R.id.layout_appendices_btn_5,
                R.id.layout_appendices_btn_6, R.id.layout_appendices_btn_10};
        String[] shown = {"Préface", "Histoire de la Bible", "Le nom de Elohim", "Les temps bibliques",
                "<img class=\"zoom\" src=\"archeology_1.png\" />"};
        // Rows and expected fragments are paired by index; the tenth row's page is matched on its
        // image tag instead of a heading.
        for (int i = 0; i < rows.length; i++) {
            CommentsActivity comments = open(home, rows[i]);
            assertTrue(page(comments, R.id.commentsWebview).contains(shown[i]));
        }
        // The history page turns "le tétragramme YHWH" into a button; its script calls the page's interface
        home.findViewById(R.id.layout_appendices_btn_4).performClick();
        CommentsActivity history = AppRun.next(home);
        // Captures the argument that the button labelled with the tetragrammaton text passes to
        // sendDataToAndroid.
        Matcher link = Pattern.compile("value=\"le tétragramme YHWH\" onClick=\"sendDataToAndroid\\('([^']+)'\\)")
                .matcher(page(history, R.id.commentsWebview));
        assertTrue(link.find());
        WebView webView = history.findViewById(R.id.commentsWebview);
        ((CommentsJavascriptInterface) shadowOf(webView).getJavascriptInterface("dataFunction")).onDataItemClick(link.group(1));
        AppRun.idle(500);
        // The target is taken from the history activity, since that activity is the one that
        // started it.
        CommentsActivity target = AppRun.next(history);
        assertEquals("Le tétragramme YHWH", text(target, R.id.toolbar_title));
        assertTrue(page(target, R.id.commentsWebview).contains("Quatre consonnes hébraïques"));
    }

    @Test
    public void alphabetButtonsShowIntroductionAndLetters() {
        AlphabetActivity greek = open(home, R.id.layout_appendices_btn_3);
        assertEquals("Alphabet grec", text(greek, R.id.toolbar_title));
        RecyclerView letters = greek.findViewById(R.id.alphabet_recycler);
        // The Greek alphabet list holds three items here, and row 1's second title is Bêta.
        assertEquals(3, letters.getAdapter().getItemCount());
        assertEquals("Bêta", rowText(letters, 1, R.id.alphabet_title_2));
        // The toolbar's right button opens the alphabet's introduction as a comments page.
        CommentsActivity introduction = open(greek, R.id.toolbar_right);
        assertTrue(page(introduction, R.id.commentsWebview).contains("vingt-quatre lettres"));

        AlphabetActivity hebrew = open(home, R.id.layout_appendices_btn_2);
        assertEquals("Alphabet hébreu", text(hebrew, R.id.toolbar_title));
        letters = hebrew.findViewById(R.id.alphabet_recycler);
        // In a Hebrew row, the first title contains the letter itself and the second holds its
        // name.
        assertTrue(rowText(letters, 0, R.id.alphabet_title_1).contains("א"));
        assertEquals("Aleph", rowText(letters, 0, R.id.alphabet_title_2));
    }

    @Test
    public void annexButtonsOpenTheirTable() {
        int[] buttons = {R.id.layout_appendices_btn_7, R.id.layout_appendices_btn_8, R.id.layout_appendices_btn_9,
                R.id.btnTxT_appendices_false_doctrine, R.id.btnTxT_appendices_fathers_church,
                R.id.btnTxT_appendices_church_council, R.id.btnTxT_appendices_denomination,
                R.id.btnImg_appendices_seeAll_4, R.id.btnImg_appendices_seeAll_5};
        String[] titles = {"Les fêtes de Yahweh", "Les jours de la semaine", "Les fausses divinités",
                "Les fausses doctrines", "Les Pères de l'Église", "Les conciles", "Les dénominations",
                "Monnaies", "Unités de mesure"};
        String[] firstRows = {"Shabbat", "Lundi", "Baal", "Culte des images", "Ignace d’Antioche",
                "Concile de Nicée", "Luthériens", "Sicle", "Coudée"};
        // Expected item counts per table, in the same order as the buttons and titles; the
        // assertion message names the table that failed.
        int[] rowCounts = {3, 3, 2, 2, 2, 2, 2, 4, 8};
        for (int i = 0; i < buttons.length; i++) {
            AnnexActivity annex = open(home, buttons[i]);
            assertEquals(titles[i], text(annex, R.id.toolbar_title));
            RecyclerView table = annex.findViewById(R.id.annex_recycler);
            assertEquals(titles[i], rowCounts[i], table.getAdapter().getItemCount());
            assertEquals(firstRows[i], rowText(table, 0, R.id.item_annex_title));
        }
        // An item of the coins list opens its own table, and a row its detail
        RecyclerView coins = home.findViewById(R.id.appendicesChange);
        // Child 1 of the coins list opens its own table, whose first row is Denier; clicking that
        // row opens a comments page with its detail.
        coins.getChildAt(1).performClick();
        AnnexActivity jesusTime = AppRun.next(home);
        RecyclerView table = jesusTime.findViewById(R.id.annex_recycler);
        assertEquals("Denier", rowText(table, 0, R.id.item_annex_title));
        table.getChildAt(0).performClick();
        CommentsActivity detail = AppRun.next(jesusTime);
        assertTrue(page(detail, R.id.commentsWebview).contains("3,8 g d’argent"));
    }

    @Test
    public void illustrationsOpenTheListThenSwipingSlides() {
        RecyclerView illustrations = home.findViewById(R.id.appendicesIllustrations);
        // The first illustration opens the geographic maps list, which holds five images.
        illustrations.getChildAt(0).performClick();
        ImagesListActivity maps = AppRun.next(home);
        assertEquals("Cartes géographiques", text(maps, R.id.toolbar_title));
        assertEquals(5, ((RecyclerView) maps.findViewById(R.id.images_list_recycler)).getAdapter().getItemCount());

        ImagesListActivity all = open(home, R.id.btnImg_appendices_seeAll_3);
        RecyclerView images = all.findViewById(R.id.images_list_recycler);
        // The see-all list holds 16 images; clicking index 1 opens the slides on the second image,
        // so the counter reads 2/16.
        assertEquals(16, images.getAdapter().getItemCount());
        images.getChildAt(1).performClick();
        SlideActivity slides = AppRun.next(all);
        assertEquals("2/16", text(slides, R.id.text_slide_counter));
        assertTrue(page(slides, R.id.webView_images_slide_2).contains("src=\"map_geographic_2.png"));
        // The slide's WebView must allow zoom.
        assertTrue(((WebView) slides.findViewById(R.id.webView_images_slide_2)).getSettings().supportZoom());

        ((ViewPager) slides.findViewById(R.id.containerSlides)).setCurrentItem(2);
        AppRun.idle(500);
        assertEquals("3/16", text(slides, R.id.text_slide_counter));
        assertTrue(page(slides, R.id.webView_images_slide_3).contains("src=\"map_geographic_3.png"));
    }

    @Test
    public void shareDownloadsTheSlideKeepsItAndSendsIt() throws Exception {
        // The server starts before the click and stops in finally, so a failed assertion does not
        // leave it running.
        StandInServer.start();
        try {
            ImagesListActivity all = open(home, R.id.btnImg_appendices_seeAll_3);
            ((RecyclerView) all.findViewById(R.id.images_list_recycler)).getChildAt(1).performClick();
            SlideActivity slides = AppRun.next(all);
            slides.findViewById(R.id.fab_slide_share).performClick();
            AppRun.idle(500);

            // Sharing starts a chooser that wraps an ACTION_SEND Intent.
            Intent chooser = shadowOf(slides).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The image is kept under the app's external files directory at bjc/pictures with its
            // slide name, is sent as a file Uri, and must match the served file byte for byte.
            File kept = new File(slides.getExternalFilesDir(null), "bjc/pictures/map_geographic_2.png");
            assertEquals(Uri.fromFile(kept), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertArrayEquals(Files.readAllBytes(new File("stubs/www/slides/map_geographic_2.png").toPath()),
                    Files.readAllBytes(kept.toPath()));
        } finally {
            StandInServer.stop();
        }
    }

    @Test
    public void zoomOpensTheImageGivenInItsExtras() {
        // Item 5 of the full appendices list, serialized with toString, is the extra
        // ZoomAppendicesActivity reads; its image is the first temple picture.
        String appendice = new AppendicesPresenter().getAppendicesDataInTermsOfTitle(home, "all").get(5).toString();
        Intent intent = new Intent(home, ZoomAppendicesActivity.class).putExtra("KEY_APPENDICE_TO_STRING", appendice);
        // Built directly rather than through a click, because the test supplies the extras itself.
        ZoomAppendicesActivity zoom = Robolectric.buildActivity(ZoomAppendicesActivity.class, intent).setup().get();
        assertTrue(page(zoom, R.id.webView_images_zoom).contains("src=\"jerusalem_temple_1.png"));
        // The close button finishes the zoom activity.
        zoom.findViewById(R.id.fab_zoom_close).performClick();
        assertTrue(zoom.isFinishing());
    }
}
