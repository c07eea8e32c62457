package bjc.bibledejesuschrist.Presenter.Search;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import bjc.bibledejesuschrist.Model.Book;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.SearchView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 *File LoadSearchAsyntask.java
 * Classe effectuant des taches asynchrones
 * Class performing asynchronous tasks
 */
public class LoadSearchAsyntask extends AsyncTask<Void, Void, Hashtable<Integer, ArrayList<Reading>>> {

    private SearchView.IPresenter iPresenter;
    private Context context;
    /**
     * Tab count taken before the labels get match counts appended. It stays 0 when nothing
     * matched, and onPostExecute treats that as a failure.
     */
    private int numberOfBooksChapters;
    /**
     * One sub-category per tab, in first-match order; entry i goes with key i of readingTexts.
     */
    private ArrayList<String> tabLayoutValues;
    private String searchValue;
    private String categoryValue;
    private ArrayList<Book> booksList;
    private Hashtable<Integer, ArrayList<Reading>> readingTexts;

    public LoadSearchAsyntask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Hashtable<Integer, ArrayList<Reading>> doInBackground(Void... voids) {
        // The order of the books returned for the category sets the tab order.
        booksList = iPresenter.getAllBooksWithFileNameTreeBy(context, categoryValue);
        readingTexts = getResultRankedByBookTitle();

        if(readingTexts != null && readingTexts.size() > 0){

            // Each label becomes the title plus the size of list i; for example "Title" with 12
            // matches becomes "Title (12)".
            numberOfBooksChapters = tabLayoutValues.size();
            ArrayList<String> tabs = tabLayoutValues;
            tabLayoutValues = new ArrayList<>();

            for (int i = 0; i < tabs.size(); i++) {
                String libelleTab = tabs.get(i) + " (" + readingTexts.get(i).size() + ")";
                tabLayoutValues.add(libelleTab);
            }
        }

        return readingTexts;
    }

    @Override
    protected void onPostExecute(Hashtable<Integer, ArrayList<Reading>> readingTexts) {
        super.onPostExecute(readingTexts);

        // A table with entries but a zero tab count is also treated as a failure.
        if (readingTexts == null || readingTexts.size() <= 0 || numberOfBooksChapters <= 0)
            iPresenter.onLoadSearchDataFailed(context);
        else {
            //Save the number of tabs found
            //Sauvegarder le nombre d'onglets trouvés
            iPresenter.setNumberOfTabsFinded(context, numberOfBooksChapters);

            iPresenter.onLoadSearchDataFinished(context, readingTexts, tabLayoutValues);
        }
    }

    /**
     * Méthode permettant d'initialiser les attributs de la classe
     * Method initializing class attributes
     *
     * @param context: le context
     *               the context
     * @param list : la liste des informations et filtres de la recherche
     *              the search information and filter list
     * @param iPresenter : la vue de la recherche
     *                  the search view
     */
    public void initialize(Context context, ArrayList<String> list, SearchView.IPresenter iPresenter){

        // list holds the search text at 0 and the category at 1. A shorter list throws and is
        // logged, leaving the later fields unset.
        try{
            this.context = context;
            this.searchValue = list.get(0);
            this.categoryValue = list.get(1);
            this.iPresenter = iPresenter;
        }
        catch (Exception e){
            Log.e("TAG_ERROR", "LoadSearchAsyntask-->initialize() : " + e.getMessage());
        }

    }

