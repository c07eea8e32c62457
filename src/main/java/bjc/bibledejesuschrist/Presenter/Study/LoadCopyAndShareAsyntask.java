/*
 * Builds, on a background thread, the text to copy or share for a theme or a note. The text is a
 * heading, then each cited chapter with its selected verses from the BJC Bible text. One
 * initialize overload picks the source and must run before execute. doInBackground loads the
 * studies, groups their verse numbers by book and chapter, and looks up the verse text;
 * onPostExecute hands the message and the action to a new StudyPresenter.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

//COPIER ET PARTAGER DES INFOS TROUVEES DANS UN THEME OU UN NOTE
public class LoadCopyAndShareAsyntask extends AsyncTask<Void, Void, String>{

    private Context context;
    private Theme theme;
    private Note note;
    private String action;
    /**
     * Built up during doInBackground; it stays null when neither a theme nor a note was given, and
     * that null is passed on.
     */
    private String msgToShare;
    private ArrayList<Study> studies;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        CRUDStudy crudStudy = new CRUDStudy(context);

        //VERIFIER
        if(theme!=null){
            studies = crudStudy.listByThemeId(theme.getId());
            msgToShare = theme.getTitle() +"\n\n";
        }else{
            if(note!=null){
                studies = crudStudy.listByNoteId(note.getId());
                msgToShare = "------- "+ note.getTitle()+" -------\n";
                msgToShare += note.getDetail()+"\n\n";
            }
        }


       // Studies are grouped by a "book chapter" key; listKeys keeps first-seen order because the
       // Hashtable has none, and repeated keys get their verse lists joined with a space.
       if(studies!=null && studies.size()>0){
           ArrayList<String> listKeys = new ArrayList<>();
           Hashtable<String, String> tabVerse = new Hashtable<String, String>();

           for(int i=0; i<studies.size(); i++){
               String bookChapterKey = studies.get(i).getBookTitle()+" "+studies.get(i).getChapterNumber();
               String versesNumber = studies.get(i).getVerseNumberList().trim();

               if(!tabVerse.containsKey(bookChapterKey)) {
                   listKeys.add(bookChapterKey);
                   tabVerse.put(bookChapterKey, versesNumber);
               }else
                   tabVerse.put(bookChapterKey, tabVerse.get(bookChapterKey)+" "+versesNumber);
           }

           //COPIER ET PARTAGER LES ETUDES ORDONNEES
           for(int i=0; i<listKeys.size(); i++){
               String bookChapterKey = listKeys.get(i);
               String versesNumbers = orderVersesList(tabVerse.get(bookChapterKey));
               // The chapter is the last space-separated token and the book title is every token
               // before it, e.g. key "A B 12" gives chapter "12" and title "A B" once trimmed; a
               // non-numeric last token makes parseInt throw.
               String chapterNumber = bookChapterKey.split(" ")[bookChapterKey.split(" ").length-1];
               String bookTitle = "";
               for(int j=0; j<bookChapterKey.split(" ").length-1; j++){
                   bookTitle += bookChapterKey.split(" ")[j]+" ";
               }
               msgToShare += bookChapterKey+" ("+context.getResources().getString(R.string.lb_app_bjc_version)+") : \n";

               //RECUPERER LE TEXTE DE LA BIBLE BJC
               BiblesPresenter biblesPresenter = new BiblesPresenter();
               String bookChapterFileName = biblesPresenter.getBjcBibleFileNameTree(bookTitle.trim(), Integer.parseInt(chapterNumber));

               ArrayList<Reading> readings = biblesPresenter.getReadingTextWithoutTitle(context, bookChapterFileName);

               // Wrapping the list and replacing spaces with "--" turns "3 17" into "--3--17--",
               // so a search for "--17--" matches verse 17 while "--1--" does not match inside it.
               String newVerseNumbersList = "--"+versesNumbers.trim()+"--";
               newVerseNumbersList = newVerseNumbersList.replace(" ", "--");

               // Verses are written in the order of the chapter text, each as "number. text"
               // without notes.
               for(int j=0; j<readings.size(); j++){
                   if(newVerseNumbersList.indexOf("--"+readings.get(j).getVerseNumber()+"--")>=0){
                       msgToShare += readings.get(j).getVerseNumber()+". "+readings.get(j).getLibelleWithoutNote()+"\n";
                   }
               }

               msgToShare += "\n";

           }
       }

        return msgToShare;
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        //TRANSFERER LE COPIE ET PARTAGE AU PRESENTEUR DES ETUDES BIBLIQUES
        StudyPresenter studyPresenter = new StudyPresenter();
        studyPresenter.onLoadShareOrCopyDataFinished(context, message, action);
    }

    //INIT
    public void initialize(Context context, Theme theme, String action){
        this.context = context;
        this.theme = theme;
        this.action = action;
    }
    public void initialize(Context context, Note note, String action){
        this.context = context;
        this.note = note;
        this.action = action;
    }


    //ORDONNER LE LISTE DE CHIFFRES
    private String orderVersesList(String verseList){
        String orderList = "";
        String[] tabVerseList = verseList.trim().split(" ");
        if(tabVerseList.length==1)
            orderList = verseList.trim();
        else{
            Arrays.sort(tabVerseList);
            for(int i=0; i<tabVerseList.length; i++)
                orderList += tabVerseList[i]+" ";

        }
        return orderList.trim();
    }
}
