package bjc.bibledejesuschrist.Presenter.VerseOnPicture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.CRUD.CRUDPicture;
import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BottomSheets.BottomSheetPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for writing a verse on a picture. It keeps the running download task, the save task
 * and the timer so cancelAsyntask can stop all of them.
 */
public class VerseOnPicturePresenter implements VerseOnPictureView.IPresenter
{
    private VerseOnPictureView.IVerseOnPicture iVerseOnPicture;
    private VerseOnPictureAsyntask verseOnPictureAsyntask;
    private SavePictureSelected savePictureSelected;
    private CountDownTimer downTimer;


    /*
     * Constructeur à un paramètre
     */
    public VerseOnPicturePresenter(VerseOnPictureView.IVerseOnPicture iVerseOnPicture)
    {
        // The view may be null. Every method checks it before use.
        this.iVerseOnPicture = iVerseOnPicture;
    }


    /**
     * The widgets must be found before their events are bound and before any color or text is
     * applied to them.
     */
    @Override
    public void loadVerseOnPictureData(final Context context, final Intent intent)
    {
        try
        {
            //Vérifier limplémentation de l'interface de la vue
            if(iVerseOnPicture !=null && context !=null && intent != null)
            {
                //Déclarer tous les widgets utilisés dans l'activité
                iVerseOnPicture.findWidgets();

                //Déclarer tous les évènements des widgets utilisés dans l'activité
                iVerseOnPicture.widgetsEvents();

                //Masquer la vue permettant de saisir le verset sur l'image saisi
                iVerseOnPicture.saveWriteVerseOnPictureIsShow(false);

                //Déclarer un objet du presenter des réglages
                SettingsPresenter settingsPresenter = new SettingsPresenter();

                //Récupérer les données sauvegardées dans le modèle settings
                Setting settingsData = settingsPresenter.getSettingSelectedData(context);

                //Déclarer une varaiable de type integer pour les couleur d'arrière-plan de la bannière
                int colorBackgroung;

                //Modifier la couleur de fond de la bannière en fonction de la couleur technologique choisie
                if(settingsData.getColor() == Color.WHITE)
                    colorBackgroung = Color.BLACK;
                else
                    colorBackgroung = Color.WHITE;

                //Déclarer une varaiable de type integer pour modifier les couleur des widgets de couleur variable
                int colorWidget = settingsData.getColor();
                // The banner background and the icons are black only when the theme color is
                // exactly white, so they stay visible against it.
                int colorWidgetDark = settingsData.getColorDark();

                //Déclarer une varaiable de type integer pour la couleur des icônes
                int colorIcons;

                //Modifier la couleur des icônes en fonction de la couleur technologique choisie
                if(settingsData.getColor() == Color.WHITE)
                    colorIcons = Color.BLACK;
                else
                    colorIcons = Color.WHITE;

                //Déclarer une varaiable de type integer pour la couleur de la bannière
                int colorToolbar;

                //Modifier la couleur de la bannière en fonction du mode diurne/Nocturne choisie
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    // Any mode other than "day" (case ignored) counts as night. The toolbar is
                    // black by day and white by night, while the recycler below uses the opposite
                    // colors. A null mode throws and stops the setup before any loading starts.
                    colorToolbar = Color.BLACK;
                }
                else
                    colorToolbar = Color.WHITE;

                //Modifier les couleur de certains widgets en fonction de la couleur technologique choisie
                iVerseOnPicture.changeConfigColor(colorToolbar, colorIcons, colorWidget, colorWidgetDark, colorBackgroung);

                //Déclarer une varaiable de type integer pour la couleur de fond du recycler
                int recyclerBackground;

                //Modifier la couleur de fond du recycler en fonction du mode diurne/Nocturne choisie
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    recyclerBackground = Color.WHITE;
                }
                else
                    recyclerBackground = Color.BLACK;

                //Modifier la couleur de fond du recycler
                iVerseOnPicture.recyclerViewBackground(recyclerBackground);

                //Récupérer toutes les polices disponibles
                ArrayList<Setting> polices = settingsPresenter.getAllPolices(context);

                //Charger le menu des polices pour le texte du verset
                iVerseOnPicture.loadVerseOnPictureTextFontMenu(polices);

                //Récupérer les couleurs comprises dans l'objet setting
                ArrayList<Setting> colors = settingsPresenter.getAllThemesColor(context);

                //Charger le menu de la couleur du texte du verset
                iVerseOnPicture.loadVerseOnPictureTextColorMenu(colors);

                //Centrer le texte saisi
                iVerseOnPicture.changeEditTextGravity(Gravity.CENTER);

                //Déterminer les icônes des boutons d'action
                int buttonIcon, justifyIcon;
                // The icon and highlight choices here repeat the ones in retrieveUserAction. Both
                // must change together, or the buttons will look different after the first click.
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    buttonIcon = R.drawable.ic_image_selected_black;
                }
                else
                    buttonIcon = R.drawable.ic_image_selected_white;

