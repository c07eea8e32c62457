/*
 * Imports shared CSV backups in the background and writes their rows to the local database, either
 * as one theme with a study per row or as standalone notes that each get a study. A caller must
 * call initialize with the context, the CSV paths and the view callback before execute.
 * onPreExecute then builds its own presenter from that callback, doInBackground parses and stores
 * each file in turn, and onPostExecute hands the path list to that presenter for display. The path
 * list also carries the outcome: it is set to null when any step throws, and the presenter reads
 * null as an unreadable file.
 */
package bjc.bibledejesuschrist.Presenter.GetArchiveFromShare;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.CRUD.CRUDNote;
import bjc.bibledejesuschrist.Model.CRUD.CRUDNoteInTheme;
import bjc.bibledejesuschrist.Model.CRUD.CRUDStudy;
import bjc.bibledejesuschrist.Model.CRUD.CRUDTheme;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Theme;
import bjc.bibledejesuschrist.OldModel.classes.Archive;
import bjc.bibledejesuschrist.Presenter.Common.BookTitleTranslate;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.StudyNoteContent.StudyNoteContentPresenter;
import bjc.bibledejesuschrist.View.Interfaces.GetArchiveFromShareView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs on a worker thread with no progress type. The Boolean result is always true, so the outcome
 * is reported through filesPath instead.
 */
