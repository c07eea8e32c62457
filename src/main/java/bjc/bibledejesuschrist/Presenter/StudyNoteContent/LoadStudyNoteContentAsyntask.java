/*
 * Builds, in the background, the rows shown for one study note: a heading row, the note's own
 * text, a verse heading made from the note title, and then the Bible verse rows of every study
 * linked to that note. initialize must be called before execute, because onPreExecute builds the
 * presenter from the view and doInBackground reads the context and the intent. The note is read
 * through CRUDNote, its linked studies through CRUDStudy, and the verse text through
 * BiblesPresenter, all appended in that order to one list. onPostExecute passes that list, with
 * the verse list of the last study read, to StudyNoteContentPresenter.
 */
package bjc.bibledejesuschrist.Presenter.StudyNoteContent;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.StudyNoteContentView;

import java.util.ArrayList;

public class LoadStudyNoteContentAsyntask extends AsyncTask<Void, Void, ArrayList<Reading>>
{
    private Context context;
    private Intent intent;
    private StudyNoteContentView.IStudyNoteContent iNoteContent;
    private StudyNoteContentPresenter noteContentPresenter;
    private BiblesPresenter biblesPresenter;
    private ArrayList<Reading> readingsList;
    private String verseListNumber;

    public LoadStudyNoteContentAsyntask()
    {
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so iNoteContent must already have been set
        // by initialize or the presenter gets null.
        noteContentPresenter = new StudyNoteContentPresenter(iNoteContent);
        biblesPresenter = new BiblesPresenter();
    }

    @Override
    protected ArrayList<Reading> doInBackground(Void... voids)
    {
        intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
        // The note id arrives as a string extra; Integer.parseInt below throws
        // NumberFormatException if it is absent or not a number, and nothing in this method
        // catches it.
        String noteId = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");

        readingsList = new ArrayList<>();

        // First row is a fixed heading taken from string resources, with every number set to zero.
        Reading noteTittleData = new Reading(context);
        noteTittleData.setNumero("0");
        noteTittleData.setVerseNumber(0);
        noteTittleData.setBookTitle(context.getResources().getString(R.string.lb_note_title));
        noteTittleData.setChapterNumber(0);
        noteTittleData.setSelectedChapter(0);
        noteTittleData.setLibelle(context.getResources().getString(R.string.lb_writing_note));
        noteTittleData.setLibelleWithoutNote(context.getResources().getString(R.string.lb_writing_note));
        readingsList.add(noteTittleData);

        CRUDNote crudNote = new CRUDNote(context);
        Note note = crudNote.getInfo(Integer.parseInt(noteId));
        // The loaded note is handed to the view from the background thread before any of its rows
        // are built.
        iNoteContent.saveNoteSelected(note);
        String noteContent = note.getDetail();

        Reading noteData = new Reading(context);
        noteData.setNumero("0");
        noteData.setVerseNumber(0);
        noteData.setBookTitle(context.getResources().getString(R.string.lb_writing_note));
        noteData.setChapterNumber(0);
        noteData.setSelectedChapter(0);
        noteData.setLibelle(noteContent);
        noteData.setLibelleWithoutNote(noteContent);
        readingsList.add(noteData);

        Reading verseTittleData = new Reading(context);
        verseTittleData.setNumero("0");
        verseTittleData.setVerseNumber(0);

        verseTittleData.setBookTitle(context.getResources().getString(R.string.lb_verse_title));
        verseTittleData.setChapterNumber(0);
        verseTittleData.setSelectedChapter(0);
        // Only the text before the first colon of the note title is kept, so "Jean 3:16" gives
        // "Jean 3"; a title with no colon is kept whole.
        String tittle = note.getTitle().split(":")[0];
        verseTittleData.setLibelle(tittle);
        verseTittleData.setLibelleWithoutNote(tittle);
        readingsList.add(verseTittleData);

        CRUDStudy crudStudy = new CRUDStudy(context);
        // Each Study linked to the note gives one book, chapter and verse list to fetch.
        ArrayList<Study> studyVerseList = crudStudy.listByNoteId(note.getId());

        for (int i = 0; i < studyVerseList.size(); i++)
        {
            // The stored title goes through CommonPresenter.modifyOldBookTitle and then the
            // presenter's translation before the text is looked up.
            String bookTitle = CommonPresenter.modifyOldBookTitle(studyVerseList.get(i).getBookTitle().trim());
            bookTitle = noteContentPresenter.translateBookTitleToGreekOrHebrew(bookTitle);
            int chapterNumber = studyVerseList.get(i).getChapterNumber();
            // This field is overwritten for each study, so onPostExecute receives only the last
            // study's verse list, or null when the note has no studies.
            verseListNumber = studyVerseList.get(i).getVerseNumberList();
            BiblesPresenter biblesPresenter = new BiblesPresenter();
            ArrayList<Reading> content = biblesPresenter.getReadingSaveTextWithoutTitle(context,
                    bookTitle,
                    chapterNumber,
                    verseListNumber);
            for (int j = 0; j < content.size(); j++)
            {
                readingsList.add(content.get(j));
            }
        }

        // The list always holds at least the three heading and note rows here, so it is never
        // null.
        return readingsList;
    }

    @Override
    protected void onPostExecute(ArrayList<Reading> listData)
    {
        super.onPostExecute(listData);

        if (listData != null)
        {
            noteContentPresenter.onLoadNoteContentDataFinished(context,
                    intent,
                    verseListNumber,
                    listData);
        }
        else
        {
            noteContentPresenter.onLoadNoteContentFailed(context);
        }

    }

    /**
     * Must be called before execute; every other method reads these three fields.
     */
    public void initialize(Context context,
                           Intent intent,
                           StudyNoteContentView.IStudyNoteContent iNoteContent)
    {
        this.context = context;
        this.intent = intent;
        this.iNoteContent = iNoteContent;
    }
}