                //Déterminer la couleur d'arrière-plans pour les boutons d'action pour la justification
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    // This is a color resource, not a drawable. The view receives it in the same
                    // slots as the drawable icons.
                    justifyIcon = R.color.colorBlackOpacity15;
                }
                else
                    justifyIcon = R.color.colorWhiteOpacity25;

                //Modifier les icônes des boutons d'action pour la justification du texte
                int[] buttonKeys = {buttonIcon, justifyIcon, buttonIcon};
                // The three slots are left, center and right, matching the cases in
                // retrieveUserAction. The active slot gets the translucent color resource and the
                // others get the drawable, so the array mixes drawable and color IDs. The center
                // slot is active here to match the Gravity.CENTER set above.
                iVerseOnPicture.changeButtonGravityBackground(buttonKeys);


                //Récupérer les données des images sauvegardées dans le fichier sharePreferences
                String picturesJSON = CommonPresenter.getDataFromSharePreferences(context, "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED");

                //Afficher la progressbar
                iVerseOnPicture.progressBarVisibility(View.VISIBLE);
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));

                // The download starts only when nothing is cached and the device is connected.
                // When nothing is cached and the device is offline, the failure path runs instead.
                if(picturesJSON ==null || picturesJSON.trim().isEmpty() == true)
                {
                    if (CommonPresenter.isMobileConnected(context) == true)
                    {
                        //Déclarer un objet de la classe VerseOnPictureAsyntask, l'initialiser et l'exécuter
                        verseOnPictureAsyntask = new VerseOnPictureAsyntask();
                        // The task is initialized before execute and kept in the field so
                        // cancelAsyntask can stop it when the activity closes.
                        verseOnPictureAsyntask.initialize(context, intent, iVerseOnPicture);
                        verseOnPictureAsyntask.execute();
                    }
                    else
                        //Exécuter la méthode onLoadVerserOnPictureFailed()
                        onLoadVerserOnPictureFailed(context);
                }
                else
                {
                    //Parcourir les données JSON des images sauvegardées dans une Liste
                    ArrayList<Picture> imageList = getPicturesListFromJSON(context, picturesJSON);

                    // An empty or unreadable cache runs the failure path, which hides the progress
                    // bar and replaces the downloading title. No download is started.
                    if(imageList !=null && imageList.size() > 0)
                    {
                        //Récupérer les données JSON des versets transmises à l'activité
                        String bibleJSON = intent.getStringExtra("KEY_VERSE_ON_PICTURE_STRING_DATA");

                        //Sauvegarder les données JSON du verset sélectionné
                        saveWritingTextFromJSONReadings(context, bibleJSON);

                        //Afficher les images obtenues
                        onLoadVerseOnPictureDataFinished(context, imageList);
                    }
                    else
                        onLoadVerserOnPictureFailed(context);
                }
            }
        }
        catch (Exception ex)
        {
            // Any error only logs. The view can then be left partly configured, with the progress
            // bar still visible.
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->loadVerseOnPictureData() : " + ex.getMessage());
        }
    }

    @Override
    public void reloadVerseOnPictureRecyclerData(Context context, Intent intent)
    {
        try
        {
            //Vérifier limplémentation de l'interface de la vue
            if(iVerseOnPicture !=null && context !=null && intent != null)
            {
                //Afficher la progressbar
                iVerseOnPicture.progressBarVisibility(View.VISIBLE);
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));

                // While connected, a reload always downloads again, even when a cache exists. The
                // saved JSON is used only when offline.
                if (CommonPresenter.isMobileConnected(context) == true)
                {
                    //Déclarer un objet de la classe VerseOnPictureAsyntask, l'initialiser et l'exécuter
                    verseOnPictureAsyntask = new VerseOnPictureAsyntask();
                    verseOnPictureAsyntask.initialize(context, intent, iVerseOnPicture);
                    verseOnPictureAsyntask.execute();
                }
                else
                {
                    //Récupérer les données des images sauvegardées dans le fichier sharePreferences
                    String picturesJSON = CommonPresenter.getDataFromSharePreferences(context, "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED");

                    if (picturesJSON == null || picturesJSON.trim().isEmpty() == true)
                        onLoadVerserOnPictureFailed(context);
                    else
                    {
                        //Parcourir les données JSON des images sauvegardées dans une Liste
                        ArrayList<Picture> imageList = getPicturesListFromJSON(context, picturesJSON);

                        if(imageList !=null && imageList.size() > 0)
                        {
                            //Récupérer les données JSON des versets transmises à l'activité
                            String bibleJSON = intent.getStringExtra("KEY_VERSE_ON_PICTURE_STRING_DATA");

                            //Sauvegarder les données JSON du verset sélectionné
                            saveWritingTextFromJSONReadings(context, bibleJSON);

                            //Afficher les images obtenues
                            onLoadVerseOnPictureDataFinished(context, imageList);
                        }
                        else
                            onLoadVerserOnPictureFailed(context);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->reloadVerseOnPictureRecyclerData() : " + ex.getMessage());
        }
    }

    @Override
    public void onLoadVerseOnPictureDataFinished(Context context, ArrayList<Picture> images)
    {
        try
        {
            // The list is stored with images.toString(), which for an ArrayList is "[" plus each
            // Picture's toString() joined by ", " plus "]". getPicturesListFromJSON can read this
            // cache back only if each Picture prints as a JSON object with the keys id, author,
            // name, filepath, url, width, height, userEmail and date.
            if (iVerseOnPicture !=null && context !=null && images !=null && images.size() > 0)
            {
                //Changer le sous-titre de l'activité
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_image) + "s");

                //MAsquer la progressBar de chargement
                iVerseOnPicture.progressBarVisibility(View.GONE);

                //Masquer la progressBar de la rafraichissement de la liste des images
                iVerseOnPicture.hideSwipeRefreshLayout();

                //Sauvegarder les images trouvées
                iVerseOnPicture.savePicturesFinded(images);

                //Déclarer un variable de type entier comprenbt le nombre de la colonne de la recyclerView
                int clumnNumber;

                // Portrait uses 6 columns on a tablet and 3 on a phone. Landscape uses 11 on a
                // tablet and 5 on a phone.
                if (CommonPresenter.isPortrait(context) == true)
                    if (CommonPresenter.isTablet(context) == true)
                        clumnNumber = 6;
                    else
                        clumnNumber = 3;
                else
                if (CommonPresenter.isTablet(context) == true)
                    clumnNumber = 11;
                else
                    clumnNumber = 5;

                //Afficher tous les images trouvées
                iVerseOnPicture.loadVerseOnPictureData(images, clumnNumber);

                //Sauvegarder la liste des images dans le fichier sharePreferences
                CommonPresenter.saveDataInSharePreferences(context, "KEY_VERSE_ON_PICTURE_FROM_SERVER_SAVED", images.toString());
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->loadVerseOnPictureFromServer() : " + ex.getMessage());
        }
    }

    @Override
    public void onHttpURLConnectionFailed(Context context)
    {
        try
        {
            // This differs from onLoadVerserOnPictureFailed only in its message: this one reports
            // an unstable connection, while the other reports no connection.
            if(iVerseOnPicture !=null && context !=null)
            {
                //Masquer la progressBar de rafraichissement
                iVerseOnPicture.hideSwipeRefreshLayout();

                //MAsquer la progressBar de chargement
                iVerseOnPicture.progressBarVisibility(View.GONE);

                //Modifier le sous-titre de l'activité
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_instable_connection));

                //Afficher le message de chargement échoué des images
                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), context.getResources().getString(R.string.lb_instable_connection));
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->onHttpURLConnectionFailed() : " + ex.getMessage());
        }
    }

    @Override
    public void onLoadVerserOnPictureFailed(Context context)
    {
        try
        {
            if(iVerseOnPicture !=null && context !=null)
            {
                //Masquer la progressBar de rafraichissement
                iVerseOnPicture.hideSwipeRefreshLayout();

                //MAsquer la progressBar de chargement
                iVerseOnPicture.progressBarVisibility(View.GONE);

                //Modifier le sous-titre de l'activité
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_no_connection));

                //Afficher le message de chargement échoué des images
                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), context.getResources().getString(R.string.lb_no_connection));
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->onLoadVerserOnPictureFailed() : " + ex.getMessage());
        }
    }

    @Override
    public void onTextFontItemSelected(Context context, Setting setting)
    {
        // A setting without a filename passes a null typeface to the view. createFromAsset throws
        // for an asset that does not exist; the exception is logged and the font stays unchanged.
        try
        {
            //Vérifier les paramètres de la méthode
            if (iVerseOnPicture != null && setting != null && context != null)
            {
                //Déclarer une variable de type Typeface
                Typeface typeface = null;

                //Récupérer le nom de fichier du setting
                String fileName = setting.getFilename();

                //Charger les polices dans le type Typeface
                if (fileName !=null)
                    typeface = Typeface.createFromAsset(context.getAssets(), fileName);

                //Modifier la police du texte du verset
                iVerseOnPicture.modifyTypefaceOfEditTextContent(typeface);
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->onTextFontItemSelected() : " + ex.getMessage());
        }
    }

    @Override
    public void onTextColorItemSelected(Context context, Setting setting)
    {
        try
        {
            //Vérifier les paramètres de la méthode
            if (iVerseOnPicture != null && setting != null && context != null)
            {
                //Modifier la couleur du texte du verset
                iVerseOnPicture.modifyColorOfEditTextContent(setting.getColor());
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->onTextColorItemSelected() : " + ex.getMessage());
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int drawable, int colorDrawable)
    {
        //Exécuter la méthode changeDrawableColor et retourner la données obtenue
        return CommonPresenter.changeDrawableColor(context, drawable, colorDrawable);
    }

    /**
     * The highlight colors are read again from the current settings on every click, so a change of
     * day or night mode is applied on the next click.
     */
    @Override
    public void retrieveUserAction(View v)
    {
        //Vérifier l'intégriter du contenu du paramètre
        if (v != null)
        {
            try
            {
                //Déclarer un Objet du Presenter Settings
                SettingsPresenter settingsPresenter = new SettingsPresenter();

                //Récupérer les données sauvegardées dans le modèle settings
                Setting settingsData = settingsPresenter.getSettingSelectedData(v.getContext());

                //Déterminer les icônes des boutons d'action
                int buttonIcon, justifyIcon;
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    buttonIcon = R.drawable.ic_image_selected_black;
                }
                else
                    buttonIcon = R.drawable.ic_image_selected_white;

                //Déterminer la couleur d'arrière-plans pour les boutons d'action pour la justification
                if (settingsData.getModeDayNight().equalsIgnoreCase("day"))
                {
                    justifyIcon = R.color.colorBlackOpacity15;
                }
                else
                    justifyIcon = R.color.colorWhiteOpacity25;

                switch (v.getId())
                {
                    // Back first closes the writing panel and restores the images title. The
                    // activity closes only when the panel is already hidden.
                    case R.id.toolbar_left:

                        //Vérifier si la vue de saisie du verset est affichée
                        if (iVerseOnPicture.getWriteVerseOnPictureIsShow() == false)
                        {
                            //Fermer l'activité en cours
                            iVerseOnPicture.closeActivity();
                        }
                        else
                        {
                            //Masquer le widget llWriteVerseOnPictureData pour saisir le verset sur la photo
                            iVerseOnPicture.hideWriteVerseOnPictureData();

                            //Changer le sous-titre de l'activité
                            iVerseOnPicture.modifyTitleValue(v.getContext().getResources().getString(R.string.lb_image) + "s");
                        }

                        break;

                    case R.id.verse_on_picture_text_position_center:

                        //Centrer le texte saisi
                        iVerseOnPicture.changeEditTextGravity(Gravity.CENTER);

                        //Modifier les icônes des boutons d'action pour la justification du texte
                        int[] centerButtons = {buttonIcon, justifyIcon, buttonIcon};
                        iVerseOnPicture.changeButtonGravityBackground(centerButtons);

                        break;

                    case R.id.verse_on_picture_text_position_left:

                        //Aligner à gauche le texte saisi
                        iVerseOnPicture.changeEditTextGravity(Gravity.LEFT);

                        //Modifier les icônes des boutons d'action pour la justification du texte
                        int[] leftButtons = {justifyIcon, buttonIcon, buttonIcon};
                        iVerseOnPicture.changeButtonGravityBackground(leftButtons);

                        break;

                    case R.id.verse_on_picture_text_position_right:

                        //Aligner à droite le texte saisi
                        iVerseOnPicture.changeEditTextGravity(Gravity.RIGHT);

                        //Modifier les icônes des boutons d'action pour la justification du texte
                        int[] rightButtons = {buttonIcon, buttonIcon, justifyIcon};
                        iVerseOnPicture.changeButtonGravityBackground(rightButtons);

                        break;

                    // When bold is added to italic text, the text becomes bold-italic so the
                    // italic is kept. The button shows the highlight color only while bold is on.
                    case R.id.verse_on_picture_text_position_bold:

                        //Vérifier si le text est déjà en gras
                        if (iVerseOnPicture.retrieveEditTextBoldValue() == Typeface.BOLD)
                        {
                            //Supprimer l'effet gras du text
                            iVerseOnPicture.removeBoldToEditText();

                            //Modifier l'icône du bouton d'action pour l'effet gras
                            iVerseOnPicture.changeButtonBoldBackground(buttonIcon);
                        }
                        else
                        {
                            //Vérifier si le text est déjà en italic
                            if (iVerseOnPicture.retrieveEditTextItalicValue() == Typeface.ITALIC)
                            {
                                //Mettre en gras et italic le texte du verset
                                iVerseOnPicture.boldItalicEditTextContent();
                            }
                            else
                            {
                                //Mettre en gras le texte du verset
                                iVerseOnPicture.boldEditTextContent();
                            }

                            //Modifier l'icône du bouton d'action pour l'effet gras
                            iVerseOnPicture.changeButtonBoldBackground(justifyIcon);
                        }

                        break;

                    // This test is the reverse of the bold case. Any style value other than NORMAL
                    // counts as italic on, so the click removes it.
                    case R.id.verse_on_picture_text_position_italic:

                        //Vérifier si le text est déjà en italic
                        if (iVerseOnPicture.retrieveEditTextItalicValue() == Typeface.NORMAL)
                        {
                            //Vérifier si le text est déjà en gras
                            if (iVerseOnPicture.retrieveEditTextBoldValue() == Typeface.BOLD)
                            {
                                //Mettre le texte du verset en italique en Gras
                                iVerseOnPicture.boldItalicEditTextContent();
                            }
                            else
                            {
                                //Mettre le texte du verset en italique
                                iVerseOnPicture.italicEditTextContent();
                            }

                            //Modifier l'icône du bouton d'action pour l'effet italic
                            iVerseOnPicture.changeButtonItalicBackground(justifyIcon);
                        }
                        else
                        {
                            //Supprimer l'effet italic du text
                            iVerseOnPicture.removeItalicToEditText();

                            //Modifier l'icône du bouton d'action pour l'effet italic
                            iVerseOnPicture.changeButtonItalicBackground(buttonIcon);
                        }

                        break;

                    // Any nonzero underline value counts as underlined.
                    case R.id.verse_on_picture_text_position_underlined:

                        //Vérifier si le text est déjà souligné
                        if (iVerseOnPicture.retrieveEditTextUnderlineValue() != 0)
                        {
                            //Supprimer le soulignement du text
                            iVerseOnPicture.removeUnderlinedToEditText();

                            //Modifier l'icône du bouton d'action pour l'effet souligné
                            iVerseOnPicture.changeButtonUnderlinedBackground(buttonIcon);
                        }
                        else
                        {
                            //Mettre le texte du verset souligné
                            iVerseOnPicture.underlinedEditTextContent();

                            //Modifier l'icône du bouton d'action pour l'effet souligné
                            iVerseOnPicture.changeButtonUnderlinedBackground(justifyIcon);
                        }

                        break;

                    // All text attributes are read from the view before the task starts, so edits
                    // made during the save do not change the saved image. The size is truncated,
                    // for example 17.5 becomes 17.
                    case R.id.toolbar_right:

                        //Afficher la progressBar
                        iVerseOnPicture.progressBarVisibility(View.VISIBLE);

                        //Récupérer le verset saisi dans la photo
                        String verseOnPicture = iVerseOnPicture.retrieveWritingText();

                        //Récupérer la valeur de la gravité saisie dans le edittext
                        int gravity = iVerseOnPicture.retrieveEditTextGravityValue();

                        //Récupérer la valeur d'underline saisie dans le edittext
                        boolean isUnderLine = iVerseOnPicture.retrieveEditTextUnderlineValue() == 0 ? false : true;

                        //Récupérer l'image sur laquelle le texte du verset est écrit
                        Picture picture = iVerseOnPicture.retrievePictureSelected();

                        //Récupérer la police saisie dans le edittext
                        Typeface typeface = iVerseOnPicture.retrieveEditTextContentTypeface();

                        //Récupérer la couleur saisie dans le edittext
                        int textColor = iVerseOnPicture.retrieveEditTextContentTextColor();

                        //Récupérer la taille saisie dans le edittext
                        int textSize = (int) iVerseOnPicture.retrieveEditTextContentSize();

                        //Déclarer un objet de la classe SavePictureSelected, l'initialiser et l'exécuter
                        savePictureSelected = new SavePictureSelected();
                        // The field keeps only the most recent save task, and that is the one
                        // cancelAsyntask stops.
                        savePictureSelected.initialize(v.getContext(), verseOnPicture, gravity, isUnderLine, picture, typeface, textColor, textSize, iVerseOnPicture);
                        savePictureSelected.execute();

                        break;

                    case R.id.verse_on_picture_fab_share:

                        //Récupérer le chemin de la dernière image sauvegardée
                        String filePath = iVerseOnPicture.retrieveLastSaveImagePath();

                        //Partager l'image à partir d'un répertoire du téléphone
                        CommonPresenter.shareImageFromDirectory(v.getContext(), filePath);

                        break;
                }

            } catch (Exception ex) {
                Log.e("TAG_ERROR", "VerseOnPicturePresenter-->retrieveUserAction() : " + ex.getMessage());
            }
        }
    }

    @Override
    public void onSavePictureSelectedFinished(Context context, Bitmap resource)
    {
        try
        {
            if (iVerseOnPicture != null && context != null && resource != null)
            {
                //Récupérer le directory external du mobile
                // The picture folder is created on each save. The value mkdirs returns is ignored,
                // so a folder that already exists is not an error.
                File saveDirectory = Environment.getExternalStoragePublicDirectory("bjc/pictures/");
                String filePath = saveDirectory.getAbsolutePath();

                // create the directory if doesn't exists......
                File img_file = new File(filePath);
                img_file.mkdirs();

                //Déclarer une variable aléatoire pour le nom de l'image
                Random random = new Random();
                // Names range from bjc_app_image_0.jpg to bjc_app_image_9999.jpg. When a number
                // is already used by an existing file, another number is drawn.
                int value = random.nextInt(10000);

                //Définir le nom du fichier dans lequel sera sauvgardée l'image
                String profileImageName = "bjc_app_image_" + value + ".jpg";

                // create the file...
                File file = new File(img_file, profileImageName);

                while (file.exists())
                {
                    value = random.nextInt(10000);
                    profileImageName = "bjc_app_image_" + value + ".jpg";
                    file = new File(img_file, profileImageName);
                }

                // A failed write is printed, the progress bar is hidden and nothing below is
                // recorded or shown.
                FileOutputStream fos = null;
                try
                {
                    fos = new FileOutputStream(file);
                    resource.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    iVerseOnPicture.progressBarVisibility(View.GONE);
                    return;
                }
                finally
                {
                    if (fos != null)
                        try { fos.close(); } catch (Exception ignored) {}
                }

                //Déclarer une viriable de type String pour le chemin complet du fichier
                String file_name = filePath + "/" + profileImageName;

                //Sauvegarder le chemin de la dernière image sauvegardée
                iVerseOnPicture.saveLastSaveImagePath(file_name);

                //Afficher l'image sauvegardée dans le répertoire
                iVerseOnPicture.showImageInTermsOfBitmap(resource);

                //Enregistrer la photo saisie
                String email = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                CRUDPicture crudPicture = new CRUDPicture(context);
                // The selected picture must already be stored in the view by
                // loadVerseOnPictureSelected. A null picture throws here after the file is
                // written, and the exception is only logged.
                Picture photoSaved = iVerseOnPicture.retrievePictureSelected();
                String writeText = iVerseOnPicture.retrieveWritingText();
                crudPicture.add(writeText, profileImageName, file_name, photoSaved.getUrl(), photoSaved.getWidth(), photoSaved.getHeight(), email);

                //Rendre le fab share visible
                iVerseOnPicture.floatingActionButtonVisibility(View.VISIBLE);

                //Masquer la progressBar
                iVerseOnPicture.progressBarVisibility(View.GONE);

                CommonPresenter.showMessageSnackBar(CommonPresenter.getViewInTermsOfContext(context), context.getResources().getString(R.string.lb_save_success));

                //Changer le titre de l'activité
                iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_image_saved));
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->onSavePictureSelectedFinished() : " + ex.getMessage());
        }
    }

    @Override
    public void retrievePoliceProgressAction(Context context, int progress)
    {
        try
        {
            if(iVerseOnPicture !=null && context !=null)
            {
                //Définir le taille du text du verset
                iVerseOnPicture.modifyEditTextContentSize(progress);
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->retrievePoliceProgressAction() : " + ex.getMessage());
        }
    }

    @Override
    public void saveWritingTextFromJSONReadings(Context context, String biblesJsonData)
    {
        try
        {
            if(iVerseOnPicture !=null)
            {
                //Déclarer une variable comprenant le text du verset
                String writingText = "";

                // With no context or no verse JSON, an empty string is saved, which clears any
                // earlier text in the view.
                if (context !=null && biblesJsonData !=null && biblesJsonData.isEmpty() == false)
                {
                    //Récupérer la liste des versets depuis les données JSON
                    ArrayList<Reading> listReadings = new BiblesPresenter().getReadingsListFromJSON(context, biblesJsonData);

                    // An empty reading list also saves an empty string.
                    if(listReadings.size() > 0)
                    {
                        //Déclarer une variable cumulant les numéros des versets
                        String verseNumberCumul = "";

                        //Parcourir la liste des versets
                        for (int index = 0; index < listReadings.size(); index++)
                        {
                            //Ajout du verset au contenu de l'image
                            if (index == 0)
                            {
                                // Verses are joined by newlines and the reference goes on the last
                                // line. For verses 3 and 4, verseNumberCumul is "3 4 " and is
                                // trimmed to "3 4", giving "verse3\nverse4\n" followed by the
                                // reference.
                                writingText = listReadings.get(index).getLibelleWithoutNote();
                            }
                            else
                            {
                                writingText += "\n"+ listReadings.get(index).getLibelleWithoutNote();
                            }

                            //Cumuler le numéro du verset
                            verseNumberCumul += listReadings.get(index).getVerseNumber() + " ";
                        }

                        //Ajout de la référence au contenu du verset
                        BottomSheetPresenter bottomSheetPresenter = new BottomSheetPresenter();
                        // The book and chapter come from the first reading only, so readings from
                        // other chapters are labelled with the first one's chapter.
                        String reference = bottomSheetPresenter.getNoteTitleBy(listReadings.get(0).getBookTitle(), listReadings.get(0).getChapterNumber(), verseNumberCumul.trim());
                        writingText += "\n" + reference;

                        Log.i("TAG_SAVE_WRITING", "jsonString = " + biblesJsonData);
                        Log.i("TAG_SAVE_WRITING", "readings = " + listReadings.toString());
                    }
                }

                //Enregistrer le texte saisi obtenu
                iVerseOnPicture.saveWritingText(writingText);
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->saveWritingTextFromJSONReadings() : " + ex.getMessage());
        }
    }

    @Override
    public void loadVerseOnPictureSelected(final Context context, Picture pictureSelected)
    {
        try
        {
            if(iVerseOnPicture !=null && context != null && pictureSelected != null)
            {
                // getAppsScreenWidth falls back to 100 px, so a failed lookup shows a small image
                // instead of throwing.
                int resolutionWidthScreen = this.getAppsScreenWidth(context);
                float pictureWidth = (float) pictureSelected.getWidth();
                float pictureHeight = (float) pictureSelected.getHeight();
                // The picture is scaled so its width fills the screen, keeping its aspect ratio.
                // For a 1080 px screen and a 2160x1440 picture, the ratio is 0.5 and the view gets
                // 1080x720. A width of 0 gives an infinite float ratio rather than an exception.
                float ratio = (float) resolutionWidthScreen / pictureWidth;

                //Mettre à jour et afficher la dernière image chargée
                iVerseOnPicture.showImageInTermsOfUrl(pictureSelected.getUrl() + pictureSelected.getName(), (int) (ratio * pictureWidth), (int)(ratio * pictureHeight));

                //Sauvegarder l'image de fond sélectionnée
                iVerseOnPicture.savePictureSelected(pictureSelected);

                //Démarrer le compte à reboure et faire afficher automatiquement le linearLayout saisi du verset
                downTimer = new CountDownTimer(250, 250)
                {
                    @Override
                    public void onTick(long l) {}

                    // Runs once, 250 ms after start. The interval equals the total, so onTick has
                    // no work. The timer is kept in downTimer so cancelAsyntask can stop onFinish
                    // from touching the view after the activity closes.
                    @Override
                    public void onFinish()
                    {
                        //Afficher le linearLayout pour la saisi du verset
                        iVerseOnPicture.showWriteVerseOnPictureData();

                        //Changer le sous-titre de l'activité
                        iVerseOnPicture.modifyTitleValue(context.getResources().getString(R.string.lb_image) + " s\u00e9lectionn\u00e9e");
                    }
                }.start();
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->loadVerseOnPictureSelected() : " + ex.getMessage());
        }
    }

    @Override
    public void closeActivity()
    {
        try
        {
            if (iVerseOnPicture != null)
            {
                // The same two-step back applies here. Background tasks are cancelled only on the
                // actual close, so a save already running still finishes when only the panel is
                // hidden.
                if (iVerseOnPicture.getWriteVerseOnPictureIsShow() == true)
                {
                    iVerseOnPicture.hideWriteVerseOnPictureData();
                }
                else
                {
                    //Annuler les taches asyncrones
                    this.cancelAsyntask();

                    //Fermer l'activité en cours
                    iVerseOnPicture.closeActivity();
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->closeActivity() : " + ex.getMessage());
        }
    }

    /**
     * cancel(true) also interrupts a task that is still running in the background. Calling it on a
     * finished task has no effect.
     */
    @Override
    public void cancelAsyntask()
    {
        try
        {
            //Annuler la tache asyncrone
            if (verseOnPictureAsyntask != null)
                verseOnPictureAsyntask.cancel(true);

            //Annuler la tache de sauvegarde de l'image
            if (savePictureSelected != null)
                savePictureSelected.cancel(true);

            //Annuler la tache countdowntimer
            if (downTimer != null)
                downTimer.cancel();
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter-->cancelAsyntask() : " + ex.getMessage());
        }
    }


    @Override
    public void changeImageViewColor(ImageView imageView, int color)
    {
        try
        {
            //Exécuter la méthode changeImageViewColor
            CommonPresenter.changeImageViewColor(imageView, color);
        }
        catch (Exception ex)
        {
            Log.e("TAG_ERROR", "VerseOnPicturePresenter->changeImageViewColor() : " + ex.getMessage());
        }
    }

    @Override
    public void buildTextViewToHtmlData(TextView textView, String textToConvert)
    {
    }

    /**
     * Returns 100 when the context is null or the lookup fails. A missing "largeur" entry unboxes
     * null and throws, and that exception is caught here as well.
     */
    @Override
    public int getAppsScreenWidth(Context context)
    {
        //Définir une variable contenant la largeur du télphone
        int widthSize = 100;

        if (context !=null)
        {
            try
            {
                //Récupérer la largeur du télphone
                final int deviceWidth = (Integer) CommonPresenter.resolutionEcran(context).get("largeur");
                widthSize = deviceWidth;
            }
            catch (Exception ex)
            {
                Log.e("TAG_ERROR", "VerseOnPicturePresenter-->getAppsScreenWidth() : " + ex.getMessage());
            }
        }

        //Retourner la valeur de la largeur du device
        return widthSize;
    }

    /*
     * Parcourir le JSON des images et retourner une liste de Picture
     */
    private ArrayList<Picture> getPicturesListFromJSON(Context context, String pictureJsonData)
    {
        //Déclarer une liste de picture
        ArrayList<Picture> listData = new ArrayList<>();

        //Vérifier les paramètres de la méthode
        if(context !=null && pictureJsonData !=null)
        {
            try
            {
                // isEmpty is checked before trimming, so a blank string of spaces still reaches
                // JSONArray and throws. The exception is logged and the result is an empty list,
                // never null.
                if (pictureJsonData.isEmpty() == false)
                {
                    //Obtenir une instance de JSONArray
                    JSONArray jsonArray = new JSONArray(pictureJsonData.trim());

                    if (jsonArray.length() > 0)
                    {
                        //Parcourir tous les valeurs contenues dans la donnée Json
                        for (int index = 0; index < jsonArray.length(); index++)
                        {
                            //Récupérer une instance de JSONObject contenu dans la dormée JSONArray
                            JSONObject jsonObject = jsonArray.getJSONObject(index);

                            //Définir le model Picture à partir du JSONObject
                            int id = jsonObject.getInt("id");
                            String author = jsonObject.getString("author");
                            String name = jsonObject.getString("name");
                            String filepath = jsonObject.getString("filepath");
                            String url = jsonObject.getString("url");
                            int width = jsonObject.getInt("width");
                            int height = jsonObject.getInt("height");
                            String userEmail = jsonObject.getString("userEmail");
                            String date = jsonObject.getString("date");

                            //Ajouter le picture à la liste
                            listData.add(new Picture(id, author, name, filepath, url, width, height, userEmail, date));
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                Log.e("TAG_ERROR", "VerseOnPicturePresenter-->getPicturesListFromJSON() : " + ex.getMessage());
            }
        }

        //Renvoyer la liste des données
        return listData;
    }
}
