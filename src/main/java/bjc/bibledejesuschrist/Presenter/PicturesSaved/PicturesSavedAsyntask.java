package bjc.bibledejesuschrist.Presenter.PicturesSaved;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.View.Interfaces.PicturesSavedView;

import java.util.ArrayList;

/**
 *File PicturesSavedAsyntask.java
 * Class performing asynchronous tasks
 * Classe effectuant des tâches asynchrones
 */
public class PicturesSavedAsyntask extends AsyncTask<Void, Void, ArrayList<Picture>> {

    /**
     * Created in onPreExecute, so it stays null until execute() runs; doInBackground and
     * onPostExecute both rely on it.
     */
    private PicturesSavedPresenter savedPresenter;
    private Context context;
    private PicturesSavedView.IPicturesSaved iPicturesSaved;

    public PicturesSavedAsyntask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built from the view given to initialize(), so initialize must come before execute();
        // with a null view the presenter's finish callback does nothing.
        savedPresenter = new PicturesSavedPresenter(iPicturesSaved);
    }

    /**
     * Runs off the main thread; the email may be null when no context was given, and it is passed
     * unchanged to the picture query.
     */
    @Override
    protected ArrayList<Picture> doInBackground(Void... voids) {
        //The email of the logged in user
        //L'email de l'utilisateur connecté
        String userEmailLogged = savedPresenter.getUserEmail(context);
        //Retrieve the list of pictures saved by the user
        //Recuperer la liste des images sauvegardées par l'utilisateur
        return new CRUDPicture(context).list(userEmailLogged);
    }

    /**
     * Runs on the main thread, so the presenter may update views from here.
     */
    @Override
    protected void onPostExecute(ArrayList<Picture> picturesSavedList) {
        super.onPostExecute(picturesSavedList);
        //Call the method that will display the saved pictures
        //Appeller la methode qui va afficher les images sauvegardées
        savedPresenter.onLoadPicturesSavedFinished(context, picturesSavedList);
    }

    /**
     * Method initializing class attributes
     * Methode initialisant les attributs de la classe
     *
     * @param context: the context
     *               le contexte
     * @param iPicturesSaved: the pictures saved view
     *                      la vue des pictures saved
     */
    public void initialize(Context context, PicturesSavedView.IPicturesSaved iPicturesSaved){
        this.context = context;
        this.iPicturesSaved = iPicturesSaved;
    }

}
