/*
 * Loads in the background the verse texts cited by a note's studies so the note can be edited.
 * initialize must be called before execute. onPreExecute creates the StudyPresenter that
 * translates book titles in doInBackground. In onPostExecute the same presenter receives the
 * verses along with the view, item position and recycler passed in.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;

public class LoadModifyNoteAsyntask extends AsyncTask<Void, Void, ArrayList<Reading>>{

    private Context context;
    private StudyView.INote iNote;
    private Note note;
    private StudyPresenter studyPresenter;
    private int positionItem;
    private StudyView.IStudyNotesRecycler iStudyNotesRecycler;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread before doInBackground needs it; both later steps assume it
        // is set.
        studyPresenter = new StudyPresenter();
    }

    @Override
    protected ArrayList<Reading> doInBackground(Void... voids) {
        // Verses from all studies go into one list, study by study, each in the order of its
        // chapter text; the list is empty when the note has no studies.
        ArrayList<Reading> readings = new ArrayList<>();
        int noteId = note.getId();

        //RECUPERER LA RELATION ENTRE LES ETUDES ET LA NOTE
        CRUDStudy crudStudy = new CRUDStudy(context);
        ArrayList<Study> studies = crudStudy.listByNoteId(noteId);

        if(studies !=null && studies.size()>0){
            for(int i=0; i<studies.size(); i++){
                String bookTitle = studies.get(i).getBookTitle();
                // The stored title is translated through StudyPresenter before the file name is
                // built, which the copy task does not do.
                bookTitle = studyPresenter.translateToGreekOrHebrew(bookTitle);
                int chapterNumber = studies.get(i).getChapterNumber();

                // Same marker scheme as in sharing: "4 12" becomes "--4--12--", so verse matches
                // are exact and not by prefix.
                String betweenVerse = "--"+ studies.get(i).getVerseNumberList().trim()+"--";
                betweenVerse = betweenVerse.replace(" ", "--");

                //RECUPERER LE TEXTE DE LA BIBLE DANS LE NOM DU FICHIER
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                String bookChapterFileName = biblesPresenter.getBjcBibleFileNameTree(bookTitle, chapterNumber);
                ArrayList<Reading> tabTitleReadings = biblesPresenter.getReadingTextWithoutTitle(context, bookChapterFileName);
                for(int j=0; j<tabTitleReadings.size(); j++){
                    if(betweenVerse.indexOf("--"+tabTitleReadings.get(j).getVerseNumber()+"--")>=0)
                        readings.add(tabTitleReadings.get(j));
                }
            }
        }

        return readings;
    }

    @Override
    protected void onPostExecute(ArrayList<Reading> readings) {
        super.onPostExecute(readings);
        studyPresenter.onLoadModifyNoteFinished(readings, iNote, positionItem, iStudyNotesRecycler);
    }

    public void initialize(Context context, StudyView.INote iNote, Note note, int position, StudyView.IStudyNotesRecycler studyNotesRecycler){
        this.context = context;
        this.iNote = iNote;
        this.note = note;
        this.positionItem = position;
        this.iStudyNotesRecycler = studyNotesRecycler;
    }
}