    /**
     * Méthode renvoyant les passages de textes repondant aux criteres de recherches
     * Method returning the text passages that meet the search criteria
     *
     */
    private Hashtable<Integer, ArrayList<Reading>> getResultRankedByBookTitle(){

        Hashtable<Integer, ArrayList<Reading>> itemResult = new Hashtable<>();

        try{

            // A null or empty book list gives an empty table.
            if(booksList != null && booksList.size() > 0){
                Hashtable<String, String> tabTitle = null;
                ArrayList<Reading> readingArrayList = null;
                Reading reading;
                int iIndex = -1;
                int iCountResultFinded = 0;
                int iPourcentage = 0;
                int iTotalAnalyze = 0;
                int booklistsize = booksList.size();

                tabTitle = new Hashtable<>();
                tabLayoutValues = new ArrayList<>();
                readingArrayList = new ArrayList<>();

                for (int iBook = 0; iBook < booksList.size(); iBook++) {

                    Book book = booksList.get(iBook);
                    String filenametree = book.getFileNameTree();
                    ArrayList<Reading> readingArrayListFile = new BiblesPresenter().getReadingTextWithAnnotations(context, filenametree);

                    for (int iReading = 0; iReading < readingArrayListFile.size(); iReading++) {

                        //Convert the text and the contents of the search field to lowercase before searching
                        //Convertir le texte et le contenu du champ de recherches en lettre minuscules avant de lancer une rechercLer
                        Reading item = readingArrayListFile.get(iReading);

                        // A verse matches when the trimmed, lowercased search text occurs in its
                        // note-free text, either as it is or with accents replaced. A numeric
                        // search also matches the accent-free text with " 0" joined to "0",
                        // compared with the search stripped of spaces.
                        if (item.getLibelleWithoutNote().toLowerCase().indexOf(searchValue.trim().toLowerCase()) >= 0 || //Recherche la clé de recherches dans le texte de contenu d'un verset
                                //Search the search key in the content text of a verse
                                iPresenter.replaceAccents(item.getLibelleWithoutNote().toLowerCase()).indexOf(searchValue.trim().toLowerCase()) >= 0 || //Recherche la clé de recherche sans accent dans le texte de contenu d'un verse alors
                                //Search for the key search without accent in the content text of a verse then
                                (CommonPresenter.isInteger(searchValue.trim()) && iPresenter.replaceAccents(item.getLibelleWithoutNote().toLowerCase().replace(" 0","0")).indexOf(searchValue.trim().toLowerCase().replace(" ","")) >= 0)) { //Recherche la recherche sans accent dans le texte sans espace de contenu d'un verse
                                                                                                                                                                                                                                                                                                                                                                                        //Research without accent in the text without content space of a verse
                            iCountResultFinded++;

                            // A new sub-category opens a new tab and list, with keys 0, 1, 2… in
                            // first-match order. Books of one sub-category must be consecutive: a
                            // match from a sub-category seen earlier goes into the current list.
                            if (tabTitle.containsKey(book.getSubCategory()) == false) {//Si le titre de livre n'existe pas encore dans le hashtable
                                                                                                              //If the book title does not yet exist in the hashtable
                                tabTitle.put(book.getSubCategory(), book.getSubCategory());

                                tabLayoutValues.add(book.getSubCategory());

                                readingArrayList = new ArrayList<>();

                                iIndex++;

                            }

                            reading = new Reading(item.getLibelle(), item.getLibelleWithoutNote(), item.getNumero(), item.getNote(), item.getIsLibelleTitre(), book);
                            readingArrayList.add(reading);
                            // The same list object is put again on every match, so only the first
                            // put adds an entry.
                            itemResult.put(iIndex, readingArrayList);
                        }

                    }

                    iTotalAnalyze = iBook + 1;

                    //Calculate the percentage over the execution time of the asynchronous task
                    iPourcentage = (iTotalAnalyze * 100) / booklistsize;
                    // Example with 3 books: after the first, 100/3 = 33, plus 1 gives 34; after
                    // the last, it stays at 100.
                    iPourcentage = Math.min(iPourcentage + 1, 100); //Mettre en evidence que le pourcentage ne tombe jamais a zero

                    //Detail the search progress by percentage, book tree and number of finds per book tree
                    String libelle = "Fouille : " + iPourcentage + "%" + "\n" + book.getSubCategory() + " " + book.getSelectedChapter() + "\n" + "Trouvé : " + iCountResultFinded + " verset" + ((iCountResultFinded>1)?"s":"");

                    //Detailing the percentage progress bar of the results research task
                    iPresenter.modifyProgressBarTextValue(libelle);
                    iPresenter.modifyProgressBarPourcentageValue(iPourcentage);

                    //After the end of the asynchronous task of search the following message is displayed
                    if(iTotalAnalyze == booklistsize){
                        // Runs once, after the last book; context must be an Activity for this
                        // cast.
                        View view = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
                        String message = "Aucun verset trouvé";

                        // For example 1 gives "1 Verset trouvé" and 3 gives "3 Versets trouvés".
                        if(iCountResultFinded > 0)
                            message = iCountResultFinded + " Verset" + (iCountResultFinded>1?"s":"") + " trouvé" + (iCountResultFinded>1?"s":"");

                        iPresenter.showMessageSnackBar(view, message);
                    }

                }

            }

        }
        catch (Exception e){
            // A failure part-way through returns the matches gathered so far.
            Log.e("TAG_ERROR", "LoadSearchAsyntask-->getResultatRankedByBookTitle() : " + e.getMessage());
        }

        return itemResult;
    }

}
