/*
 * Drives the bottom sheets of the reading screens (themes, glossary equivalences, version
 * comparison, notes, reading another book, book sections, highlights and reading history), acting
 * for whichever view interface the constructor received. Each constructor other than the empty one
 * stores one view reference and leaves the rest null, and most methods branch on which reference
 * is non-null. A sheet is shown by calling setDialogInstance, then one of the load…BottomSheetData
 * methods; these find the widgets, wire their events, apply the day, night or sepia colours, load
 * the data and expand the sheet through a short CountDownTimer. Clicks and key presses come back
 * through the retrieveUserAction overloads. The shared sheetBehavior field is refreshed from the
 * active view before each open or close. Slow work (reading, unzipping, downloading or deleting
 * bibles, loading highlights and history) is handed to task objects that receive this presenter or
 * a view.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.CRUD.CRUDHighlight;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Glossary;
import bjc.bibledejesuschrist.Model.Historical;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Model.Underline;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Account.AccountPresenter;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.BookChoice.BookChoicePresenter;
import bjc.bibledejesuschrist.Presenter.Comments.CommentsPresenter;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.Presenter.Search.SearchPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.Presenter.Study.StudyPresenter;
import bjc.bibledejesuschrist.Presenter.StudyThemeContent.StudyThemeContentPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Activities.CompareActivity;
import bjc.bibledejesuschrist.View.Interfaces.AccountView;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.HomeView;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;
import bjc.bibledejesuschrist.View.Interfaces.StudyThemeContentView;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONObject;

/**
 * The view fields are only written by the constructors, and each constructor writes at most one,
 * so at most one of them is non-null for the life of an instance and at most one branch of the
 * per-view checks below ever runs.
 */
public class BottomSheetPresenter implements BottomSheetView.IPresenter {
    private BottomSheetView.IThemeBottomSheet iThemeBottomSheet;
    private BottomSheetView.IEquivalenceBottomSheet iEquivalenceBottomSheet;
    private BottomSheetView.ICompareBottomSheet iCompareBottomSheet;
    private BottomSheetView.INotesBottomSheet iNotesBottomSheet;
    private BottomSheetView.IReadOtherBookBottomSheet iReadOtherBookBottomSheet;
    private BottomSheetView.IBookSectionsBottomSheet iBookSectionsBottomSheet;
    private BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet;
    private BottomSheetView.IHistoricalBottomSheet iHistoricalBottomSheet;
    private BottomSheetView.IThemeBottomSheetRecycler iThemeBottomSheetRecycler;
    /**
     * Shared by openBottomSheet, closeBottomSheet and the click handlers; it is overwritten with
     * the active view's behavior before each use and keeps its last value when no view is set.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Must be given through setDialogInstance before any load…BottomSheetData call; while it is
     * null those methods skip all their work, opening included.
     */
    private Dialog dialog;
    /**
     * Written by changeBottomSheetColor from CommonPresenter.getAppMode and read only there, to
     * choose the sepia palette.
     */
    private String modeValue;
    /**
     * Set by setDeviceOrientation; when it is null, the book-sections timer asks
     * CommonPresenter.isPortrait instead of reading the orientation here.
     */
    private Configuration configuration;
    /**
     * References to the last task of each kind started by this presenter; a new start replaces the
     * earlier reference.
     */
    private ReadOtherBookAsyntask readOtherBookAsyntask;
    private UnzipBibleAsyntask unzipBibleAsyntask;
    private DeleteBibleAsyntask deleteBibleAsyntask;
    private DownloadBibleAsynctask downloadBibleAsynctask;
    private LoadHistoricalAsyntask historicalAsyntask;
    /**
     * Holds the last opening or keyboard timer created by most load methods, so
     * cancelCountDownTimer can stop it. The timers in loadReadOtherBookBottomSheetData, the open
     * timer in loadNoteBottomSheetData and the 500 ms message timers are never stored here, so
     * cancelCountDownTimer does not reach them.
     */
    private CountDownTimer countDownTimer;
    private LoadUnderlineAsyntask underlineAsyntask;
    private LoadReadingFromBookAsyntask bookAsyntask;

    /**
     * Leaves every view reference null, so only members that do not test a view field, such as
     * getNoteTitleBy, isUnzipBibleFileExists or changeDrawableColor, do any work on such an
     * instance.
     */
    public BottomSheetPresenter() {
    }

    /**
     * Only onSaveThemeItemSelected and onThemeMenuItemClick look at this recycler reference; every
     * sheet-level method stays inert on an instance built this way.
     */
    public BottomSheetPresenter(BottomSheetView.IThemeBottomSheetRecycler iThemeBottomSheetRecycler) {
        this.iThemeBottomSheetRecycler = iThemeBottomSheetRecycler;
    }

    public BottomSheetPresenter(BottomSheetView.IThemeBottomSheet iThemeBottomSheet) {
        this.iThemeBottomSheet = iThemeBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.ICompareBottomSheet iCompareBottomSheet) {
        this.iCompareBottomSheet = iCompareBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.IEquivalenceBottomSheet iEquivalenceBottomSheet) {
        this.iEquivalenceBottomSheet = iEquivalenceBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.INotesBottomSheet iNotesBottomSheet) {
        this.iNotesBottomSheet = iNotesBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.IReadOtherBookBottomSheet iReadOtherBookBottomSheet) {
        this.iReadOtherBookBottomSheet = iReadOtherBookBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.IBookSectionsBottomSheet iBookSectionsBottomSheet) {
        this.iBookSectionsBottomSheet = iBookSectionsBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.IUnderlineBottomSheet iUnderlineBottomSheet) {
        this.iUnderlineBottomSheet = iUnderlineBottomSheet;
    }

    public BottomSheetPresenter(BottomSheetView.IHistoricalBottomSheet iHistoricalBottomSheet) {
        this.iHistoricalBottomSheet = iHistoricalBottomSheet;
    }

