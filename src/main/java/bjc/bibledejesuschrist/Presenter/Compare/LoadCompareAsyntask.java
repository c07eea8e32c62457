/*
 * Loads one Bible chapter in the BJC version and in each selected version on a background thread,
 * then groups the verses so they can be shown side by side. initialize must be called before the
 * task runs, because onPreExecute and doInBackground read the context, intent and view it stores.
 * doInBackground reads the BJC chapter first. It then reads each other version from its local file
 * when that version is marked downloaded and the file exists, and from its download URL otherwise.
 * For Malachi 3 it appends chapter 4 through addMalakiChapter_4_To_Chapter_3, which shares the
 * arrayReadings field with doInBackground and reads and extends whatever list that field holds.
 * onPostExecute passes a non-empty result to ComparePresenter and reports an error otherwise.
 */
package bjc.bibledejesuschrist.Presenter.Compare;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.CompareView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class LoadCompareAsyntask extends AsyncTask<Void, Void, Hashtable<Integer, ArrayList<Reading>>> {

    /**
     * Result map: key y holds the reading at index y from each version, BJC first, and key -1
     * holds every reading whose number appears in the selected-verses string.
     */
    private Hashtable<Integer, ArrayList<Reading>> readingsCompare;
    /**
     * Scratch list for the chapter being processed; addMalakiChapter_4_To_Chapter_3 takes it as
     * the Malachi 3 verses and appends to it, so it must hold the parsed chapter just before that
     * call.
     */
    private ArrayList<Reading> arrayReadings;
    /**
     * One list of readings per version in load order, with BJC always at index 0.
     */
    private ArrayList<ArrayList<Reading>> readings;
    private Context context;
    private Intent intent;
    private CompareView.ICompare iCompare;

    private BiblesPresenter biblesPresenter;
    private ComparePresenter comparePresenter;
    private BottomSheetPresenter sheetPresenter;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Réinitialiser la liste des derniers numéros de versets et des versions de Malachie
        CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_LAST_VERSE_NUMBER_LIST", "");
        CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_BOOK_TITLE_LIST", "");

        // doInBackground replaces this instance with a new one, and onPostExecute uses whichever
        // was assigned last.
        comparePresenter = new ComparePresenter(iCompare);
    }

    @Override
    protected Hashtable<Integer, ArrayList<Reading>> doInBackground(Void... voids) {

        try {

            String bibleAbsolutionPath;
            File file;
            String jsonContent;
            boolean chapterFromSmartphone;
            String urlDownload;


            String bookTitle = intent.getStringExtra("KEY_COMPARE_BOOK_TITLE");
            String bookTitleKey = intent.getStringExtra("KEY_COMPARE_BOOK_TITLE_KEY");
            // Read by the selection check in the grouping loop; if this extra is null, that check
            // throws and the catch below ends the grouping.
            String versesIdSelected = intent.getStringExtra("KEY_COMPARE_VERSES_SELECTED");
            int chapterNumber = intent.getIntExtra("KEY_COMPARE_CHAPTER_NUMBER", 0);
            intent.getStringExtra("KEY_COMPARE_TOTAL_CHAPTER");
            String versionNumbers = intent.getStringExtra("KEY_COMPARE_VERSIONS_SELECTED");

            Log.i("TAG_APP_BOOKS_VERSION", "VERSIONS SELECTED = "+versionNumbers);
            Log.i("TAG_APP_BOOKS_TITLE", "BOOK TITLE = "+bookTitle);
            Log.i("TAG_APP_BOOKS_TITLE_KEY", "BOOK TITLE KEY = "+bookTitleKey);
            Log.i("TAG_APP_BOOKS_CHAPTER", "BOOK CHAPTER NUMBER = "+chapterNumber);

            readingsCompare = new Hashtable<>();
            arrayReadings = new ArrayList<>();
            readings = new ArrayList<>();
            comparePresenter = new ComparePresenter(iCompare);
            sheetPresenter = new BottomSheetPresenter();
            biblesPresenter = new BiblesPresenter();
            ArrayList<Version> versions = biblesPresenter.getSelectedVersionsListFromJSON(context, versionNumbers);

            // La version BJC est toujours présente en premier dans la comparaison
            String filePath = biblesPresenter.getBjcBibleFileNameTree(bookTitle, chapterNumber);
            arrayReadings = biblesPresenter.getReadingTextWithoutTitle(context, filePath);
            // The BJC verse count bounds the grouping loop, so verses that another version has
            // beyond this count are left out of the result.
            int lastVerseNumber = arrayReadings.size();
            // Seeds both Malachi lists with the BJC entry for every chapter, so entries added
            // later by addMalakiChapter_4_To_Chapter_3 follow it in version order.
            CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_LAST_VERSE_NUMBER_LIST", ""+lastVerseNumber);
            CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_BOOK_TITLE_LIST", "BYM");
            readings.add(arrayReadings);

            for (int i = 0; i < versions.size(); i++) {

                // Other versions are located by bookTitleKey, while the BJC file above is located
                // by bookTitle.
                bibleAbsolutionPath = CommonPresenter.getBibleAbsolutePath(context, versions.get(i), bookTitleKey, chapterNumber);

                file = new File(bibleAbsolutionPath);

                // The local copy is used only when the version is marked downloaded and the
                // chapter file is present; in every other case the chapter is fetched over the
                // network.
                if (sheetPresenter.isBibleFileHasBeenDownloaded(context, versions.get(i)) && file.exists()) {

                    chapterFromSmartphone = true;

                    jsonContent = comparePresenter.getCompareJsonFromSmartPhone(context, bibleAbsolutionPath);

                    // Ajouter Malachie 4 à la fin de Malachie 3 si nécessaire
                    arrayReadings = biblesPresenter.getReadingTextWithoutTitle(context, jsonContent);

                    // The parse just above must run first, because the helper takes the Malachi 3
                    // verses from the arrayReadings field and not from jsonContent.
                    arrayReadings = addMalakiChapter_4_To_Chapter_3(jsonContent, versions, i, bookTitleKey, chapterFromSmartphone);
                    readings.add(arrayReadings);
                } else {

                    chapterFromSmartphone = false;

                    // Fills the URL template: with key GENESE and chapter 1, "genese" replaces
                    // {BOOK_TITLE_KEY} and "1" replaces {CHAPTER_NUMBER}.
                    urlDownload = versions.get(i).getUrlDownload().replace("{BOOK_TITLE_KEY}", bookTitleKey.toLowerCase())
                            .replace("{CHAPTER_NUMBER}", chapterNumber + "");

                    // The grouping below has not run yet at this point, so an early return here
                    // hands back an empty map and onPostExecute reports an error.
                    do {
                        jsonContent = comparePresenter.getCompareJsonFromUrl(context, urlDownload);
                        // A null or blank download stops the load and returns only the verses
                        // grouped so far.
                        if (jsonContent == null || jsonContent.trim().isEmpty()) return readingsCompare;
                    } while (jsonContent.isEmpty() || jsonContent.trim().length() == 0);

                    // Ajouter Malachie 4 à la fin de Malachie 3 si nécessaire
                    arrayReadings = biblesPresenter.getReadingTextWithoutTitle(context, jsonContent);
                    arrayReadings = biblesPresenter.getReadingTextWithoutTitle(context, jsonContent);

                    // As in the local branch, the helper relies on arrayReadings holding this
                    // chapter's parsed verses.
                    arrayReadings = addMalakiChapter_4_To_Chapter_3(jsonContent, versions, i, bookTitleKey, chapterFromSmartphone);
                    readings.add(arrayReadings);
                }
            }

            // Only logged; with a count of zero the grouping loop adds nothing, and the empty map
            // leads to the error callback.
            if (lastVerseNumber <= 0) {
                Log.e("TAG_ERROR", "LoadCompareAsyntask->doInBackground() : Total verse = "+lastVerseNumber);
            }

            // Faire traiter les versets par numéros de verset, la clé de Hashtable égale au numéro de verset moins 1
            // Si la clé = -1, c'est un verset sélectionné pour la comparaison
            boolean selected;
            for (int x = 0; x < readings.size(); x++) {

                arrayReadings = readings.get(x);

                for (int y = 0; y < lastVerseNumber; y++) {

                    // A version with fewer verses skips the missing indexes, so a key can hold
                    // fewer readings than there are versions.
                    if (arrayReadings != null && arrayReadings.size() > 0 && arrayReadings.size() > y) {

                        // Wraps the selection in dashes so that each number is matched whole: "3
                        // 15" becomes "--3--15--", which contains "-15-" but not "-5-".
                        selected = ("--"+versesIdSelected.trim()+"--").replace(" ", "--").indexOf("-" + arrayReadings.get(y).getNumero() + "-") >= 0;

                        // Versets sélectionnés pour la comparaison. Il peut y avoir plusieurs versets
                        if (selected) {
                            // Because the outer loop runs over versions, key -1 lists all selected
                            // verses of BJC first, then all selected verses of each following
                            // version.
                            if (!readingsCompare.containsKey(-1)) {
                                ArrayList<Reading> readingsList = new ArrayList<>();
                                readingsList.add(arrayReadings.get(y));
                                readingsCompare.put(-1, readingsList);
                            } else {
                                ArrayList<Reading> readingsList = readingsCompare.get(-1);
                                readingsList.add(arrayReadings.get(y));
                                readingsCompare.put(-1, readingsList);
                            }
                        }
                        // La clé de Hashtable est le numéro de verset moins 1 (ou y)
                        if (!readingsCompare.containsKey(y)) {
                            ArrayList<Reading> readingsList = new ArrayList<>();
                            readingsList.add(arrayReadings.get(y));
                            readingsCompare.put(y, readingsList);
                        } else {
                            ArrayList<Reading> readingsList = readingsCompare.get(y);
                            readingsList.add(arrayReadings.get(y));
                            readingsCompare.put(y, readingsList);
                        }
                    }
                }
            }

        } catch (Exception exception) {
            // Any failure, such as a null extra or an empty chapter list in the Malachi helper,
            // stops the work early, and the partly filled map is still returned.
            Log.e("TAG_ERROR", "LoadCompareAsyntask-->doInBackground() : "+exception.getMessage());
        }

        return readingsCompare;
    }

    @Override
    protected void onPostExecute(Hashtable<Integer, ArrayList<Reading>> valueHashtable) {
        super.onPostExecute(valueHashtable);
        // A null or empty map, for example after a failed download, goes to the error callback.
        if (valueHashtable != null && valueHashtable.size() > 0) {
            comparePresenter.onLoadCompareDataFinished(context, valueHashtable, intent);
        } else {
            comparePresenter.onLoadCompareDataError(context);
        }
    }

    /**
     * Must be called before execute(), because onPreExecute already uses the stored context.
     */
    public void initialize(Context context, Intent intent, CompareView.ICompare iCompare) {
        this.context = context;
        this.intent = intent;
        this.iCompare = iCompare;
    }

    /**
     * Appends Malachi 4 to Malachi 3 for one version when chapter 3 ends at verse 23 or earlier,
     * and records that version's last verse and title in shared preferences. Detection relies on
     * exact substrings of the JSON text, spacing included, so JSON written with other spacing is
     * left unchanged. It returns the arrayReadings field's list, unchanged when the chapter is not
     * Malachi 3.
     */
    private ArrayList<Reading> addMalakiChapter_4_To_Chapter_3(String jsonContent, ArrayList<Version> versions, int position, String bookTitleKey, boolean bibleExistsInAndroidFolder) {

        if (jsonContent.indexOf("\"bookTitleKey\": \"MALACHIE\"") >= 0) {
            if (jsonContent.indexOf("\"chapterNumber\": \"3\"") >= 0) {

                // Déterminer le dernier numéro de verset de Malachie 3
                ArrayList<Reading> tmpReadings = arrayReadings; // La liste de versets de chapitre 3 de Malachie
                // Throws on an empty list; doInBackground catches the exception.
                int totalVerseNumber = tmpReadings.get(tmpReadings.size() - 1 ).getVerseNumber();

                // Enregistrer le total verset de Malachie, notamment le numéro de verset de Malachie 3
                String listOfLastVerse = CommonPresenter.getDataFromSharePreferences(context, "KEY_MALAKI_LAST_VERSE_NUMBER_LIST");
                if (listOfLastVerse != null && ! listOfLastVerse.trim().isEmpty()) {
                    // Entries are joined with ", ", so after a BJC entry of "21", a version ending
                    // at 18 gives "21, 18".
                    listOfLastVerse += ", "+totalVerseNumber;
                } else {
                    listOfLastVerse = totalVerseNumber+"";
                }
                CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_LAST_VERSE_NUMBER_LIST", listOfLastVerse);

                // Enregistrer le nom de version de chaque chapitre 3 de versets de MALAKI
                String bookTitleStringList = CommonPresenter.getDataFromSharePreferences(context, "KEY_MALAKI_BOOK_TITLE_LIST");
                if (bookTitleStringList != null && ! bookTitleStringList.trim().isEmpty()) {
                    // Kept parallel to the verse-number list, so the nth title matches the nth
                    // last-verse entry.
                    bookTitleStringList += ", "+versions.get(position).getBookTitle();
                } else {
                    bookTitleStringList = versions.get(position).getBookTitle();
                }
                CommonPresenter.saveDataInSharePreferences(context, "KEY_MALAKI_BOOK_TITLE_LIST", bookTitleStringList);

                ArrayList<Reading> malakiLastChapter = null;

                // Si Malachie 3 s'arrête au plus au verset 23, charger les versets de Malachie 4
                if (totalVerseNumber <= 23) {
                    String urlMalachi4 = "";
                    String compareJson = "";

                    // A chapter 3 that came from a local file makes the helper read chapter 4 from
                    // the matching local path as well.
                    if (bibleExistsInAndroidFolder) {
                        String bibleAbsolutePath = CommonPresenter.getBibleAbsolutePath(context, versions.get(position), bookTitleKey, 4);
                        compareJson = comparePresenter.getCompareJsonFromSmartPhone(context, bibleAbsolutePath);
                    } else {
                        urlMalachi4 = versions.get(position).getUrlDownload().replace("{BOOK_TITLE_KEY}", bookTitleKey.toLowerCase())
                                .replace("{CHAPTER_NUMBER}", 4 + "");
                        do {
                            compareJson = comparePresenter.getCompareJsonFromUrl(context, urlMalachi4);
                            if (compareJson == null || compareJson.trim().isEmpty()) {
                                // A null or blank reply is replaced by an empty JSON array, so the
                                // loop ends and nothing is appended for this version.
                                compareJson = "[]";
                            }
                        } while (compareJson.isEmpty() || compareJson.trim().length() == 0);
                    }
                    // An empty or "[]" reply parses to a list that the size check below skips.
                    malakiLastChapter = biblesPresenter.getReadingTextWithoutTitle(context, compareJson);

                }

                if (malakiLastChapter != null && malakiLastChapter.size() > 0) {

                    // Change the chapter number of malakiLastChapter
                    int i;
                    for (i = 0; i < malakiLastChapter.size(); i++) {
                        // Renumbers chapter 4 as a continuation of chapter 3: with chapter 3
                        // ending at 18, 4:1 becomes 3:19 and 4:6 becomes 3:24.
                        malakiLastChapter.get(i).setChapterNumber(3);
                        // verse number = total verse chapter 3 + verse number of Ch4
                        int verseNumber = malakiLastChapter.get(i).getVerseNumber() + totalVerseNumber;
                        malakiLastChapter.get(i).setVerseNumber(verseNumber);
                    }

                    // Merger les deux liste reading et malakiLastChapter
                    for (i = 0; i < malakiLastChapter.size(); i++) {
                        // Appends in place to the field's list, which is the list the caller
                        // stores in readings.
                        arrayReadings.add(malakiLastChapter.get(i));
                    }

                }
            }
        }

        // Returns the field's current list, extended or not.
        return arrayReadings;
    }
}
