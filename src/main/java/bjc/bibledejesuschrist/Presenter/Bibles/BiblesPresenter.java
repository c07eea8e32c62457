/*
 * Presenter for the Bible reading screen. It sits between a BiblesView.IReading view and the
 * shared helpers in CommonPresenter. It turns chapter JSON (bundled assets, files on the device or
 * raw JSON text) into Reading lists, builds the action and color menus for selected verses, and
 * writes highlights and history rows through CRUDHighlight and CRUDHistorical. The current book,
 * chapter and verse and the per-selection flags live in shared preferences under fixed keys;
 * initializeLastReading seeds them and many methods here read or parse them back. Menu actions
 * arrive as labels and are dispatched by comparing them with localized strings, so the menu
 * builders and the dispatchers must use the same label resources and the same index order.
 */
package bjc.bibledejesuschrist.Presenter.Bibles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Comment;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.CommentsActivity;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every method catches its own exceptions, logs them under "TAG_ERROR" and returns null, an
 * empty list, 0 or -1 instead of throwing. Callers must therefore check results rather than rely
 * on exceptions. Methods that touch the view first check iReading, so an instance built with the
 * no-argument constructor only serves the data, parsing and preference helpers.
 */
public class BiblesPresenter implements BiblesView.IPresenter {
    /**
     * The most recently started background load. Each call to loadReadingRecyclerData(Context)
     * replaces it, and cancelAsyntask cancels only this latest one.
     */
    private LoadReadingAsyntask readingAsyntask;
    /**
     * View callbacks for the reading screen. Through it the presenter also reaches the home screen
     * (getRefIHomeInstance) and the verse list (getRefIReadingRecyclerInstance). It is null when
     * the no-argument constructor is used, and every view-facing method then does nothing.
     */
    private BiblesView.IReading iReading;
    /**
     * App display mode read from CommonPresenter.getAppMode on each load. It is only compared with
     * "sepia" to override the day/night colors.
     */
    private String modeValue;

    /**
     * Builds a presenter with no view, for callers that only need the parsing, menu, highlight or
     * preference helpers.
     */
    public BiblesPresenter() {
    }

    /**
     * Binds the presenter to a reading view; the view-driven methods work only when this reference
     * is non-null.
     */
    public BiblesPresenter(BiblesView.IReading iReading) {
        this.iReading = iReading;
    }

