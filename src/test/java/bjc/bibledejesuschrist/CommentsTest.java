package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.AlphabetActivity;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.ImagesListActivity;
import bjc.bibledejesuschrist.View.Javascripts.CommentsJavascriptInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A verse's comments, the links inside them, and another passage in the reference dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private static final String GENESIS = "Bereshit (Genèse)";

    private HomeActivity home;
    private String email;

    @Before
    public void setUp() {
        home = AppRun.launchPastTour();
        email = CommonPresenter.getDataFromSharePreferences(home, "KEY_USER_CONNECTED_EMAIL");
    }

    @Test
    public void commentsOfASelectedVerseStandUnderItsReferenceAndText() {
        CommentsActivity comments = commentsOfHomeVerses(1);

        assertEquals(Arrays.asList("1 Au commencement[a], Elohîm fit exister le ciel et la terre."), rows(comments));
        String page = page(comments);
        assertInOrder(page, "<img class=\"quoteleft\" src=\"quote_left.png\">", "Au commencement<sup>",
                "<img class=\"quoteright\" src=\"quote_right.png\">", GENESIS + " 1 : 1", "est le premier mot du texte hébreu");
        assertEquals("file:///android_res/mipmap/", shadowOf(webView(comments)).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(comments.getResources().getIdentifier("quote_left", "mipmap", comments.getPackageName()) != 0);
        assertTrue(comments.getResources().getIdentifier("quote_right", "mipmap", comments.getPackageName()) != 0);
    }

    @Test
    public void amongSeveralVersesEachCommentStandsUnderItsOwnVerse() {
        // A theme holding Genèse 1:2-5, of which only 3 and 5 carry a comment; its content screen
        // hands the whole selection to the comments screen.
        new CRUDTheme(home).add("Lumière", email);
        int themeId = new CRUDTheme(home).list(email).get(0).getId();
        new CRUDStudy(home).add(themeId, 0, GENESIS, "GENESE", "2 3 4 5", 1, email);
        tapFirstTheme();
        Activity themeContent = AppRun.next(home);
        RecyclerView verses = themeContent.findViewById(R.id.theme_content_recycler);
        for (int position = 1; position <= 4; position++) click(verses, position, R.id.item_study_theme_content_detail);
        clickMenu(themeContent.findViewById(R.id.study_theme_content_menu_recycler), home.getString(R.string.lb_comments));
        CommentsActivity comments = AppRun.next(themeContent);

        assertEquals(Arrays.asList("3 Elohîm dit : « Que la lumière paraisse[a] ! » Et la lumière parut.",
                "5 Elohîm donna à la lumière le nom de jour et à l’obscurité le nom de nuit. Il y eut un soir, il y eut un matin : ce fut le premier jour[a]."),
                rows(comments));
        assertInOrder(page(comments), "Que la lumière paraisse", GENESIS + " 1 : 3", "La lumière existe avant le soleil",
                "le nom de jour", GENESIS + " 1 : 5", "Le jour se compte ici du soir au soir suivant");
    }

    @Test
    public void linksInACommentOpenThePassageTheAppendixOrTheImages() {
        CommentsActivity comments = commentsOfHomeVerses(1, 3, 5);
        List<String> links = new ArrayList<>();
        Matcher link = Pattern.compile("onClick=\"sendDataToAndroid\\('([^']*)'\\);\"").matcher(page(comments));
        while (link.find()) links.add(link.group(1));
        assertEquals(Arrays.asList("Ge. 2:4", "Lu. 4:2020", "Ap. 22:5", "Ge. 1:2020", "Ap. 1:2020", "Ap. 2:2020"), links);
        CommentsJavascriptInterface webPage = (CommentsJavascriptInterface) shadowOf(webView(comments)).getJavascriptInterface("dataFunction");

        webPage.onDataItemClick("Ap. 22:5");
        AppRun.idle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.ref_recyclerView)).contains("Il n’y aura plus de nuit. Ils n’auront "
                + "besoin ni de la lumière d’une lampe ni de celle du soleil, car le Seigneur Elohîm répandra sur eux sa lumière, et ils régneront pour toujours."));

        String[] opens = {"Lu. 4:2020", CommentsActivity.class.getName(), "Ge. 1:2020", AlphabetActivity.class.getName(),
                "Ap. 2:2020", CommentsActivity.class.getName()};
        for (int i = 0; i < opens.length; i += 2) {
            webPage.onDataItemClick(opens[i]);
            AppRun.idle(500);
            assertEquals(opens[i], opens[i + 1], shadowOf(comments).getNextStartedActivity().getComponent().getClassName());
        }
        webPage.onDataItemClick("Ap. 1:2020");
        AppRun.idle(500);
        Activity images = AppRun.next(comments);
        assertEquals(ImagesListActivity.class, images.getClass());
        assertEquals("Événements prophétiques", ((TextView) images.findViewById(R.id.toolbar_title)).getText().toString());
        // Each link first reads the chapter its code names: none is missing, so no error snackbar.
        String screen = texts(comments.getWindow().getDecorView()).toString();
        assertFalse(screen, screen.contains("Erreur"));
    }

    @Test
    public void anotherPassagePickedInTheSheetShowsInTheReferenceDialogToCopyAndShare() throws Exception {
        Dialog reference = otherPassage(1, 3);
        RecyclerView verses = reference.findViewById(R.id.ref_recyclerView);
        assertTrue(texts(verses).contains("Voici l’histoire du ciel et de la terre quand ils furent créés, au jour où YHWH Elohîm fit la terre et le ciel."));

        click(verses, 4, R.id.item_reference_layout);
        reference.findViewById(R.id.ref_fab_button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith(GENESIS + " 2") && copied.contains("4. Voici l’histoire du ciel"));
        reference.findViewById(R.id.ref_fab_button_share).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("4. Voici l’histoire du ciel"));
    }

    @Test
    public void referenceDialogHighlightsNotesAndShowsComments() throws Exception {
        Dialog reference = otherPassage(0, 0);
        RecyclerView verses = reference.findViewById(R.id.ref_recyclerView);
        for (int position = 1; position <= 3; position++) click(verses, position, R.id.item_reference_layout);

        click(reference.findViewById(R.id.dialog_color_recycler), 2, R.id.nested_menu_color_layout);
        assertEquals(CommonPresenter.getColorHighlightFromList(home, 2), new CRUDHighlight(home).getInfo(GENESIS, 1, 2, email).getStabiloColor());

        reference.findViewById(R.id.ref_fab_button_note).performClick();
        Dialog noteDialog = ShadowDialog.getLatestDialog();
        ((EditText) noteDialog.findViewById(R.id.dialog_modify_theme_or_note_editText)).setText("La lumière d’abord");
        noteDialog.findViewById(R.id.btn_dialog_save).performClick();
        Note note = new CRUDNote(home).getLastNoteSave();
        assertEquals("La lumière d’abord", note.getDetail());
        assertEquals("1 2 3", new CRUDStudy(home).listByNoteId(note.getId()).get(0).getVerseNumberList());

        reference.findViewById(R.id.ref_fab_button_comment).performClick();
        CommentsActivity comments = AppRun.next(home);
        assertEquals(2, rows(comments).size());
        assertInOrder(page(comments), GENESIS + " 1 : 1", "premier mot du texte hébreu", GENESIS + " 1 : 3", "La lumière existe avant le soleil");
    }

    @Test
    public void referenceDialogSavesThePassageInTheThemeChosenWithoutPassages() throws Exception {
        new CRUDTheme(home).add("Lumière", email);
        tapFirstTheme();
        Dialog reference = validateOtherPassage(0, 0);

        click(reference.findViewById(R.id.ref_recyclerView), 2, R.id.item_reference_layout);
        assertEquals(View.GONE, reference.findViewById(R.id.ref_fab_button_copy).getVisibility());
        reference.findViewById(R.id.ref_fab_button_save).performClick();

        assertEquals(home.getString(R.string.lb_data_success_save), ShadowToast.getTextOfLatestToast());
        Study study = new CRUDStudy(home).listByThemeId(new CRUDTheme(home).list(email).get(0).getId()).get(0);
        assertEquals(GENESIS + " 1 : 2", study.getBookTitle() + " " + study.getChapterNumber() + " : " + study.getVerseNumberList());
    }

    // Selects the given rows of Home's reading list and chooses Comments.
    private CommentsActivity commentsOfHomeVerses(int... positions) {
        RecyclerView reading = home.findViewById(R.id.readingRecyclerView);
        for (int position : positions) click(reading, position, R.id.item_reading_layout);
        clickMenu(home.findViewById(R.id.nested_home_menu_recycler), home.getString(R.string.lb_comments));
        return AppRun.next(home);
    }

    // Notes tab: a theme with passages opens its content screen, one without opens the
    // read-other-book sheet.
    private void tapFirstTheme() {
        BottomNavigationView navigation = home.findViewById(R.id.menuNavigationView);
        navigation.setSelectedItemId(R.id.action_home_notes);
        AppRun.idle(1500);
        click(home.findViewById(R.id.studyThemeRecyclerView), 0, R.id.study_theme_container);
    }

    private Dialog otherPassage(int chapterIndex, int verseIndex) throws Exception {
        home.findViewById(R.id.other_book_reading).performClick();
        return validateOtherPassage(chapterIndex, verseIndex);
    }

    // Picks a chapter and verse of the first book in the open read-other-book sheet and validates.
    private Dialog validateOtherPassage(int chapterIndex, int verseIndex) throws Exception {
        AppRun.idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        Spinner chapters = sheet.findViewById(R.id.selectedChapterSpinner);
        Spinner verses = sheet.findViewById(R.id.selectedVerseSpinner);
        waitFor(() -> verses.getAdapter() != null);
        if (chapterIndex > 0) {
            Object versesOfFirstChapter = verses.getAdapter();
            chapters.setSelection(chapterIndex);
            waitFor(() -> verses.getAdapter() != versesOfFirstChapter);
        }
        verses.setSelection(verseIndex);
        AppRun.idle(100);
        sheet.findViewById(R.id.btn_validate_readOtherBook).performClick();
        AppRun.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    // The sheet fills its spinners from threads of its own that post back to the main thread.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppRun.idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void click(RecyclerView list, int position, int viewId) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        holder.itemView.findViewById(viewId).performClick();
        AppRun.idle(100);
    }

    private static void clickMenu(RecyclerView menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.item_nested_title)).getText().toString().equals(label)) {
                item.findViewById(R.id.reading_nested_menu_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    // The comments drawer: verse number and text of each row.
    private static List<String> rows(CommentsActivity comments) {
        RecyclerView list = comments.findViewById(R.id.commentsRecyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.item_reading_verse)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_reading_text)).getText());
        }
        return rows;
    }

    private static WebView webView(CommentsActivity comments) {
        return comments.findViewById(R.id.commentsWebview);
    }

    private static String page(CommentsActivity comments) {
        return shadowOf(webView(comments)).getLastLoadDataWithBaseURL().data;
    }

    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            assertTrue("'" + part + "' after position " + from + " in " + text, at >= 0);
            from = at + part.length();
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
