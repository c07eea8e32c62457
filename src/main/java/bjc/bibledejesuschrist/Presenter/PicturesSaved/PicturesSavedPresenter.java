package bjc.bibledejesuschrist.Presenter.PicturesSaved;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.PicturesSavedView;

import java.io.File;
import java.util.ArrayList;

/**
 *File PicturesSavedPresenter.java
 * Class performing picture backup tasks
 * Class effectuant les taches de sauvegardes des images
 */
public class PicturesSavedPresenter implements PicturesSavedView.IPresenter {

    /**
     * View callbacks; most methods here do nothing when this is null.
     */
    private PicturesSavedView.IPicturesSaved iPicturesSaved;
    /**
     * Holds only the latest load, for cancelAsyntask(); starting a new load replaces it without
     * cancelling the earlier one.
     */
    private PicturesSavedAsyntask savedAsyntask;
    /**
     * Timer that reveals the zoom screen; it is only set once a picture with an existing file has
     * been opened.
     */
    private CountDownTimer downTimer;

    public PicturesSavedPresenter(PicturesSavedView.IPicturesSaved iPicturesSaved) {
        this.iPicturesSaved = iPicturesSaved;
    }

    @Override
    public void loadPicturesSavedData(Context context) {
        // Any exception is logged and swallowed, so a failure leaves the screen as far as it got.
        try{
            if(iPicturesSaved != null){

                if(context != null){

                    //Find instances of widgets by their IDs
                    //Retrouver les instances des widgets par leurs IDs
                    iPicturesSaved.findWidgets();

                    //Handle widget events
                    //Gerer les evenements des widgets
                    iPicturesSaved.widgetsEvents();

                    //Get setting selected data
                    //Recuperer les données de reglage
                    Setting configuration = new SettingsPresenter().getSettingSelectedData(context);

                    //Toolbar title color
                    //Style de la barre d'actions
                    int iToolbarTitleColor = (configuration.getColor() == Color.WHITE) ? Color.BLACK : Color.WHITE;

                    //Change configuration color
                    //Modifier la couleur de configuration
                    iPicturesSaved.changeConfigColor(iToolbarTitleColor, configuration.getColor(), configuration.getColorDark(),
                            (configuration.getColor() == Color.WHITE) ? Color.BLACK : Color.WHITE);

                    //Get the mode selected from the setting: night mode or day mode
                    //Recuperer le mode jour ou nuit a partir de la configuration
                    String modeDayNight = configuration.getModeDayNight();

                    // Any mode other than "day" (case-insensitive) gives black; a null mode
                    // throws, and the steps below are then skipped.
                    int recyclerBackgroundColor = (modeDayNight.equalsIgnoreCase("day")) ? Color.WHITE : Color.BLACK;

                    //Define the background color of the pictures saved recycler view
                    //Definir la couleur d'arriere plan de la recycler view des images sauvegardées
                    iPicturesSaved.recyclerViewBackground(recyclerBackgroundColor);

                    //Controller view loading progress bar
                    //Gerer l'apparition de la la barre de progression des donné
                    iPicturesSaved.progressBarVisibility(View.VISIBLE);

                    //Save the value that indicates if the pictures saved zoom is shown
                    //Sauvegarder la valeur qui indique si le zoom d'image sauvegardée est affiché
                    iPicturesSaved.saveZoomPicturesSavedIsShow(false);

                    //Hide the picture zoom screen
                    //Cacher l'ecran du zoom de l'image
                    iPicturesSaved.webViewImageZoomVisibility(View.GONE);

                    //Set the toolbar title value
                    //Definir la valeur de la barre d'outils
                    iPicturesSaved.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));

                    //Control the appearance of the message
                    //Gerer l'apparition du message
                    iPicturesSaved.messageTextVisibility(View.GONE);

                    // A new task each time, since an AsyncTask instance can only be executed once.
                    // The progress bar and downloading title set above are undone by
                    // onLoadPicturesSavedFinished.
                    savedAsyntask = new PicturesSavedAsyntask();
                    savedAsyntask.initialize(context, iPicturesSaved);
                    // Returns at once; the result comes back through onLoadPicturesSavedFinished
                    // on the main thread.
                    savedAsyntask.execute();
                }

            }
        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->loadPicturesSavedData() : " + exp.getMessage());
        }
    }

    /**
     * Reruns only the load. Widgets, colours, progress bar and title from loadPicturesSavedData
     * are not set again, and context is not checked here.
     */
    @Override
    public void onConfigurationChanged(Context context) {
        try{
            if(iPicturesSaved != null){
                savedAsyntask = new PicturesSavedAsyntask();
                savedAsyntask.initialize(context, iPicturesSaved);
                savedAsyntask.execute();
            }
        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->onConfigurationChanged() : " + exp.getMessage());
        }
    }

    @Override
    public String getUserEmail(Context context) {

        // Stays null when context is null or the preference read fails.
        String userEmailLogged = null;
        if(context != null){
            try{
                //Retrieve the email of the logged in user
                //Recuperer l'email de l'utilisateur connecté
                userEmailLogged = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
            }
            catch (Exception exp){
                Log.e("TAG_ERROR", "PicturesSavedPresenter-->getUserEmail() : " + exp.getMessage());
            }
        }

        return userEmailLogged;
    }

    @Override
    public void onLoadPicturesSavedFinished(Context context, ArrayList<Picture> picturesSavedList) {
        try{
            // With a null list the progress bar and downloading title stay as they are.
            if(iPicturesSaved != null && context != null && picturesSavedList != null){

                //Controller view loading progress bar
                //Gerer l'apparition de la la barre de progression des donné
                iPicturesSaved.progressBarVisibility(View.GONE);

                //Set the toolbar title value
                //Definir la valeur de la barre d'outils
                iPicturesSaved.modifyTitleValue(context.getResources().getString(R.string.lb_my_images));

                // An empty list shows the no-image message instead of the grid.
                if(picturesSavedList.size() > 0){

                    //Number of columns in the table
                    //Le nombre de colonnes dans le tableau
                    int numberOfColumns = 0;

                    //Determine the number of columns in the table based on the screen orientation (portrait, landscape) and the type of device (phone, tablet)
                    //Determiner le nombre de colonne du tableau en fonction de l'orientation de l'ecran (portrait, paysage) et du type de device (telephone, tablette)
                    if(CommonPresenter.isPortrait(context)){
                        // Portrait: 6 columns on a tablet, 3 on a phone.
                        if(CommonPresenter.isTablet(context)) //Si le device  est un tablette
                            numberOfColumns = 6;
                        else
                            numberOfColumns = 3;
                    }
                    else{
                        // Landscape: 11 columns on a tablet, 5 on a phone.
                        if(CommonPresenter.isTablet(context)) //Si le device  est un tablette
                            numberOfColumns = 11;
                        else
                            numberOfColumns = 5;
                    }

                    //Load data into RecyclerView
                    //Charger les données dans le recyclerView
                    iPicturesSaved.loadPicturesSavedData(picturesSavedList, numberOfColumns);
                }
                else{

                    //Control the appearance of the message
                    //Gerer l'apparition du message
                    iPicturesSaved.messageTextVisibility(View.VISIBLE);

                    String iMessage = context.getResources().getString(R.string.lb_no_image_saved);

                    //Modify message text
                    //Modifier le contenu d'un texte
                    iPicturesSaved.modifyMessageText(iMessage);
                }
            }
        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->onLoadPicturesSavedFinished() : " + exp.getMessage());
        }
    }

    @Override
    public void retrieveUserAction(View view) {
        try{
            if(iPicturesSaved != null && view != null){

                //Recuperer l'image sauvegardée sur laquelle l'utilisateur a cliqué
                //Retrieve the saved picture which the user clicked on
                Picture picture = iPicturesSaved.retrievePictureSelected();

                // picture is the one last stored by onPicturesSavedItemSelected. Only the share
                // case checks it for null.
                switch (view.getId()){

                    //Oter une image dans la liste des images sauvegardées
                    //Remove a picture in saved pictures list
                    case R.id.fab_pictures_saved_delete:

                        // Position stored when the picture was opened; it tells the adapter which
                        // row to drop.
                        int iPosition = iPicturesSaved.retrievePositionPictureSelected();
                        PicturesSavedView.IPicturesSavedRecycler picturesSavedRecycler = iPicturesSaved.retrieveIPicturesSavedRecyclerInstance();

                        //Si l'adapter n'existe pas on quit
                        //If the adapter does not exist then we quit
                        if(picturesSavedRecycler != null){
                            CRUDPicture crudPicture = new CRUDPicture(view.getContext());
                            // The database record and its file go first, then the adapter row.
                            crudPicture.delete(picture.getId());
                            new File(picture.getFilepath()).delete();
                            picturesSavedRecycler.notifyItemHasBeenDeleted(iPosition);
                            // If the zoom screen is showing, this returns to the grid; otherwise
                            // it closes the screen.
                            closeActivity(view.getContext());
                        }

                        break;

                    //Partager une image
                    //Share a picture
                    case R.id.toolbar_right:
                        if(picture != null)
                            CommonPresenter.shareImageFromDirectory(view.getContext(), picture.getFilepath());

                        break;

                    //use to provide a navigation for the hamburger button
                    //Utiliser pour fournir une navigation pour le bouton hamburger
                    case R.id.toolbar_left:
                        // Back navigation: with the zoom screen open this only leaves it, and a
                        // second press closes the activity.
                        closeActivity(view.getContext());
                        break;

                }

            }
        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->retrieveUserAction() : " + exp.getMessage());
        }
    }

    @Override
    public int getAppsScreenWidth(Context context) {

        // Fallback width when context is null or the lookup fails. A missing or non-Integer
        // "largeur" entry throws, and 100 is returned.
        int screenWidth = 100;
        if(context != null){
            try{
                //Retrieve the width from the resolution of the screen
                //Recuperer la largeur a partir de la resolution de l'écran
                screenWidth = (Integer) CommonPresenter.resolutionEcran(context).get("largeur");
            }
            catch (Exception exp){
                Log.e("TAG_ERROR", "PicturesSavedPresenter-->getAppsScreenWidth() : " + exp.getMessage());
            }
        }

        return screenWidth;
    }

    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int colorId) {
        return CommonPresenter.changeDrawableColor(context, drawableId, colorId);
    }

    @Override
    public void onPicturesSavedItemSelected(Context context, Picture picture, int position) {
        // The click is ignored when an argument is null or the position is negative.
        if(iPicturesSaved != null && context != null && picture != null && position >= 0){

            //Save the picture view navigation sequence to return or reverse
            //Sauvegarder la séquence de navigation de vue de l'image pour pouvoir y revenir ou reverser
            iPicturesSaved.savePictureSelected(picture);

            //Save the position of the selected picture
            //Sauvegarder la position de l'image selectionnee
            iPicturesSaved.savePositionPictureSelected(position);

            //Save the value that indicates if the pictures saved zoom is shown
            //Sauvegarder la valeur qui indique si le zoom d'image sauvegardée est affiché
            iPicturesSaved.saveZoomPicturesSavedIsShow(true);

            // Picture, position and the zoom flag are stored before the file check below.
            PicturesSavedView.IPicturesSavedRecycler picturesSavedRecycler = iPicturesSaved.retrieveIPicturesSavedRecyclerInstance();

            //Si l'adapter n'existe pas on quit
            //If the adapter does not exist then we quit
            if(picturesSavedRecycler != null){

                //Vérifier que le fichier existe
                //Check that the file exists
                File file = new File(picture.getFilepath());

                // A file no longer on storage drops its record and its row instead of opening the
                // zoom view. Otherwise the web view gets the folder as the path with the name
                // removed: "/a/b/c.png" with name "c.png" gives "/a/b/".
                if(!file.exists()){

                    //Delete a picture in saved pictures list
                    //Oter une image dans la liste des images sauvegardées
                    CRUDPicture crudPicture = new CRUDPicture(context);
                    crudPicture.delete(picture.getId());
                    picturesSavedRecycler.notifyItemHasBeenDeleted(position);
                    iPicturesSaved.saveZoomPicturesSavedIsShow(false);

                }
                else{
                    //Loading the web view that will contain the picture
                    //On charge la webView qui va contenir l'image
                    iPicturesSaved.loadWebViewImageZoom(picture.getFilepath().replace(picture.getName(), ""), picture.getName());

                    // One 250 ms interval with an empty onTick: only onFinish matters. It runs on
                    // the main thread that started the timer, so it may change views.
                    downTimer = new CountDownTimer(250L, 250L) {
                        @Override
                        public void onTick(long millisUntilFinished) {}

                        @Override
                        public void onFinish() {

                            //Show the picture zoom screen
                            //Afficher l'ecran du zoom de l'image
                            iPicturesSaved.webViewImageZoomVisibility(View.VISIBLE);

                            //Changer la valeur du texte de la barre d'outils
                            //Modify the text value of the toolbar
                            iPicturesSaved.modifyTitleValue(context.getResources().getString(R.string.lb_pictures_saved_zoom));

                        }
                    }.start();

                }

            }

        }
    }

    @Override
    public void cancelAsyntask() {
        try{

            // cancel(true) also interrupts the worker thread. A cancelled task calls onCancelled
            // instead of onPostExecute, so the view is not updated after closing.
            if(savedAsyntask != null)
                savedAsyntask.cancel(true);

            // Stops a pending zoom reveal so it cannot show after the screen is left.
            if(downTimer != null)
                downTimer.cancel();

        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->cancelAsyntask() : " + exp.getMessage());
        }
    }

    @Override
    public void saveIPicturesSavedRecyclerInstance(PicturesSavedView.IPicturesSavedRecycler picturesSavedRecycler) {
        if(iPicturesSaved != null && picturesSavedRecycler != null)
            //We do this to persist the instance of the Irecycler interface in order
            //to be able to access it by the whole class of master layers (viewHolderData) and (book, MainActivity);
            //this interface allows to notify the adapter that an item has been deleted
            //On fait cela pour persister l'instance de l'interface Irecycler afin d'etre
            //en mesure d'y acceder par toute la classe des couches viewHolder de données et (livre, mainActivity)
            iPicturesSaved.saveIPicturesSavedRecyclerInstance(picturesSavedRecycler);
    }

    @Override
    public void closeActivity(Context context) {
        try{
            // Two-step back: leave the zoom screen if it is open, otherwise stop pending work and
            // close.
            if(iPicturesSaved != null){

                //If the Zoom image screen is displayed then return to normal state
                //Si l'écran du Zoom de l'image s'affiche alors retourner a l'etat normal
                if(iPicturesSaved.retrieveZoomPicturesSavedIsShow()){

                    //Hide the picture zoom screen
                    //Cacher l'ecran du zoom de l'image
                    iPicturesSaved.webViewImageZoomVisibility(View.GONE);

                    //Save the value that indicates if the pictures saved zoom is shown
                    //Sauvegarder la valeur qui indique si le zoom d'image sauvegardée est affiché
                    iPicturesSaved.saveZoomPicturesSavedIsShow(false);

                    //Set the toolbar title value
                    //Definir la valeur de la barre d'outils
                    iPicturesSaved.modifyTitleValue(context.getResources().getString(R.string.lb_my_images));

                    //We reinitialize the image so that it can no longer be displayed in case the user clicks on an aye before the timer ends
                    //On reinitialise l'image afin que cela ne puisse plus etre affiche dans le cas ou il y a un clic sur un aye avant la fin du timer
                    iPicturesSaved.loadWebViewImageZoom("/android_res/mipmap/", "image_default_money.png");

                }
                else{
                    //Annulation de Asynctask s'il existe
                    //Cancellation of Asynctask if it exists
                    cancelAsyntask();

                    //Fermeture de l'activité
                    //Close the activity
                    iPicturesSaved.closeActivity();
                }
            }

        }
        catch (Exception exp){
            Log.e("TAG_ERROR", "PicturesSavedPresenter-->closeActivity() : " + exp.getMessage());
        }
    }
}