    /**
     * Sets up the screen in a fixed order: the view finds its widgets and attaches their events,
     * then the chapter load starts, then the reading menu is filled. Widgets must exist before
     * loadReadingRecyclerData pushes colors and visibility to them.
     */
    @Override
    public void loadReadingData(Context context) {
        try {
            if (iReading != null) {
                iReading.findWidgets();
                iReading.widgetsEvents();

                loadReadingRecyclerData(context);

                iReading.loadReadingMenuData();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->loadReadingData() : " + e.getMessage());
        }
    }

    /**
     * Shows the progress bar, picks the colors for the current mode, pushes them to the view and
     * then starts LoadReadingAsyntask. The finished list is delivered through the three-argument
     * loadReadingRecyclerData, which hides the bar again.
     */
    @Override
    public void loadReadingRecyclerData(Context context) {
        try {
            if (iReading != null) {
                Setting settingSelectedData = new SettingsPresenter().getSettingSelectedData(context);

                iReading.progressBarVisibility(View.VISIBLE);

                // Color choice, traced: in "day" mode the progress bar gets colorToolbar and the
                // background is white; in any other mode it gets colorTextOnBgToolbar and the
                // background is black. The mode comparison ignores case.
                int progressBarColor = !settingSelectedData.getModeDayNight().equalsIgnoreCase("day") ?
                        ContextCompat.getColor(context, R.color.colorTextOnBgToolbar) : ContextCompat.getColor(context, R.color.colorToolbar);
                int viewBackgroundColor = settingSelectedData.getModeDayNight().equalsIgnoreCase("day") ? Color.WHITE : Color.BLACK;

                // In a non-day mode with the chosen color set to black, the progress bar is forced
                // to white so it stays visible on the black background.
                if (!settingSelectedData.getModeDayNight().equalsIgnoreCase("day") && settingSelectedData.getColor() == Color.BLACK) {
                    progressBarColor = Color.WHITE;
                }

                if (settingSelectedData.getModeDayNight().equalsIgnoreCase("day")) {
                    viewBackgroundColor = Color.WHITE;
                }

                // Sepia Mode
                modeValue = CommonPresenter.getAppMode(context);
                // Sepia overrides both earlier choices whatever the day/night setting, so this
                // check must stay after the day/night logic.
                if (modeValue.equalsIgnoreCase("sepia")) {
                    progressBarColor = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                    viewBackgroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }

                iReading.setViewBackgroundColor(viewBackgroundColor);
                iReading.progressBarColor(progressBarColor);
                // A chosen color of white is replaced by gray for the expand list, which is hidden
                // (View.GONE) at this point.
                iReading.expandListViewVisibility(settingSelectedData.getColor() == Color.WHITE ? Color.GRAY :
                        settingSelectedData.getColor(), View.GONE);

                // Load Data
                readingAsyntask = new LoadReadingAsyntask();
                // The task receives the context and the view before execute(), because it needs
                // both while it runs.
                readingAsyntask.initialize(context, iReading);
                readingAsyntask.execute();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->loadReadingRecyclerData() : " + e.getMessage());
        }
    }

    /**
     * Stores the verse count under KEY_LAST_READING_TOTAL_VERSE as a string, because the
     * preference helpers store strings. Nothing is written when no view is bound.
     */
    @Override
    public void saveTotalLastReadingVerse(Context context, int lastTotalVerse) {
        try {
            if (iReading != null) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_VERSE",
                        "" + lastTotalVerse);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->saveTotalLastReadingVerse() : " + e.getMessage());
        }
    }

    /**
     * Delivers a loaded chapter: the view gets the full list, including title rows, together with
     * the virtual total and the position to restore, and the progress bar is hidden. The home
     * screen then receives the same chapter without title rows.
     */
    @Override
    public void loadReadingRecyclerData(ArrayList<Reading> allData, int virtualTotalVerse, int lastVersePosition) {
        try {
            if (iReading != null) {
                iReading.loadReadingData(allData, virtualTotalVerse, lastVersePosition);
                iReading.progressBarVisibility(View.GONE);

                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                // Only rows with getIsLibelleTitre() false are passed on. For a chapter parsed by
                // getReadingTextWithAnnotations these are the rows whose verse number was above 0.
                // An empty or null list leaves the home screen's readings unchanged.
                if (iHomeInstance != null && allData != null && allData.size() > 0) {
                    ArrayList<Reading> tempList = new ArrayList<>();
                    for (int i = 0; i < allData.size(); i++) {
                        if (!allData.get(i).getIsLibelleTitre()) {
                            tempList.add(allData.get(i));
                        }
                    }
                    iHomeInstance.setCurrentReadings(tempList);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->loadReadingRecyclerData() : " + e.getMessage());
        }
    }

    /**
     * Positions under 4 scroll to the top; from 4 on, the target is two rows further on. For
     * example 10 scrolls to 12, while 3 scrolls to 0. iReading is not checked here, so with no
     * view the call fails inside the try and is only logged.
     */
    @Override
    public void scrollReadingDataToPosition(Context context, int lastVersePosition) {
        try {
            iReading.scrollReadingDataToPosition(lastVersePosition >= 4 ? lastVersePosition + 2 : 0);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->scrollReadingDataToPosition() : " + e.getMessage());
        }
    }

    /**
     * Seeds every reading preference that is missing or empty, and leaves existing values
     * untouched, so it is safe to call on each start. Later code parses KEY_LAST_READING_CHAPTER
     * with Integer.parseInt and compares the *_EXISTS_* flags with "NO", so these defaults keep
     * those paths working on a first launch.
     */
    @Override
    public void initializeLastReading(Context context) {
        try {
            String lastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
            if (lastReadingBook == null || lastReadingBook.isEmpty()) {
                // With no saved book, the first entry of CommonPresenter.BOOKS_TITLES becomes the
                // current book; chapter and verse default to "1" just below.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_BOOK", CommonPresenter.BOOKS_TITLES[0]);
            }

            String lastReadingChapter = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER");
            if (lastReadingChapter == null || lastReadingChapter.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", "1");
            }

            String lastReadingVerse = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_VERSE");
            if (lastReadingVerse == null || lastReadingVerse.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", "1");
            }

            String lastReadingTotalChapter = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER");
            if (lastReadingTotalChapter == null || lastReadingTotalChapter.isEmpty()) {
                // Default stored total chapter count, written as the string "50".
                CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER", "50");
            }

            String commentsExistsInVersesSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED");
            if (commentsExistsInVersesSelected == null || commentsExistsInVersesSelected.isEmpty()) {
                // The three "exists in selected verses" flags default to "NO". The menu builders
                // then drop the Comments, Strongs and Equivalences entries until the selection
                // code sets a flag to something else.
                CommonPresenter.saveDataInSharePreferences(context, "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED", "NO");
            }

            String strongsExistsInVersesSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_STRONG_EXISTS_IN_VERSES_SELECTED");
            if (strongsExistsInVersesSelected == null || strongsExistsInVersesSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_STRONG_EXISTS_IN_VERSES_SELECTED", "NO");
            }

            String equivalencesExistsInVersesSelected = CommonPresenter.getDataFromSharePreferences(context, "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED");
            if (equivalencesExistsInVersesSelected == null || equivalencesExistsInVersesSelected.isEmpty()) {
                CommonPresenter.saveDataInSharePreferences(context, "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED", "NO");
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->initializeLastReading() : " + e.getMessage());
        }
    }

    /**
     * Saves the verse number of the row at the given position as the last verse read. Title rows
     * carry numero "0", so for such a row the neighbor is used instead: the previous row, or the
     * next one when the position is 0. Nothing is saved when the position is beyond the list or
     * the neighbor is also a title.
     */
    @Override
    public void saveLastReadingVerse(Context context, int lastVersePosition, ArrayList<Reading> readings) {
        try {
            if (readings != null && readings.size() > lastVersePosition) {
                // A negative position is clamped to 0, but only after the size check above has
                // passed.
                Reading reading = readings.get(lastVersePosition >= 0 ? lastVersePosition : 0);
                if (Integer.parseInt(reading.getNumero()) > 0) {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", reading.getNumero());
                } else {
                    int prevPosition = lastVersePosition - 1;
                    // Example: rows [title, 1, 2] and position 0 gives prevPosition -1, so row 1
                    // is read and "1" is saved.
                    reading = readings.get(prevPosition >= 0 ? prevPosition : lastVersePosition + 1);
                    if (Integer.parseInt(reading.getNumero()) > 0) {
                        CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", reading.getNumero());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->saveLastReadingVerse() : " + e.getMessage());
        }
    }

    /**
     * Thin pass-through so views can read preferences through the presenter interface.
     */
    @Override
    public String getDataFromSharePreferences(Context context, String key) {
        return CommonPresenter.getDataFromSharePreferences(context, key);
    }

    /**
     * Builds the relative asset path of a chapter file from the folder name that
     * BookTitleTranslate returns, lower-cased. For example, a folder name "Genese" and chapter 2
     * give "bjc/genese/bjc_genese_chapitre_2.json". Returns null if the translation throws.
     */
    @Override
    public String getBjcBibleFileNameTree(String bookTitle, int selectedChapter) {
        try {
            String bookTitleInFolder = BookTitleTranslate.translateGreekOrHebrewToFolder(bookTitle);
            return "bjc/" + bookTitleInFolder.toLowerCase() + "/bjc_"
                    + bookTitleInFolder.toLowerCase() + "_chapitre_" + selectedChapter + ".json";
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getBjcBibleFileNameTree() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Parses a chapter into Reading rows and keeps paragraph-title rows (verse number 0) alongside
     * the verses. For verses flagged with comments it also builds Comment objects and an HTML
     * note. The colorCode string from resources is used for the note letters and, in place of the
     * plain sup tag, for the superscript markers of commented verses.
     */
    @Override
    public ArrayList<Reading> getReadingTextWithAnnotations(Context context, String filePath) {
        JSONObject jsonObject;
        String colorCode = context.getResources().getString(R.string.lb_color_indice);
        String strSup = "<sup><font color='" + colorCode + "'>";
        String strSupLast = "</font></sup>";
        ArrayList<Reading> readingTextList = new ArrayList<>();

        try {
            String jsonString = CommonPresenter.loadJSONFromAsset(context, filePath);
            // When no asset exists at filePath, or the asset is empty, filePath itself is parsed
            // as JSON. Callers can therefore pass either a relative asset path or the chapter's
            // raw JSON text.
            JSONArray jsonArray = new JSONArray(jsonString == null || jsonString.isEmpty() ? filePath : jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String bookTitle = jsonObject.isNull("bookTitle") ? "" : jsonObject.getString("bookTitle");
                String paragraphTitle = jsonObject.isNull("paragraphTitle") ? "" : jsonObject.getString("paragraphTitle");
                String bookTitleKey = jsonObject.isNull("bookTitleKey") ? "" : jsonObject.getString("bookTitleKey");
                // Missing or JSON-null fields fall back to "", false or 0. A row without
                // verseNumber therefore becomes a title row.
                boolean isCommentExists = jsonObject.isNull("isCommentExists") ? false : jsonObject.getBoolean("isCommentExists");
                int chapterNumber = jsonObject.isNull("chapterNumber") ? 0 : jsonObject.getInt("chapterNumber");
                int verseNumber = jsonObject.isNull("verseNumber") ? 0 : jsonObject.getInt("verseNumber");
                String commentsDetails = jsonObject.isNull("commentsDetails") ? "" : jsonObject.getString("commentsDetails");

                // Comments
                JSONArray commentsArray;
                JSONObject commentsJsonObject;
                Comment[] comments = null;
                String verseNote = "";
                // commentsDetails is itself a JSON array stored as a string, so it is parsed a
                // second time. It is only read when isCommentExists is true; otherwise comments
                // stays null and the note stays empty.
                if (isCommentExists) {
                    commentsArray = new JSONArray(commentsDetails);
                    comments = new Comment[commentsArray.length()];
                    String letter;
                    String commentDetail;
                    for (int j = 0; j < commentsArray.length(); j++) {
                        commentsJsonObject = commentsArray.getJSONObject(j);
                        letter = commentsJsonObject.isNull("letter") ? "" : commentsJsonObject.getString("letter");
                        commentDetail = commentsJsonObject.isNull("commentDetail") ? "" : commentsJsonObject.getString("commentDetail");
                        // Each comment also adds one HTML div to the verse note: its letter
                        // followed by a period in the indicator color, then the trimmed comment
                        // text, appended in array order.
                        comments[j] = new Comment(letter, commentDetail);

                        // Note
                        verseNote += "<div><font color='" + colorCode + "'>" + letter + ".</font> "
                                + commentDetail.trim() + "</div>";
                    }
                }

                String verseDetail = jsonObject.isNull("verseDetail") ? "" : jsonObject.getString("verseDetail");
                Reading reading = new Reading(context);
                reading.setBookTitle(bookTitle);
                reading.setParagraphTitle(paragraphTitle);
                reading.setBookTitleKey(bookTitleKey);
                reading.setCommentExists(isCommentExists);
                reading.setChapterNumber(chapterNumber);
                reading.setVerseNumber(verseNumber);
                reading.setCommentsDetails(comments);
                reading.setVerseDetail(verseDetail);
                // Display text has three cases: a commented verse has its sup tags rewritten to
                // carry the indicator color; a plain verse is shown as is; a row with verse number
                // 0 shows its paragraph title in bold inside brackets, for example
                // "[<b>Title</b>]".
                reading.setLibelle(isCommentExists ? verseDetail.replace("<sup>", strSup).replace("</sup>", strSupLast)
                        : (verseNumber > 0 ? verseDetail : "[<b>" + paragraphTitle + "</b>]"));
                // The text without note letters is what copy, share and message building use, via
                // getLibelleWithoutNote.
                reading.setLibelleWithoutNote(CommonPresenter.removeLettersFromText(verseDetail));
                reading.setNumero("" + verseNumber);
                reading.setNote(verseNote);
                // Title flag and numero both come from verseNumber, so a title row always has
                // numero "0". saveLastReadingVerse relies on this when it skips titles.
                reading.setIsLibelleTitre(verseNumber == 0);
                readingTextList.add(reading);
            }
        } catch (JSONException e) {
            // A JSON error shows a snackbar and returns the rows parsed before the failure, which
            // may be an empty list, never null.
            CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), "Erreur\n" + e.toString());
            Log.e("TAG_ERROR", "BiblesPresenter-->getReadingTextWithComments() : " + e.getMessage());
        }
        return readingTextList;
    }

    /**
     * Reads the current chapter from the downloaded files of a fixed version whose folder and file
     * prefix are "bjc". Book and chapter come from the last-reading preferences. Returns null when
     * the context is null, the file does not exist, or the chapter preference cannot be parsed.
     */
    @Override
    public String getBymJsonFromLocalPath(Context context) {
        String jsonString = null;
        if (context != null) {
            try {
                // Only the folder and file-name fields matter for building the path here; the
                // empty string fills the download-path field.
                Version appVersion = new Version("BYM", "bjc", "bjc",
                        "", "Version française");
                String selectedBook = getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                int selectedChapter = Integer.parseInt(getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                String localPath = CommonPresenter.getBibleAbsolutePath(context, appVersion,
                        CommonPresenter.getBookTitleKeyInTermsOfBookTitle(selectedBook), selectedChapter);
                // The existence check skips the read when no file is there; getJsonFromSmartPhone
                // may still switch from Joel chapter 4 to chapter 3 when the file only holds "[]".
                if (new File(localPath).exists()) {
                    jsonString = getJsonFromSmartPhone(context, localPath);
                }
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getBymJsonFromLocalPath() : " + e.getMessage());
            }
        }
        return jsonString;
    }

    /**
     * Reads one chapter file from device storage for the given book key and chapter. Unlike
     * getBymJsonFromLocalPath, it takes the book and chapter as arguments and does not apply the
     * Joel chapter 3 fallback. Returns null on any read error, such as a missing file.
     */
    @Override
    public String getBymJsonFromSmartPhone(Context context, String bookTitleKey, int chapterNumber) {
        String bymLocalPath = getBymLocalPath(context, bookTitleKey, chapterNumber);
        Log.i("TAG_APP_BYM_JSON", "BiblesPresenter-->getBymJsonFromSmartPhone(localPathFileName) : " + bymLocalPath);

        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(bymLocalPath);
            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line;
            // Lines are appended without separators. This keeps the JSON valid, but any newline
            // inside the file is lost.
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            return text.toString();
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getBymJsonFromSmartPhone() : " + e.getMessage());
        } finally {
            // The reader is closed in finally so the file is released on both the success and the
            // failure path.
            closeReader(br);
        }
        return null;
    }

    /**
     * Same parsing as getReadingTextWithAnnotations, but rows with verse number 0 (paragraph
     * titles) are dropped. Every returned Reading is a verse with getIsLibelleTitre() false, so
     * positions in this list match verses only.
     */
    @Override
    public ArrayList<Reading> getReadingTextWithoutTitle(Context context, String filePath) {
        JSONObject jsonObject;
        String colorCode = context.getResources().getString(R.string.lb_color_indice);
        String strSup = "<sup><font color='" + colorCode + "'>";
        String strSupLast = "</font></sup>";
        ArrayList<Reading> readingTextList = new ArrayList<>();

        try {
            String jsonString = CommonPresenter.loadJSONFromAsset(context, filePath);
            JSONArray jsonArray = new JSONArray(jsonString == null || jsonString.isEmpty() ? filePath : jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String bookTitle = jsonObject.isNull("bookTitle") ? "" : jsonObject.getString("bookTitle");
                String paragraphTitle = jsonObject.isNull("paragraphTitle") ? "" : jsonObject.getString("paragraphTitle");
                String bookTitleKey = jsonObject.isNull("bookTitleKey") ? "" : jsonObject.getString("bookTitleKey");
                boolean isCommentExists = jsonObject.isNull("isCommentExists") ? false : jsonObject.getBoolean("isCommentExists");
                int chapterNumber = jsonObject.isNull("chapterNumber") ? 0 : jsonObject.getInt("chapterNumber");
                int verseNumber = jsonObject.isNull("verseNumber") ? 0 : jsonObject.getInt("verseNumber");
                String commentsDetails = jsonObject.isNull("commentsDetails") ? "" : jsonObject.getString("commentsDetails");

                // Comments
                JSONArray commentsArray;
                JSONObject commentsJsonObject;
                Comment[] comments = null;
                String verseNote = "";
                if (isCommentExists) {
                    commentsArray = new JSONArray(commentsDetails);
                    comments = new Comment[commentsArray.length()];
                    String letter;
                    String commentDetail;
                    for (int j = 0; j < commentsArray.length(); j++) {
                        commentsJsonObject = commentsArray.getJSONObject(j);
                        letter = commentsJsonObject.isNull("letter") ? "" : commentsJsonObject.getString("letter");
                        commentDetail = commentsJsonObject.isNull("commentDetail") ? "" : commentsJsonObject.getString("commentDetail");
                        comments[j] = new Comment(letter, commentDetail);

                        // Note
                        verseNote += "<div><font color='" + colorCode + "'>" + letter + ".</font> "
                                + commentDetail.trim() + "</div>";
                    }
                }

                String verseDetail = jsonObject.isNull("verseDetail") ? "" : jsonObject.getString("verseDetail");
                // Only numbered verses are kept, so the title branch of the libelle choice below
                // never applies inside this block.
                if (verseNumber > 0) {
                    Reading reading = new Reading(context);
                    reading.setBookTitle(bookTitle);
                    reading.setParagraphTitle(paragraphTitle);
                    reading.setBookTitleKey(bookTitleKey);
                    reading.setCommentExists(isCommentExists);
                    reading.setChapterNumber(chapterNumber);
                    reading.setVerseNumber(verseNumber);
                    reading.setCommentsDetails(comments);
                    reading.setVerseDetail(verseDetail);
                    reading.setLibelle(isCommentExists ? verseDetail.replace("<sup>", strSup).replace("</sup>", strSupLast)
                            : (verseNumber > 0 ? verseDetail : "[<b>" + paragraphTitle + "</b>]"));
                    reading.setLibelleWithoutNote(CommonPresenter.removeLettersFromText(verseDetail));
                    reading.setNumero("" + verseNumber);
                    reading.setNote(verseNote);
                    reading.setIsLibelleTitre(verseNumber == 0);
                    readingTextList.add(reading);
                }
            }
        } catch (JSONException e) {
            CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), "Erreur\n" + e.toString());
            Log.e("TAG_ERROR", "BiblesPresenter-->getReadingTextWithoutTitle() : " + e.getMessage());
        }
        return readingTextList;
    }

    /**
     * Returns only the verses of one chapter whose numbers appear in a space-separated list such
     * as "3 4 10". The chapter is located through getBjcBibleFileNameTree and parsed by
     * getReadingTextWithoutTitle.
     */
    @Override
    public ArrayList<Reading> getReadingSaveTextWithoutTitle(Context context, String bookTitle, int chapterNumber, String textVerseNumbers) {
        ArrayList<Reading> readingTextList = new ArrayList<>();
        try {
            textVerseNumbers = textVerseNumbers.trim();
            // Each number is wrapped in "--" so matching is exact. "3 4 10" becomes
            // "--3--4--10--", which contains "--10--" but not "--1--", so verse 1 is not picked by
            // accident.
            String verseNumbersShared = ("--" + textVerseNumbers + "--").replace(" ", "--");

            int selectedChapter = chapterNumber;
            String filenameTree = getBjcBibleFileNameTree(bookTitle.trim(), selectedChapter);
            ArrayList<Reading> readingsList = getReadingTextWithoutTitle(context, filenameTree);
            if (readingsList != null && readingsList.size() > 0) {
                String tempVerse;
                for (int i = 0; i < readingsList.size(); i++) {
                    tempVerse = "--" + readingsList.get(i).getVerseNumber() + "--";
                    // Results follow the chapter's order, not the order of the requested numbers,
                    // and a number repeated in the request still selects its verse only once.
                    if (verseNumbersShared.indexOf(tempVerse) >= 0) {
                        readingTextList.add(readingsList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getReadingTextWithoutTitle() : " + e.getMessage());
        }
        return readingTextList;
    }

    /**
     * The reading argument is the number of selected verses. A positive count opens the home
     * screen's nested bottom sheet and zero hides it; the count is sent to the home screen in both
     * cases so its counter stays in step.
     */
    @Override
    public void readingMenuVisibility(Context context, boolean visibility, int reading) {
        try {
            if (iReading != null) {
                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                if (iHomeInstance != null) {
                    iHomeInstance.setTotalReadingSelected(reading);
                    if (reading > 0) {
                        // Show nested menu
                        iHomeInstance.showHomeNestedBottomSheet();
                    } else {
                        // Hide nested menu
                        iHomeInstance.hideHomeNestedBottomSheet();
                    }

                    iHomeInstance.changeNumberVerseSelected(reading);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->readingMenuVisibility() : " + e.getMessage());
        }
    }

    /**
     * Returns the action menu as an array after removing the entries the current selection cannot
     * use, based on the three *_EXISTS_IN_VERSES_SELECTED flags. Returns null if building fails,
     * for example when getAllReadingMenu returned null for a null context.
     */
    @Override
    public Reading[] getAllReadingMenuList(Context context) {
        try {
            // Menu
            ArrayList<Reading> firstMenuList = getAllReadingMenu(context);

            // Verify for Equivalence
            String status = CommonPresenter.getDataFromSharePreferences(context, "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED");
            if (status != null && status.equalsIgnoreCase("NO")) {
                // Removals go from the highest index to the lowest: 7 (Equivalences), then 1
                // (Strongs), then 0 (Comments). Removing a low index first would shift the later
                // entries and remove the wrong item. With all three flags "NO", the 11 entries
                // shrink to 8.
                firstMenuList.remove(7);
            }

            // Verify for Strong
            status = CommonPresenter.getDataFromSharePreferences(context, "KEY_STRONG_EXISTS_IN_VERSES_SELECTED");
            if (status != null && status.equalsIgnoreCase("NO")) {
                firstMenuList.remove(1);
            }

            // Verify for comment
            status = CommonPresenter.getDataFromSharePreferences(context, "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED");
            if (status != null && status.equalsIgnoreCase("NO")) {
                firstMenuList.remove(0);
            }

            // The array keeps the list's order, which must stay parallel to the rows of
            // getAllReadingSubMenuList.
            Reading[] arrayReading = new Reading[firstMenuList.size()];
            for (int i = 0; i < firstMenuList.size(); i++) {
                arrayReading[i] = firstMenuList.get(i);
            }
            return arrayReading;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getAllReadingMenuList() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the full action menu in a fixed order: 0 Comments, 1 Strongs, 2 Compare, 3 Underline,
     * 4 Note, 5 Favorite, 6 Bible, 7 Equivalences, 8 Share, 9 Copy, 10 Image. The filters in
     * getAllReadingMenuList and getAllReadingSubMenuList remove entries by these positions, so
     * reordering here must be mirrored there. Labels come from string resources, which
     * onGroupClickListener compares against.
     */
    @Override
    public ArrayList<Reading> getAllReadingMenu(Context context) {
        if (context != null) {
            try {
                ArrayList<Reading> readingList = new ArrayList<>();
                readingList.add(new Reading(context.getResources().getString(R.string.lb_comments),
                        R.drawable.ic_comment_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_strongs),
                        R.drawable.ic_strong_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_compare),
                        R.drawable.ic_compare_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_underline),
                        R.drawable.ic_underline_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_note),
                        R.drawable.ic_note_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_favorite),
                        R.drawable.ic_favorite_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_bible),
                        R.drawable.ic_bible_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_equivalences),
                        R.drawable.ic_glossary_32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_share),
                        R.drawable.ic_share_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_copy),
                        R.drawable.ic_copy_a32dp, -1));
                readingList.add(new Reading(context.getResources().getString(R.string.lb_image),
                        R.drawable.ic_image_a32dp, -1));
                return readingList;
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getAllReadingMenu() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Scans color slots 0 to 149 and adds one entry for each slot where
     * CommonPresenter.getColorHighlightFromList does not return -1. j counts the entries added so
     * far: the first entry gets the cancel icon and color -1 (the value the highlight writers
     * treat as delete), and each later entry takes the color stored at slot j.
     */
    @Override
    public ArrayList<Reading> getAllColorsMenuMore(Context context) {
        if (context != null) {
            try {
                int highlightColor;
                ArrayList<Reading> readingList = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < 150; i++) {
                    highlightColor = CommonPresenter.getColorHighlightFromList(context, i);
                    if (highlightColor != -1) {
                        // All entries share the Underline label, so onChildClickListener treats
                        // any of them as a highlight choice.
                        readingList.add(new Reading(context.getString(R.string.lb_underline), j == 0 ? R.drawable.ic_cancel_32dp : R.drawable.ic_circle_32dp,
                                j == 0 ? -1 : CommonPresenter.getColorHighlightFromList(context, j)));
                        j++;
                    }
                }
                return readingList;
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getAllColorsMenuMore() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Asks the verse list, through the view, to clear its selection. Does nothing when either the
     * view or the list is missing.
     */
    @Override
    public void unSelectAll() {
        try {
            if (iReading != null) {
                BiblesView.IReadingRecycler iReadingRecycler = iReading.getRefIReadingRecyclerInstance();
                if (iReadingRecycler != null) {
                    // Notify
                    iReadingRecycler.unSelectAll();
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->unSelectAll() : " + e.getMessage());
        }
    }

    /**
     * Builds a 13-entry color picker with no labels: entry 0 uses the cancel icon and the others a
     * circle. Entry i takes slot i of the highlight color list, so a picked position maps directly
     * to that slot.
     */
    @Override
    public ArrayList<Reading> getAllReadingColorMenu(Context context) {
        if (context != null) {
            try {
                ArrayList<Reading> colorReadingList = new ArrayList<>();
                for (int i = 0; i < 13; i++) {
                    colorReadingList.add(new Reading(null, i == 0 ? R.drawable.ic_cancel_32dp : R.drawable.ic_circle_32dp,
                            CommonPresenter.getColorHighlightFromList(context, i)));
                }
                return colorReadingList;
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getAllReadingColorMenu() : " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Builds, for each action-menu entry, its row of sub-items, in the same order as
     * getAllReadingMenu. Only Underline (index 3) has children: 13 color items taken from slots 0
     * to 12. It is static and filters with the same flags and removal order as
     * getAllReadingMenuList, so both stay aligned after removals.
     */
    public static Reading[][] getAllReadingSubMenuList(Context context) {
        try {
            ArrayList<Reading[]> readingList = new ArrayList<>();

            // Comments
            readingList.add(new Reading[]{});

            // Strongs
            readingList.add(new Reading[]{});

            // Compare
            readingList.add(new Reading[]{});

            // Stabilo
            readingList.add(new Reading[]{new Reading(null, R.drawable.ic_cancel_32dp, CommonPresenter.getColorHighlightFromList(context, 0)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 1)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 2)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 3)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 4)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 5)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 6)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 7)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 8)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 9)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 10)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 11)),
                    new Reading(null, R.drawable.ic_circle_32dp, CommonPresenter.getColorHighlightFromList(context, 12))});

            // Note
            readingList.add(new Reading[]{});

            // Favorite
            readingList.add(new Reading[]{});

            // Bible
            readingList.add(new Reading[]{});

            // Equivalence
            readingList.add(new Reading[]{});

            // Share
            readingList.add(new Reading[]{});

            // Copy
            readingList.add(new Reading[]{});

            // Image
            readingList.add(new Reading[]{});

            // Verify for Equivalence
            String status = CommonPresenter.getDataFromSharePreferences(context, "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED");
            // Same high-to-low removal (7, then 1, then 0) as in getAllReadingMenuList, so row i
            // here still belongs to menu entry i there.
            if (status != null && status.equalsIgnoreCase("NO")) {
                readingList.remove(7);
            }

            // Verify for Strong
            status = CommonPresenter.getDataFromSharePreferences(context, "KEY_STRONG_EXISTS_IN_VERSES_SELECTED");
            if (status != null && status.equalsIgnoreCase("NO")) {
                readingList.remove(1);
            }

            // Verify for comment
            status = CommonPresenter.getDataFromSharePreferences(context, "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED");
            if (status != null && status.equalsIgnoreCase("NO")) {
                readingList.remove(0);
            }

            // A jagged array: most rows are empty and the Underline row holds the 13 color items.
            Reading[][] arrayReading = new Reading[readingList.size()][];
            for (int i = 0; i < readingList.size(); i++) {
                arrayReading[i] = readingList.get(i);
            }
            return arrayReading;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getAllReadingSubMenuList() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Renders HTML into the TextView through CommonPresenter; a null text leaves the view
     * unchanged.
     */
    @Override
    public void buildTextViewToHtmlData(TextView textView, String htmlText) {
        if (htmlText != null) {
            try {
                CommonPresenter.buildTextViewToHtmlData(textView, htmlText);
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->buildTextViewToHtmlData() : " + e.getMessage());
            }
        }
    }

    /**
     * Turns verse text with superscript markers into a Spannable. Each marker's opening and
     * closing tags become single brace characters, then brackets. The bracketed part is shown as a
     * smaller superscript in a fixed color, and the whole text gets the background color. Returns
     * null on error.
     */
    @Override
    public Spannable highlightReadingText(String verseText, int rgbBackgroundColor, int fontSize) {
        try {
            ArrayList<Integer> strCharacteres = new ArrayList<>();
            ArrayList<Integer> endCharacteres = new ArrayList<>();
            // Only markers with this exact font color string are recognized; other sup tags stay
            // in the text as literal characters.
            String specialCharacteres = verseText.replace("<sup><font color='#177EE5'>", "{").replace("</font></sup>", "}");
            int totalCharacteres = specialCharacteres.length();
            for (int i = 0; i < totalCharacteres; i++) {
                if (("" + specialCharacteres.charAt(i)).equalsIgnoreCase("{")) {
                    strCharacteres.add(i);
                } else if (("" + specialCharacteres.charAt(i)).equalsIgnoreCase("}")) {
                    endCharacteres.add(i);
                }
            }

            // Execute the second process
            String tempText = specialCharacteres.replace("{", "[").replace("}", "]");
            // Replacing a brace with a bracket keeps the length, so the positions recorded in the
            // scan above are still valid in tempText. Example: "a<sup><font
            // color='#177EE5'>b</font></sup>" becomes "a{b}", then "a[b]", and the span covers
            // positions 1 to 4.
            Spannable spannable = new SpannableStringBuilder(tempText);
            // Markers are styled only when opening and closing counts match. Pairs are matched by
            // order: the i-th opening with the i-th closing.
            if (strCharacteres.size() == endCharacteres.size()) {
                for (int i = 0; i < strCharacteres.size(); i++) {
                    // The end is the closing bracket's position plus one, so the bracket itself is
                    // included in the superscript.
                    spannable.setSpan(new SuperscriptSpan(), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new RelativeSizeSpan(0.8f), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f79653")), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Text backgroundColor color
            spannable.setSpan(new BackgroundColorSpan(rgbBackgroundColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->highlightReadingText() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Colors every occurrence of a search keyword inside a verse. Superscript markers are styled
     * as in highlightReadingText and the whole text gets the search background. The search runs in
     * up to three passes: case-insensitive, accent-insensitive, and for numeric keywords a pass
     * that treats " 0" as "0". Positions from each pass are applied directly to the spannable.
     */
    @Override
    public Spannable colorKeyWord(String s, String keyWord, int keyWordColor, int searchForegroundColor,
                                  int searchBackgroundColor, int textSize) {
        String verseText = s.replace("<sup><font color='#177EE5'>", "{").replace("</font></sup>", "}");
        ArrayList<Integer> strCharacteres = new ArrayList<>();
        ArrayList<Integer> endCharacteres = new ArrayList<>();
        int totalCharacteres = verseText.length();
        for (int i = 0; i < totalCharacteres; i++) {
            if (("" + verseText.charAt(i)).equalsIgnoreCase("{")) {
                strCharacteres.add(i);
            } else if (("" + verseText.charAt(i)).equalsIgnoreCase("}")) {
                endCharacteres.add(i);
            }
        }

        // Execute the second process
        String tempText = verseText.replace("{", "[").replace("}", "]");
        Spannable spannable = new SpannableStringBuilder(tempText);
        // The base text color is searchForegroundColor only when the background color is 0; with
        // any other background color the text is black.
        spannable.setSpan(new ForegroundColorSpan(searchBackgroundColor == 0 ? searchForegroundColor : Color.BLACK), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Color each occurrence of the keyword
        int index = -1;
        int keyWordLength = keyWord.length();
        // Each search starts one past the previous hit, so overlapping matches are also found. For
        // "aa" in "aaa", hits are found at 0 and 1.
        do {
            index = verseText.toLowerCase().indexOf(keyWord.toLowerCase(), index + 1);
            if (index != -1) {
                spannable.setSpan(new ForegroundColorSpan(keyWordColor), index, index + keyWordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (index != -1);

        // Try again without accents
        index = -1;
        do {
            // Only the verse copy has accents removed and the keyword is only lower-cased, so an
            // accented keyword can match in the first pass but not in this one.
            index = CommonPresenter.replaceAccents(verseText.toLowerCase()).indexOf(keyWord.toLowerCase(), index + 1);
            if (index != -1) {
                spannable.setSpan(new ForegroundColorSpan(keyWordColor), index, index + keyWordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } while (index != -1);

        // Try again with only the number
        if (CommonPresenter.isInteger(keyWord.trim())) {
            // For a numeric keyword, spaces are removed from the keyword and " 0" is collapsed to
            // "0" in the text before searching.
            index = -1;
            do {
                index = CommonPresenter.replaceAccents(verseText.toLowerCase().replace(" 0", "0"))
                        .indexOf(keyWord.toLowerCase().replace(" ", ""), index + 1);
                if (index != -1) {
                    spannable.setSpan(new ForegroundColorSpan(keyWordColor), index, index + keyWordLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } while (index != -1);
        }

        // Execute the second process
        if (strCharacteres.size() == endCharacteres.size()) {
            // Marker styling is applied after the keyword passes and covers the bracketed
            // superscripts whether or not a keyword hit falls inside them.
            for (int i = 0; i < strCharacteres.size(); i++) {
                spannable.setSpan(new SuperscriptSpan(), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(0.8f), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f79653")), strCharacteres.get(i), endCharacteres.get(i) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Text backgroundColor color
        spannable.setSpan(new BackgroundColorSpan(searchBackgroundColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Stores the selected readings under KEY_COMMENTS_SELECTED_FROM_DIALOG: "[]" for an empty
     * list, otherwise the list's toString output. A null context or list writes nothing, so the
     * previous value stays.
     */
    @Override
    public void storageReadingFromDialog(Context context, ArrayList<Reading> readingsList) {
        if (context != null && readingsList != null) {
            try {
                if (readingsList.size() == 0) {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_COMMENTS_SELECTED_FROM_DIALOG", "[]");
                } else {
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_COMMENTS_SELECTED_FROM_DIALOG", readingsList.toString());
                }
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->storageReadingFromDialog() : " + e.getMessage());
            }
        }
    }

    /**
     * Cancels a running countdown if one is given; a null timer is ignored.
     */
    @Override
    public void cancelCountDownTimer(CountDownTimer countDownTimer) {
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->cancelCountDownTimer() : " + e.getMessage());
            }
        }
    }

    /**
     * Finds the current book in BOOKS_TITLES (trimmed, case-insensitive) and returns the next one
     * with its chapter count from the parallel BOOKS_CHAPTERS array. Returns null when the saved
     * book is not in the list or the preference is missing.
     */
    @Override
    public Book getNextBook(Context context) {
        Book book;
        try {
            String lastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
            for (int i = 0; i < CommonPresenter.BOOKS_TITLES.length; i++) {
                if (CommonPresenter.BOOKS_TITLES[i].equalsIgnoreCase(lastReadingBook.trim())) {
                    // Past the last book the sequence wraps to the first, so navigation never runs
                    // off the end.
                    if (i == CommonPresenter.BOOKS_TITLES.length - 1) {
                        book = new Book(CommonPresenter.BOOKS_TITLES[0], Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[0]));
                    } else {
                        book = new Book(CommonPresenter.BOOKS_TITLES[i + 1], Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[i + 1]));
                    }
                    return book;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getNextBook() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Mirror of getNextBook: returns the book before the current one with its chapter count, or
     * null when the saved book is not found.
     */
    @Override
    public Book getPreviousBook(Context context) {
        Book book;
        try {
            String lastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
            for (int i = 0; i < CommonPresenter.BOOKS_TITLES.length; i++) {
                if (CommonPresenter.BOOKS_TITLES[i].equalsIgnoreCase(lastReadingBook.trim())) {
                    // From the first book it wraps to the last title and the last chapter count,
                    // which keeps both arrays in step.
                    if (i > 0) {
                        book = new Book(CommonPresenter.BOOKS_TITLES[i - 1], Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[i - 1]));
                    } else {
                        book = new Book(CommonPresenter.BOOKS_TITLES[CommonPresenter.BOOKS_TITLES.length - 1],
                                Integer.parseInt(CommonPresenter.BOOKS_CHAPTERS[CommonPresenter.BOOKS_CHAPTERS.length - 1]));
                    }
                    return book;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getPreviousBook() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Routes a click on an action-menu entry by comparing its trimmed label, case-insensitively,
     * with the string resources used in getAllReadingMenu. A label that matches none of them does
     * nothing. Underline is left to onChildClickListener, since its work happens when a color is
     * picked.
     */
    @Override
    public void onGroupClickListener(Context context, Reading reading) {
        try {
            if (iReading != null) {
                BiblesView.IReadingRecycler iReadingRecycler = iReading.getRefIReadingRecyclerInstance();
                if (iReadingRecycler != null) {
                    // The label is compared again for each branch; an entry whose label was
                    // changed away from its resource string silently falls through every branch.
                    if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_comments))) {
                        iReadingRecycler.showCommentsOfItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_strongs))) {
                        iReadingRecycler.showStrongsOfItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_equivalences))) {
                        iReadingRecycler.showEquivalencesOfItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_share))) {
                        iReadingRecycler.shareItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline))) {
                        // Nothing to do here
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_note))) {
                        iReadingRecycler.noteItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_copy))) {
                        iReadingRecycler.copyItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_compare))) {
                        iReadingRecycler.compareItemsSelected();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_favorite))) {
                        iReadingRecycler.addItemsSelectedToFavorites();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_bible))) {
                        iReadingRecycler.readOtherBook();
                    } else if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_image))) {
                        // HomeInstance
                        HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                        // Image passes the selected readings to the picture screen as their list
                        // toString. An empty selection shows a "no item selected" snackbar
                        // instead.
                        ArrayList<Reading> allReadingItemsSelected = iReadingRecycler.getAllReadingItemsSelected();
                        if (allReadingItemsSelected != null && allReadingItemsSelected.size() > 0) {
                            iHomeInstance.launchVerseOnPictureActivity("KEY_VERSE_ON_PICTURE_STRING_DATA", allReadingItemsSelected.toString());
                        } else {
                            CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context),
                                    context.getResources().getString(R.string.lb_no_item_selected));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->onGroupClickListener() : " + e.getMessage());
        }
    }

    /**
     * Handles a pick inside a submenu. Only Underline children act: the picked position is used as
     * the slot in the highlight color list, which matches the 13-item row built by
     * getAllReadingSubMenuList, and the selected verses are highlighted with that color.
     */
    @Override
    public void onChildClickListener(Context context, Reading reading, int indexItem) {
        try {
            if (iReading != null && reading != null) {
                BiblesView.IReadingRecycler iReadingRecycler = iReading.getRefIReadingRecyclerInstance();
                if (iReadingRecycler != null) {
                    if (reading.getLibelle() != null) {
                        if (reading.getLibelle().trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_underline))) {
                            iReadingRecycler.highlightItemsSelected(CommonPresenter.getColorHighlightFromList(context, indexItem));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->onChildClickListener() : " + e.getMessage());
        }
    }

    /**
     * Hands the verse-list callbacks to the view, which stores them for the later
     * getRefIReadingRecyclerInstance lookups here. A null instance is ignored, so an earlier
     * reference is never cleared.
     */
    @Override
    public void setIReadingRecyclerInstance(BiblesView.IReadingRecycler iReadingRecyclerInstance) {
        try {
            if (iReading != null && iReadingRecyclerInstance != null) {
                iReading.setRefIReadingRecyclerInstance(iReadingRecyclerInstance);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->setIReadingRecyclerInstance() : " + e.getMessage());
        }
    }

    /**
     * Opens the bottom sheet that matches the tapped label (Note, Compare, Equivalences, Favorite
     * or Bible) through a new HomePresenter for the home screen. Equivalences does not receive the
     * selection; the other four do. Any other label does nothing.
     */
    @Override
    public void showReadingMenuBottomSheet(Context context, String itemName, ArrayList<Reading> readingSelected) {
        try {
            if (iReading != null && itemName != null) {
                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                if (iHomeInstance != null) {
                    // A fresh HomePresenter is built for each call, bound to the current home
                    // view.
                    HomePresenter homePresenter = new HomePresenter(iHomeInstance);
                    if (itemName.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_note))) {
                        homePresenter.showNotesBottomSheet(readingSelected);
                    } else if (itemName.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_compare))) {
                        homePresenter.showCompareBottomSheet(readingSelected);
                    } else if (itemName.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_equivalences))) {
                        homePresenter.showEquivalenceBottomSheet();
                    } else if (itemName.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_favorite))) {
                        homePresenter.showFavoritesBottomSheet(readingSelected);
                    } else if (itemName.trim().equalsIgnoreCase(context.getResources().getString(R.string.lb_bible))) {
                        homePresenter.showReadOtherBookBottomSheet(readingSelected);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->showReadingMenuBottomSheet() : " + e.getMessage());
        }
    }

    /**
     * Applies one highlight color to verses of the current chapter, with book and chapter read
     * from the last-reading preferences. A color of -1 deletes each verse's highlight; otherwise
     * an existing highlight is recolored or a new one is added. One history row summarizes the
     * batch, but it is written only when at least one highlight was added.
     */
    @Override
    public void manageItemsHighlightInDatabase(Context context, ArrayList<Reading> allReadingEntityList,
                                               int highlightColor) {
        try {
            if (allReadingEntityList != null && allReadingEntityList.size() > 0) {
                String tempVerse = "";
                boolean isHistoricalData = false;
                String tempAction = "";
                String getLastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                int getLastReadingChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                int verseNumber;
                Book book;
                CRUDHistorical crudHistorical;
                String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                // The list is walked from the end, so verse numbers collect in reverse order. For
                // selected verses 3 and 4, tempVerse becomes "4 3".
                for (int i = allReadingEntityList.size() - 1; i >= 0; i--) {
                    verseNumber = Integer.parseInt(allReadingEntityList.get(i).getNumero());
                    // With -1 only deletions happen, isHistoricalData stays false and no history
                    // row is written for them.
                    if (highlightColor == -1) {
                        new CRUDHighlight(context).deleteBy(getLastReadingBook, getLastReadingChapter, verseNumber, email);
                        tempVerse += verseNumber + " ";
                        tempAction = "DELETE";
                    } else {
                        CRUDHighlight crudHighlight = new CRUDHighlight(context);
                        book = crudHighlight.getInfo(getLastReadingBook, getLastReadingChapter, verseNumber, email);
                        if (book == null) {
                            crudHighlight.add(getLastReadingBook, getLastReadingChapter, verseNumber, highlightColor, email);
                            tempVerse += verseNumber + " ";
                            isHistoricalData = true;
                            tempAction = "ADD";
                        } else {
                            crudHighlight.modifyColor(getLastReadingBook, getLastReadingChapter, verseNumber, highlightColor, email);
                            tempVerse += verseNumber + " ";
                            tempAction = "MODIFY";
                        }
                    }
                }

                // tempAction holds the action of the last item processed, which is the first item
                // of the list. Example: verse 4 new and verse 3 already highlighted gives a
                // history row with verses "4 3" and action "MODIFY".
                if (isHistoricalData) {
                    crudHistorical = new CRUDHistorical(context);
                    crudHistorical.add("STABILO", getLastReadingBook, getLastReadingChapter, tempVerse.trim(), email, tempAction);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->manageItemsHighlightInDatabase() : " + e.getMessage());
        }
    }

    /**
     * Like manageItemsHighlightInDatabase, but each reading may come from a different book or
     * chapter. It also writes one history row per verse for every action, deletions included.
     */
    @Override
    public void manageDifferentesItemsHighlightInDatabase(Context context, ArrayList<Reading> allReadingEntityList,
                                                          int highlightColor) {
        try {
            if (allReadingEntityList != null && allReadingEntityList.size() > 0) {
                int verseNumber;
                String tempBookTitle;
                int tempChapterNumber;
                CRUDHighlight crudHighlight;
                Book book;
                CRUDHistorical crudHistorical;
                String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                for (int i = allReadingEntityList.size() - 1; i >= 0; i--) {
                    // Book and chapter come from the reading's nested Book when there is one,
                    // otherwise from the reading's own subCategory and selectedChapter.
                    tempBookTitle = allReadingEntityList.get(i).getBook() != null ? allReadingEntityList.get(i).getBook().getSubCategory()
                            : allReadingEntityList.get(i).getSubCategory();
                    tempChapterNumber = allReadingEntityList.get(i).getBook() != null ? allReadingEntityList.get(i).getBook().getSelectedChapter()
                            : allReadingEntityList.get(i).getSelectedChapter();
                    verseNumber = Integer.parseInt(allReadingEntityList.get(i).getNumero());
                    // A new history writer is created for each verse; the history row is written
                    // right after its highlight change.
                    crudHistorical = new CRUDHistorical(context);
                    if (highlightColor == -1) {
                        new CRUDHighlight(context).deleteBy(tempBookTitle, tempChapterNumber, verseNumber, email);
                        crudHistorical.add("STABILO", tempBookTitle, tempChapterNumber, "" + verseNumber, email, "DELETE");
                    } else {
                        crudHighlight = new CRUDHighlight(context);
                        book = crudHighlight.getInfo(tempBookTitle, tempChapterNumber, verseNumber, email);
                        if (book == null) {
                            crudHighlight.add(tempBookTitle, tempChapterNumber, verseNumber, highlightColor, email);
                            crudHistorical.add("STABILO", tempBookTitle, tempChapterNumber, "" + verseNumber, email, "ADD");
                        } else {
                            crudHighlight.modifyColor(tempBookTitle, tempChapterNumber, verseNumber, highlightColor, email);
                            crudHistorical.add("STABILO", tempBookTitle, tempChapterNumber, "" + verseNumber, email, "MODIFY");
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->manageDifferentesItemsHighlightInDatabase() : " + e.getMessage());
        }
    }

    /**
     * Opens the home screen's equivalence sheet; unlike the other home calls here, the home
     * reference is used without a null check, so a missing one ends in the logged exception.
     */
    @Override
    public void showEquivalencesSelected() {
        try {
            if (iReading != null) {
                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                iHomeInstance.showEquivalenceBottomSheet();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->showEquivalencesOfItemsSelected() : " + e.getMessage());
        }
    }

    /**
     * Collects the selected verses that contain a superscript marker, wraps each in an HTML card
     * (verse, reference, notes) and opens CommentsActivity with parallel lists: verse numbers,
     * cards, verse text with and without letters, and, when available, book references. It also
     * stores the verse range string and the first comment's reference in preferences.
     */
    @Override
    public void showSelectedComments(Context context, ArrayList<Reading> itemSelectedList) {
        try {
            Activity activity = CommonPresenter.getActivityFromContext(context);
            ArrayList<String> verseNumberList = new ArrayList<>();
            ArrayList<String> bjcVersesList = new ArrayList<>();
            ArrayList<String> versesWithAlphabetList = new ArrayList<>();
            ArrayList<String> versesWithoutAlphabetList = new ArrayList<>();
            ArrayList<String> booksTitlesList = new ArrayList<>();
            if (itemSelectedList != null) {
                if (itemSelectedList.size() > 0) {
                    String verseNumber;
                    // Starts from a reference saved by another screen. The first non-empty value
                    // then sticks for every verse of this call, and the preference is cleared once
                    // the loop ends.
                    String bookTitleAndChapter = CommonPresenter.getDataFromSharePreferences(context, "KEY_OTHER_BOOK_TITLE_AND_CHAPTER");
                    String verseNote = "";
                    for (int i = 0; i < itemSelectedList.size(); i++) {
                        String text = itemSelectedList.get(i).getLibelle();
                        // A verse counts as commented only when both the opening marker prefix and
                        // the closing tags are found; other selected verses are skipped
                        // completely.
                        int startIndex = text.indexOf("<sup><font color=");
                        int endIndex = text.indexOf("</font></sup>");

                        // If it's the comment
                        if (startIndex >= 0 && endIndex >= 0) {
                            verseNumberList.add(itemSelectedList.get(i).getNumero());
                            verseNumber = itemSelectedList.get(i).getNumero();
                            String note = itemSelectedList.get(i).getNote();
                            // verseNote is not reset between verses, so a verse whose note is null
                            // or "null" reuses the note of the previous commented verse.
                            if (note != null && !note.trim().equalsIgnoreCase("null")) {
                                verseNote = note.trim();
                            }
                            versesWithAlphabetList.add(text);
                            versesWithoutAlphabetList.add(itemSelectedList.get(i).getLibelleWithoutNote());
                            // Reference text comes from the nested Book, then from the reading's
                            // own subCategory and chapter, then from the last-reading preferences.
                            // Only the first two paths add an entry to booksTitlesList.
                            if (itemSelectedList.get(i).getBook() != null) {
                                // Book and Chapter
                                bookTitleAndChapter = bookTitleAndChapter == null || bookTitleAndChapter.trim().isEmpty()
                                        ? itemSelectedList.get(i).getBook().getSubCategory() + " "
                                        + itemSelectedList.get(i).getBook().getSelectedChapter() : bookTitleAndChapter;

                                // Book Name and Chapter Number
                                booksTitlesList.add(bookTitleAndChapter + " : " + itemSelectedList.get(i).getNumero());
                            } else if (itemSelectedList.get(i).getSubCategory() != null
                                    && itemSelectedList.get(i).getSelectedChapter() > 0 && itemSelectedList.get(i).getNumero() != null) {
                                // Book and Chapter
                                bookTitleAndChapter = bookTitleAndChapter == null || bookTitleAndChapter.trim().isEmpty()
                                        ? itemSelectedList.get(i).getSubCategory() + " "
                                        + itemSelectedList.get(i).getSelectedChapter() : bookTitleAndChapter;

                                // Book Name and Chapter Number
                                booksTitlesList.add(bookTitleAndChapter + " : " + itemSelectedList.get(i).getNumero());
                            } else {
                                // Book
                                String bookTitle = CommonPresenter.getDataFromSharePreferences(context,
                                        "KEY_LAST_READING_BOOK");

                                // Chapter
                                String chapterNumber = CommonPresenter.getDataFromSharePreferences(context,
                                        "KEY_LAST_READING_CHAPTER");

                                // Book and Number Chapter
                                bookTitleAndChapter = bookTitleAndChapter == null || bookTitleAndChapter.trim().isEmpty()
                                        ? bookTitle + " " + chapterNumber : bookTitleAndChapter;

                                // Book Name, Chapter Number and Verse Number
                                String verseTitle = bookTitleAndChapter + " : " + verseNumber;
                            }

                            // Title, Quote and Explanation
                            String verseComment = "<div class=\"global\"><table border=\"0\" width=\"100%\"><tr class=\"verse\"><td valign=\"top\"><img class=\"quoteleft\" src=\"quote_left.png\"></td><td><div class=\"detail\">{VERSE_DETAIL}</div></td><td valign=\"bottom\"><img class=\"quoteright\" src=\"quote_right.png\"></td></tr><tr class=\"reference\"><td colspan=\"3\"><div class=\"reference\">{VERSE_REFERENCE}</div></td></tr><tr class=\"explain\"><td colspan=\"3\"><div class=\"detail\">{VERSE_EXPLAIN}</div></td></tr></table></div>";
                            // The placeholders are filled in order; the reference slot gets a
                            // fixed placeholder token followed by " : " and the verse number,
                            // which the receiving screen is left to handle.
                            verseComment = verseComment
                                    .replace("{VERSE_DETAIL}", text)
                                    .replace("{VERSE_REFERENCE}", "======@@@@@@@====== : " + verseNumber)
                                    .replace("{VERSE_EXPLAIN}", verseNote);
                            bjcVersesList.add(verseComment);

                            // Save the reference of the first comment
                            if (verseNumberList.size() == 1) {
                                // Only the reference in effect when the first commented verse is
                                // handled is saved.
                                CommonPresenter.saveDataInSharePreferences(context, "KEY_COMMENT_BOOK_TITLE_AND_CHAPTER", bookTitleAndChapter);
                            }
                        }
                    }

                    // Clearing the shared reference ensures the next call starts from the book and
                    // chapter of its own items.
                    bookTitleAndChapter = "";
                    CommonPresenter.saveDataInSharePreferences(context, "KEY_OTHER_BOOK_TITLE_AND_CHAPTER", bookTitleAndChapter);

                    // Save verses numbers
                    CommonPresenter.saveDataInSharePreferences(context, "KEYLIST_STRING_VERSES_NUMBER"
                            , versesStringByList(verseNumberList));

                    // Send the Arraylist in the next activity
                    Intent intent = new Intent(context, CommentsActivity.class);
                    // These lists are filled together for each commented verse, so index i refers
                    // to the same verse in all of them.
                    intent.putStringArrayListExtra("KEYLIST_VERSES_NUMBER", verseNumberList);
                    intent.putStringArrayListExtra("KEYLIST_COMMENTS", bjcVersesList);
                    intent.putStringArrayListExtra("KEYLIST_VERSES_WITH_ALPHABET", versesWithAlphabetList);
                    intent.putStringArrayListExtra("KEYLIST_VERSES_WITHOUT_ALPHABET", versesWithoutAlphabetList);
                    // The titles extra is only attached when at least one item supplied a book
                    // reference, so the receiver must handle it being absent.
                    if (booksTitlesList.size() > 0) {
                        intent.putStringArrayListExtra("KEYLIST_BOOKS_TITLES_LIST", booksTitlesList);
                    }
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->showSelectedComments() : " + e.getMessage());
        }
    }

    /**
     * Compresses verse numbers into ranges, for example ["3","4","5","8"] becomes "3-5, 8". The
     * first loop chains numbers with "-" when each is one more than the previous, giving "3-4-5,
     * 8". The second loop keeps only the first and last of each chain. An empty or null list gives
     * "". Consecutiveness is checked only against the previous entry, so the input must be sorted.
     */
    @Override
    public String versesStringByList(ArrayList<String> verseNumberList) {
        String verseNumbers = "";
        if (verseNumberList != null && verseNumberList.size() > 0) {
            // Gather only verse numbers
            for (int i = 0; i < verseNumberList.size(); i++) {
                // Every element is parsed with Integer.parseInt, so a non-numeric entry throws out
                // of this method; no try/catch guards it.
                verseNumbers = i == 0 ? verseNumberList.get(i) :
                        (Integer.parseInt(verseNumberList.get(i - 1)) == (Integer.parseInt(verseNumberList.get(i)) - 1) ? (verseNumbers + "-" + verseNumberList.get(i))
                                : (verseNumbers + ", " + verseNumberList.get(i)));
            }

            // Verify the sequence
            String[] versesTempNumberList = verseNumbers.split(",");
            String tempVerseNumbers = "";
            for (int i = 0; i < versesTempNumberList.length; i++) {
                // Each comma group is cut at "-": "3-4-5" gives "@3-5", and " 8" stays "@ 8" with
                // its leading space. The replacements below turn "@3-5@ 8" into "3-5, 8".
                String[] tInfo = versesTempNumberList[i].split("-");
                if (tInfo.length >= 2) {
                    tempVerseNumbers += "@" + tInfo[0] + "-" + tInfo[tInfo.length - 1];
                } else {
                    tempVerseNumbers += "@" + versesTempNumberList[i];
                }
            }
            verseNumbers = tempVerseNumbers;
        }
        // "@ " marks a group that followed a comma and becomes ", "; the remaining "@" at the
        // start is removed.
        verseNumbers = verseNumbers.replace("@ ", ", ").replace("@", "");
        return verseNumbers;
    }

    /**
     * Copies the selection's formatted text to the clipboard; building it with action "copy" also
     * writes history rows.
     */
    @Override
    public void copyReadingText(Context context, ArrayList<Reading> allSelectedItems) {
        try {
            CommonPresenter.copyTextToClipData(context, getStringByReadingList(context, allSelectedItems, "copy"));
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->copyReadingText() : " + e.getMessage());
        }
    }

    /**
     * Shares the selection's formatted text; the "share" action writes no history rows.
     */
    @Override
    public void shareReadingText(Context context, ArrayList<Reading> allSelectedItems) {
        try {
            CommonPresenter.shareMessage(context, getStringByReadingList(context, allSelectedItems, "share"));
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->shareReadingText() : " + e.getMessage());
        }
    }

    /**
     * Looks up the highlight color of a verse in the current chapter, with book, chapter and user
     * email from preferences. Returns 0 when the verse has no highlight, and -1 when the context
     * is null or the lookup fails, so callers can tell "none" apart from "error".
     */
    @Override
    public int getReadingHighligth(Context context, int verseNumber) {
        if (context != null) {
            try {
                String getLastReadingBook = CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");
                int getLastReadingChapter = Integer.parseInt(CommonPresenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));
                String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                Book book = new CRUDHighlight(context).getInfo(getLastReadingBook, getLastReadingChapter, verseNumber, email);
                // A missing record maps to 0 rather than -1, because -1 is already the error
                // value.
                return book == null ? 0 : book.getStabiloColor();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getReadingHighligth(2 params) : " + e.getMessage());
                return -1;
            }
        }

        return -1;
    }

    /**
     * Same lookup for an explicit book and chapter. Errors are logged and return 0 (no color), so
     * a failure looks the same as an unhighlighted verse.
     */
    @Override
    public int getReadingHighligth(Context context, String bookTitle, int chapterNumber, int verseNumber) {
        int colorCode = 0; // Transparent color
        try {
            String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
            Book book = new CRUDHighlight(context).getInfo(bookTitle, chapterNumber, verseNumber, email);
            colorCode = book != null ? book.getStabiloColor() : colorCode;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getReadingHighligth(4 params) : " + e.getMessage());
        }
        return colorCode;
    }

    /**
     * A positive dy hides the home navigation and any other value shows it, through a new
     * HomePresenter.
     */
    @Override
    public void recyclerViewScrolled(int dy) {
        try {
            if (iReading != null) {
                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                if (iHomeInstance != null) {
                    new HomePresenter(iHomeInstance).manageNavigationViewVisibility(dy > 0 ? View.GONE : View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->recyclerViewScrolled() : " + e.getMessage());
        }
    }

    /**
     * Pass-through to CommonPresenter for tinting a drawable resource.
     */
    @Override
    public Drawable changeDrawableColor(Context context, int id, int newColor) {
        return CommonPresenter.changeDrawableColor(context, id, newColor);
    }

    /**
     * Stores the comment flag read by the menu builders; "NO" removes the Comments entry.
     */
    @Override
    public void saveCommentExistsInVersesSelected(Context context, String isExists) {
        CommonPresenter.saveDataInSharePreferences(context, "KEY_COMMENT_EXISTS_IN_VERSES_SELECTED", isExists);
    }

    /**
     * Stores the equivalence flag; "NO" removes the Equivalences entry from both menu lists.
     */
    public void saveEquivExistsInVersesSelected(Context context, String isExists) {
        CommonPresenter.saveDataInSharePreferences(context, "KEY_EQUIV_EXISTS_IN_VERSES_SELECTED", isExists);
    }

    /**
     * Stores the Strongs flag; "NO" removes the Strongs entry.
     */
    @Override
    public void saveStrongExistsInVersesSelected(Context context, String isExists) {
        CommonPresenter.saveDataInSharePreferences(context, "KEY_STRONG_EXISTS_IN_VERSES_SELECTED", isExists);
    }

    /**
     * Cancels the latest load with interruption allowed; an earlier task replaced by a newer load
     * is not touched.
     */
    @Override
    public void cancelAsyntask() {
        try {
            if (readingAsyntask != null) {
                readingAsyntask.cancel(true);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->cancelAsyntask() : " + e.getMessage());
        }
    }

    /**
     * Parses readings from JSON text passed in filePath (not a path). All listed fields are
     * required: a missing key throws JSONException, which is logged, and the rows parsed so far
     * are returned. Book and version titles go through BookTitleTranslate, and every row gets an
     * empty comment array.
     */
    @Override
    public ArrayList<Reading> getReadingsListFromJSON(Context context, String filePath) {
        JSONObject jsonObject;
        ArrayList<Reading> readingTextList = new ArrayList<>();

        try {
            if (filePath != null && !filePath.isEmpty()) {
                // The text is trimmed and parsed directly; null or empty input returns an empty
                // list.
                JSONArray jsonArray = new JSONArray(filePath.trim());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String verseTitle = jsonObject.getString("libelle");
                        String verseText = jsonObject.getString("libelleWithoutNote");
                        String verseNumber = jsonObject.getString("numero");
                        String verseNote = jsonObject.getString("note");
                        String versionTitle = jsonObject.getString("versionTitle");
                        versionTitle = BookTitleTranslate.translateToGreekOrHebrew(versionTitle);
                        boolean isLibelleTitre = jsonObject.getBoolean("isLibelleTitre");
                        String category = jsonObject.getString("category");
                        String subCategory = jsonObject.getString("subCategory");
                        int selectedChapter = jsonObject.getInt("selectedChapter");
                        String bookTitle = jsonObject.getString("bookTitle");
                        bookTitle = BookTitleTranslate.translateToGreekOrHebrew(bookTitle);
                        String bookTitleKey = jsonObject.getString("bookTitleKey");
                        boolean isCommentExists = jsonObject.getBoolean("isCommentExists");
                        int chapterNumber = jsonObject.getInt("chapterNumber");
                        int verseNumberTemp = jsonObject.getInt("verseNumber");
                        // The comments are not read back here; rows from this path always carry an
                        // empty array.
                        Comment[] commentsDetails = new Comment[]{};
                        String verseDetail = jsonObject.getString("verseDetail");
                        Reading reading = new Reading(verseTitle, verseText, verseNumber, verseNote, isLibelleTitre, category,
                                subCategory, selectedChapter, versionTitle, bookTitle, bookTitleKey, isCommentExists, chapterNumber, verseNumberTemp,
                                commentsDetails, verseDetail);
                        readingTextList.add(reading);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getReadingsListFromJSON() : " + e.getMessage());
        }
        return readingTextList;
    }

    /**
     * Loads the comparable versions from the bundled documents/compare/versions.json. Each entry's
     * download path is built from a resource template by filling in its folder and file-name
     * start. A missing asset or a JSON error yields an empty or partial list.
     */
    @Override
    public ArrayList<Version> getVersionsListFromJSON(Context context) {
        String jsonString = CommonPresenter.loadJSONFromAsset(context, "documents/compare/versions.json");
        ArrayList<Version> versionsList = new ArrayList<>();
        String urlTree = context.getResources().getString(R.string.book_download_url);
        JSONObject jsonObject;
        if (jsonString != null) {
            try {
                if (!jsonString.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(jsonString.trim());
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String versionBookTitle = jsonObject.getString("bookTitle");
                            String versionBookFolder = jsonObject.getString("bookFolder");
                            String versionFileNameStart = jsonObject.getString("fileNameStart");
                            // The template's two placeholders are replaced literally; placeholders
                            // missing from the template simply leave the path unchanged.
                            String versionFilePath = urlTree
                                    .replace("{VERSION_BOOK_FOLDER}", versionBookFolder)
                                    .replace("{VERSION_FILE_NAME_START}", versionFileNameStart);
                            String versionLanguage = jsonObject.getString("versionLanguage");
                            Version version = new Version(versionBookTitle, versionBookFolder, versionFileNameStart, versionFilePath, versionLanguage);
                            versionsList.add(version);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getVersionsListFromJSON() : " + e.getMessage());
            }
        }

        return versionsList;
    }

    /**
     * Same as getVersionsListFromJSON but parses caller-supplied JSON text. After the placeholders
     * are filled, any "_joel_chapitre_4" in the built path is rewritten to "_joel_chapitre_3".
     */
    @Override
    public ArrayList<Version> getSelectedVersionsListFromJSON(Context context, String jsonString) {
        ArrayList<Version> versionsList = new ArrayList<>();
        String urlTree = context.getResources().getString(R.string.book_download_url);
        JSONObject jsonObject;
        if (jsonString != null) {
            try {
                if (!jsonString.isEmpty()) {
                    JSONArray jsonArray = new JSONArray(jsonString.trim());
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String versionBookTitle = jsonObject.getString("bookTitle");
                            String versionBookFolder = jsonObject.getString("bookFolder");
                            String versionFileNameStart = jsonObject.getString("fileNameStart");
                            // The Joel rewrite only acts if that substring appears in the built
                            // path.
                            String versionFilePath = urlTree
                                    .replace("{VERSION_BOOK_FOLDER}", versionBookFolder)
                                    .replace("{VERSION_FILE_NAME_START}", versionFileNameStart)
                                    .replace("_joel_chapitre_4", "_joel_chapitre_3");
                            String versionLanguage = jsonObject.getString("versionLanguage");
                            Version version = new Version(versionBookTitle, versionBookFolder, versionFileNameStart, versionFilePath, versionLanguage);
                            versionsList.add(version);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->getVersionsListFromJSON() : " + e.getMessage());
            }
        }

        return versionsList;
    }

    /**
     * Builds plain text for copy or share, grouped by heading "book chapter (version)" in
     * first-seen order, each verse on its own line as "number. text". Example: verses 1 and 2 of a
     * reading titled "Jean" in chapter 3 give "Jean 3 (BYM)\n1. a\n2. b". For "copy", one history
     * row per heading is also written. Returns null on error.
     */
    @Override
    public String getStringByReadingList(Context context, ArrayList<Reading> allReadingList, String actionAction) {
        try {
            String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
            int chapterNumber;
            String tempVerseTitle;
            String tempVerseNumber;
            String actualVerseNumber;
            String readingLongText = "";
            ArrayList<String> readingList = new ArrayList<>();
            Hashtable<String, String> allLongTextReading = new Hashtable<>();
            // Default version label; it is replaced only by a non-null version title from a
            // reading that has a subCategory and a selected chapter.
            String versionTitle = "BYM";
            if (allReadingList != null) {
                if (allReadingList.size() > 0) {
                    String bookTitleAndChapter = "";
                    for (int i = 0; i < allReadingList.size(); i++) {
                        // Chapter Number
                        chapterNumber = allReadingList.get(i).getChapterNumber();

                        // Only a verse with text updates the title
                        if (allReadingList.get(i).getLibelleWithoutNote() != null && !allReadingList.get(i).getLibelleWithoutNote().trim().isEmpty()) {
                            // Verse Title
                            if (allReadingList.get(i).getSubCategory() != null && allReadingList.get(i).getSelectedChapter() > 0) {
                                // Readings from another version carry subCategory and
                                // selectedChapter; others use their own book title. Readings with
                                // no text keep the previous heading.
                                bookTitleAndChapter = allReadingList.get(i).getSubCategory() + " " + allReadingList.get(i).getSelectedChapter();
                                versionTitle = allReadingList.get(i).getVersionTitle() != null ? allReadingList.get(i).getVersionTitle() : versionTitle;
                            } else {
                                bookTitleAndChapter = allReadingList.get(i).getBookTitle();
                            }
                        }

                        // Build the string
                        tempVerseTitle = bookTitleAndChapter + " " + chapterNumber + " (" + versionTitle + ")";
                        tempVerseNumber = allReadingList.get(i).getNumero() + ". " + allReadingList.get(i).getLibelleWithoutNote();
                        // The Hashtable accumulates verse lines per heading, and readingList keeps
                        // the headings in insertion order, which the Hashtable alone does not
                        // preserve.
                        if (allLongTextReading.containsKey(tempVerseTitle) == false) {
                            readingList.add(tempVerseTitle);
                            allLongTextReading.put(tempVerseTitle, tempVerseNumber);
                        } else {
                            allLongTextReading.put(tempVerseTitle, allLongTextReading.get(tempVerseTitle) + "\n" + tempVerseNumber);
                        }
                    }
                }
            }

            // Groups are separated by a blank line, and the first has no leading separator.
            if (readingList.size() > 0) {
                for (int i = 0; i < readingList.size(); i++) {
                    tempVerseTitle = readingList.get(i);
                    tempVerseNumber = allLongTextReading.get(tempVerseTitle);
                    readingLongText = i == 0 ? ("" + tempVerseTitle + "\n" + tempVerseNumber)
                            : (readingLongText + "\n\n" + tempVerseTitle + "\n" + tempVerseNumber);

                    // Fill in the historical table
                    tempVerseTitle += "\n" + tempVerseNumber;
                    tempVerseTitle = tempVerseTitle.replace(" 0 (null)", "");
                    tempVerseTitle = tempVerseTitle.replace("(null)", "");
                    // For history, the heading and its verse lines are rejoined with a separator
                    // and split again. Element 0 is the heading; the rest are "number. text"
                    // lines.
                    tempVerseTitle = tempVerseTitle.replace("\n", " ========== ");
                    String[] verseInfo = tempVerseTitle.split(" ========== ");

                    // Bible Title
                    String[] bibleInfo = verseInfo[0].trim().replaceAll("\\([^()]*\\)$", "").trim().split(" ");
                    // versionTitle is reused as the book name: the trailing "(…)" is stripped and
                    // all words except the last are joined. "Jean 3 (BYM)" gives "Jean " with a
                    // trailing space, and the last word, "3", becomes the chapter.
                    versionTitle = "";
                    for (int j = 0; j < bibleInfo.length - 1; j++) {
                        versionTitle += bibleInfo[j] + " ";
                    }

                    // Chapter Number
                    chapterNumber = Integer.parseInt(bibleInfo[bibleInfo.length - 1]);

                    // Verses Numbers
                    tempVerseNumber = "";
                    for (int j = 1; j < verseInfo.length; j++) {
                        // split takes a regex where "." matches any character, so the cut falls at
                        // the first character-plus-space pair; for "12. text" this is the ". " and
                        // the result is "12".
                        actualVerseNumber = verseInfo[j].split(". ")[0];
                        tempVerseNumber += actualVerseNumber + " ";
                    }

                    // Fill in the table
                    if (actionAction.equalsIgnoreCase("copy")) {
                        // Only the copy action records history; sharing uses the same text without
                        // logging.
                        new CRUDHistorical(context).add("VERSET_COPY", versionTitle, chapterNumber, tempVerseNumber, email, "COPY");
                    }
                }
            }

            // Clean data
            readingLongText = readingLongText.replace(" 0 (null)", " (BYM)");
            // The cleanups run in this order so that " 0 (null)" becomes " (BYM)" before any
            // remaining "(null)" is replaced.
            readingLongText = readingLongText.replace("(null)", "(BYM)");
            return readingLongText;
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getStringByReadingText() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a message text grouped by "book chapter (BYM) :" headers, with verses as "number.
     * text" lines. The book falls back to subCategory and the chapter to selectedChapter. Readings
     * with no text are skipped, "(null)" fragments are removed, and null is returned for a null or
     * empty list.
     */
    @Override
    public String getMessageTextFromReadingList(ArrayList<Reading> allSelectedItems) {
        try {
            String bookTitle;
            int chapterNumber;
            String tempTitle;
            Hashtable<String, String> titlesWithouMessage = new Hashtable<>();
            if (allSelectedItems != null) {
                if (allSelectedItems.size() > 0) {
                    int currentPosition = 0;
                    String textMessage = "";
                    for (int i = 0; i < allSelectedItems.size(); i++) {
                        bookTitle = allSelectedItems.get(i).getBookTitle();
                        // A book title that is null, empty or the literal "null" is replaced by
                        // the reading's subCategory.
                        bookTitle = bookTitle == null || bookTitle.trim().equalsIgnoreCase("null")
                                || bookTitle.trim().isEmpty() ? allSelectedItems.get(i).getSubCategory() : bookTitle;
                        chapterNumber = allSelectedItems.get(i).getChapterNumber();
                        chapterNumber = chapterNumber <= 0 ? allSelectedItems.get(i).getSelectedChapter() : chapterNumber;
                        if (allSelectedItems.get(i).getLibelleWithoutNote() != null
                                && !allSelectedItems.get(i).getLibelleWithoutNote().trim().isEmpty()) {
                            tempTitle = bookTitle + " " + chapterNumber;
                            // Each new book/chapter pair adds its header once; from the second
                            // header on, a newline is added first so the groups are separated by a
                            // blank line.
                            if (!titlesWithouMessage.containsKey(tempTitle)) {
                                currentPosition++;
                                if (currentPosition > 1) {
                                    textMessage += "\n";
                                }
                                titlesWithouMessage.put(tempTitle, tempTitle);
                                textMessage += bookTitle + " " + chapterNumber + " (BYM) : \n";
                            }
                            textMessage += allSelectedItems.get(i).getNumero() + ". " + allSelectedItems.get(i).getLibelleWithoutNote() + "\n";
                        }
                    }

                    // Clean data
                    textMessage = textMessage.replace("(null)", "");
                    return textMessage;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getMessageTextFromReadingList() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the translated title, or "" for null input or when the translation throws.
     */
    @Override
    public String translateBookTitleToGreekOrHebrew(String bookTitle) {
        if (bookTitle != null) {
            try {
                bookTitle = BookTitleTranslate.translateToGreekOrHebrew(bookTitle);
                return bookTitle;
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->translateBookTitleToGreekOrHebrew() : " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Forwards the three visibility choices to the home screen's nested menus through a new
     * HomePresenter; does nothing without a view, context or home screen.
     */
    @Override
    public void reloadAllNestedMenu(Context context, boolean isShowNestedMenu, boolean isShowNestedSubMenu, boolean isShowNestedColors) {
        try {
            if (iReading != null && context != null) {
                // HomeInstance
                HomeView.IHome iHomeInstance = iReading.getRefIHomeInstance();
                if (iHomeInstance != null) {
                    new HomePresenter(iHomeInstance).reloadAllNestedMenu(context, isShowNestedMenu, isShowNestedSubMenu, isShowNestedColors);
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->reloadAllNestedMenu() : " + e.getMessage());
        }
    }


    // PRIVATE METHODS.........................
    private boolean isBibleFileHasBeenDownloaded(Context context, Version version) {
        // Checks whether a version's files are on the device by testing chapter 1 of one book
        // folder picked at random. The answer describes only that one book, so repeated calls can
        // differ when only some books are present.
        if (version != null && context != null) {
            try {
                String[] booksFolders = CommonPresenter.BOOKS_FOLDERS;
                // nextInt(length) gives an index from 0 to length - 1, so any folder in
                // BOOKS_FOLDERS can be picked.
                String bookFolderRandomly = booksFolders[new Random().nextInt(booksFolders.length)];
                String tree = CommonPresenter.getBibleAbsolutePath(context, version, bookFolderRandomly, 1);
                File file = new File(tree);
                return file.exists();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->isBibleFileHasBeenDownload() : " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Reads a chapter file into one string, with line breaks removed. When a Joel chapter 4 file
     * holds only "[]", it reads chapter 3 instead. Returns null on any read error.
     */
    private String getJsonFromSmartPhone(Context context, String localPathFileName) {
        BufferedReader br = null;
        try {
            StringBuilder text = new StringBuilder();
            FileInputStream fis = new FileInputStream(localPathFileName);
            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);

            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }

            // Fall back to Joel chapter 3 when chapter 4 is empty
            if (text.toString() != null && text.toString().trim().equalsIgnoreCase("[]")
                    && localPathFileName.indexOf("_joel_chapitre_4") >= 0) {
                // The retry path no longer contains "_joel_chapitre_4", so the recursion runs at
                // most once. This reader is still closed in finally after the inner call returns.
                localPathFileName = localPathFileName.replace("_joel_chapitre_4", "_joel_chapitre_3");
                return getJsonFromSmartPhone(context, localPathFileName);
            } else {
                return text.toString();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "BiblesPresenter-->getJsonFromSmartPhone() : " + e.getMessage());
        } finally {
            closeReader(br);
        }
        return null;
    }

    /**
     * Closes the reader if one was opened; a failure while closing is logged and not rethrown, so
     * it cannot hide the caller's result.
     */
    private void closeReader(BufferedReader br) {
        if (br != null) {
            try {
                br.close();
            } catch (Exception e) {
                Log.e("TAG_ERROR", "BiblesPresenter-->closeReader() : " + e.getMessage());
            }
        }
    }

    /**
     * Builds the device path of a chapter for the fixed version whose name, folder and file prefix
     * are "bjc"; getBymJsonFromSmartPhone reads from this path.
     */
    private String getBymLocalPath(Context context, String bookTitleKey, int chapterNumber) {
        Version bjcVersion = new Version("bjc", "bjc", "bjc",
                "", "Version française");
        return CommonPresenter.getBibleAbsolutePath(context, bjcVersion, bookTitleKey, chapterNumber);
    }
}
