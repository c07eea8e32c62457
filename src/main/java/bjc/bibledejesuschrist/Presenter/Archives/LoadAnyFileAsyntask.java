/*
 * Lists the CSV archive files of one kind, theme or note, from a bjc/csv folder on external
 * storage, and hands them to the archives presenter. `initialize` must run before `execute`. It
 * sets the context and view that `onPreExecute` needs to build the presenter, and the file-name
 * prefix that the scan in `doInBackground` filters on. The scan builds the list in the `archives`
 * field. `onPostExecute` passes that list, possibly empty, on with the resolved toolbar title.
 */
package bjc.bibledejesuschrist.Presenter.Archives;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.ArchivesView;

import java.io.File;
import java.util.ArrayList;

public class LoadAnyFileAsyntask extends AsyncTask<Void, Void, ArrayList<Archive>>
{
    private Context context;
    private String archivePrefix;
    private ArchivesView.IArchives iArchives;
    private ArchivesPresenter archivesPresenter;
    /**
     * Filled by `loadArchivesFiles` on the background thread and returned through
     * `doInBackground`.
     */
    private ArrayList<Archive> archives;
    private String toolbarTitle;

    private final String start_bjc_theme = "bjc_theme_";
    private final String start_bjc_note = "bjc_note_";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        archivesPresenter = new ArchivesPresenter(iArchives);
    }

    @Override
    protected ArrayList<Archive> doInBackground(Void... voids) {

        loadArchivesFiles();

        return archives;
    }

    @Override
    protected void onPostExecute(ArrayList<Archive> archives) {
        super.onPostExecute(archives);

        archivesPresenter.onLoadCSVFinished(context, archives, toolbarTitle );
    }

    public void initialize(Context context,
                           ArchivesView.IArchives iArchives,
                           String toolbarTitle)
    {
        this.context = context;
        this.iArchives = iArchives;
        this.toolbarTitle = toolbarTitle;

        // A title equal to the loading-progress label, ignoring case, is treated as the
        // themes-archive title, so it selects the theme prefix below.
        if(toolbarTitle.equalsIgnoreCase(context.getString(R.string.lb_loading_progress)))
        {
            this.toolbarTitle = context.getString(R.string.lb_themes_archives);
        }

        // Any title other than the themes-archive label, ignoring case, selects the note prefix.
        archivePrefix =  this.toolbarTitle.equalsIgnoreCase(context.getString(R.string.lb_themes_archives))
                ? start_bjc_theme
                : start_bjc_note;
    }


    private ArrayList<Archive> loadArchivesFiles(){

        archives = new ArrayList<>();

        try
        {
            String downloadPath =  Environment
                    .getExternalStoragePublicDirectory(""+ Environment.getExternalStorageDirectory())
                    .getAbsolutePath();

            // A missing folder makes `listFiles` return null, which the check below turns into an
            // empty result.
            File folder = new File(downloadPath, "/bjc/csv/");

            File[] files = folder.listFiles();

            if(files != null && files.length > 0)
            {
                for(int i = 0; i < files.length; i++)
                {
                    String fileName = files[i].toString();

                    // Keeps the last path segment, so "/storage/x/bjc/csv/bjc_note_Romains.csv"
                    // gives "bjc_note_Romains.csv".
                    String nameFile = fileName.split("/")[(fileName.split("/").length) - 1];

                    // Only an all-lowercase or all-uppercase extension matches; a mixed-case name
                    // such as "a.Csv" is skipped.
                    if (nameFile.endsWith(".csv") || nameFile.endsWith(".CSV"))
                    {
                        if(new File(fileName).exists())
                        {
                            if(nameFile.startsWith(archivePrefix))
                            {
                                // The label drops every occurrence of the prefix, so
                                // "bjc_theme_Grace.csv" is shown as "Grace.csv", while the full
                                // path is kept for the import.
                                Archive archive = new Archive(nameFile.replace(archivePrefix,""), fileName);
                                archives.add(archive);
                            }

                        }
                    }
                }
            }
        }
        catch (Exception error){}

        // After an exception the entries found before it are still returned.
        return archives;
    }

}