public class GetArchiveFromShareAsyntask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Set by initialize and used both for database access in the background and for the messages
     * shown after completion.
     */
    private Context context;
    private GetArchiveFromSharePresenter archivesPresenter;
    /**
     * View callback passed to the presenter built in onPreExecute, so it must be set by initialize
     * before execute.
     */
    private GetArchiveFromShareView.IGetArchiveFromShare iArchives;
    /**
     * CSV paths to import. On success the same list is shown to the user; on any exception it
     * becomes null to signal failure.
     */
    private ArrayList<String> filesPath;
    /**
     * Archive kind of the file being processed, either "bjc_theme_" or "bjc_note_". It is
     * recomputed from each file name and, when the name does not decide it, fixed by the first
     * data row.
     */
    private String archivePrefix;

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // A new presenter instance, separate from the one that started this task and sharing only
        // the view callback; onPostExecute reports through it.
        archivesPresenter = new GetArchiveFromSharePresenter(iArchives);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null or empty list skips all work, and the untouched value still reaches
        // onPostExecute.
        if (filesPath != null && filesPath.size() > 0)
        {
            try
            {
                for(int i = 0; i < filesPath.size(); i++) {
                    String filePath = filesPath.get(i);
                    Archive archive;
                    // Holds exactly one parsed CSV per file, so the j loop below runs once and j
                    // is always 0 there.
                    List<List<String[]>> listOfArchivesData = new ArrayList<List<String[]>>();
                    File csvFile;
                    csvFile = new File(filePath);
                    archive = new Archive(context);
                    // Each element of the parsed list is used as one CSV line split into columns,
                    // and the first line is treated as a header.
                    listOfArchivesData.add(archive.importerCSV(csvFile));
                        /* Vérifie d'abord la nature de l'archive
                    ** pour savoir s'il s'agit d'une sauvegarde
                    ** du blocnote ou d'une note d'étude */
                    if (filePath.indexOf("bjc_theme_") >= 0)
                        archivePrefix = "bjc_theme_";
                    else if (filePath.indexOf("bjc_note_") >= 0)
                        archivePrefix = "bjc_note_";
                    else
                        archivePrefix = null;



                    // Read once per file; the themes, studies and notes created from this file are
                    // tagged with this value.
                    String emailConnected = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");
                    if(listOfArchivesData.size() > 0)
                    {
                        Theme theme = null;
                        for(int j = 0; j < listOfArchivesData.size(); j++) {
                            List<String[]> archive1 = listOfArchivesData.get(j);
                            // k starts at 1 to skip the header line, so a file with only a header
                            // creates nothing.
                            for(int k = 1; k < archive1.size(); k++)
                            {
                                String[] archive2 = archive1.get(k);
                                String noteTitle = archive2[0];
                                String noteDate = archive2[1];
                                String noteTime = archive2[2];
                                String noteRef = archive2[3];
                                String noteVerses = archive2[4];
                                // Columns 6 to 8 are optional and default to an empty string.
                                // Columns 1 to 5 must exist, or the index error aborts the import
                                // through the catch below.
                                String noteComment = archive2.length > 5 && archive2[5] != null ? archive2[5] : "";
                                String noteTheme = archive2.length > 6 && archive2[6] != null ? archive2[6] : "";
                                String savingArchivePrefix = archive2.length > 7 && archive2[7] != null ? archive2[7] : "";

                                String saveNumberLabel = "";
                                int saveNumber = (archive1.size() - 1);
                                if(saveNumber != 0)
                                {
                                    if(saveNumber > 1) saveNumberLabel = saveNumber + " sauvegardes";
                                }

                                // archivePrefix is assigned here on the first data row, so later
                                // rows of the same file keep that kind even if their eighth column
                                // differs.
                                if(archivePrefix == null)  // dans ce cas la nature de l'archive n'a pas pu être determinée par le nom du fichier
                                {
                                /* la nature de l'archive est alors lue
                                ** dans la huitième colonne de la ligne */
                                    if(savingArchivePrefix != null && !savingArchivePrefix.isEmpty())
                                    {
                                        archivePrefix = savingArchivePrefix.trim();
                                    }
                                    else
                                    { // par défaut, l'archive est traitée comme un thème
                                        archivePrefix = "bjc_theme_";
                                    }
                                }

                                // The comparison ignores case, so "BJC_NOTE_" still selects the
                                // note branch. Any other value matches neither branch, and the row
                                // is skipped.
                                if(archivePrefix.equalsIgnoreCase("bjc_theme_"))
                                {
                                    // Only the first data row creates the theme, named from that
                                    // row's title after
                                    // BookTitleTranslate.translateToGreekOrHebrew. Every row,
                                    // including this one, then becomes a study under it.
                                    if(j == 0 && k == 1)
                                    {
                                        String tTemp = BookTitleTranslate.translateToGreekOrHebrew(noteTitle.trim());
                                        CRUDTheme crudTheme =  new CRUDTheme(context);
                                        crudTheme.add(tTemp.trim(), emailConnected.trim());
                                        // The theme id comes from the most recently saved theme
                                        // rather than from add. If that lookup gives null, no row
                                        // of this file is stored.
                                        theme = crudTheme.getLastThemeSave();
                                    }

                                    if(theme != null)
                                    {
                                        // The reference is split on spaces: all tokens but the
                                        // last form the book title, and the last is the chapter.
                                        // For example, "1 Jean 3" gives book "1 Jean" and chapter
                                        // 3. A non-numeric last token makes parseInt throw and
                                        // stops the import.
                                        String[] bookTitleRef = noteRef.split(" ");
                                        int themeId = theme.getId();
                                        String bookTitle = "";
                                        for(int l = 0; l < bookTitleRef.length - 1; l++)
                                        {
                                            bookTitle += bookTitleRef[l] + " ";
                                        }
                                        bookTitle = BookTitleTranslate.translateToGreekOrHebrew(bookTitle.trim());
                                        String bookTitleKey = CommonPresenter.getBookTitleKeyInTermsOfBookTitle(bookTitle);
                                        String bibleVerses = "";
                                        // Keeps only the first space-separated token of each
                                        // non-blank verse line, so the lines "16 Car…" and "17 En
                                        // effet…" give "16 17".
                                        String[] verse = noteVerses.split("\n");
                                        for(int l = 0; l < verse.length; l++) {
                                            String v = verse[l].trim();
                                            if(v.length() > 0) {
                                                String[] vt = v.split(" ");
                                                String verset = vt[0];
                                                bibleVerses += verset+  " ";
                                            }
                                        }
                                        int chapitreNbr = Integer.parseInt( bookTitleRef[bookTitleRef.length - 1]);
                                        CRUDStudy crudStudy = new CRUDStudy(context);
                                        // Theme studies pass note id 0, the reverse of the note
                                        // branch, which passes theme id 0.
                                        crudStudy.add(themeId, 0, bookTitle, bookTitleKey.trim(), bibleVerses.trim(), chapitreNbr, emailConnected.trim());
                                        CRUDNoteInTheme crudNoteInTheme = new CRUDNoteInTheme(context);
                                        // Adds one note-in-theme entry per row, with the row's
                                        // seventh column.
                                        crudNoteInTheme.add(themeId, emailConnected.trim(), noteTheme.trim());
                                    }
                                }
                                else if(archivePrefix.equalsIgnoreCase("bjc_note_"))
                                {
                                    // The note's title and comment come from columns 1 and 6. The
                                    // saved note is then read back to get its id and stored title.
                                    CRUDNote note = new CRUDNote(context);
                                    note.add(noteTitle, noteComment, emailConnected.trim());
                                    Note nt = note.getLastNoteSave();
                                    if(nt != null)
                                    {
                                        String title = nt.getTitle().trim();
                                        int noteId = nt.getId();
                                        // For a title like "Jean 3:16,18-20", the text before the
                                        // first colon is "Jean 3", and its last word "3" is the
                                        // chapter. The book name is then resolved from "Jean 3" by
                                        // StudyNoteContentPresenter.
                                        String bookt = title.split(":")[0].trim();
                                        String[] chapt = bookt.split(" ");
                                        String chapitreNbr = chapt[chapt.length - 1].trim();
                                        String nomLivre = new StudyNoteContentPresenter().getBookTitleInTermsOfBookTitleAndChapter(bookt);
                                        String bookTitleKey = CommonPresenter.getBookTitleKeyInTermsOfBookTitle(nomLivre);
                                        // Removing every colon and then the book-and-chapter text
                                        // leaves the verse list: "Jean 316,18-20" becomes
                                        // "16,18-20". Commas then turn into spaces and " - " into
                                        // "-", giving the tokens "16" and "18-20".
                                        String verse = title.replace(":", "").replace(bookt, "").trim();
                                        verse = verse.replace(",", " ");
                                        verse = verse.replace(" - ", "-");
                                        verse = verse.replace("  ", " ");
                                        String bibleVerses = "";
                                        String[] b2 = verse.split(" ");
                                        for(int n1 = 0; n1 < b2.length; n1++) {
                                            String verseToken = b2[n1].trim();

                                            // A range token is expanded inclusively, so "18-20"
                                            // adds 18 19 20 and the example ends as "16 18 19 20".
                                            // A reversed range adds nothing, and a non-numeric
                                            // bound throws.
                                            if(verseToken.indexOf("-") >= 0)
                                            {
                                                String[] ver1 = verseToken.split("-");
                                                int initVerse = Integer.parseInt(ver1[0]);
                                                int lastVerse = Integer.parseInt(ver1[1]);
                                                for(int n2 = initVerse; n2 <= lastVerse; n2++)
                                                {
                                                    bibleVerses += n2 + " ";
                                                }
                                            }
                                            else {
                                                bibleVerses += verseToken + " ";
                                            }

                                        }
                                        // ajouter dans la table Studies
                                        CRUDStudy crudStudy = new CRUDStudy(context);
                                        // Note studies pass theme id 0 and link to the note
                                        // through its id.
                                        crudStudy.add(0, noteId, nomLivre, bookTitleKey, bibleVerses.trim(), Integer.parseInt(chapitreNbr), emailConnected);
                                    }

                                }

                            }
                        }
                    }

                }
            }
            catch(Exception e)
            {
                // Any exception ends the whole import, including the remaining files. Rows stored
                // before it are not undone here, and the null list makes the presenter show the
                // unreadable-file message.
                filesPath = null;

            }

        }

        // Always true; onPostExecute ignores it and relies on filesPath.
        return true;
    }
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Runs on the main thread and passes the original paths on success, so they can be listed
        // to the user.
        archivesPresenter.onSaveArchiveFinished(this.context, this.filesPath);
    }

    /**
     * Must run before execute, because onPreExecute and doInBackground read these fields. The list
     * is stored by reference.
     */
    public void initialize(Context context, ArrayList<String> filesPath, GetArchiveFromShareView.IGetArchiveFromShare iArchives)
    {
        this.context = context;
        this.iArchives = iArchives;
        this.filesPath = filesPath;
    }

}
