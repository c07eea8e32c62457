/*
 * Drives the reading flow end to end under Robolectric: each test launches the app, taps real
 * views, then checks what the screen shows, the clipboard, the intents started, and what the
 * highlight and history stores hold. The helpers at the bottom walk view trees to collect visible
 * texts, turn a verse number into its tappable row, and climb from a matched view to the nearest
 * ancestor with a click listener before clicking. Every click is followed by AppRun.idle(1500), so
 * work started by the tap has run before the next assertion. No fields are shared between tests;
 * what carries over from one step to the next lives in the app's own stores, so the last chapter
 * read is still there after a second AppRun.launch.
 */
package bjc.bibledejesuschrist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.BookChoiceActivity;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.NoticeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: the seven jobs from the app's start, on the sample assets. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /** Tour pages, preface, Home after it, straight to Home on the next launch. */
    @Test
    public void firstLaunchTourOpensPrefaceThenHome() {
        // On a first launch the app opens the tour, so the cast to NoticeActivity holds only while
        // no launch has yet been recorded.
        NoticeActivity notice = (NoticeActivity) AppRun.launch();
        TextView bottom = notice.findViewById(R.id.bottomTextView);
        // One tap forward and one back show that the bottom text follows the page in both
        // directions.
        notice.findViewById(R.id.fab_notice_next).performClick();
        assertEquals("Lisez et naviguez dans les livres", bottom.getText().toString());
        notice.findViewById(R.id.fab_notice_previous).performClick();
        assertEquals("Bienvenue", bottom.getText().toString());
        // Six more forward taps run past the last tour page, which finishes the tour and starts
        // the preface, as the two assertions below check.
        for (int page = 0; page < 6; page++) notice.findViewById(R.id.fab_notice_next).performClick();

        Activity preface = AppRun.next(notice);
        assertTrue(notice.isFinishing());
        assertTrue(page(preface).contains("Cette application propose une lecture suivie"));
        // Backing out of the preface starts Home, and the fresh launch after that goes straight to
        // Home, so the tour is shown only once.
        preface.onBackPressed();
        assertTrue(AppRun.next(preface) instanceof HomeActivity);
        assertTrue(AppRun.launch() instanceof HomeActivity);
    }

    /** Genèse 1 first, next / previous across books, chapter spinner, kept for the next launch. */
    @Test
    public void homeReadsChaptersAndKeepsTheLastOne() {
        HomeActivity home = AppRun.launchPastTour();
        // Row 0 of the reading list is the section heading above verse 1, and rowText keeps only
        // the first visible text of that row.
        assertEquals("[La création du monde]", rowText(home, 0));
        TextView verse1 = verse(home, "1").findViewById(R.id.item_reading_text);
        assertTrue(verse1.getText().toString().startsWith("Au commencement[a], Elohîm"));
        // The "[a]" footnote marker in the verse text carries exactly one SuperscriptSpan.
        assertEquals(1, ((Spanned) verse1.getText()).getSpans(0, verse1.length(), SuperscriptSpan.class).length);

        // Next from Genèse 1 gives Genèse 2; the two previous taps go back to Genèse 1 and then
        // wrap round to Apokalupsis 22.
        tap(home, R.id.fab_reading_next);
        assertEquals("Bereshit (Genèse) 2", title(home));
        assertEquals("[Le septième jour et le jardin d’Éden]", rowText(home, 0));
        tap(home, R.id.fab_reading_previous);
        tap(home, R.id.fab_reading_previous);
        assertEquals("Apokalupsis (Apocalypse) 22", title(home));
        assertEquals("[Le fleuve de vie]", rowText(home, 0));

        ((Spinner) home.findViewById(R.id.appbar_spinner_chapter)).setSelection(0);
        // Position 0 of the chapter spinner is chapter 1; the wait gives the reload time to finish
        // before the heading is read.
        AppRun.idle(1500);
        assertEquals("[La révélation confiée à Yohanan]", rowText(home, 0));
        // A new launch opens on the chapter chosen last, which shows the position is saved and not
        // only kept in memory.
        assertEquals("Apokalupsis (Apocalypse) 1", title(AppRun.launch()));
    }

    /** Book title spinner / books icon → book, chapter, verse → Home on that chapter. */
    @Test
    public void bookChoiceBringsHomeBackOnTheChosenChapter() {
        HomeActivity home = AppRun.launchPastTour();
        // A touch-down on the book spinner, not a click, is what starts BookChoiceActivity;
        // getNextStartedActivity takes that intent off the queue, so the arrow tap below starts
        // the screen that AppRun.next then opens.
        home.findViewById(R.id.appbar_spinner_booktitle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(BookChoiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home, R.id.toolbar_arrow_left);
        Activity choice = AppRun.next(home);
        // texts joins every visible label with " | ", so the three tab titles are matched as one
        // string.
        assertTrue(texts(choice.findViewById(R.id.tabs)).contains("Livres | Chapitres | Versets"));
        assertEquals(5, ((RecyclerView) choice.findViewById(R.id.books_menu_recycler)).getAdapter().getItemCount());
        assertNotNull(find(choice.findViewById(R.id.books_menu_recycler), "Torah (Loi)"));

        // Book, chapter and verse are picked in turn; the toolbar title follows the chapter, and
        // picking a verse finishes the screen with a result.
        click(find(choice.findViewById(R.id.books_detail_recycler), "Bereshit (Genèse)"));
        click(find(choice.findViewById(R.id.chaptersRecyclerView), "2"));
        assertEquals("Bereshit (Genèse) 2", ((TextView) choice.findViewById(R.id.toolbar_title)).getText().toString());
        click(find(choice.findViewById(R.id.versesRecyclerView), "3"));
        assertTrue(choice.isFinishing());

        // Robolectric does not pass results between activities by itself, so Home is handed the
        // request intent together with BookChoice's result code and data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        AppRun.idle(1500);
        assertEquals("Bereshit (Genèse) 2", title(home));
        // Verse 3 being shown proves that Home scrolled to the chosen verse and did not just open
        // the chapter.
        assertTrue(verse(home, "3").isShown());
    }

    /** Home's info icon → book introduction; BookChoice's info icon → open section's summary. */
    @Test
    public void introductionsOfBookAndSection() {
        HomeActivity home = AppRun.launchPastTour();
        // page() first asserts that the screen started is CommentsActivity and then returns the
        // HTML it loaded.
        tap(home, R.id.toolbar_left);
        String intro = page(AppRun.next(home));
        assertTrue(intro.contains("Auteur : Moshé"));
        assertTrue(intro.contains("Ce premier livre de la Torah"));

        tap(home, R.id.toolbar_arrow_left);
        Activity choice = AppRun.next(home);
        ((RecyclerView) choice.findViewById(R.id.books_menu_recycler)).scrollToPosition(1);
        AppRun.idle(100);
        click(find(choice.findViewById(R.id.books_menu_recycler), "Nevi'im (Prophètes)"));
        tap(choice, R.id.toolbar_right);
        // page returns the raw HTML, so the markup tags are part of the match.
        assertTrue(page(AppRun.next(choice)).contains("<b>Nevi'im</b>"));
    }

    /** Selection toolbar and sheet; copy, share, highlight (kept after reload, removed), equivalences. */
    @Test
    public void verseSelectionActions() {
        HomeActivity home = AppRun.launchPastTour();
        // Two taps select two verses; the selection toolbar shows the count and the bottom sheet
        // opens fully.
        click(verse(home, "1"));
        click(verse(home, "2"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_selected).getVisibility());
        assertEquals("2", ((TextView) home.findViewById(R.id.toolbar_selected_left)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(home.findViewById(R.id.home_bottom_sheet)).getState());

        menu(home, "Copier");
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy starts with the chapter title and numbers each verse, and the "[a]" marker seen
        // on screen is not in it.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("Bereshit (Genèse) 1"));
        assertTrue(copied.contains("1. Au commencement, Elohîm fit exister le ciel et la terre."));
        assertTrue(copied.contains("2. La terre n’avait ni forme ni vie"));
        menu(home, "Partager");
        // The started intent carries the send intent under EXTRA_INTENT, the way a chooser does,
        // and its text must equal the copied text.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));

        // The colour for index 2 is read from the presenter, so the test does not depend on the
        // palette's values.
        int color = CommonPresenter.getColorHighlightFromList(home, 2);
        color(home, 2);
        // Highlights are stored per account, here the default mail address, with one row per
        // verse, so two verses give two rows.
        ArrayList<Book> highlights = new CRUDHighlight(home).list(home.getString(R.string.lb_default_mail_address));
        assertEquals(2, highlights.size());
        assertEquals(color, highlights.get(0).getStabiloColor());
        // get(0) is the newest history row; a highlight is logged as STABILO, with its verse
        // numbers separated by spaces.
        Historical stabilo = new CRUDHistorical(home).list().get(0);
        assertEquals("STABILO", stabilo.getType());
        assertEquals("1 2", stabilo.getListOfVerseNumber());
        // Leaving the chapter and coming back reloads it, so the background colour found
        // afterwards comes from the store.
        tap(home, R.id.fab_reading_next);
        tap(home, R.id.fab_reading_previous);
        assertEquals(color, background(home, "2"));
        click(verse(home, "1"));
        click(verse(home, "2"));
        // Colour index 0 removes the highlight; background still finds a BackgroundColorSpan, now
        // with colour 0.
        color(home, 0);
        assertEquals(0, new CRUDHighlight(home).list(home.getString(R.string.lb_default_mail_address)).size());
        assertEquals(0, background(home, "2"));

        menu(home, "Équivalences");
        // The equivalences sheet is a dialog, so its texts are read from the newest dialog's
        // window and not from Home.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(sheet).contains("Bereshit (Genèse) 1:1 (1 résultat) | Elohîm | Dieu"));
        assertTrue(texts(sheet).contains("Bereshit (Genèse) 1:2 (1 résultat) | Ruah | Esprit, souffle"));
        // Tapping a term opens its definition page in CommentsActivity.
        click(find(sheet, "Elohîm"));
        assertTrue(page(AppRun.next(home)).contains("Nom commun qui désigne Dieu"));
    }

    /**
     * Settings → highlighted passages: grouped by book, chapter and colour even when made at
     * different times, one opens at Home, one is deleted. Opening one brings back the Bible tab
     * after the Settings pages were shown (SettingsAppFragment mend).
     */
    @Test
    public void highlightedPassagesOpenAndDelete() {
        HomeActivity home = AppRun.launchPastTour();
        // Genèse 1 verses 3 and 5 get colour 2, Apokalupsis 22 verse 1 gets colour 3, then Genèse
        // 1 verse 7 gets colour 2 in a separate step.
        click(verse(home, "3"));
        click(verse(home, "5"));
        color(home, 2);
        tap(home, R.id.fab_reading_previous);
        click(verse(home, "1"));
        color(home, 3);
        tap(home, R.id.fab_reading_next);
        ((RecyclerView) home.findViewById(R.id.readingRecyclerView)).scrollToPosition(7);
        AppRun.idle(100);
        click(verse(home, "7"));
        color(home, 2);

        Dialog sheet = settingsRow(home, "Passages surlignés");
        RecyclerView list = sheet.findViewById(R.id.underline_recyclerView);
        // Two groups, one per book, chapter and colour: the two colour-2 steps in Genèse 1 are
        // merged into one group.
        assertEquals(2, list.getChildCount());
        String genesis = texts(list.getChildAt(0));
        // The merged group lists its verses as 7, 5, 3, with one text line for each verse after
        // the first.
        assertTrue(genesis.startsWith("Bereshit (Genèse) 1 : 7, 5, 3 | Ainsi fut faite la voûte"));
        assertTrue(genesis.contains("\nElohîm donna à la lumière le nom de jour") && genesis.contains("\nElohîm dit : « Que la lumière paraisse"));
        assertTrue(texts(list.getChildAt(1)).startsWith("Apokalupsis (Apocalypse) 22 : 1 | Puis il me fit voir un fleuve"));
        // A group with one verse has a single line, so splitting on newlines gives one part.
        assertEquals(1, texts(list.getChildAt(1)).split("\n").length);
        // Opening a group takes Home to its chapter and shows the Bible container again after the
        // Settings pages.
        click(list.getChildAt(0).findViewById(R.id.item_underline_layout));
        assertEquals("Bereshit (Genèse) 1", title(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.containerBibles).getVisibility());

        list = settingsRow(home, "Passages surlignés").findViewById(R.id.underline_recyclerView);
        click(list.getChildAt(1).findViewById(R.id.item_underline_image_more));
        // The more icon opens a popup window; its ListView is looked up inside the content view so
        // the delete item can be clicked.
        ListView popup = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        shadowOf(popup).clickFirstItemContainingText("Supprimer");
        AppRun.idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        ArrayList<Book> left = new CRUDHighlight(home).list(home.getString(R.string.lb_default_mail_address));
        // Only the Apokalupsis group was deleted, so the three Genèse 1 verses remain, each in
        // chapter 1.
        assertEquals(3, left.size());
        for (Book book : left) assertEquals(1, book.getSelectedChapter());
    }

    /**
     * Settings → history: chapters read, newest first; one opens, one is deleted. Previous from
     * Genèse 1 must record Apocalypse 22 only, not a failed Genèse 22 that breaks the list
     * (HomePresenter.showPreviousOrNextReadingText saves before moving the spinners).
     */
    @Test
    public void readingHistoryOpenAndDelete() {
        HomeActivity home = AppRun.launchPastTour();
        // Each move records the chapter it arrives at: Genèse 2, Genèse 1, then Apokalupsis 22.
        tap(home, R.id.fab_reading_next);
        tap(home, R.id.fab_reading_previous);
        tap(home, R.id.fab_reading_previous);

        Dialog sheet = settingsRow(home, "Historique");
        RecyclerView list = sheet.findViewById(R.id.historical_recyclerView);
        // Newest first, the three moves give three rows: Apokalupsis 22, Genèse 1, Genèse 2.
        assertEquals(3, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).startsWith("Apokalupsis (Apocalypse) 22 : 2 | Au milieu de la place"));
        assertTrue(texts(list.getChildAt(1)).startsWith("Bereshit (Genèse) 1 : 2 | La terre n’avait ni forme"));
        assertTrue(texts(list.getChildAt(2)).startsWith("Bereshit (Genèse) 2 : 2 | Au septième jour"));
        // Opening the oldest row returns to Genèse 2 and records it again, so it becomes the
        // newest row when the list is reopened.
        click(list.getChildAt(2).findViewById(R.id.item_historical_layout));
        assertEquals("Bereshit (Genèse) 2", title(home));

        list = settingsRow(home, "Historique").findViewById(R.id.historical_recyclerView);
        assertTrue(texts(list.getChildAt(0)).startsWith("Bereshit (Genèse) 2"));
        // Deleting that row leaves two, and the store must hold no Genèse 2 row at all, not just
        // one fewer.
        click(list.getChildAt(0).findViewById(R.id.item_historical_image_delete));
        assertEquals(2, list.getAdapter().getItemCount());
        for (Historical row : new CRUDHistorical(home).list()) assertTrue(!row.getBookTitle().equals("Bereshit (Genèse)") || row.getChapterNumber() != 2);
    }

    // ---- helpers: what the screen shows, and taps on it ----

    private static void tap(Activity activity, int id) {
        // Looks the view up by id and clicks it through click, so the wait after the click applies
        // here too.
        click(activity.findViewById(id));
    }

    /**
     * Fails at once when the view is missing, before climbing.
     */
    private static void click(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Lets the work the click started run before the caller asserts.
        AppRun.idle(1500);
    }

    /** The visible non-empty texts under a view, joined with " | ". */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only visible, non-empty TextViews count, and each is followed by " | ", so the result
        // ends with the separator; tests therefore use startsWith or contains.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) sb.append(((TextView) view).getText()).append(" | ");
        // Children are visited in order, so the texts come out depth-first, top to bottom.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static TextView find(View view, String text) {
        // Exact text match on shown views only; the search is depth-first and returns the first
        // match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static ListView findList(View view) {
        // Returns the first ListView found depth-first, or null if none is inside.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String title(Activity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String rowText(Activity home, int row) {
        // Splitting on " | " and taking part 0 gives the row's first visible text, for example the
        // section heading.
        return texts(((RecyclerView) home.findViewById(R.id.readingRecyclerView)).getChildAt(row)).split(" \\| ")[0];
    }

    /** The tappable row of a verse shown at Home. */
    private static View verse(Activity home, String number) {
        RecyclerView rows = home.findViewById(R.id.readingRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The number is matched in the verse-number view only, so a digit inside the verse
            // text never matches; the row's layout is returned because it carries the click
            // listener.
            if (find(row.findViewById(R.id.item_reading_verse), number) != null) return row.findViewById(R.id.item_reading_layout);
        }
        return null;
    }

    private static int background(Activity home, String number) {
        TextView text = verse(home, number).findViewById(R.id.item_reading_text);
        // Reads the first BackgroundColorSpan of the verse text; with no span at all, index 0
        // would throw.
        return ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class)[0].getBackgroundColor();
    }

    /** Taps an item of the selection sheet's menu, scrolling the row to it. */
    private static void menu(Activity home, String label) {
        RecyclerView items = home.findViewById(R.id.nested_home_menu_recycler);
        // Scrolls to each position in turn until the label is laid out, then clicks it; if no
        // position shows it, the error lists the texts that were visible.
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) {
            items.scrollToPosition(i);
            AppRun.idle(100);
            if (find(items, label) != null) {
                click(find(items, label));
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + texts(items));
    }

    /** Taps a colour of the selection sheet (0 removes the colour). */
    private static void color(Activity home, int index) {
        // getChildAt counts laid-out children, so the index relies on every colour being on screen
        // without scrolling.
        click(((RecyclerView) home.findViewById(R.id.nested_home_color_recycler)).getChildAt(index));
    }

    /** Settings tab, then one of its rows; returns the sheet it opens. */
    private static Dialog settingsRow(Activity home, String label) {
        ((BottomNavigationView) home.findViewById(R.id.menuNavigationView)).setSelectedItemId(R.id.action_home_my_settings);
        AppRun.idle(1500);
        RecyclerView rows = home.findViewById(R.id.settingsRecyclerView);
        // Stops as soon as the label is found; otherwise it scrolls one position at a time until
        // every position has been tried.
        for (int i = 0; i < rows.getAdapter().getItemCount() && find(rows, label) == null; i++) {
            rows.scrollToPosition(i);
            AppRun.idle(100);
        }
        click(find(rows, label));
        // The row opens its content as a dialog, so the newest dialog is the sheet just opened.
        return ShadowDialog.getLatestDialog();
    }

    /** The HTML that CommentsActivity shows. */
    private static String page(Activity comments) {
        assertTrue(comments instanceof CommentsActivity);
        // The page is the data of the WebView's last loadDataWithBaseURL call.
        return shadowOf((WebView) comments.findViewById(R.id.commentsWebview)).getLastLoadDataWithBaseURL().data;
    }
}
