/*
 * Presenter for a screen that compares the selected verses of one chapter across several Bible
 * versions. loadCompareData colours the view for day, night or sepia mode, stores the verse and
 * version selections from the intent in the view, and starts LoadCompareAsyntask.
 * onLoadCompareDataFinished takes the resulting table, whose key -1 holds the selection itself and
 * keys 0 upward hold single verses, merges each version's selected verses into one reading, and
 * hands the table to the view. Navigation, sharing and the note display later read this state back
 * through the view, so they depend on those two steps having run. The remaining methods load
 * compare JSON from a URL or a file, parse it, and delegate highlighting to BiblesPresenter.
 */
package bjc.bibledejesuschrist.Presenter.Compare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Comment;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.CompareView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps only the view reference, the running task and the app mode; the selections, the current
 * item and the reading table are all stored in and read back from the view.
 */
public class ComparePresenter implements CompareView.IPresenter {
    /**
     * View callback; each public method checks it for null before use, and it is also the store
     * for all selection state.
     */
    private CompareView.ICompare iCompare;
    /**
     * Replaced by a new task on every call to loadCompareData.
     */
    private LoadCompareAsyntask compareAsyntask;
    /**
     * App mode read in loadCompareData; the value "sepia" overrides the day/night colours computed
     * there.
     */
    private String modeValue;

    /**
     * The view may be null, in which case every method below does nothing beyond logging or
     * returning an empty result.
     */
    public ComparePresenter(CompareView.ICompare iCompare) {
        this.iCompare = iCompare;
    }

