/*
 * Fetches a user's themes from the database off the UI thread and delivers them to a
 * StudyPresenter bound to the theme view. initialize must run before execute to supply the
 * context, the email and the view.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;

//RECUPERER LES THEMES DE LA BASE DE DONNEES
public class LoadThemeFromDatabase extends AsyncTask<Void, Void, ArrayList<Theme>>{

    private String userEmail;
    private Context context;
    private StudyView.ITheme iTheme;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Theme> doInBackground(Void... voids) {
        CRUDTheme crudTheme = new CRUDTheme(context);
        // Filtered by the email given to initialize.
        return crudTheme.list( userEmail );
    }

    @Override
    protected void onPostExecute(ArrayList<Theme> themes) {
        super.onPostExecute(themes);
        StudyPresenter studyPresenter = new StudyPresenter(iTheme);
        // A null result is replaced by an empty list, so the presenter always receives a list.
        if(themes!=null)
            studyPresenter.onLoadThemeFromDataBase(context, themes);
        else
            studyPresenter.onLoadThemeFromDataBase(context, new ArrayList<Theme>());
    }

    public void initialize(Context context, String userEmail, StudyView.ITheme iTheme){
        this.context = context;
        this.userEmail = userEmail;
        this.iTheme = iTheme;
    }
}
