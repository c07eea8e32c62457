/*
 * Writes a theme or a note as a CSV archive in the background and reports the resulting Archive,
 * or null, to a StudyPresenter. One initialize overload sets the source, its view and the file
 * prefix. doInBackground builds rows under a fixed eight-column header: one row per study for a
 * theme, a single row for a note. It then exports them through the older Archive class and records
 * the file name and path when at least one line was saved.
 */
package bjc.bibledejesuschrist.Presenter.Study;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.NoteInTheme;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Study;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.Presenter.Bibles.BiblesPresenter;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.View.Interfaces.StudyView;

import java.util.ArrayList;
import java.util.List;

//PRODUIRE L'ARCHIVE AU FORMAT CSV
public class MakeArchiveAsyntask extends AsyncTask<Void, Void, Archive>{

    private Context context;
    private StudyView.ITheme iTheme;
    private StudyView.INote iNote;
    /**
     * Set by initialize to "bjc_theme_" or "bjc_note_"; it begins the CSV file name and is
     * stripped again for the archive's display name.
     */
    private String archivePrefix;
    // ENTETE DE LA TABLE
    private final String[] tableHeader = {"CATEGORIE_TITRE", "CATEGORIE_ID", "CATEGORIE_DATE", "FAVORIS_LIVRE", "FAVORIS_DESCRIPTION", "NOTE_EXPLICATIVE", "NOTE_IN_THEME_EXPLICATION", "TYPE_ARCHIVE"};

    /**
     * Its first entry is the header; it stays null for a theme without studies.
     */
    private List<String[]> dataToSave;
    private String csvFilename;

    //Theme
    private Theme theme;

