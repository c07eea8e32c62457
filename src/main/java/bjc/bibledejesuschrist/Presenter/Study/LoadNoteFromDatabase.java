/*
 * Fetches a user's notes from the database off the UI thread and hands them to a StudyPresenter
 * bound to the note view. initialize must run before execute to supply the context, the email and
 * the view.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;

//RECUPERER LES NOTES DE LA BASE DE DONNEES
public class LoadNoteFromDatabase extends AsyncTask<Void, Void, ArrayList<Note>>{

    private String userEmail;
    private Context context;
    private StudyView.INote iNote;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Note> doInBackground(Void... voids) {
        CRUDNote crudNote = new CRUDNote(context);
        // Filtered by the email given to initialize; the result is passed on unchanged, null
        // included, unlike the theme loader, which swaps null for an empty list.
        return crudNote.list( userEmail );
    }

    @Override
    protected void onPostExecute(ArrayList<Note> notes) {
        super.onPostExecute(notes);
        // The presenter is built with the note view so it can display the result.
        StudyPresenter studyPresenter = new StudyPresenter(iNote);
        studyPresenter.onLoadNoteFromDataBase(context, notes);
    }

    public void initialize(Context context, String userEmail, StudyView.INote iNote){
        this.context = context;
        this.userEmail = userEmail;
        this.iNote = iNote;
    }
}