    /**
     * Sets up the widgets and a "downloading" title, then computes colours in two layers:
     * day/night from the saved Setting first, then sepia overrides on top. The intent's selections
     * are stored before the task starts so later methods can read them back.
     */
    @Override
    public void loadCompareData(Context context, Intent intent) {
        try {
            if (iCompare != null && intent != null && context != null) {
                iCompare.findWidgets();
                iCompare.widgetsEvents();
                iCompare.progressBarVisibility(View.VISIBLE);
                iCompare.compareButtonVisibility(View.GONE);
                iCompare.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));
                iCompare.hideDefaultTitleOnToolBar();
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                // Any value other than "day" (case ignored) is treated as night mode.
                boolean isDayLight = setting.getModeDayNight().equalsIgnoreCase("day");
                // Day mode uses the toolbar colour for the navigation bar and night mode uses
                // white.
                int navBarColor = (isDayLight) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                int inActiveColor = setting.getColor();
                int activeColor = setting.getColorDark();
                // Computed from the same day/night test as navBarColor, so both start out equal
                // and both get the same sepia colour below.
                int inActiveNavBarColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ? ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;
                modeValue = CommonPresenter.getAppMode(context);
                // Sepia is checked after day/night, so it wins whichever day/night value the
                // setting holds.
                if (modeValue.equalsIgnoreCase("sepia")) {
                    navBarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    inActiveNavBarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                    inActiveColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    activeColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }
                iCompare.changeConfigColor(navBarColor, inActiveColor, activeColor, inActiveNavBarColor);
                // Inverse of the bar colours: night mode gets the light on-toolbar text colour and
                // day mode gets the toolbar colour.
                int progressColor = !setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorTextOnBgToolbar) : ContextCompat.getColor(context, R.color.colorToolbar);
                if (modeValue.equalsIgnoreCase("sepia")) {
                    progressColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);
                }
                iCompare.progressBarColor(progressColor);
                int backgroundColor = setting.getModeDayNight().equalsIgnoreCase("day") ? ContextCompat.getColor(context, R.color.colorStudyBorderLayout) : Color.BLACK;
                if (modeValue.equalsIgnoreCase("sepia")) {
                    backgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                iCompare.recyclerViewBackground(backgroundColor);
                // The raw space-separated strings are stored as given, for example "3 4 5" for
                // verses and the version list string for versions.
                iCompare.saveVersesSelectedList(intent.getStringExtra("KEY_COMPARE_VERSES_SELECTED"));
                iCompare.saveVersionsSelectedList(intent.getStringExtra("KEY_COMPARE_VERSIONS_SELECTED"));
                // initialize must run before execute so the task has the context, intent and view
                // it needs.
                compareAsyntask = new LoadCompareAsyntask();
                compareAsyntask.initialize(context, intent, iCompare);
                compareAsyntask.execute();
            }
        } catch (Exception ex) {
            // Any failure during setup is only logged, so the view can remain showing the progress
            // bar and the downloading title.
            Log.e("TAG_ERROR", "ComparePresenter-->loadCompareData() : " + ex.getMessage());
        }
    }

    /**
     * Rebuilds the -1 entry so it holds one merged reading per version instead of one reading per
     * verse per version, then shows it and stores the table in the view. The progress bar is
     * hidden and the Malaki check runs even when the guard fails.
     */
    @Override
    public void onLoadCompareDataFinished(Context context, Hashtable<Integer, ArrayList<Reading>> readingCompareHashtable, Intent intent) {
        String versesSelectedList = "";
        try {
            // Cleared first so that a single-verse or failed load leaves no first-verse JSON from
            // an earlier comparison for showPreviousOrNextCompareText to pick up.
            CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_FIRST_COMPARE_VERSE", "");
            // Key -1 must be present because it is the entry rewritten below and shown first.
            if (iCompare != null && readingCompareHashtable != null && readingCompareHashtable.size() > 0 && intent != null && context != null && readingCompareHashtable.containsKey(-1)) {
                versesSelectedList = intent.getStringExtra("KEY_COMPARE_VERSES_SELECTED");
                // Counts the selected verses; for example "3 4 5" gives 3. With fewer than two
                // verses the -1 entry is left as it came.
                int versesListSize = versesSelectedList.trim().split(" ").length;
                if (versesListSize >= 2) {
                    // throws if the selection does not start with a verse number
                    Integer.parseInt(versesSelectedList.trim().split(" ")[0]);
                    ArrayList<Reading> listReading = readingCompareHashtable.get(-1);
                    ArrayList<Reading> newRListReading = new ArrayList<>();
                    String newLibelle = "";
                    String newVerseDetail = "";
                    String newLibelleWithoutNote = "";
                    String newNote = "";
                    int vNumber = 0;
                    // Readings at -1 are taken in runs of versesListSize, one run per version.
                    // Inside a run, texts are joined with " ======= ", and runs are separated with
                    // " @@@@@@@ ". For example, verses "3 4" and readings r0 to r3 give "r0
                    // ======= r1 @@@@@@@ r2 ======= r3".
                    for (int i = 0; i < listReading.size(); i++) {
                        Reading lReading = listReading.get(i);
                        vNumber++;
                        if (vNumber == 1) {
                            newLibelle += lReading.getLibelle();
                            newLibelleWithoutNote += lReading.getLibelleWithoutNote();
                            newNote += lReading.getNote();
                            newVerseDetail += lReading.getVerseDetail();
                        } else {
                            newLibelle += " ======= " + lReading.getLibelle();
                            newLibelleWithoutNote += " ======= " + lReading.getLibelleWithoutNote();
                            // Blank or literal "null" notes and details are skipped only for the
                            // second and later readings of a run; the first one of each run is
                            // appended as it is.
                            if (!lReading.getNote().trim().isEmpty() && !lReading.getNote().trim().equalsIgnoreCase("null")) {
                                newNote += " ======= " + lReading.getNote();
                            }
                            if (!lReading.getVerseDetail().trim().isEmpty() && !lReading.getVerseDetail().trim().equalsIgnoreCase("null")) {
                                newVerseDetail += " ======= " + lReading.getVerseDetail();
                            }
                        }
                        // At the end of a run the counter restarts, and the run separator is added
                        // only if more readings follow, so the split below yields no trailing
                        // empty group.
                        if (vNumber == versesListSize) {
                            if (i + 1 < listReading.size()) {
                                newLibelle += " @@@@@@@ ";
                                newLibelleWithoutNote += " @@@@@@@ ";
                                vNumber = 0;
                            } else {
                                vNumber = 0;
                            }
                        }
                    }
                    // The string form of the key-0 list is saved before the loop below overwrites
                    // the libelle fields of those same reading objects.
                    // showPreviousOrNextCompareText reads it back with getReadingsListFromJSON.
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_FIRST_COMPARE_VERSE", readingCompareHashtable.get(0).toString());
                    ArrayList<Reading> newListReading = readingCompareHashtable.get(0);
                    String[] libelleArray = newLibelle.split(" @@@@@@@ ");
                    String[] libelleWithoutNoteArray = newLibelleWithoutNote.split(" @@@@@@@ ");
                    // The key-0 readings serve as templates, one per version run. Any template
                    // without a matching run is dropped. Every kept reading gets the same newNote
                    // and newVerseDetail, which span all runs, not just its own.
                    for (int i = 0; i < newListReading.size(); i++) {
                        Reading nReading = newListReading.get(i);
                        if (libelleArray.length > i && libelleWithoutNoteArray.length > i) {
                            nReading.setLibelle(libelleArray[i]);
                            nReading.setLibelleWithoutNote(libelleWithoutNoteArray[i]);
                            nReading.setNote(newNote);
                            nReading.setVerseDetail(newVerseDetail);
                            newRListReading.add(nReading);
                        }
                    }
                    // The merged list replaces the per-verse list, so -1 now has at most as many
                    // readings as key 0.
                    readingCompareHashtable.put(-1, newRListReading);
                } else {
                    // throws if the selection is not a verse number
                    Integer.parseInt(versesSelectedList.trim());
                }
                // Readings are shown only if the -1 entry ended up non-empty.
                if (readingCompareHashtable.get(-1) != null && readingCompareHashtable.get(-1).size() > 0) {
                    iCompare.loadCompareData(readingCompareHashtable.get(-1), 1, 0);
                }
                // Item -1 marks that the selection is on screen; showPreviousOrNextCompareText
                // converts it to a real verse index before stepping.
                iCompare.saveCurrentVersesToCompareItem(-1);
                String bookTitleSelected = intent.getStringExtra("KEY_COMPARE_BOOK_TITLE");
                int chapterNumberSeleted = intent.getIntExtra("KEY_COMPARE_CHAPTER_NUMBER", 0);
                BottomSheetPresenter bottomSheetPresenter = new BottomSheetPresenter();
                // The title combines the book, the chapter and the trimmed verse selection.
                String pBookTitleSelected = bottomSheetPresenter.getBottomSheetTitleBy(bookTitleSelected, chapterNumberSeleted, versesSelectedList.trim());
                iCompare.saveBookTitleSelected(bookTitleSelected);
                iCompare.saveChapterNumberSelected(chapterNumberSeleted);
                iCompare.modifyTitleValue(pBookTitleSelected);
                // Stored so that navigation and sharing can index the table by the current item.
                iCompare.saveReadingCompareList(readingCompareHashtable);
            }
            // Runs whether or not the guard passed, so the loading state ends in both cases.
            iCompare.progressBarVisibility(View.GONE);
            iCompare.compareButtonVisibility(View.VISIBLE);
            // versesSelectedList stays empty when the guard failed, and the empty string makes
            // refreshMalakiCompareData skip its check.
            refreshMalakiCompareData(context, versesSelectedList);
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->onLoadCompareDataFinished() : " + ex.getMessage());
        }
    }

    /**
     * Reads two ", "-separated lists from shared preferences, aligned by index: book i has last
     * verse number i. For example, books "A, B", last verses "3, 5" and selection "4 6" give A →
     * "4, 6" and B → "6". A French HTML message naming each book and its missing verses is then
     * shown in a dialog, with this presenter passed along.
     */
    private void refreshMalakiCompareData(Context context, String selectedVerses) {
        try {
            if (context != null && iCompare != null && !selectedVerses.isEmpty()) {
                String listOfLastVerseNumber = CommonPresenter.getDataFromSharePreferences(context, "KEY_MALAKI_LAST_VERSE_NUMBER_LIST");
                String listOfBookTitle = CommonPresenter.getDataFromSharePreferences(context, "KEY_MALAKI_BOOK_TITLE_LIST");
                String sepa = ", ";
                // An empty or non-numeric stored entry makes the parseInt calls below throw, and
                // the catch then skips the whole check.
                String[] lastVersesList = listOfLastVerseNumber.split(sepa);
                String[] booksList = listOfBookTitle.split(sepa);
                String[] selectedVersesList = selectedVerses.trim().split(" ");
                Hashtable<String, String> compareTable = new Hashtable<>();
                // collect, per book, the selected verses beyond its last verse
                for (int i = 0; i < booksList.length; i++) {
                    String bookTitle = booksList[i];
                    for (int j = 0; j < selectedVersesList.length; j++) {
                        int selectedVerseNumber = Integer.parseInt(selectedVersesList[j]);
                        // lastVersesList needs at least as many entries as booksList; otherwise an
                        // index exception ends the check.
                        int lastVerse = Integer.parseInt(lastVersesList[i]);
                        if (lastVerse < selectedVerseNumber) {
                            if (!compareTable.containsKey(bookTitle)) {
                                compareTable.put(bookTitle, "" + selectedVerseNumber);
                            } else {
                                compareTable.put(bookTitle, compareTable.get(bookTitle) + ", " + selectedVerseNumber);
                            }
                        }
                    }
                }
                //Recuperer les compareTable
                String booksInfoErrorMessage = "";
                int nBooks = 0;
                boolean isMultiVerse = false;
                // A Hashtable does not keep insertion order, so the books can appear in the
                // message in any order.
                for (String key : compareTable.keySet()) {
                    String book = key;
                    String verses = compareTable.get(key);
                    nBooks++;
                    String errorMessage = "";
                    // The ", " joiner added above means the book lacks several verses, which
                    // selects the plural wording "les versets".
                    if (verses.indexOf(", ") >= 0) {
                        errorMessage = "<div>" + "<b>" + book + "</b>" + " n'a pas " + "les versets" + " <b>" + verses + "</b>" + "</div>";
                    } else {
                        errorMessage = "<div>" + "<b>" + book + "</b>" + " n'a pas " + "de verset" + " <b>" + verses + "</b>" + "</div>";
                    }
                    // The first book starts the message; each later book is appended and sets
                    // isMultiVerse, which switches the closing sentence to "ces livres".
                    if (nBooks == 1) {
                        booksInfoErrorMessage = errorMessage;
                    } else {
                        isMultiVerse = true;
                        booksInfoErrorMessage += errorMessage;
                    }
                }

                // The dialog appears only when at least one book lacks a selected verse; a title
                // line is placed before the list and a closing line after it.
                if (!booksInfoErrorMessage.isEmpty()) {
                    String plurialBooks = (isMultiVerse) ? "ces livres" : "ce livre";
                    booksInfoErrorMessage += "<div>" + "<b>Le chapitre 4 de " + plurialBooks + " a été ajouté à la comparaison.</b>" + "</div>";
                    String topTitle = "<div>" + "AUCUN VERSET TROUVÉ" + "</div>";
                    booksInfoErrorMessage = topTitle + booksInfoErrorMessage;
                    CommonPresenter.showDialogCompareMalaki(context, booksInfoErrorMessage, this);
                }
            }
        } catch (Exception ex) {
            // The tag names refreshCompareData rather than this method, which matters when
            // searching the logs.
            Log.e("TAG_ERROR", "ComparePresenter-->refreshCompareData() : " + ex.getMessage());
        }
    }

    /**
     * Ends the loading state and picks the message by connectivity: when connected it reports that
     * the files are not accessible, and otherwise that there is no connection. The same text goes
     * into the title and a snackbar.
     */
    @Override
    public void onLoadCompareDataError(Context context) {
        if (context != null && iCompare != null) {
            iCompare.progressBarVisibility(View.GONE);
            View coordinatorLayout = CommonPresenter.getViewInTermsOfContext(context);
            // Connectivity decides the message, so an error while online is reported as a
            // file-access problem rather than a network one.
            String snackMessage = CommonPresenter.isMobileConnected(context) ? context.getResources().getString(R.string.lb_error_files_not_access) : context.getResources().getString(R.string.lb_no_connection);
            iCompare.modifyTitleValue(snackMessage);
            CommonPresenter.showMessageSnackBar(coordinatorLayout, snackMessage);
        }
    }

    /**
     * For a multi-verse selection, splits the merged reading back into per-verse readings by the
     * "=======" separator, with piece j matching verse j of the selection. Only verses that end up
     * with a note are passed to BiblesPresenter. A single verse passes the reading as it is.
     */
    @Override
    public void showSelectedComments(Context context, Reading reading) {
        try {
            if (iCompare != null && context != null && reading != null) {
                ArrayList<Reading> readingList = new ArrayList<>();
                String versesSelectedList = iCompare.retrieveVersesSelectedList();

                String[] versesArray;
                // A null selection gives an empty array, which takes the single-reading branch
                // below.
                if (versesSelectedList != null) {
                    versesArray = versesSelectedList.trim().split(" ");
                } else {
                    versesArray = new String[]{};
                }
                if (versesArray.length >= 2) {
                    String separator = "=======";
                    String[] sN, sNW, sL, sVD;
                    sL = (reading.getLibelle() != null ? reading.getLibelle().trim().split(separator) : new String[]{});
                    sNW = (reading.getLibelleWithoutNote() != null ? reading.getLibelleWithoutNote().trim().split(separator) : new String[]{});
                    sN = (reading.getNote() != null ? reading.getNote().trim().split(separator) : new String[]{});
                    // Edge pieces that are blank are dropped; for example, a note "======= n1"
                    // splits into "" and " n1", leaving only " n1".
                    if (sN.length >= 2) {
                        if (sN[0].trim().isEmpty()) {
                            sN = ArrayUtils.remove(sN, 0);
                        }
                        if (sN[sN.length - 1].trim().isEmpty()) {
                            sN = ArrayUtils.remove(sN, sN.length - 1);
                        }
                    }
                    sVD = reading.getVerseDetail() != null ? reading.getVerseDetail().trim().split(separator) : new String[]{};
                    // Starts at -1 so the first verse that has a note marker takes sN[0]. Notes
                    // are consumed in order because blank notes were skipped during merging.
                    int nCCount = -1;
                    for (int j = 0; j < versesArray.length; j++) {
                        Reading rReading = new Reading(context);
                        rReading.setVersionTitle(reading.getVersionTitle());
                        rReading.setIsLibelleTitre(false);
                        rReading.setDrawable(0);
                        rReading.setColor(0);
                        rReading.setBookTitle(reading.getBookTitle());
                        rReading.setParagraphTitle(reading.getParagraphTitle());
                        rReading.setBookTitleKey(reading.getBookTitleKey());
                        rReading.setChapterNumber(reading.getChapterNumber());
                        String element = versesArray[j];
                        // sL and sNW must have at least as many pieces as there are selected
                        // verses; otherwise an index exception is logged and nothing is shown.
                        String el = sL[j];
                        String elWN = sNW[j];
                        String cText = "";
                        // a verse with a note marker takes the next note in order
                        if (el.indexOf("<sup><font color=") >= 0) {
                            nCCount += 1;
                            cText = sN[nCCount].trim();
                            rReading.setCommentExists(true);
                            rReading.setNumero(element.trim());
                            rReading.setVerseNumber(Integer.parseInt(element.trim()));
                            rReading.setLibelle(el.trim());
                            rReading.setLibelleWithoutNote(elWN.trim());
                            rReading.setNote(cText);
                        }
                        // sVD must also have a piece for every verse. The detail is set on every
                        // reading, but only readings that have a note are kept.
                        rReading.setVerseDetail(sVD[j].trim());
                        // Readings without a note are dropped, so a selection whose verses have no
                        // notes passes an empty list.
                        if (!cText.isEmpty()) {
                            readingList.add(rReading);
                        }
                    }
                } else {
                    readingList.add(reading);
                }
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                biblesPresenter.showSelectedComments(context, readingList);
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->showSelectedComments() : " + ex.getMessage());
        }
    }

    /**
     * The left toolbar button closes the screen. The right button builds share text from the
     * currently shown table item: for each version there is a heading "Book chapter (version) :"
     * followed by numbered verse lines. For example, book "Jean", chapter 3, selection "16 17" and
     * text "a ======= b" give "16. a", "17. b" and a blank line.
     */
    @Override
    public void retrieveUserAction(View view) {
        try {
            if (iCompare != null) {
                switch (view.getId()) {
                    case R.id.toolbar_left: {
                        iCompare.closeActivity();
                    }
                    break;
                    case R.id.toolbar_right: {
                        int currentVersesToCompareItem = iCompare.retrieveCurrentVersesToCompareItem();
                        String versesSelectedList = iCompare.retrieveVersesSelectedList();
                        // The selected verse numbers label the split pieces by position, so they
                        // must be at least as many as the pieces of any merged text.
                        String[] vArray = versesSelectedList.trim().split(" ");
                        iCompare.retrieveVersionsSelectedList();
                        ArrayList<String> compareVersionsList = getCompareVersionsList(view.getContext());
                        String bookTitleSelected = iCompare.retrieveBookTitleSelected();
                        int chapterNumberSelected = iCompare.retrieveChapterNumberSelected();
                        String sepa = " ";
                        bookTitleSelected = bookTitleSelected + sepa + chapterNumberSelected;
                        Hashtable<Integer, ArrayList<Reading>> readingCompareList = iCompare.retrieveReadingCompareList();
                        // Uses the current item, so the shared text matches whichever page is on
                        // screen, including -1 for the selection.
                        ArrayList<Reading> retrieveReadingList = readingCompareList.get(currentVersesToCompareItem);
                        String sBody = "";
                        String versesSep = "=======";
                        // getCompareVersionsList is paired with the readings by index; the loop
                        // stops at the shorter of the two lists.
                        for (int i = 0; i < Math.min(retrieveReadingList.size(), compareVersionsList.size()); i++) {
                            String version = compareVersionsList.get(i);
                            String title = bookTitleSelected + " " + "(" + version + ")" + " : " + "\n";
                            sBody += title;
                            String libelle = retrieveReadingList.get(i).getLibelleWithoutNote();
                            // The copy with separators removed is used only in the single-text
                            // branch below.
                            libelle = libelle.replace(versesSep, "");
                            // Merged text is split back into verse lines; otherwise the whole
                            // selection string serves as the verse number, for example "16. text".
                            if (retrieveReadingList.get(i).getLibelleWithoutNote().indexOf(versesSep) >= 0) {
                                String[] lArray = retrieveReadingList.get(i).getLibelleWithoutNote().split(versesSep);
                                for (int j = 0; j < lArray.length; j++) {
                                    sBody += vArray[j].trim() + "." + " " + lArray[j].trim() + "\n";
                                }
                                sBody += "\n";
                            } else {
                                sBody += versesSelectedList.trim() + "." + " " + libelle.trim() + "\n\n";
                            }
                        }

                        CommonPresenter.shareMessage(view.getContext(), sBody);
                    }
                    break;
                }
            }

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->retrieveUserAction() : " + ex.getMessage());
        }
    }

    /**
     * The first entry is always the app's own label, followed by each selected version's book
     * title in the order BiblesPresenter returns them. A null view or context, or an exception,
     * gives an empty or partly filled list.
     */
    @Override
    public ArrayList<String> getCompareVersionsList(Context context) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            if (iCompare != null && context != null) {
                String versionsSelectedList = iCompare.retrieveVersionsSelectedList();
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Version> versions = biblesPresenter.getSelectedVersionsListFromJSON(context, versionsSelectedList);
                // The label is added before the versions so that index 0 lines up with the first
                // reading in retrieveUserAction.
                arrayList.add(context.getResources().getString(R.string.lb_app_bym));
                for (int i = 0; i < versions.size(); i++) {
                    Version version = versions.get(i);
                    arrayList.add(version.getBookTitle());
                }
            }

        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->getCompareVersionsList() : " + ex.getMessage());
        }
        return arrayList;
    }

    /**
     * Moves the comparison one verse forward or back. From item -1 it first converts to a 0-based
     * verse index: "next" starts from the last selected verse and "previous" from the first. It
     * then steps with wrap-around, saves the new item, and replaces the selection with the single
     * 1-based verse number.
     */
    @Override
    public void showPreviousOrNextCompareText(Context context, String actionType) {
        if (context != null && actionType != null) {
            try {
                if (iCompare != null) {
                    int currentVersesToCompareItem = iCompare.retrieveCurrentVersesToCompareItem();
                    // Example: the selection "3 4" with "next" gives index 3, which becomes 4
                    // after the step (verse 5). With "previous" it gives index 2, which becomes 1
                    // (verse 2).
                    if (currentVersesToCompareItem == -1) {
                        String lVS = iCompare.retrieveVersesSelectedList();
                        String[] lVsArray = lVS.trim().split(" ");
                        if (lVsArray.length >= 2) {
                            int lM = 0;
                            if (actionType.equalsIgnoreCase("next")) {
                                lM = Integer.parseInt(lVsArray[lVsArray.length - 1]);
                                currentVersesToCompareItem = lM - 1;
                            }
                            if (actionType.equalsIgnoreCase("previous")) {
                                lM = Integer.parseInt(lVsArray[0]);
                                currentVersesToCompareItem = lM - 1;
                            }
                        } else {
                            // With a single verse, both actions start from that verse's 0-based
                            // index, and the step below then moves it.
                            if (actionType.equalsIgnoreCase("next")) {
                                currentVersesToCompareItem = Integer.parseInt(lVS) - 1;
                            }
                            if (actionType.equalsIgnoreCase("previous")) {
                                currentVersesToCompareItem = Integer.parseInt(lVS) - 1;
                            }
                        }
                    }
                    String bookTitleSelected = iCompare.retrieveBookTitleSelected();
                    int chapterNumberSelected = iCompare.retrieveChapterNumberSelected();
                    String sepa = " ";
                    bookTitleSelected = bookTitleSelected + sepa + chapterNumberSelected;
                    Hashtable<Integer, ArrayList<Reading>> readingCompareList = iCompare.retrieveReadingCompareList();
                    // For a table of size n, "next" past index n-2 wraps to 0, and "previous"
                    // below 0 wraps to n-2. This keeps the index in 0 to n-2, which fits keys -1
                    // plus 0 to n-2.
                    switch (actionType) {
                        case "next": {
                            // Example with n = 11: index 9 gives 10 > 9, so the index is set to -1
                            // and the step makes it 0.
                            if (currentVersesToCompareItem + 1 > readingCompareList.size() - 2) {
                                currentVersesToCompareItem = -1;
                            }
                            currentVersesToCompareItem += 1;
                        }
                        break;
                        case "previous": {
                            // Example with n = 11: index 0 gives -1 < 0, so the index is set to 10
                            // and the step makes it 9.
                            if (currentVersesToCompareItem - 1 < 0) {
                                currentVersesToCompareItem = readingCompareList.size() - 1;
                            }
                            currentVersesToCompareItem -= 1;
                        }
                        break;
                    }
                    //SAVE THE SELECTED CHAPTER  AND THE VERSE WE ARLEADY READ
                    iCompare.saveCurrentVersesToCompareItem(currentVersesToCompareItem);
                    //SAVE AT THE SAME TIME THE FIRST IN VERSES SELECTED LIST
                    iCompare.saveVersesSelectedList((currentVersesToCompareItem + 1) + "");
                    //Etape pour recuperet le 1er verset d'un chapitre, il faut que currentVersesToCompareItem soit equal a zero
                    String firstVerse = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_FIRST_COMPARE_VERSE");
                    // Index 0 prefers the first-verse JSON saved in onLoadCompareDataFinished,
                    // which holds the readings as they were before the merge overwrote them. It is
                    // used only when it parses to at least two readings; if it has fewer, nothing
                    // is loaded for this step.
                    if (currentVersesToCompareItem == 0 && firstVerse != null && !firstVerse.trim().isEmpty()) {
                        ArrayList<Reading> firstReadingList = getReadingsListFromJSON(context, firstVerse);
                        if (firstReadingList != null && firstReadingList.size() > 0) {
                            if (firstReadingList.size() >= 2) {
                                // The stored table entry is replaced too, so later sharing of item
                                // 0 uses the same readings.
                                iCompare.modifyReadingCompareListItem(currentVersesToCompareItem, firstReadingList);
                                iCompare.loadCompareData(firstReadingList, 1, 1);
                            }
                        }
                    } else if (readingCompareList.get(currentVersesToCompareItem) != null && readingCompareList.get(currentVersesToCompareItem).size() > 0) {
                        iCompare.loadCompareData(readingCompareList.get(currentVersesToCompareItem), 1, 1);
                    }
                    //TITLE
                    iCompare.modifyTitleValue(bookTitleSelected + " : " + (currentVersesToCompareItem + 1));
                }

            } catch (Exception ex) {
                Log.e("TAG_ERROR", "ComparePresenter-->showPreviousOrNextCompareText() : " + ex.getMessage());
            }
        }
    }

    /**
     * Each array element must contain every key read below. A missing key or a wrong type throws
     * JSONException, which is logged, and the readings parsed before it are still returned. Null
     * or empty input gives an empty list, and the comments of each reading are always empty.
     */
    @Override
    public ArrayList<Reading> getReadingsListFromJSON(Context context, String jsonString) {
        ArrayList<Reading> arrayList = new ArrayList<>();
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString.trim());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String libelle = jsonObject.getString("libelle");
                        String libelleWithoutNote = jsonObject.getString("libelleWithoutNote");
                        String numero = jsonObject.getString("numero");
                        String note = jsonObject.getString("note");
                        String versionTitle = jsonObject.getString("versionTitle");
                        boolean isLibelleTitre = jsonObject.getBoolean("isLibelleTitre");
                        String category = jsonObject.getString("category");
                        String subCategory = jsonObject.getString("subCategory");
                        int selectedChapter = jsonObject.getInt("selectedChapter");
                        String bookTitleKey = jsonObject.getString("bookTitleKey");
                        boolean isCommentExists = jsonObject.getBoolean("isCommentExists");
                        int chapterNumber = jsonObject.getInt("chapterNumber");
                        int verseNumber = jsonObject.getInt("verseNumber");
                        // Comments are not part of the JSON, so each parsed reading gets an empty
                        // comment array.
                        Comment[] commentList = new Comment[]{};
                        String verseDetail = jsonObject.getString("verseDetail");
                        //create a reading object
                        Reading reading = new Reading(libelle, libelleWithoutNote, numero, note, isLibelleTitre, category, subCategory, selectedChapter, versionTitle, bookTitleKey, isCommentExists, chapterNumber, verseNumber, commentList, verseDetail);
                        arrayList.add(reading);
                    }
                }

            } catch (JSONException ex) {
                Log.e("TAG_ERROR", "ComparePresenter-->getReadingsListFromJSON() : " + ex.getMessage());
            }
        }
        return arrayList;
    }

    /**
     * Returns the whole body of a 200 response, null for any other code or failure. A body of "[]"
     * for a URL containing "_joel_chapitre_4" is retried once with "_joel_chapitre_3". The retried
     * URL no longer contains the marker, so the recursion stops there.
     */
    @Override
    public String getCompareJsonFromUrl(Context context, String url) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) (new URL(url).openConnection());
            int responseCode = urlConnection.getResponseCode();
            // Only HTTP 200 counts as success; redirects and errors both return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line = "";
                // Lines are joined without separators, which leaves JSON valid but drops the line
                // breaks from the text.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                // The reader is closed only on the success path; the finally block disconnects the
                // connection on every path, including after the recursive retry returns.
                reader.close();
                // an empty chapter 4 of Joel falls back to chapter 3
                if (result.toString() != null && result.toString().trim().equalsIgnoreCase("[]")) {
                    // The check ignores case and surrounding spaces, so a padded "[]" also
                    // triggers the chapter 3 retry.
                    if (url.indexOf("_joel_chapitre_4") >= 0) {
                        String newUrl = url.replace("_joel_chapitre_4", "_joel_chapitre_3");
                        return getCompareJsonFromUrl(context, newUrl);
                    }
                }
                return result.toString();
            } else {
                return null;
            }
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->getCompareJsonFromUrl() : " + ex.getMessage());
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Same contract as getCompareJsonFromUrl, but for a local file path: the lines are joined,
     * null is returned on any error, and the Joel chapter 4 to chapter 3 fallback is identical.
     * The reader uses the platform default charset.
     */
    @Override
    public String getCompareJsonFromSmartPhone(Context context, String path) {
        FileInputStream fIn = null;
        try {
            fIn = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            StringBuilder result = new StringBuilder();
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                result.append(line);
            }
            // an empty chapter 4 of Joel falls back to chapter 3
            if (result.toString() != null && result.toString().trim().equalsIgnoreCase("[]")) {
                if (path.indexOf("_joel_chapitre_4") >= 0) {
                    String newUrl = path.replace("_joel_chapitre_4", "_joel_chapitre_3");
                    return getCompareJsonFromSmartPhone(context, newUrl);
                }
            }
            return result.toString();
        } catch (Exception ex) {
            Log.e("TAG_ERROR", "ComparePresenter-->getCompareJsonFromSmartPhone() : " + ex.getMessage());
            return null;
        } finally {
            // Errors while closing are ignored so they cannot replace the value already returned.
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Pure delegation to CommonPresenter, kept to satisfy the view's presenter interface.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int activeColor, int inActiveColor) {
        return CommonPresenter.changeDrawableColor(context, activeColor, inActiveColor);
    }

    /**
     * The title is translated with BookTitleTranslate before the lookup, so BiblesPresenter
     * receives that form rather than the displayed title.
     */
    @Override
    public int getReadingHighligth(Context context, String title, int verseNumber, int verse) {
        BiblesPresenter biblesPresenter = new BiblesPresenter();
        String shBookTitle = BookTitleTranslate.translateToGreekOrHebrew(title);
        return biblesPresenter.getReadingHighligth(context, shBookTitle, verseNumber, verse);
    }

    /**
     * Creates a new BiblesPresenter on each call and returns its spannable unchanged.
     */
    @Override
    public Spannable highlightReadingText(String libelle, int startHighlight, int endHighlight) {
        BiblesPresenter biblesPresenter = new BiblesPresenter();
        return biblesPresenter.highlightReadingText(libelle, startHighlight, endHighlight);
    }
}