    //Note
    private Note note;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Archive doInBackground(Void... voids) {
        // A theme is handled only with its view set, and a note only with its own view; with
        // neither, no rows or file name are prepared before the export call.
        if(theme!=null && iTheme!=null){
            //CONSTRUIRE LE NOM DU FICHIER
            csvFilename = archivePrefix+CommonPresenter.removeAccent(theme.getTitle().trim()).toLowerCase()+".csv";
            //ENREGISTRE LE THEME
            CRUDStudy crudStudy = new CRUDStudy(context);
            ArrayList<Study> studies = crudStudy.listByThemeId(theme.getId());
            // Without studies no rows are built, so only the file name is prepared for this theme.
            if(studies!=null && studies.size()>0){
                dataToSave = new ArrayList<>();
                dataToSave.add( tableHeader );

                for(int i=0; i<studies.size(); i++){
                    Study study = studies.get(i);
                    String categorieTitle = theme.getTitle().trim();
                    String categorieId = ""+theme.getId();
                    String categorieDate = theme.getDatetime().trim();
                    String favorisLivre = study.getBookTitle()+" "+study.getChapterNumber();
                    // Same "--" markers as elsewhere: "5 9" becomes "--5--9--", so only exact
                    // verse numbers match.
                    String text = "--"+study.getVerseNumberList().trim()+"--";
                    text = text.replace(" ", "--");
                    String bookTitle = study.getBookTitle().trim();
                    int chapterNumber = study.getChapterNumber();

                    BiblesPresenter biblesPresenter = new BiblesPresenter();
                    String bookChapterFileName = biblesPresenter.getBjcBibleFileNameTree(bookTitle, chapterNumber);
                    ArrayList<Reading> readings = biblesPresenter.getReadingTextWithoutTitle(context, bookChapterFileName);
                    String favorisDesription = "";
                    String noteExplicative = "";
                    int n=0;
                    // Selected verses become "number text" lines joined by newlines; their notes
                    // are trimmed and appended back to back with no separator.
                    for(int j=0; j<readings.size(); j++){
                        if(text.indexOf("--"+readings.get(j).getVerseNumber()+"--")>=0) {
                            n++;
                            if(n==1)
                                favorisDesription = readings.get(j).getVerseNumber()+" "+readings.get(j).getLibelle();
                            else
                                favorisDesription += "\n"+readings.get(j).getVerseNumber()+" "+readings.get(j).getLibelle();
                            // Notes are collected only from the selected verses.
                            noteExplicative += readings.get(j).getNote().trim();
                        }
                    }

                    String totalReading = ""+readings.size();

                    // The theme's explanation is read with the theme id, so every row of one theme
                    // carries the same text; a missing record or a null detail gives "".
                    NoteInTheme noteInTheme = new CRUDNoteInTheme(context).getInfo(theme.getId());
                    String noteInThemeExplication = "";
                    if(noteInTheme!=null)
                        noteInThemeExplication = noteInTheme.getDetail();
                    if(noteInThemeExplication==null)
                        noteInThemeExplication = "";

                    String[] content = {categorieTitle, categorieId, categorieDate, favorisLivre, favorisDesription.trim(), noteExplicative, noteInThemeExplication.trim(), "bjc_theme_"};
                    dataToSave.add( content );

                }
            }
        }else if(note!=null && iNote!=null){
            dataToSave = new ArrayList<>();
            dataToSave.add(tableHeader);
            //CONSTRUIRE LE NOM DU FICHIER
            csvFilename = archivePrefix+CommonPresenter.removeAccent(note.getTitle().trim()).toLowerCase()+".csv";
            //ENREGISTRE LA NOTE
            String categorieTitle = note.getTitle().trim();
            String categorieId = ""+note.getId();
            String categorieDate = note.getDatetime().trim();
            // The book-and-chapter column is the title text before its first colon, e.g. title
            // "Book 3:16" gives "Book 3".
            String favorisLivre = note.getTitle().trim().split(":")[0].trim();
            String favorisBookTitle = favorisLivre.split(" ")[favorisLivre.split(" ").length-1].trim();
            String favorisDescription = categorieTitle.replace(":", "").replace(favorisLivre, "").trim();
            //OBTENIR LE TITRE DU LIVRE EN AIDANT DE L'INFORMATION DU CHAPITRE
            StudyNoteContentPresenter studyNoteContentPresenter = new StudyNoteContentPresenter();
            favorisBookTitle = studyNoteContentPresenter.getBookTitleInTermsOfBookTitleAndChapter(favorisLivre);
            String noteExplicative = note.getDetail();
            String archiveType = "bjc_note_";

            // A note gives one row with empty verse-text and theme-explanation columns and the
            // type "bjc_note_".
            String[] content = {categorieTitle, categorieId, categorieDate, favorisLivre, "", noteExplicative, "", archiveType};
            dataToSave.add(content);
        }

        //ENREGISTRER LE FICHER
        Archive archive = null;
        // exporterCSV returns a count; only a count of at least one yields an Archive, otherwise
        // null goes to the presenter.
        int lengthSavedData = new bjc.bibledejesuschrist.OldModel.classes.Archive(context).exporterCSV(csvFilename, dataToSave);
        if(lengthSavedData>=1){
            String firstFileDirectoryName = Environment.getExternalStorageDirectory()+"/bjc/csv";
            String fileFullPath = Environment.getExternalStoragePublicDirectory(firstFileDirectoryName).getAbsolutePath() + "/" + csvFilename;
            // The display name drops the prefix, e.g. "bjc_note_x.csv" becomes "x.csv".
            String archiveFileName = csvFilename.replace(archivePrefix, "");
            archive = new Archive(archiveFileName, fileFullPath);
        }


        return archive;
    }

    @Override
    protected void onPostExecute(Archive archive) {
        super.onPostExecute(archive);
        StudyPresenter studyPresenter = new StudyPresenter();
        // The theme view wins when both views are set; with neither, no presenter callback runs.
        if(iTheme!=null)
            studyPresenter.onMakeArchiveFinished(context, archive, iTheme);
        else{
            if(iNote!=null)
                studyPresenter.onMakeArchiveFinished(context, archive, iNote);
        }
    }

    public void initialize(Context context, Theme theme, StudyView.ITheme iTheme){
        this.context = context;
        this.theme = theme;
        this.iTheme = iTheme;
        // Theme archives use this prefix for the file name, and theme rows also carry it in their
        // type column.
        this.archivePrefix = "bjc_theme_";
    }
    public void initialize(Context context, Note note, StudyView.INote iNote){
        this.context = context;
        this.note = note;
        this.iNote = iNote;
        this.archivePrefix = "bjc_note_";
    }


}