    /**
     * Prépare les différents status de l'affichage du bottomSheet
     */
    @Override
    public void loadThemeBottomSheetData(Context context){
        // The three guards must all hold or nothing happens, not even the opening; findWidgets
        // gets the dialog before events and colours are applied to the same view.
        try {
            if(iThemeBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iThemeBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iThemeBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Recharge les data dans le recycler**/
                String userEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                // Themes are listed for the email saved under KEY_USER_CONNECTED_EMAIL;
                // setAllThemeData keeps this full list so the search filter in the
                // AutoCompleteTextView overload of retrieveUserAction can fall back to it when the
                // text is cleared.
                CRUDTheme crudTheme = new CRUDTheme(context);
                ArrayList<Theme> themes = crudTheme.list(userEmail);
                iThemeBottomSheet.setAllThemeData(themes);
                iThemeBottomSheet.loadThemeBottomSheetData(context, themes, 1);
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadThemeBottomSheetData() : "+e.getMessage());
        }
    }

    /**
     * The glossary entries come from the view itself through getGlossaryList, not from storage;
     * the rest of the sequence matches the theme sheet.
     */
    public void loadEquivBottomSheetData(Context context){
        try {
            if(iEquivalenceBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iEquivalenceBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iEquivalenceBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Recharge les donnees dans le recycler de glossary**/
                new BiblesPresenter();
                ArrayList<Glossary> glossaryList = iEquivalenceBottomSheet.getGlossaryList();
                iEquivalenceBottomSheet.loadGlossaryBottomSheetData(context, glossaryList, 1);
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadEquivBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void loadUnderlineBottomSheetData(Context context){
        try {
            if(iUnderlineBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iUnderlineBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iUnderlineBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Recharge les data dans le recycler**/
                chargeUnderlineInRecycler(context);
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadUnderlineBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void modifyUnderlineTitle(String title) {
        try {
            if(iUnderlineBottomSheet != null){
                iUnderlineBottomSheet.modifyTitleValue(title);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->modifyUnderlineTitle() : "+e.getMessage());
        }
    }

    @Override
    public void progressBarUnderlineVisibility(int visibility) {
        try {
            if(iUnderlineBottomSheet != null){
               iUnderlineBottomSheet.progressBarVisibility(visibility);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->progressBarUnderlineVisibility() : "+e.getMessage());
        }
    }

    @Override
    public void loadUnderlineDataInRecycler(final Context context, ArrayList<Underline> underlines, int time){
        // A null list does nothing; an empty list hides the sheet and, about 500 ms later, shows
        // the lb_no_underline_find snackbar on the view looked up from the context before the
        // branch. Any non-empty list is passed on with the time value unchanged.
        try {
            if(iUnderlineBottomSheet != null && underlines != null && context != null){
                final View view = CommonPresenter.getViewInTermsOfContext(context);
                if(underlines.size() > 0){
                    iUnderlineBottomSheet.loadUnderlineBottomSheetData(underlines,time);
                } else {
                    /**Fermer le bottomSheet**/
                    closeBottomSheet();
                    /**Afficher message**/
                    new CountDownTimer(500,500) {
                        @Override
                        public void onTick(long l) { }
                        @Override
                        public void onFinish() {
                            // The view and context are captured as finals so the snackbar can be
                            // shown from the timer after this method has returned.
                            CommonPresenter.showMessageSnackBar(view,context.getString(R.string.lb_no_underline_find));
                        }
                    }.start();
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadUnderlineDataInRecycler() : "+e.getMessage());
        }
    }

    @Override
    public String getDifferenceBetweenDateAndCurrentDate(String dateValue) {
        return CommonPresenter.getDifferenceBetweenDateAndCurrentDate(dateValue);
    }

    @Override
    public void changeUnderlineImageViewColor(ImageView imageView, int colorId) {
        try {
           CommonPresenter.changeImageViewColor(imageView, colorId);
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter->changeImageViewColor() : "+e.getMessage());
        }
    }

    @Override
    public void loadHistoricalBottomSheetData(Context context){
        try {
            if(iHistoricalBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iHistoricalBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iHistoricalBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Recharge les data dans le recycler**/
                chargeHistoricalInRecycler(context);
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadHistoricalBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void modifyHistoricalTitle(String title) {
        try {
            // A null title is ignored here, so the current title stays.
            if(iHistoricalBottomSheet != null && title != null){
                iHistoricalBottomSheet.modifyTitleValue(title);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->modifyHistoricalTitle() : "+e.getMessage());
        }
    }

    @Override
    public void progressBarHistoricalVisibility(int visibility) {
        try {
            if(iHistoricalBottomSheet != null){
               iHistoricalBottomSheet.progressBarVisibility(visibility);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->progressBarHistoricalVisibility() : "+e.getMessage());
        }
    }

    @Override
    public void loadHistoricalDataInRecycler(final Context context, ArrayList<Historical> historicals, int time){
        try {
            final View view = CommonPresenter.getViewInTermsOfContext(context);
            if(context != null && iHistoricalBottomSheet != null && historicals != null){
                if(historicals.size() > 0){
                    iHistoricalBottomSheet.loadHistoricalBottomSheetData(historicals,time);
                } else {
                    /**Fermer le bottomSheet**/
                    closeBottomSheet();
                    /**Afficher message**/
                    new CountDownTimer(500,500) {
                        @Override
                        public void onTick(long l) { }
                        @Override
                        public void onFinish() {
                            CommonPresenter.showMessageSnackBar(view,context.getString(R.string.lb_no_historical_find));
                        }
                    }.start();
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadHistoricalDataInRecycler() : "+e.getMessage());
        }
    }

    @Override
    public void loadCompareBottomSheetData(Context context){
        try {
            if(iCompareBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iCompareBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iCompareBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Recharge les data dans le recycler**/
                BiblesPresenter biblesPresenter = new BiblesPresenter();
                ArrayList<Version> versions = biblesPresenter.getVersionsListFromJSON(context);
                iCompareBottomSheet.loadCompareBottomSheetData(context, versions,1);
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadCompareBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void loadReadOtherBookBottomSheetData(Context context){
        try {
            if(iReadOtherBookBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iReadOtherBookBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iReadOtherBookBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Changer le titre dans le bottomSheet**/
                String title = iReadOtherBookBottomSheet.retrieveTitleValue();
                // The title is only replaced when the view returns non-blank text, so the layout's
                // title stays otherwise.
                if(title != null && title.trim().length() > 0){
                    iReadOtherBookBottomSheet.changeBottomSheetTitle(title);
                }
                /**Charger les donnees des spinners**/
                onLoadReadOtherBookSpinnerDataFinished(context,0,0,0,"category");
                onLoadReadOtherBookSpinnerDataFinished(context,0,0,0,"book");
                onLoadReadOtherBookSpinnerDataFinished(context,0,0,0,"chapter");
                onLoadReadOtherBookSpinnerDataFinished(context,0,0,0,"verse");
                /**Ouvrir le BottomSheet**/
                new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                }.start();
            }

            /**Afficher le buttonCompare dans l'activity Commentaire du dialog de reference**/
            CommonPresenter.saveDataInSharePreferences(context,"KEY_SHOW_COMPARE_BUTTON_ON_DIALOG","YES");
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadReadOtherBookBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void onLoadReadOtherBookSpinnerDataFinished(final Context context, final int categorySelected, final int bookSelected, final int chapterSelected, final String nameOfSpinnerTofillParam) {
        try {
            new Thread(){
                @Override
                public void run() {
                    Activity activity = CommonPresenter.getActivityFromContext(context);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(iReadOtherBookBottomSheet != null && context != null){
                                iReadOtherBookBottomSheet.progressBarVisibility(View.GONE);
                                BookChoicePresenter bookChoicePresenter = new BookChoicePresenter();
                                String[] menuTab = bookChoicePresenter.getAllBooksMenu();
                                String[][] subMenuTab = bookChoicePresenter.getAllBooksSubMenu();
                                // categorySelected picks the row of the sub-menu table and
                                // bookSelected the book in that row; chapterSelected is a position
                                // in the chapters list, not a chapter number. The book and its
                                // chapters are computed for every spinner name, even for category.
                                String[] books = subMenuTab[categorySelected];
                                String book = subMenuTab[categorySelected][bookSelected];
                                ArrayList<Integer> chapters = bookChoicePresenter.getChaptersListInTermsOf(book);
                                ArrayList<Integer> verses;
                                switch (nameOfSpinnerTofillParam){
                                    case "category" :
                                        iReadOtherBookBottomSheet.fillCategorySpinner(menuTab);
                                        break;
                                    case "book" :
                                        iReadOtherBookBottomSheet.fillBookSpinner(books);
                                        break;
                                    case "chapter" :
                                        String[] chaptersTab = new String[chapters.size()];
                                        for (int i = 0; i < chapters.size(); i++) {
                                            // Each chapter number becomes a label, e.g. a list [1,
                                            // 2, 3] gives "Chapitre 1", "Chapitre 2", "Chapitre
                                            // 3".
                                            chaptersTab[i] = "Chapitre "+chapters.get(i);
                                        }
                                        iReadOtherBookBottomSheet.fillChapterSpinner(chaptersTab);
                                        break;
                                    case "verse" :
                                        // The chapter number is read at position chapterSelected,
                                        // so selecting the first spinner entry asks for the verses
                                        // of the first chapter in the list, labelled "Verset n".
                                        verses = bookChoicePresenter.getVersesListInTermsOf(context, book, chapters.get(chapterSelected));
                                        String[] verseTab = new String[verses.size()];
                                        for (int i = 0; i < verses.size(); i++) {
                                            verseTab[i] = "Verset "+verses.get(i);
                                        }
                                        iReadOtherBookBottomSheet.fillVerseSpinner(verseTab);
                                        break;
                                }
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadReadOtherBookSpinnerDataSelected() : "+e.getMessage());
        }
    }

    @Override
    public void loadBookSectionsBottomSheetData(final Context context, String keyWordSearch){
        try {
            if(iBookSectionsBottomSheet != null && context != null && dialog != null){
                /**Retrouver le setting en cours**/
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting setting = settingsPresenter.getSettingSelectedData(context);
                /**Identifiant les views**/
                iBookSectionsBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iBookSectionsBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                iBookSectionsBottomSheet.changeConfigColor(setting.getModeDayNight().equalsIgnoreCase("day"));
                /**Charger la description dans le bottomSheet**/
                String s = keyWordSearch.trim().split(" ").length >= 2 ? "s" : "";
                String bookSectionDescription = context.getString(R.string.lb_search_key_word_in_bible).replace("{S}", s).replace("{KEY_WORD}", keyWordSearch);
                iBookSectionsBottomSheet.modifyHeaderDescription(bookSectionDescription);
                /**Recharger les données dans la listView**/
                SearchView.ISearch iSearch = iBookSectionsBottomSheet.getRefISearchInstance();
                // The category list is only loaded when the view can give a search view reference,
                // because SearchPresenter is built on that reference.
                if(iSearch != null){
                    SearchPresenter searchPresenter = new SearchPresenter(iSearch);
                    iBookSectionsBottomSheet.loadCBookSectionsBottomSheet(context, searchPresenter.booksCategoriesList(context), 1);
                }
                /**Ouvrir le BottomSheet**/
                countDownTimer = new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        // After about 100 ms the sheet is expanded only in landscape: by the
                        // stored configuration when one was set, otherwise when
                        // CommonPresenter.isPortrait returns false; in portrait nothing is
                        // expanded here.
                        if(configuration != null){
                            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                                /**Ouvrir le bottomSheet**/
                                openBottomSheet();
                            }
                        } else {
                            if(!CommonPresenter.isPortrait(context)){
                                /**Ouvrir le bottomSheet**/
                                openBottomSheet();
                            }
                        }
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadBookSectionsBottomSheetData() : "+e.getMessage());
        }
    }

    @Override
    public void loadNoteBottomSheetData(final Context context) {
        try {
            if(iNotesBottomSheet != null && context != null && dialog != null){
                /**Identifiant les views**/
                iNotesBottomSheet.findWidgets(dialog);
                /**Appel les différents évènements pouvant survenir sur les views**/
                iNotesBottomSheet.widgetsEvents();
                /**Changer les differents couleurs en fonction du mode en cours**/
                changeBottomSheetColor(context);
                /**Changer les valeurs par defaut**/
                ArrayList<Reading> readings = iNotesBottomSheet.getReadingsSelectedData();
                // Book and chapter are taken from the first selected reading only, and all verse
                // numbers are joined with spaces, e.g. verses 3, 4 and 5 give "3 4 5". An empty
                // reading list makes get(0) throw; the exception is logged and the sheet is not
                // opened.
                String bookTitle = BookTitleTranslate.translateToGreekOrHebrew(readings.get(0).getBookTitle());
                int chapterNumber = readings.get(0).getChapterNumber();
                Log.i("TAG_NOTE_BOTTOM_SHEET","bookTitle(Ligne 282) = "+bookTitle);
                String nVerseNumber = "";
                for (int i = 0; i < readings.size(); i++) {
                    nVerseNumber += " "+readings.get(i).getVerseNumber();
                }
                // getNoteTitleBy turns "3 4 5" into "<book> <chapter> : 3-5 " with a trailing
                // space; the lookup uses the trimmed title while the view receives it untrimmed.
                String noteTitle = getNoteTitleBy(bookTitle,chapterNumber,nVerseNumber.trim());
                CRUDNote crudNote = new CRUDNote(context);
                Note note = crudNote.getInfoByTitle(noteTitle.trim());
                // When a note with this title already exists, its detail is put in the editor so
                // saving updates that note instead of adding one.
                if(note != null){
                    iNotesBottomSheet.changeNoteDetailValue(note.getDetail());
                }
                iNotesBottomSheet.changeNoteTitleValue(noteTitle);
                /**Ouvrir le BottomSheet**/
                new CountDownTimer(100,100) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                }.start();
                /**Afficher le clavier**/
                countDownTimer = new CountDownTimer(500,500) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        /**Afficher le clavier**/
                        CommonPresenter.setKeyBoardVisibility(context, true);
                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter-->loadNoteBottomSheetData() : "+e.getMessage());
        }

    }

    @Override
    public Drawable changeDrawableColor(Context context, int drawableId, int colorId) {
        return CommonPresenter.changeDrawableColor(context,drawableId,colorId);
    }

    @Override
    public void setDialogInstance(Dialog dialogInstance) {
        this.dialog = dialogInstance;
    }

    @Override
    public void retrieveUserAction(int actionKey, KeyEvent keyEvent, Context context, EditText editText) {
        if(context != null){
            try {
                /**Retrouver l'utilisateur connecte**/
                String userEmail = CommonPresenter.getDataFromSharePreferences(context,"KEY_USER_CONNECTED_EMAIL");
                /**Touche entree du clavier**/
                if (actionKey == EditorInfo.IME_ACTION_SEARCH ||
                        actionKey == EditorInfo.IME_ACTION_DONE ||
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The trimmed text goes through BookTitleTranslate.translateToGreekOrHebrew
                    // before the empty check, and an empty result shows the lb_field_required
                    // error on the field.
                    String editValue = BookTitleTranslate.translateToGreekOrHebrew(editText.getText().toString().trim());
                    /**Regex champs requis**/
                    if (editValue.length() == 0) {
                        editText.setError(context.getString(R.string.lb_field_required));
                    } else {
                        // The theme is only added when this presenter drives the theme sheet; the
                        // list is then reloaded and the field emptied. setAllThemeData is not
                        // called here, so the search filter keeps using the list stored when the
                        // sheet was opened.
                        if (iThemeBottomSheet != null) {
                            CRUDTheme crudTheme = new CRUDTheme(context);
                            crudTheme.add(editValue, userEmail);
                            ArrayList<Theme> themes = crudTheme.list(userEmail);
                            iThemeBottomSheet.loadThemeBottomSheetData(context, themes, 1);
                            editText.setText("");
                        }
                    }
                }
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->retrieveUserAction() : "+e.getMessage());
            }
        }
    }

    @Override
    public void retrieveUserAction(Context context, int categorySelected, int bookSelected, int chapterSelected, int verseSelected, String actionKey, boolean close) {
        try {
            if(iReadOtherBookBottomSheet != null && context != null){
                if(close){
                    BookChoicePresenter bookChoicePresenter = new BookChoicePresenter();
                    bookChoicePresenter.getAllBooksMenu();
                    String[][] subMenuTab = bookChoicePresenter.getAllBooksSubMenu();
                    String book = subMenuTab[categorySelected][bookSelected];
                    // The code adds one to the chapter and verse positions, so positions 2 and 4
                    // give chapter 3, verse 5 in the reference built by
                    // CommonPresenter.getBookReferenceInTermsOf.
                    book = CommonPresenter.getBookReferenceInTermsOf(book, chapterSelected+1, verseSelected+1);
                    CommentsPresenter commentsPresenter = new CommentsPresenter();
                    commentsPresenter.loadAndShowDialodReference(context,book);
                    /**Afficher le buttonCompare dans l'activity Commentaire du dialog de reference**/
                    CommonPresenter.saveDataInSharePreferences(context,"KEY_SHOW_COMPARE_BUTTON_ON_DIALOG","YES");
                } else {
                    if(actionKey != null){
                        iReadOtherBookBottomSheet.progressBarVisibility(View.VISIBLE);
                        // The task receives this presenter together with the positions, so it can
                        // report back to it; a null actionKey skips the task entirely.
                        readOtherBookAsyntask = new ReadOtherBookAsyntask();
                        readOtherBookAsyntask.initialize(context,categorySelected,bookSelected,chapterSelected,actionKey, this);
                        readOtherBookAsyntask.execute();
                    }
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->retrieveUserAction() : "+e.getMessage());
        }
    }

    @Override
    public void retrieveUserAction(Context context, AutoCompleteTextView autoCompleteTextView, String actionKey) {
        if(context != null){
            try {
                if(iThemeBottomSheet != null && autoCompleteTextView != null && actionKey != null){
                    /**D'abord desactiver le boutton Save**/
                    iThemeBottomSheet.buttonSaveStatus(false);
                    /**Traiter l'action enclencher**/
                    if(actionKey.equalsIgnoreCase(context.getString(R.string.lb_action_theme_edittext_bottom_sheet))){
                        ArrayList<Theme> allThemes = iThemeBottomSheet.getAllThemeData();
                        String s = autoCompleteTextView.getText().toString().trim();
                        // An empty query hides the clear button and, when a full list is stored,
                        // shows it again; a non-empty query shows the clear button and builds a
                        // filtered list.
                        if(s.length() == 0){
                            iThemeBottomSheet.buttonCancelTextVisibility(View.GONE);
                            if(allThemes != null && allThemes.size() > 0){
                                iThemeBottomSheet.loadThemeBottomSheetData(context, allThemes, 1);
                            }
                        } else {
                            iThemeBottomSheet.buttonCancelTextVisibility(View.VISIBLE);
                            /**Remplisser d'abord la liste avec les themes qui debute par le mot cle**/
                            ArrayList<Theme> themes = new ArrayList<>();
                            if(allThemes != null && allThemes.size() > 0){
                                // Both sides are compared without accents and in lower case.
                                // Titles starting with the query come first, then titles that only
                                // contain it, so each theme appears at most once; e.g. the query
                                // "gra" puts "Grâce" before "Programme".
                                s = CommonPresenter.removeAccent(s).toLowerCase();
                                for (int i = 0; i < allThemes.size(); i++) {
                                    String themeTitle = CommonPresenter.removeAccent(allThemes.get(i).getTitle().toLowerCase());
                                    if(themeTitle.startsWith(s)){
                                        themes.add(allThemes.get(i));
                                    }
                                }
                                /**Remplisser ensuite la liste avec les themes qui contient le mot cle**/
                                for (int i = 0; i < allThemes.size(); i++) {
                                    String themeTitle = CommonPresenter.removeAccent(allThemes.get(i).getTitle().toLowerCase());
                                    if(!themeTitle.startsWith(s) && themeTitle.indexOf(s) >= 0){
                                        themes.add(allThemes.get(i));
                                    }
                                }
                            }
                            // The filtered list is passed with the query as typed, trimmed but
                            // with its accents and case.
                            iThemeBottomSheet.loadThemeBottomSheetData(context, themes, autoCompleteTextView.getText().toString().trim(), 1);
                        }
                    } else if(actionKey.equalsIgnoreCase(context.getString(R.string.lb_action_theme_btnclear_bottom_sheet))){
                        // The clear action empties the field and hides its clear button.
                        autoCompleteTextView.setText("");
                        iThemeBottomSheet.buttonCancelTextVisibility(View.GONE);
                    }
                }
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->retrieveUserAction() : "+e.getMessage());
            }
        }
    }

    @Override
    public void retrieveUserAction(final View view, EditText editText){
        try {
            int viewId = view.getId();
            String userEmail = CommonPresenter.getDataFromSharePreferences(view.getContext(), "KEY_USER_CONNECTED_EMAIL");
            if(iThemeBottomSheet != null && editText != null){
                String editValue = editText.getText().toString().trim();
                editValue = BookTitleTranslate.translateToGreekOrHebrew(editValue);
                /**Initialiser le behavior**/
                sheetBehavior = iThemeBottomSheet.getBottomSheetBehaviorInstance();
                /**Ouvrir le bottomSheet si nessaire**/
                if(sheetBehavior != null){
                    // Every click other than btn_cancel_theme first expands the sheet, so
                    // toolbar_left expands it and then hides it in the switch below.
                    if(viewId != R.id.btn_cancel_theme){
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                }
                /**Traiter les options disponible au menu**/
                switch (viewId){
                    case R.id.toolbar_left :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                    case R.id.toolbar_right :
                        // Opens the add-theme dialog with the theme view, so a theme added there
                        // is handled by that view.
                        CommonPresenter.showDialogAddTheme(view.getContext(), null, iThemeBottomSheet);
                        break;
                    case R.id.btn_save_theme :
                        /**Recuperer le theme, reading et l'utilisateur en cours**/
                        ArrayList<Theme> themes = iThemeBottomSheet.getThemeSelectedData();
                        ArrayList<Reading> readings = iThemeBottomSheet.getReadingsSelectedData();
                        if(themes != null && themes.size() > 0 && readings != null && readings.size() > 0){
                            // The table maps each chapter to its space-joined verse numbers; the
                            // running string restarts when a chapter not yet in the table appears.
                            // E.g. readings 3:16, 3:17 and 4:1 give 3 → " 16 17" and 4 → " 1".
                            Hashtable<Integer, String> hashtable = new Hashtable<>();
                            String nVerseNumber = "";
                            for (int i = 0; i < readings.size(); i++) {
                                int chapterNumber = readings.get(i).getChapterNumber();
                                if(!hashtable.containsKey(chapterNumber)){
                                    nVerseNumber = "";
                                }
                                nVerseNumber += " " + String.valueOf(readings.get(i).getVerseNumber());
                                hashtable.put(chapterNumber, nVerseNumber);
                            }
                            /**Inserer le study dans la table**/
                            int countInsertStudy = 0;
                            // One study row is written per reading and per selected theme,
                            // skipping pairs that getStudyByThemeInfo already finds; readings of
                            // the same chapter share one verse string, so they query the same
                            // study key.
                            for (int i = 0; i < readings.size(); i++) {
                                String bookTitleValue = BookTitleTranslate.translateToGreekOrHebrew(readings.get(i).getBookTitle());
                                String bookTitleKey = readings.get(i).getBookTitleKey();
                                String verseNumber = hashtable.get(readings.get(i).getChapterNumber());
                                int chapterNumber = readings.get(i).getChapterNumber();
                                for(int j = 0; j < themes.size(); j++){
                                    /**Ce reading est il deja sauvegarder???**/
                                    CRUDStudy crudStudy = new CRUDStudy(view.getContext());
                                    if(crudStudy.getStudyByThemeInfo(themes.get(j).getId(),bookTitleValue,bookTitleKey,
                                            verseNumber.trim(), chapterNumber, userEmail) == null){
                                        countInsertStudy++;
                                        // The theme id is the first argument and 0 the second; the
                                        // note save below passes them the other way round.
                                        crudStudy.add(themes.get(j).getId(),0,bookTitleValue,bookTitleKey,
                                                verseNumber.trim(), chapterNumber, userEmail);
                                    }
                                }
                            }
                            /**Afficher la notification**/
                            if(countInsertStudy > 0){
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_data_success_save),Toast.LENGTH_LONG).show();
                                /**Fermer le bottomSheet si seulement il n'est pas nuls**/
                                if(sheetBehavior != null){
                                    /**Fermer le bottomSheet**/
                                    closeBottomSheet();
                                }
                                /**Rafraichir l'activity contentThemeStudy**/
                                AccountView.IAccount iAccount = iThemeBottomSheet.getRefIAccountrInstance();
                                if(iAccount != null){
                                    AccountPresenter accountPresenter = new AccountPresenter(iAccount);
                                    accountPresenter.showOrHideNestedBottomSheet(true);
                                }
                            } else {
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_data_already_save),Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_no_theme_selected),Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
            if(iNotesBottomSheet != null && editText != null){
                /**Initialiser le behavior**/
                sheetBehavior = iNotesBottomSheet.getBottomSheetBehaviorInstance();
                /**Retourner la valeur de la note**/
                String userNoteValue = editText.getText().toString().trim();
                // As for themes, every click other than btn_cancel_note expands the sheet first.
                if(sheetBehavior != null){
                    if(viewId != R.id.btn_cancel_note){
                        /**Ouvrir le bottomSheet**/
                        openBottomSheet();
                    }
                }
                switch (viewId){
                    case R.id.btn_save_note :
                        if(userNoteValue.length() == 0){
                            editText.setError(view.getContext().getString(R.string.lb_field_required));
                        } else {
                            /**Recuperer le reading et l'utilisateur en cours**/
                            ArrayList<Reading> readings = iNotesBottomSheet.getReadingsSelectedData();
                            if(readings != null && readings.size() > 0){
                                /**Formatter le verseNumber**/
                                String nVerseNumber = "";
                                for (int i = 0; i < readings.size(); i++) {
                                    nVerseNumber += " " + String.valueOf(readings.get(i).getVerseNumber());
                                }
                                String bookTitle = BookTitleTranslate.translateToGreekOrHebrew(readings.get(0).getBookTitle());
                                String bookTitleKey = readings.get(0).getBookTitleKey();
                                String verseNumbers = nVerseNumber.trim();
                                int chapterNumber = readings.get(0).getChapterNumber();
                                /**Recuperer le titre de la note**/
                                String noteTitle = iNotesBottomSheet.getNoteTitleValue();
                                /**Est ce une insertion o une mise a jour???**/
                                CRUDNote crudNote = new CRUDNote(view.getContext());
                                // The title set by loadNoteBottomSheetData decides insert or
                                // update: a new note is added, read back with getLastNoteSave and
                                // linked by a study row with 0 as theme id and its id as note id.
                                Note note = crudNote.getInfoByTitle(noteTitle);
                                if(note == null){
                                    /**Insertion**/
                                    crudNote.add(noteTitle,userNoteValue,userEmail);
                                    note = crudNote.getLastNoteSave();
                                    if(note != null){
                                        /**Inserer le study dans la table**/
                                        CRUDStudy crudStudy = new CRUDStudy(view.getContext());
                                        crudStudy.add(0,note.getId(),bookTitle,bookTitleKey,verseNumbers,chapterNumber,userEmail);
                                    }
                                    /**Afficher la notification**/
                                    Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_data_success_save),Toast.LENGTH_LONG).show();
                                } else {
                                    /**Mise a jour**/
                                    crudNote.modify(noteTitle,userNoteValue,userEmail,note.getId());
                                    /**Afficher la notification**/
                                    Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_data_success_modify),Toast.LENGTH_LONG).show();
                                    /**Notifier la liste selectionner des modifications effectuées**/
                                    StudyView.IStudyNotesRecycler studyNotesRecycler = iNotesBottomSheet.getRefIStudyNotesRecyclerInstance();
                                    int position = iNotesBottomSheet.getStudyNotePositionItem();
                                    if(studyNotesRecycler != null && position >= 0){
                                        studyNotesRecycler.notifyNoteDataSelectedChanged(position,userNoteValue);
                                    }
                                }
                                /**Fermer le bottomSheet si seulement il n'est pas nuls**/
                                if(sheetBehavior != null){
                                    /**Fermer le bottomSheet**/
                                    closeBottomSheet();
                                }
                                /**Rafraichir l'activity contentThemeStudy**/
                                AccountView.IAccount iAccount = iNotesBottomSheet.getRefIAccountrInstance();
                                if(iAccount != null){
                                    AccountPresenter accountPresenter = new AccountPresenter(iAccount);
                                    accountPresenter.showOrHideNestedBottomSheet(true);
                                }
                            }
                        }
                        break;
                    case R.id.btn_cancel_note :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                }
            }
            if(iCompareBottomSheet != null){
                /**Recuperer l'instance du bottomSheet**/
                sheetBehavior = iCompareBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.btn_image_cancel_compare :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                    // Three checks in turn: at least one version, no more than
                    // MAX_VERSION_TO_SELECTED, and at least one reading; an empty reading list
                    // leaves the click without any message.
                    case R.id.btn_image_version_compare :
                        /**Retrouver le valeur selectionne**/
                        ArrayList<Version> versions = iCompareBottomSheet.getCompareSelectedData();
                        ArrayList<Reading> readings = iCompareBottomSheet.getReadingsSelectedData();
                        if(versions != null && versions.size() > 0){
                            if(versions.size() <= CommonPresenter.MAX_VERSION_TO_SELECTED){
                                if(readings != null && readings.size() > 0){
                                    String nVerseNumber = "";
                                    for (int i = 0; i < readings.size(); i++) {
                                        nVerseNumber += " " + String.valueOf(readings.get(i).getVerseNumber());
                                    }
                                    String bookTitle = readings.get(0).getBookTitle();
                                    String bookTitleKey = readings.get(0).getBookTitleKey();
                                    String verseNumbers = nVerseNumber.trim();
                                    int chapterNumber = readings.get(0).getChapterNumber();
                                    String totalChapter = CommonPresenter.getDataFromSharePreferences(view.getContext(),"KEY_LAST_READING_TOTAL_CHAPTER");
                                    // versions.toString() lists each Version's text in ArrayList
                                    // form, "[a, b]"; {BOOK_TITLE_KEY} is replaced by the
                                    // lower-cased key and {CHAPTER_NUMBER} by the chapter, e.g. 3.
                                    String versionsSelected = versions.toString().replace("{BOOK_TITLE_KEY}", bookTitleKey.toLowerCase()).replace("{CHAPTER_NUMBER}", "" + chapterNumber);
                                    /**Verifier que chaque bible selectionnee est telechargee ou qu'une connexion est disponible**/
                                    boolean writeOrReadStoragePermission = true;
                                    // The flag stays true unless some version lacks its files and
                                    // no connection is available; isMobileConnected already shows
                                    // a short lb_no_connection toast, so that case shows two
                                    // messages.
                                    for (int i = 0; i < versions.size(); i++) {
                                        if(!isBibleFileHasBeenDownloaded(view.getContext(),versions.get(i))){
                                            if(!isMobileConnected(view.getContext())){
                                                writeOrReadStoragePermission = false;
                                                break;
                                            }
                                        }
                                    }
                                    if(writeOrReadStoragePermission){
                                        /**Ouvrir la nouvelle Activity**/
                                        Intent intent = new Intent(view.getContext(), CompareActivity.class);
                                        intent.putExtra("KEY_COMPARE_BOOK_TITLE",bookTitle);
                                        intent.putExtra("KEY_COMPARE_BOOK_TITLE_KEY",bookTitleKey);
                                        intent.putExtra("KEY_COMPARE_VERSES_SELECTED",verseNumbers);
                                        intent.putExtra("KEY_COMPARE_CHAPTER_NUMBER",chapterNumber);
                                        intent.putExtra("KEY_COMPARE_TOTAL_CHAPTER",totalChapter);
                                        intent.putExtra("KEY_COMPARE_VERSIONS_SELECTED",versionsSelected);
                                        Activity activity = CommonPresenter.getActivityFromView(view);
                                        activity.startActivityForResult(intent,CommonPresenter.DEFAULT_REQUEST_CODE);
                                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        /**Afficher Message**/
                                        Toast.makeText(view.getContext(),R.string.lb_no_connection,Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                /**Afficher Message**/
                                Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_max_version_number_selected).replace("{NUMBER}","" + CommonPresenter.MAX_VERSION_TO_SELECTED),Toast.LENGTH_LONG).show();
                            }
                        } else {
                            /**Afficher Message**/
                            Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.lb_no_version_selected),Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
            if(iReadOtherBookBottomSheet != null){
                /**Initialiser le bottomSheet**/
                sheetBehavior = iReadOtherBookBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.btn_cancel_readOtherBook :
                        /**Rafraichir l'activity studyThemeContent**/
                        Context context = CommonPresenter.getActivityFromView(view);
                        refreshStudyThemeContentActivity(context);
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                }
            }
            if(iBookSectionsBottomSheet != null){
                /**Retrouver l'instance du behavior**/
                sheetBehavior = iBookSectionsBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.book_sections_cancel :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                }
            }
            if(iUnderlineBottomSheet != null){
                /**Retrouver l'instance du behavior**/
                sheetBehavior = iUnderlineBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.btn_image_cancel_underline :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                }
            }
            if(iHistoricalBottomSheet != null){
                /**Retrouver l'instance du behavior**/
                sheetBehavior = iHistoricalBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.btn_image_cancel_historical :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                }
            }
            if(iEquivalenceBottomSheet != null){
                /**Retrouver l'instance du behavior**/
                sheetBehavior = iEquivalenceBottomSheet.getBottomSheetBehaviorInstance();
                switch (viewId){
                    case R.id.btn_image_cancel_equivalence :
                        if(sheetBehavior != null){
                            /**Fermer le bottomSheet**/
                            closeBottomSheet();
                        }
                        break;
                    case R.id.btn_image_share_equivalence :
                        // The share button only writes a log line.
                        Log.i("TAG_APP_SHARE","R.id.btn_image_share_equivalence");
                        break;
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->retrieveUserAction() : "+e.getMessage());
        }
    }

    /**Rafraichir l'activity studyThemeContent**/
    @Override
    public void refreshStudyThemeContentActivity(Context context){
        try {
            if(context != null){
                if(iReadOtherBookBottomSheet != null){
                    StudyThemeContentView.IStudyThemeContent iStudyThemeContent = iReadOtherBookBottomSheet.getIStudyThemeContent();
                    if(iStudyThemeContent != null){
                        StudyThemeContentPresenter studyThemeContentPresenter = new StudyThemeContentPresenter(iStudyThemeContent);
                        studyThemeContentPresenter.refreshActivity(context);
                    }
                    /**Ajouter le passage selectionner dans le content**/
                    HomeView.IHome iHome = iReadOtherBookBottomSheet.getIHome();
                    if(iHome != null){
                        String items = CommonPresenter.getDataFromSharePreferences(context, "KEY_REFRESH_BIBLE_PASSAGE");
                        if(items != null && items.trim().equalsIgnoreCase("[]")){
                            StudyView.ITheme iTheme = iHome.getRefIThemesInstance();
                            if(iTheme != null){
                                StudyPresenter studyPresenter = new StudyPresenter(iTheme);
                                studyPresenter.loadThemeData(context);
                            }
                        }
                        CommonPresenter.saveDataInSharePreferences(context,"KEY_REFRESH_BIBLE_PASSAGE","");
                        CommonPresenter.saveDataInSharePreferences(context,"KEY_ADD_BIBLE_PASSAGE_THEME","");
                    }
                }
            }

        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->refreshStudyThemeContentActivity() : "+e.getMessage());
        }
    }

    @Override
    public Context getActivityFromView(View view) {
        try {
            if(view != null){
                return CommonPresenter.getActivityFromView(view);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter->getActivityFromView() : "+e.getMessage());
        }
        return null;
    }

    @Override
    public void addSearchDataInAutoComplete(Context context, String search) {
        try {
            if(iBookSectionsBottomSheet != null && context != null && search != null){
                SearchView.ISearch iSearch = iBookSectionsBottomSheet.getRefISearchInstance();
                if(iSearch != null){
                    SearchPresenter searchPresenter = new SearchPresenter(iSearch);
                    searchPresenter.addSearchDataInAutoComplete(context,search);
                    /**Fermer le bottomSheet**/
                    closeBottomSheet();
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter->addSearchDataInAutoComplete() : "+e.getMessage());
        }
    }

    @Override
    public void unzipCompareBible(Context context, Version versionSelected, int itemPosition, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter) {
        try {
            /**Vérifier si le fichier ZIP de la bible existe**/
            if(versionSelected != null && isUnzipBibleFileExists(context,versionSelected)){
                if(context != null && iCompareBottomSheetAdapter != null){
                    String zipBiblePath = CommonPresenter.getBibleAbsolutePath(context, versionSelected.getBookFolder()+".zip");
                    unzipBibleAsyntask = new UnzipBibleAsyntask();
                    unzipBibleAsyntask.initialize(context, zipBiblePath, itemPosition, versionSelected, iCompareBottomSheetAdapter);
                    unzipBibleAsyntask.execute();
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->unzipCompareBible() : "+e.getMessage());
        }
    }

    @Override
    public boolean isBibleFileHasBeenDownloaded(Context context, Version versionSelected) {
        /**Vérifier si le fichier de la bible existe deja**/
        if(versionSelected != null && context != null){
            try {
                /**Retrouver au hasard un livre**/
                Random random = new Random();
                String[] bookFolders = CommonPresenter.BOOKS_FOLDERS;
                String bookFile = bookFolders[random.nextInt(bookFolders.length)];
                /**Vérifier si ce fichier existe**/
                String filePath = CommonPresenter.getBibleAbsolutePath(context, versionSelected, bookFile, 1);
                File file = new File(filePath);
                return file.exists();
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->isBibleFileHasBeenDownload() : "+e.getMessage());
            }
        }
        return false;
    }

    @Override
    public boolean isUnzipBibleFileExists(Context context,Version version) {
        /**Vérifier si le fichier ZIP de la bible existe**/
        if(version != null && context != null){
            try {
                String filePath = CommonPresenter.getBibleAbsolutePath(context, version.getBookFolder()+".zip");
                /**Vérifier si ce fichier existe**/
                File file = new File(filePath);
                return file.exists();
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->isUnzipBibleFileExists() : "+e.getMessage());
            }
        }
        return false;
    }

    /**Convertir un String JSON en Object Version**/
    private Version getVersionFromJSON(String jsonVersion) {
        try {
            JSONObject jsonObject = new JSONObject(jsonVersion);
            String bookTitle = jsonObject.getString("bookTitle");
            String bookFolder = jsonObject.getString("bookFolder");
            String fileNameStart = jsonObject.getString("fileNameStart");
            String versionLanguage = jsonObject.getString("versionLanguage");
            String urlDownload = jsonObject.getString("urlDownload");
            return new Version(bookTitle,bookFolder,fileNameStart,urlDownload,versionLanguage);
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter-->getVersionFromJSON() : "+e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isMobileConnected(Context context) {
        boolean mobileConnected = CommonPresenter.isMobileConnected(context);
        if(!mobileConnected){
            Toast.makeText(context, context.getResources().getString(R.string.lb_no_connection),Toast.LENGTH_SHORT).show();
        }
        return mobileConnected;
    }

    @Override
    public void deleteDownloadVersion(Context context, Version version, int itemPosition, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter) {
        try {
            if(iCompareBottomSheet != null && iCompareBottomSheet != null && version != null){
                deleteBibleAsyntask = new DeleteBibleAsyntask();
                String biblePath = CommonPresenter.getBibleAbsolutePath(context, version.getBookFolder());
                deleteBibleAsyntask.initialize(biblePath, itemPosition, this,iCompareBottomSheetAdapter);
                deleteBibleAsyntask.execute();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->deleteDownloadVersion() : "+e.getMessage());
        }
    }

    @Override
    public void bibleFolderDeletingProgress(int itemPosition, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter) {
        if(iCompareBottomSheetAdapter != null){
            try {
                iCompareBottomSheetAdapter.onBibleFolderDeletingProgress(itemPosition);
            } catch (Exception e) {
                Log.e("TAG_ERROR","BottomSheetsPresenter-->bibleFolderDeletingProgress() : "+e.getMessage());
            }
        }
    }

    @Override
    public void bibleFolderDeletingFinished(int itemPosition, BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter) {
        if(iCompareBottomSheetAdapter != null){
            try {
                iCompareBottomSheetAdapter.onBibleFolderDeletingFinished(itemPosition);
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->bibleFolderDeletingFinished() : "+e.getMessage());
            }
        }
    }

    @Override
    public void downloadVersionZip(final Context context, final Version version, final int positionItem, final BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter) {
        try {
            /**Vérifier la permission en écriture dans la memoire de l'appareil**/
            if(CommonPresenter.isUserHasPermissionToReadOrWriteFile(context)){
                if(iCompareBottomSheet != null && version != null && iCompareBottomSheetAdapter != null){
                    Toast.makeText(context, context.getString(R.string.lb_please_wait),Toast.LENGTH_LONG).show();
                    ArrayList<Reading> readings = iCompareBottomSheet.getReadingsSelectedData();
                    if(readings != null && readings.size() > 0){
                        // Only the first selected reading goes to the task; the task is created
                        // and started from a new Thread rather than from the caller's thread.
                        final Reading reading = readings.get(0);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                downloadBibleAsynctask = new DownloadBibleAsynctask();
                                downloadBibleAsynctask.initialize(context,reading,version,positionItem,BottomSheetPresenter.this,iCompareBottomSheetAdapter);
                                downloadBibleAsynctask.execute();
                            }
                        }).start();
                    }
                }
            } else {
                Activity activity = CommonPresenter.getActivityFromContext(context);
                String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                String[] permissions = {writePermission};
                ActivityCompat.requestPermissions(activity, permissions, CommonPresenter.PERMISSION_TO_SAVE_FILE);
            }

        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->downloadVersionZip() : "+e.getMessage());
        }
    }

    @Override
    public void openBottomSheet() {
        try {
            /**Recuperer le behavior en cours**/
            sheetBehavior = getBottomSheetBehaviorInstance();
            if(sheetBehavior != null){
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->openBottomSheet() : "+e.getMessage());
        }
    }

    @Override
    public void closeBottomSheet() {
        try {
            /**Recuperer le behavior en cours**/
            sheetBehavior = getBottomSheetBehaviorInstance();
            if(sheetBehavior != null){
                // A behavior that is not hideable does not go to STATE_HIDDEN, so hideable is
                // turned on first.
                sheetBehavior.setHideable(true);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter->closeBottomSheet() : "+e.getMessage());
        }
    }

    /**
     * Each non-null view overwrites the field in turn, so the last one in this order would win;
     * with at most one set it is that view's behavior. When none is set the previous value is
     * returned.
     */
    private BottomSheetBehavior getBottomSheetBehaviorInstance(){
        /**Initialiser le behavior**/
        if(iThemeBottomSheet != null){
            sheetBehavior = iThemeBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iCompareBottomSheet != null){
            sheetBehavior = iCompareBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iNotesBottomSheet != null){
            sheetBehavior = iNotesBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iReadOtherBookBottomSheet != null){
            sheetBehavior = iReadOtherBookBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iBookSectionsBottomSheet != null){
            sheetBehavior = iBookSectionsBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iEquivalenceBottomSheet != null){
            sheetBehavior = iEquivalenceBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iUnderlineBottomSheet != null){
            sheetBehavior = iUnderlineBottomSheet.getBottomSheetBehaviorInstance();
        }
        if(iHistoricalBottomSheet != null){
            sheetBehavior = iHistoricalBottomSheet.getBottomSheetBehaviorInstance();
        }
        return sheetBehavior;
    }

    @Override
    public void setThemeSelectedData(ArrayList<Theme> themeSelectedData) {
        try {
            if(iThemeBottomSheet != null){
                iThemeBottomSheet.setThemeSelectedData(themeSelectedData);
                iThemeBottomSheet.buttonSaveStatus(themeSelectedData.size() > 0);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->setThemeSelectedData() : "+e.getMessage());
        }
    }

    @Override
    public void setVersionSelectedData(ArrayList<Version> versionSelectedData) {
        try {
            if(iCompareBottomSheet != null && versionSelectedData != null){
                iCompareBottomSheet.setVersionSelectedData(versionSelectedData);
                iCompareBottomSheet.btnCompareVisibility(versionSelectedData.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->setVersionSelectedData() : "+e.getMessage());
        }
    }

    @Override
    public String getBottomSheetTitleBy(String bookTitle, int chapterNumber, String verseNumbers) {
        try {
            StudyThemeContentPresenter studyThemeContentPresenter = new StudyThemeContentPresenter();
            verseNumbers = studyThemeContentPresenter.getVerseNumberListAscending(verseNumbers);
            return getNoteTitleBy(bookTitle, chapterNumber, verseNumbers);
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->getBottomSheetTitleBy() : "+e.getMessage());
        }
        return null;
    }

    @Override
    public String getNoteTitleBy(String bookTitle, int chapterNumber, String verseNumbers) {
        String noteTitle = null;
        /**Definir le bookTitle et chapterNumber de la note**/
        String bottomSheetTitle = bookTitle+" "+chapterNumber+" : ";
        String[] verses = verseNumbers.split(" ");
        String listOfVerse = "";
        if(verses.length == 1){
            noteTitle = bottomSheetTitle + verseNumbers;
        } else if(verses.length == 2){
            int number = Integer.parseInt(verses[0]);
            if(number + 1 == Integer.parseInt(verses[1])){
                noteTitle = bottomSheetTitle + verses[0] + "-" + verses[1];
            } else {
                noteTitle = bottomSheetTitle + verses[0] + ", " + verses[1];
            }
        } else {
            // Each number is followed by "-" when the next one is one higher, else by ", "; e.g.
            // "1 2 3 5" gives "1-2-3, 5".
            for (int i = 0; i < verses.length - 1; i++) {
                int number = Integer.parseInt(verses[i]);
                if(number + 1 == Integer.parseInt(verses[i+1])){
                    listOfVerse += verses[i]+ "-";
                } else {
                    listOfVerse += verses[i] + ", ";
                }
            }
            listOfVerse += verses[verses.length-1];
            // Runs of three or more are shortened to first and last, so "1-2-3," becomes "1-3,"
            // while "4-5," stays; "1 2 3 5" ends as "1-3, 5 " with a trailing space.
            String[] verseAr = listOfVerse.split(" ");
            listOfVerse = "";
            for (int i = 0; i < verseAr.length; i++) {
                String[] verseGroup = verseAr[i].split("-");
                if(verseGroup.length >= 3){
                    listOfVerse += verseGroup[0] + "-" + verseGroup[verseGroup.length-1] + " ";
                } else {
                    listOfVerse += verseAr[i] + " ";
                }
            }
            noteTitle = bottomSheetTitle + listOfVerse;
        }
        /**Retourner le title**/
        return noteTitle;
    }

    @Override
    public void setDeviceOrientation(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void cancelCountDownTimer() {
        try {
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->cancelCountDownTimer() : "+e.getMessage());
        }
    }

    @Override
    public void cancelAdapterCountDownTimer(Hashtable<Integer, CountDownTimer> countDownTimers) {
        try {
            if(countDownTimers != null){
                for (int i = 0; i < 150; i++) {
                    if(countDownTimers.containsKey(i) && countDownTimers.get(i) != null){
                        countDownTimers.get(i).cancel();
                    }
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->cancelAdapterCountDownTimer() : "+e.getMessage());
        }
    }

    /**Sauvegarde le theme selectionner**/
    @Override
    public void onSaveThemeItemSelected(View view, String title, int position, Theme theme) {
        // The title is always written, even when unchanged; the success toast only shows when the
        // new title differs from the old one ignoring case, so "amour" over "Amour" saves
        // silently.
        try {
            if(view != null && title != null && iThemeBottomSheetRecycler != null && theme != null){
                CRUDTheme crudTheme = new CRUDTheme(view.getContext());
                String userEmail = CommonPresenter.getDataFromSharePreferences(view.getContext(), "KEY_USER_CONNECTED_EMAIL");
                crudTheme.modify(title,userEmail,theme.getId());
                iThemeBottomSheetRecycler.notifyThemeDataSelectedChanged(position);
                if(!title.toLowerCase().equalsIgnoreCase(theme.getTitle().toLowerCase())){
                    Toast.makeText(view.getContext(),view.getContext().getResources().getString(R.string.lb_data_success_modify),Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter->onSaveStudyThemeItemSelected() : "+e.getMessage());
        }
    }

    /**Click sur l'un des menus affiches sur un item theme selectionner**/
    @Override
    public void onThemeMenuItemClick(Context context, MenuItem menuItem,int position, Theme theme) {
        try {
            if(context != null && menuItem != null && theme != null && iThemeBottomSheetRecycler != null){
                switch (menuItem.getItemId()){
                    // Deleting removes the theme, then its note links, then its study rows, all by
                    // theme id, before the adapter is told to drop the row.
                    case R.id.action_theme_delete:/**Supprimer le theme selectionner**/
                        CRUDTheme crudTheme = new CRUDTheme(context);
                        crudTheme.delete(theme.getId());
                        /**Supprimer les notes enregistrer dans crud_note_in_theme **/
                        CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(context);
                        crudNoteInTheme.deleteByThemeId(theme.getId());
                        /**Supprimer les lectures enregistrer dans crud_study **/
                        CRUDStudy crudStudy = new CRUDStudy(context);
                        crudStudy.deleteByThemeId(theme.getId());
                        /**Notifier l'adapter ici**/
                        iThemeBottomSheetRecycler.notifyThemeSelectedHasBeenDeleted(position);
                        break;
                    case R.id.action_theme_modify:/**Modifier le theme selectionner**/
                        // Editing is left to the recycler for that position; no data is written
                        // here.
                        iThemeBottomSheetRecycler.editThemeDataSelected(position);
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter->onStudyThemeMenuItemClick() : "+e.getMessage());
        }
    }

    @Override
    public void showMeaningOfSelectedItem(Dictionary dictionary) {
        // Delegates to showWordMeaning, which does nothing for a null entry.
        showWordMeaning(dictionary);
    }

    @Override
    public Spannable colorKeyWord(String verseText, String keyWord, int backgroundColor) {
        try {
            return CommonPresenter.colorKeyWord(verseText,keyWord,backgroundColor);
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->colorKeyWord() : "+e.getMessage());
        }
        return null;
    }

    @Override
    public void setKeyBoardVisibility(Context context, boolean visibility) {
        try {
            CommonPresenter.setKeyBoardVisibility(context,visibility);
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->setKeyBoardVisibility() : "+e.getMessage());
        }
    }

    @Override
    public void showReadingFromHistorical(Context context, Historical historical) {
        try {
            if(iHistoricalBottomSheet != null && context != null && historical != null){
                String bookTitle = historical.getBookTitle();
                String currentChapter = "" + historical.getChapterNumber();
                String totalChapter = "" + CommonPresenter.getTotalChapter(bookTitle);
                String verseNumbers = historical.getListOfVerseNumber();
                saveLastReading(context,bookTitle,currentChapter,totalChapter,verseNumbers);
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->showReadingFromHistorical() : "+e.getMessage());
        }
    }

    @Override
    public void onUnderlineMenuItemClick(Context context, MenuItem menuItem, int position, Underline underline, BottomSheetView.IUnderlineBottomSheetRecyclerAdapter iUnderlineBottomSheetRecyclerAdapter) {
        try {
            if(iUnderlineBottomSheet != null && context != null && menuItem != null && underline != null && iUnderlineBottomSheetRecyclerAdapter != null){
                ArrayList<Book> books = underline.getBooks();
                switch (menuItem.getItemId()){
                    case R.id.action_underline_show_detail:/**Afficher le detail de la lecture**/
                        showReadingFromUnderline(context,underline);
                        break;
                    case R.id.action_underline_edit_note:/**Editer la note de la lecture**/
                        /**arriere plan pour retrouver les donnees completes du reading selectionner**/
                        bookAsyntask = new LoadReadingFromBookAsyntask();
                        bookAsyntask.initialize(context,position,underline,iUnderlineBottomSheet,iUnderlineBottomSheetRecyclerAdapter);
                        bookAsyntask.execute();
                        break;
                    case R.id.action_underline_delete:/**Supprimer la lecture**/
                        // The ids are joined with ", ", e.g. 12 and 15 give "12, 15", which splits
                        // into two parts and goes to deleteSeveralId; one id such as "12" goes to
                        // delete. The adapter is told after the delete.
                        String ids = "";
                        for (int i = 0; i < books.size(); i++) {
                            if(i == 0){
                                ids = "" + books.get(i).getId();
                            } else {
                                ids = ids + ", " + books.get(i).getId();
                            }
                        }
                        CRUDHighlight crudHighlight = new CRUDHighlight(context);
                        if(ids.split(" ").length >= 2){
                            crudHighlight.deleteSeveralId(ids);
                        } else {
                            crudHighlight.delete(ids);
                        }
                        iUnderlineBottomSheetRecyclerAdapter.notifyUnderlineSelectedHasBeenDeleted(position);
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter-->onUnderlineMenuItemClick() : "+e.getMessage());
        }
    }

    @Override
    public void showReadingFromUnderline(Context context, Underline underline) {
        try {
            if(iUnderlineBottomSheet != null && context != null && underline != null){
                ArrayList<Book> books = underline.getBooks();
                String bookTitle = books.get(0).getSubCategory();
                String currentChapter = "" + books.get(0).getSelectedChapter();
                String totalChapter = "" + CommonPresenter.getTotalChapter(bookTitle);
                String verseNumbers = "" + books.get(0).getSelectedVerse();
                saveLastReading(context,bookTitle,currentChapter,totalChapter,verseNumbers);
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR","BottomSheetsPresenter-->showReadingFromUnderline() : "+e.getMessage());
        }
    }

    /**Afficher la lecture selectionner**/
    private void saveLastReading(Context context, String bookTitle, String currentChapter, String totalChapter, String verseNumbers) {
        HomeView.IHome iHome = null;
        if(iHistoricalBottomSheet != null){
            iHome = iHistoricalBottomSheet.getIHome();
        } else if(iUnderlineBottomSheet != null){
            iHome = iUnderlineBottomSheet.getIHome();
        }
        if(iHome != null && context != null && bookTitle != null && currentChapter != null && totalChapter != null && verseNumbers != null){
            /**Sauvegarde la lecture selectionner**/
            CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_BOOK", bookTitle);
            CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_CHAPTER", currentChapter);
            CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_VERSE", verseNumbers);
            CommonPresenter.saveDataInSharePreferences(context, "KEY_LAST_READING_TOTAL_CHAPTER",totalChapter);
            /**Fermer le bottomSheet**/
            closeBottomSheet();
            /**Afficher la fragment homeBible**/
            HomePresenter homePresenter = new HomePresenter(iHome);
            homePresenter.simulateBottomNavigationMenuClick(R.id.action_home_bible);
        }
    }

    /**
     * Day or night comes from the saved setting: e.g. night gives black backgrounds with white
     * text and icons. When the app mode is sepia, all four colours are replaced by sepia ones,
     * whatever the setting says.
     */
    private void changeBottomSheetColor(Context context) {
        if(context != null){
            try {
                modeValue = CommonPresenter.getAppMode(context);
                /**Retrouver le setting en cours**/
                SettingsPresenter settingsPresenter = new SettingsPresenter();
                Setting settingSelectedData = settingsPresenter.getSettingSelectedData(context);
                /**Changer les differents couleurs en fonction du mode en cours**/
                boolean dayMode = settingSelectedData.getModeDayNight().equalsIgnoreCase("day");
                int colorBackground = dayMode ? ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;
                int colorIconItem = dayMode ? ContextCompat.getColor(context, R.color.colorToolbar):Color.WHITE;
                int colorTextItem = dayMode ? ContextCompat.getColor(context, R.color.colorToolbar):Color.WHITE;
                int colorBackgroundItem = dayMode ? Color.WHITE : Color.BLACK;
                if(modeValue.equalsIgnoreCase("sepia")){
                    colorBackground = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                    colorIconItem = ContextCompat.getColor(context, R.color.colorSepiaText);
                    colorTextItem = ContextCompat.getColor(context, R.color.colorSepiaText);
                    colorBackgroundItem = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                // Every non-null view receives the same four colours, background first, then item
                // background, text and icon.
                if(iThemeBottomSheet != null){
                    iThemeBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iCompareBottomSheet != null){
                    iCompareBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iNotesBottomSheet != null){
                    iNotesBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iReadOtherBookBottomSheet != null){
                    iReadOtherBookBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iEquivalenceBottomSheet != null){
                    iEquivalenceBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iUnderlineBottomSheet != null){
                    iUnderlineBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
                if(iHistoricalBottomSheet != null){
                    iHistoricalBottomSheet.changeConfigColor(colorBackground, colorBackgroundItem, colorTextItem, colorIconItem);
                }
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->changeBottomSheetColor() : "+e.getMessage());
            }
        }
    }

    private void showWordMeaning(Dictionary dictionary){
        if(dictionary != null){
            try {
                ArrayList<String> texts = new ArrayList<>();
                // The word is trimmed and its first letter upper-cased, e.g. "grâce" gives
                // "Grâce"; an empty word makes substring throw, which is logged and shows nothing.
                String bottomSheetTitle = dictionary.getWord().trim().substring(0, 1).toUpperCase() + dictionary.getWord().trim().substring(1);
                String subTitle = null, detail = null;
                if(dictionary.getType().trim().isEmpty()){
                    // With no type, etymology and definition are capitalised the same way, or left
                    // null when blank; the definition also gets a space after each ">" and before
                    // each ":</span>" and "</span>".
                    subTitle = dictionary.getEtymology() != null && !dictionary.getEtymology().trim().isEmpty() ? dictionary.getEtymology().trim().substring(0, 1).toUpperCase() + dictionary.getEtymology().trim().substring(1) : null;
                    detail = dictionary.getDefinition() != null && !dictionary.getDefinition().trim().isEmpty() ? dictionary.getDefinition().trim().substring(0, 1).toUpperCase() + dictionary.getDefinition().trim().substring(1).replace(">", "> ").replace(":</span>"," :</span>").replace("</span>"," </span>") : null;
                    String htmlTable = CommonPresenter.getDictionaryTableData(subTitle, detail);
                    texts.add(htmlTable);
                } else {
                    // With a type, the second header is "Versets" when the definition holds two or
                    // more colons, e.g. "Jn 3:16; Rm 5:8", else "Verset".
                    String[] headers = {"Type","Verset"+(dictionary.getDefinition().split(":").length >= 3 ? "s":"")};
                    subTitle = dictionary.getType();
                    detail = dictionary.getDefinition();
                    String htmlAnnexData = CommonPresenter.getAnnexDataTable(headers,subTitle, detail, null, null, null);
                    texts.add(htmlAnnexData);
                }
                /**Afficher le pop de la description**/
                if(iEquivalenceBottomSheet != null){
                    iEquivalenceBottomSheet.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY",bottomSheetTitle,"KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY",texts);
                }
            } catch (Exception e){
                Log.e("TAG_ERROR","BottomSheetsPresenter-->showMeaningOfSelectedItem() : "+e.getMessage());
            }
        }
    }

    /**
     * Shows the progress bar and the loading title, then starts the task with the view and the
     * lb_historical text.
     */
    private void chargeHistoricalInRecycler(Context context) {
        try {
            if(iHistoricalBottomSheet != null && context != null){
                iHistoricalBottomSheet.progressBarVisibility(View.VISIBLE);
                iHistoricalBottomSheet.modifyTitleValue(context.getString(R.string.lb_loading_progress));
                historicalAsyntask = new LoadHistoricalAsyntask();
                historicalAsyntask.initialize(context, iHistoricalBottomSheet, context.getString(R.string.lb_historical));
                historicalAsyntask.execute();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->chargeHistoricalInRecycler() : "+e.getMessage());
        }
    }

    /**
     * Same as for history, with the highlight view and the lb_highligthed_passage text.
     */
    private void chargeUnderlineInRecycler(Context context) {
        try {
            if(iUnderlineBottomSheet != null && context != null){
                iUnderlineBottomSheet.progressBarVisibility(View.VISIBLE);
                iUnderlineBottomSheet.modifyTitleValue(context.getString(R.string.lb_loading_progress));
                underlineAsyntask = new LoadUnderlineAsyntask();
                underlineAsyntask.initialize(context, iUnderlineBottomSheet, context.getString(R.string.lb_highligthed_passage));
                underlineAsyntask.execute();
            }
        } catch (Exception e){
            Log.e("TAG_ERROR","BottomSheetsPresenter-->chargeUnderlineInRecycler() : "+e.getMessage());
        }
    }

}
