/*
 * Robolectric tests drive the search screen, the dictionary and concordance, and voice input the
 * way a user would. Each test starts from the HomeActivity that setUp gets from
 * AppRun.launchPastTour, opens a screen by clicking a toolbar icon or an appendix row, and reads
 * results back from RecyclerView rows, dialogs, the clipboard, started intents and the HTML handed
 * to the WebView. Most helpers rest on row(), which scrolls a list to a position before reading
 * its view holder, so texts() and clickRowWithText() can walk lists longer than the screen. Every
 * path that picks a search section ends in finishSearch() before anything is asserted.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import bjc.bibledejesuschrist.Model.CRUD.CRUDAutoComplete;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.DictionaryActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.SearchActivity;
import bjc.bibledejesuschrist.View.Javascripts.CommentsJavascriptInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one field, home, is rebuilt before each test, so every helper that opens a screen starts
 * from Home's toolbar or bottom navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Section titles exactly as the bottom sheet and the toolbar sub menu show them;
     * clickRowWithText compares with equals, so accents and brackets must match.
     */
    private static final String TORAH = "Torah (Loi)";
    private static final String TESTAMENT = "Testament de Yéhoshoua Mashiah";
    /** Colour that SearchRecyclerAdapter gives the searched word. */
    private static final int KEYWORD_COLOR = 0xFFE04006;

    /**
     * Set in setUp; openSearch and openFromAppendices click views of this activity and take the
     * next activity it starts.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        home = AppRun.launchPastTour();
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchListsVersesBySectionAndActsOnASelectedResult() throws Exception {
        SearchActivity search = openSearch();
        // type submits the word, which opens the section sheet; chooseSection then picks Torah in
        // that sheet.
        type(search, "lumière");
        chooseSection(search, TORAH);

        // Every Torah chapter is scanned; the missing ones only cost an error message each.
        assertTrue(((ProgressBar) search.findViewById(R.id.progressBarHorizontal)).getProgress() > 0);
        // The round search_progressBar is expected GONE once results are in, while the horizontal
        // bar above keeps a progress above zero.
        assertEquals(View.GONE, search.findViewById(R.id.search_progressBar).getVisibility());
        assertEquals("3 Versets trouvés", snackbarText(search));
        assertEquals(Arrays.asList("Bereshit (Genèse) (3)"), texts(search.findViewById(R.id.toolbar_search_book_found_recycler), R.id.buttonBookSection));
        // The result list mixes header and verse rows: position 0 carries the chapter title with
        // an empty verse number, and positions 1 to 3 carry verses 3, 4 and 5 with empty titles,
        // so 4 rows hold the 3 verses the snackbar counts.
        assertEquals(Arrays.asList("Bereshit (Genèse) 1", "", "", ""), texts(search.findViewById(R.id.searchRecyclerView), R.id.item_search_content_title));
        assertEquals(Arrays.asList("", "3", "4", "5"), texts(search.findViewById(R.id.searchRecyclerView), R.id.item_search_content_verse));
        // Verse 3's text holds the word twice, and both occurrences carry the keyword colour.
        assertEquals(Arrays.asList("lumière", "lumière"), coloured(resultText(search, 1)));

        // Row 1 is verse 3; clicking its layout selects it, and the later clickMenu calls look up
        // Copier, Partager and Bible in nested_menu_recycler.
        row(search.findViewById(R.id.searchRecyclerView), 1).findViewById(R.id.item_search_layout).performClick();
        AppRun.idle(500);
        clickMenu(search, "Copier");
        ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Que la lumière paraisse"));
        clickMenu(search, "Partager");
        // Partager is expected to start a chooser whose EXTRA_INTENT is the send intent carrying
        // the verse text.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Que la lumière paraisse"));
        // Bible opens a dialog titled with the chapter, whose list holds the full verse including
        // its bracketed footnote marker.
        clickMenu(search, "Bible");
        Dialog passage = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) passage.findViewById(R.id.ref_title)).getText().toString().startsWith("Bereshit (Genèse) 1"));
        assertTrue(texts(passage.findViewById(R.id.ref_recyclerView), R.id.item_reference_text).contains("Elohîm dit : « Que la lumière paraisse[a] ! » Et la lumière parut."));
    }

    @Test
    public void searchedWordIsStoredOnceAndOfferedNextTime() throws Exception {
        SearchActivity search = openSearch();
        type(search, "lumière");
        chooseSection(search, TORAH);
        // The same word is searched a second time, from the toolbar sub menu; the single stored
        // entry checked next shows that a repeated word is not added twice.
        chooseSubMenuSection(search, TORAH);

        assertEquals(1, new CRUDAutoComplete(search).list().size());
        // toolbar_left leaves search; the new SearchActivity that openSearch returns offers the
        // stored word through its field's adapter.
        search.findViewById(R.id.toolbar_left).performClick();
        AutoCompleteTextView field = openSearch().findViewById(R.id.toolbar_auto_complet);
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("lumière", field.getAdapter().getItem(0));
    }

    @Test
    public void wordWithoutItsAccentFindsTheAccentedWord() throws Exception {
        SearchActivity search = openSearch();
        // The typed word has no accent, yet the Testament search finds one verse in Apokalupsis
        // and colours the accented form as it appears in the verse.
        type(search, "lumiere");
        chooseSection(search, TESTAMENT);

        assertEquals(Arrays.asList("Apokalupsis (Apocalypse) (1)"), texts(search.findViewById(R.id.toolbar_search_book_found_recycler), R.id.buttonBookSection));
        assertEquals(Arrays.asList("", "5"), texts(search.findViewById(R.id.searchRecyclerView), R.id.item_search_content_verse));
        assertEquals(Arrays.asList("lumière", "lumière"), coloured(resultText(search, 1)));
    }

    // ---------------------------------------------------------------- dictionary and concordance

    @Test
    public void dictionaryListsALetterFiltersAndOpensADefinition() {
        // After openFromAppendices switches Home to its appendices tab, toolbar_right opens the
        // dictionary; the first letter's entries are listed at once.
        DictionaryActivity dictionary = openFromAppendices(R.id.toolbar_right);
        assertEquals("Dictionnaire", ((TextView) dictionary.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("A", "E"), texts(dictionary.findViewById(R.id.dictionary_menu_recycler), R.id.buttonBookSection));
        assertEquals(Arrays.asList("Abîme", "Agneau", "Ange"), entries(dictionary));

        chooseLetter(dictionary, "E");
        assertEquals(Arrays.asList("Éden", "Elohîm"), entries(dictionary));
        // toolbar_right inside the dictionary shows the filter field; "elohim", lower case and
        // without an accent, narrows the E list to "Elohîm".
        dictionary.findViewById(R.id.toolbar_right).performClick();
        ((EditText) dictionary.findViewById(R.id.toolbar_auto_complet_dico)).setText("elohim");
        AppRun.idle(300);
        assertEquals(Arrays.asList("Elohîm"), entries(dictionary));

        // Position 0 of the filtered list opens a CommentsActivity titled with the entry, whose
        // HTML holds the definition.
        CommentsActivity definition = openEntry(dictionary, 0);
        assertEquals("Elohîm", ((TextView) definition.findViewById(R.id.toolbar_title)).getText().toString());
        String page = page(definition);
        assertTrue(page.contains("Étymologie") && page.contains("Hébreu, pluriel de eloah"));
        assertTrue(page.contains("Nom commun qui désigne Dieu"));
    }

    @Test
    public void concordanceEntryShowsReferencesThatOpenThePassage() {
        // The concordance is the same DictionaryActivity reached from appendix row btn_11, with
        // its own title and entries.
        DictionaryActivity concordance = openFromAppendices(R.id.layout_appendices_btn_11);
        assertEquals("Concordance", ((TextView) concordance.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("Abîme", "Agneau", "Arbre"), entries(concordance));

        CommentsActivity verses = openEntry(concordance, 1);
        String page = page(verses);
        assertTrue(page.contains("Nom masculin") && page.contains(">Versets<"));
        // Each reference is rendered as a button whose onClick passes the reference text to
        // sendDataToAndroid.
        assertTrue(page.contains("onClick=\"sendDataToAndroid('Ap. 22:3');\""));

        // The page's button calls the JavaScript interface the activity registered.
        WebView webView = verses.findViewById(R.id.commentsWebview);
        ((CommentsJavascriptInterface) shadowOf(webView).getJavascriptInterface("dataFunction")).onDataItemClick("Ap. 22:3");
        // The interface call opens the same passage dialog as the search screen's Bible item, here
        // for chapter 22.
        AppRun.idle(500);
        Dialog passage = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) passage.findViewById(R.id.ref_title)).getText().toString().startsWith("Apokalupsis (Apocalypse) 22"));
        assertTrue(texts(passage.findViewById(R.id.ref_recyclerView), R.id.item_reference_text).contains("Il n’y aura plus de malédiction. Le trône d’Elohîm et de l’Agneau sera dans la ville, et ses serviteurs lui rendront un culte."));
    }

    @Test
    public void dictionaryIconResetsEveryAppendixRowIncludingTheConcordance() {
        DictionaryActivity concordance = openFromAppendices(R.id.layout_appendices_btn_11);
        // Coming back from the concordance leaves its row with the colorBlackOpacity15 background.
        concordance.onBackPressed();
        View concordanceRow = home.findViewById(R.id.layout_appendices_btn_11);
        // resId compares the resource each drawable was created from, not a pixel colour.
        assertEquals(R.color.colorBlackOpacity15, resId(concordanceRow.getBackground()));

        // Home is still on the appendices tab, where toolbar_right opens the dictionary; opening
        // it must set the concordance row back to ic_image_selected_black.
        home.findViewById(R.id.toolbar_right).performClick();
        assertNotNull(AppRun.next(home));
        assertEquals(R.drawable.ic_image_selected_black, resId(concordanceRow.getBackground()));
    }

    // ---------------------------------------------------------------- voice input

    @Test
    public void voiceInSearchFillsTheFieldAndSearches() throws Exception {
        SearchActivity search = openSearch();
        // The voice icon must start a recognition request with code 42; answerRecogniser checks
        // the action and code, then returns "Elohim" and its lower-case form.
        search.findViewById(R.id.toolbar_keyboard_voice).performClick();
        answerRecogniser(search, 42, "Elohim");

        // The first recognised string fills the field.
        assertEquals("Elohim", ((TextView) search.findViewById(R.id.toolbar_auto_complet)).getText().toString());
        // No type() call precedes this: the section sheet that chooseSection takes as the latest
        // dialog is the one the voice result opened.
        chooseSection(search, TESTAMENT);
        // Six Testament matches, all in Apokalupsis, and the keyword colour falls on the accented
        // form "Elohîm".
        assertEquals(Arrays.asList("Apokalupsis (Apocalypse) (6)"), texts(search.findViewById(R.id.toolbar_search_book_found_recycler), R.id.buttonBookSection));
        assertEquals(Arrays.asList("Elohîm"), coloured(resultText(search, 1)));
    }

    @Test
    public void voiceInDictionaryFillsTheFieldAndFilters() {
        DictionaryActivity dictionary = openFromAppendices(R.id.toolbar_right);
        chooseLetter(dictionary, "E");
        // The filter field is shown first, then the dictionary's own voice icon must start a
        // recognition request with code 52.
        dictionary.findViewById(R.id.toolbar_right).performClick();
        dictionary.findViewById(R.id.toolbar_keyboard_voice_dico).performClick();
        answerRecogniser(dictionary, 52, "Elohim");

        assertEquals("Elohim", ((EditText) dictionary.findViewById(R.id.toolbar_auto_complet_dico)).getText().toString());
        assertEquals(Arrays.asList("Elohîm"), entries(dictionary));
    }

    // ---------------------------------------------------------------- helpers

    private SearchActivity openSearch() {
        // On Home's default tab toolbar_right starts SearchActivity; AppRun.next's result is typed
        // by the assignment.
        home.findViewById(R.id.toolbar_right).performClick();
        return AppRun.next(home);
    }

    /**
     * Submits the way the keyboard's search key does, through onEditorAction with
     * IME_ACTION_SEARCH.
     */
    private static void type(SearchActivity search, String word) {
        AutoCompleteTextView field = search.findViewById(R.id.toolbar_auto_complet);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(300);
    }

    /** Picks a section in the sheet that a submitted word opens, then lets the search finish. */
    private static void chooseSection(SearchActivity search, String section) throws InterruptedException {
        // Takes the latest dialog, so the call must come right after the action that opened the
        // sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickRowWithText(sheet.findViewById(R.id.dbook_sections_recycler), R.id.item_search_bottom_sheet, section);
        finishSearch();
    }

    /** Picks a section in the toolbar's sub menu, which searches the field's word again. */
    private static void chooseSubMenuSection(SearchActivity search, String section) throws InterruptedException {
        clickRowWithText(search.findViewById(R.id.toolbar_menu_recycler), R.id.buttonSubMenu, section);
        finishSearch();
    }

    /** The progress threads post to the main thread; let them end, then run what they posted. */
    private static void finishSearch() throws InterruptedException {
        // Three rounds of idling the main thread and then sleeping in real time give the threads
        // time to run and post, and the final idle runs what they posted last.
        for (int i = 0; i < 3; i++) {
            AppRun.idle(500);
            Thread.sleep(200);
        }
        AppRun.idle(500);
    }

    /**
     * Row text of one result; position 0 is the chapter header, so verse rows start at 1.
     */
    private static CharSequence resultText(SearchActivity search, int position) {
        return ((TextView) row(search.findViewById(R.id.searchRecyclerView), position).findViewById(R.id.item_search_content_text)).getText();
    }

    /** The words drawn in the keyword colour, in text order. */
    private static List<String> coloured(CharSequence text) {
        // The cast fails if the row text carries no spans. Spans in other colours are skipped. The
        // TreeMap is keyed by span start, so the list follows text order whatever order getSpans
        // returns: spans at offsets 40 and 12 yield the word at 12 first.
        Spanned spanned = (Spanned) text;
        TreeMap<Integer, String> words = new TreeMap<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class))
            if (span.getForegroundColor() == KEYWORD_COLOR)
                words.put(spanned.getSpanStart(span), spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        return new ArrayList<>(words.values());
    }

    /**
     * Menu labels are matched exactly against item_nested_title in nested_menu_recycler.
     */
    private static void clickMenu(SearchActivity search, String label) {
        clickRowWithText(search.findViewById(R.id.nested_menu_recycler), R.id.item_nested_title, label);
        AppRun.idle(500);
    }

    /**
     * Reads the design library's snackbar text view; this throws if no snackbar is on screen.
     */
    private static String snackbarText(Activity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * viewId is either a row of the appendices tab or the toolbar's right icon; the tab is
     * selected first, and the started activity is returned.
     */
    private DictionaryActivity openFromAppendices(int viewId) {
        ((BottomNavigationView) home.findViewById(R.id.menuNavigationView)).setSelectedItemId(R.id.action_home_appendices);
        AppRun.idle(500);
        home.findViewById(viewId).performClick();
        return AppRun.next(home);
    }

    private static void chooseLetter(DictionaryActivity dictionary, String letter) {
        clickRowWithText(dictionary.findViewById(R.id.dictionary_menu_recycler), R.id.buttonBookSection, letter);
        AppRun.idle(300);
    }

    /**
     * Entry titles of the current letter or filter, every row brought on screen in turn.
     */
    private static List<String> entries(DictionaryActivity dictionary) {
        return texts(dictionary.findViewById(R.id.dictionnary_recycler), R.id.dictionary_title);
    }

    private static CommentsActivity openEntry(DictionaryActivity dictionary, int position) {
        row(dictionary.findViewById(R.id.dictionnary_recycler), position).findViewById(R.id.dictionary_layout).performClick();
        return AppRun.next(dictionary);
    }

    /**
     * The data of the last loadDataWithBaseURL call, the raw HTML, so asserts can match markup
     * such as ">Versets<" and onClick attributes.
     */
    private static String page(CommentsActivity comments) {
        return shadowOf((WebView) comments.findViewById(R.id.commentsWebview)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Takes the next activity started for a result, checks that it is a speech recogniser request
     * with the expected code, and answers RESULT_OK.
     */
    private static void answerRecogniser(Activity activity, int requestCode, String heard) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(requestCode, started.requestCode);
        // The results hold the heard text and its lower case, e.g. "Elohim" and "elohim", in that
        // order.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard, heard.toLowerCase())));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        AppRun.idle(300);
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has no view laid out, so the
     * list is scrolled and idled first; an empty list or an index past the end makes this throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of one view of every row, bringing each row on screen in turn. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++)
            texts.add(((TextView) row(list, position).findViewById(textId)).getText().toString());
        return texts;
    }

    /**
     * The first row whose text equals the label is clicked and the search stops; if none matches,
     * an AssertionError names the label.
     */
    private static void clickRowWithText(RecyclerView list, int textId, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View textView = row(list, position).findViewById(textId);
            if (((TextView) textView).getText().toString().equals(text)) {
                // The listener sits on the row's text or on the layout around it.
                (textView.hasOnClickListeners() ? textView : (View) textView.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
