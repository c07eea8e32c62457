/*
 * Imports CSV archive files into the local database and then reports the processed paths to the
 * archives presenter. For each path, the file is parsed into rows and its kind is chosen from its
 * name; if the name does not show it, the row's eighth column decides, and the theme kind is the
 * default. Theme archives create one theme from the first data row. Each row then adds a study and
 * a note-in-theme to that theme. Note archives create a note plus a study for each row.
 * `initialize` must run before `execute`. Any exception stops the whole batch.
 */
package bjc.bibledejesuschrist.Presenter.Archives;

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
import bjc.bibledejesuschrist.View.Interfaces.ArchivesView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveArchiveAsyntask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private String archivePrefix;
    private ArchivesView.IArchives iArchives;
    private ArchivesPresenter archivesPresenter;
    /**
     * The paths to import, read on the background thread and handed back to the presenter in
     * `onPostExecute`.
     */
    private ArrayList<String> filesPath;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        archivesPresenter = new ArchivesPresenter(iArchives);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // With a null or empty list nothing is imported, and the task still returns true.
        if(filesPath != null && filesPath.size() > 0)
        {
            try
            {
                for(int e = 0; e < filesPath.size(); e++)
                {
                    String fileName = filesPath.get(e);
                    // Holds exactly one parsed table per file, so the loop over it below runs once
                    // per file.
                    ArrayList<List<String[]>> alTables = new ArrayList<List<String[]>>();

                    File file = new File(fileName);

                    List<String[]> table = new Archive(context).importerCSV(file);
                    alTables.add(table);

                    // The prefix is worked out again for each file, replacing the value passed to
                    // `initialize`. Theme is checked first, so a path that contains both prefixes
                    // counts as a theme archive.
                    int position = fileName.indexOf("bjc_theme_");
                    if(position >= 0)
                    {
                        archivePrefix = "bjc_theme_";
                    }
                    else
                    {
                        position = fileName.indexOf("bjc_note_");
                        if(position >= 0)
                        {
                            archivePrefix = "bjc_note_";
                        }
                        else
                        {
                            // A null prefix defers the choice to the archive-type column of the
                            // first data row.
                            archivePrefix = null;
                        }
                    }


                    String connectedUserEmail = CommonPresenter.getDataFromSharePreferences(context, "KEY_USER_CONNECTED_EMAIL");

                    if(alTables.size() > 0)
                    {
                        for(int i = 0; i < alTables.size(); i++)
                        {
                            List<String[]> tableData = alTables.get(i);
                            Theme returnTheme = null;

                            // Starting at index 1 skips the header row. A file holding only a
                            // header adds nothing but can still be deleted below.
                            for(int k = 1; k < tableData.size(); k++)
                            {
                                String[] rows = tableData.get(k);

                                // The columns are title, subtitle, tags, book and chapter, verse
                                // content, then the optional note content, summary and archive
                                // type, which default to "". A row shorter than five columns
                                // throws and ends the import.
                                String titleTheme = rows[0];
                                String subTitleTheme = rows[1];
                                String tags = rows[2];
                                String bookTitle = rows[3];
                                String content = rows[4];
                                String noteContent = rows.length > 5 && rows[5] != null ? rows[5] : "";
                                String summary = rows.length > 6 && rows[6] != null ? rows[6] : "";
                                String archiveType = rows.length > 7 && rows[7] != null ? rows[7] : "";

                                int recordsNotImported = (tableData.size() - 1);
                                if(recordsNotImported != 0 && recordsNotImported > 1)
                                {
                                    String strMessage = recordsNotImported + " sauvegardes";
                                }

                                if(archivePrefix == null)
                                {
                                    if(archiveType != null && !archiveType.isEmpty())
                                    {
                                        // Once set from a row, the prefix holds for the rest of
                                        // this file. A type value that equals neither prefix,
                                        // ignoring case, matches neither branch below, so those
                                        // rows add nothing.
                                        archivePrefix = archiveType.trim();
                                    }
                                    else
                                    {
                                        archivePrefix = "bjc_theme_";
                                    }
                                }

                                if(archivePrefix.equalsIgnoreCase("bjc_theme_"))
                                {
                                    // Only the first data row creates the theme, and its column-0
                                    // title becomes the theme name. `returnTheme` lives across all
                                    // rows of the table, so every later row attaches to that same
                                    // theme.
                                    if(i == 0 && k == 1)
                                    {
                                        titleTheme = BookTitleTranslate.translateToGreekOrHebrew(titleTheme.trim());
                                        CRUDTheme crudTheme_Add = new CRUDTheme(context);
                                        crudTheme_Add.add(titleTheme.trim(), connectedUserEmail.trim());
                                        // The new theme is read back as the last saved theme to
                                        // get its id. If it comes back null, no row of this file
                                        // adds a study.
                                        returnTheme = crudTheme_Add.getLastThemeSave();
                                    }

                                    if(returnTheme != null)
                                    {
                                        // Column 3 is the book followed by the chapter, so "1 Jean
                                        // 3" gives the book "1 Jean" from every token but the
                                        // last, and the chapter 3.
                                        String[] elements = bookTitle.split(" ") ;
                                        String bookTitle_A = "";
                                        int idTheme = returnTheme.getId();

                                        for(int j = 0; j < (elements.length - 1); j++) {
                                            bookTitle_A += elements[j] + " ";
                                        }

                                        bookTitle_A = BookTitleTranslate.translateToGreekOrHebrew(bookTitle_A.trim());
                                        String bookFile_A = CommonPresenter.getBookTitleKeyInTermsOfBookTitle(bookTitle_A);

                                        // Each non-blank content line starts with its verse
                                        // number, so "16 Car Dieu…\n17 En effet…" gives the verses
                                        // "16 17".
                                        String[] subElements = content.split("\n");
                                        String verses = "";

                                        for(int m = 0; m < subElements.length; m++)
                                        {
                                            String verseEntry = subElements[m].trim();
                                            if(verseEntry.length() > 0)
                                            {
                                                String verseNumero = verseEntry.split(" ")[0];
                                                verses += verseNumero + " ";
                                            }
                                        }

                                        // A last token that is not an integer throws
                                        // `NumberFormatException` and ends the batch through the
                                        // catch below.
                                        int chapter_A = Integer.parseInt(elements[elements.length - 1]);

                                        CRUDStudy crudStudy_Add = new CRUDStudy(context);
                                        // A theme study carries the theme id and 0 as its note id.
                                        crudStudy_Add.add(idTheme, 0, bookTitle_A, bookFile_A.trim(), verses.trim(), chapter_A, connectedUserEmail.trim());

                                        CRUDNoteInTheme crudNoteInTheme_Add = new CRUDNoteInTheme(context);
                                        // One note-in-theme is added per row, so a theme file with
                                        // three data rows adds three summaries to the same theme.
                                        crudNoteInTheme_Add.add(idTheme, connectedUserEmail.trim(), summary.trim());
                                    }
                                }
                                else if(archivePrefix.equalsIgnoreCase("bjc_note_"))
                                {
                                    // In a note archive each row becomes its own note, titled from
                                    // column 0 with the content from column 5.
                                    CRUDNote crudNote_Add = new CRUDNote(context);
                                    crudNote_Add.add(titleTheme, noteContent, connectedUserEmail.trim());
                                    Note returnNote = crudNote_Add.getLastNoteSave();

                                    if(returnNote != null)
                                    {
                                        String noteTitle = returnNote.getTitle().trim();
                                        int noteId = returnNote.getId();

                                        // The note title holds book, chapter and verses, so "Jean
                                        // 3:16, 18-20" gives the book and chapter "Jean 3" and the
                                        // chapter "3".
                                        String bookAndchapter = noteTitle.split(":")[0].trim();

                                        String chapter_S = bookAndchapter.split(" ")
                                                [bookAndchapter.split(" ").length - 1].trim();

                                        StudyNoteContentPresenter presenterStudyNote = new StudyNoteContentPresenter();
                                        String bookTitle_A = presenterStudyNote.getBookTitleInTermsOfBookTitleAndChapter(bookAndchapter);
                                        String bookFile_A = CommonPresenter.getBookTitleKeyInTermsOfBookTitle(bookTitle_A);

                                        // Colons are removed before the book and chapter is
                                        // stripped out: "Jean 3:16, 18-20" becomes "Jean 316,
                                        // 18-20", then "16, 18-20".
                                        String verses = noteTitle.replace(":", "").replace(bookAndchapter, "").trim();
                                        // Commas become spaces and double spaces collapse, so "16,
                                        // 18-20" splits into "16" and "18-20", and the loop builds
                                        // "16 18 19 20".
                                        String[] subElements = verses.replace(",", " ").replace(" - ", "-").replace("  ", " ").split(" ");

                                        String verseLine = "";

                                        for(int m = 0; m < subElements.length; m++)
                                        {
                                            String verseEntry = subElements[m].trim();
                                            if(verseEntry.indexOf("-") >= 0)
                                            {
                                                // expand verse ranges such as "3-5" into "3 4 5"
                                                String[] subList = verseEntry.split("-");
                                                // A range end that is not an integer throws and ends
                                                // the batch. If the start is greater than the
                                                // finish, the range adds nothing.
                                                int start = Integer.parseInt(subList[0]);
                                                int finish = Integer.parseInt(subList[1]);

                                                for(int b = start; b <= finish; b++)
                                                {
                                                    verseLine += b + " ";
                                                }

                                            }
                                            else
                                            {
                                                verseLine += verseEntry + " ";
                                            }
                                        }

                                        CRUDStudy crudStudy_Add = new CRUDStudy(context);
                                        // A note study carries 0 as its theme id and the new
                                        // note's id.
                                        crudStudy_Add.add(0,noteId,bookTitle_A, bookFile_A, verseLine.trim(), Integer.parseInt(chapter_S), connectedUserEmail );
                                    }
                                }
                            }
                        }

                        // only files located in the archive folder are deleted after import
                        if(file.exists())
                        {
                            // Deletion happens only after every row of the file has been stored. A
                            // file whose import throws partway is left on disk, even though the
                            // rows stored before the failure stay in the database.
                            int pos = fileName.indexOf("/bjc/csv/");
                            if(pos >= 0) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            catch (Exception error)
            {
                // The first failure abandons any remaining files and leaves the presenter with an
                // empty path list.
                this.filesPath = new ArrayList<>();
            }
        }

        // The result is always true; success or failure shows only through `filesPath`.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The presenter gets the original paths after a full import, or an empty list after a
        // failure.
        archivesPresenter.onSaveArchiveFinished(context, filesPath );
    }

    public void initialize(Context context,
                           ArrayList<String> filesPath,
                           ArchivesView.IArchives iArchives,
                           String archivePrefix)
    {
        this.context = context;
        this.iArchives = iArchives;
        this.filesPath = filesPath;
        // This prefix is overwritten for each file in `doInBackground` before it is read.
        this.archivePrefix = archivePrefix;
    }
}
