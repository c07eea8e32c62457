/*
 * Reopens the chapter the user last read and records it in the reading history. The background
 * step reads the stored book, chapter and verse from preferences and loads the annotated chapter
 * text. It also finds the highest verse number and the list index of the last-read verse. These
 * values reach `onPostExecute` through fields. That method stores a history entry listing every
 * verse up to the last one, saves that total, and asks the presenter to show the list at the
 * wanted position. `initialize` must run before `execute`, because `onPreExecute` builds the
 * presenter from `iReading`.
 */
package bjc.bibledejesuschrist.Presenter.Bibles;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDHistorical;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.BiblesView;

import java.util.ArrayList;

public class LoadReadingAsyntask extends AsyncTask<Void, Void, ArrayList<Reading>>
{
    private Context context;
    private BiblesView.IReading iReading;
    private BiblesPresenter presenter;

    private String lastBookSelected;
    private int lastChapterSelected;
    private int lastVerseSelected;
    /**
     * The list index of the last-read verse. It stays 0 when the verse is not found.
     */
    private int positionFinded;
    /**
     * The number of the last entry in list order with a positive verse number. It stays 0 for an
     * empty or null chapter.
     */
    private int totalLastVerse;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        presenter = new BiblesPresenter(iReading);
    }

    @Override
    protected ArrayList<Reading> doInBackground(Void... voids) {

        lastBookSelected = presenter.getDataFromSharePreferences(context, "KEY_LAST_READING_BOOK");

        // The stored chapter and verse must be integer strings; anything else throws
        // `NumberFormatException` on the background thread.
        lastChapterSelected = Integer.parseInt(presenter.getDataFromSharePreferences(context, "KEY_LAST_READING_CHAPTER"));

        lastVerseSelected = Integer.parseInt(presenter.getDataFromSharePreferences(context, "KEY_LAST_READING_VERSE"));

        String tree = presenter.getBjcBibleFileNameTree(lastBookSelected, lastChapterSelected);

        ArrayList<Reading> readingText = presenter.getReadingTextWithAnnotations(context, tree);

        // A null or empty list skips both scans, so the history entry below lists no verses.
        if(readingText != null && readingText.size() > 0)
        {
            for(int i = 0; i < readingText.size(); i++ )
            {
                // Every entry's number must parse as an integer for either scan to finish.
                int verseNumero_A = Integer.parseInt(readingText.get(i).getNumero());
                // Entries numbered 0 or below are skipped, so numbers 0, 1, 2, 3 give a total of
                // 3.
                if(verseNumero_A > 0)
                {
                    totalLastVerse = Integer.parseInt(readingText.get(i).getNumero());
                }
            }
            for(int i = 0; i < readingText.size(); i++ )
            {
                int verseNumero_A = Integer.parseInt(readingText.get(i).getNumero());
                // The scan stops at the first entry whose number equals the stored verse. With
                // numbers 0, 1, 2, 3 and a stored verse 2, the position is 2.
                if(verseNumero_A == lastVerseSelected)
                {
                    positionFinded = i;

                    return readingText;
                }
            }
        }

        return readingText;
    }

    @Override
    protected void onPostExecute(ArrayList<Reading> readingText) {
        super.onPostExecute(readingText);

        // sauvegarder dans la base les histoiques de lecture
        CRUDHistorical crudHistorical_Add = new CRUDHistorical(context);

        String verses = "";

        // Builds verses 1 through totalLastVerse, so 5 gives "1 2 3 4 5". The last verse
        // is included.
        for(int i = 1; i <= totalLastVerse; i++)
        {
            verses += i + " ";
        }

        String connectedUserEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");

        // The history entry marks the whole chapter as read, not only the verse the user stopped
        // at.
        crudHistorical_Add.add("BOOK_AND_CHAPTER_READ",
                              lastBookSelected, lastChapterSelected,
                              verses.trim(),
                              connectedUserEmail,
                              "READ");

        presenter.saveTotalLastReadingVerse(context, totalLastVerse);

        // Verse 1 always opens at the top of the list. Any other verse uses the found index, which
        // stays 0 when that verse is absent.
        int positionWanted = lastVerseSelected == 1 ? 0 : positionFinded;
        presenter.loadReadingRecyclerData(readingText , 1, positionWanted);

    }

    public void initialize(Context context,
                           BiblesView.IReading iReading)
    {
        this.context = context;
        this.iReading = iReading;
    }
}
