/*
 * Downloads one image from a URL into the app's local pictures path on a background thread, or
 * reuses the local copy if it is already there. It then hands either the local path or a message
 * starting with "ERROR" to the presenter for sharing. initialize must be called before execute,
 * because onPreExecute and doInBackground read the context and URL it stores. A horizontal
 * progress dialog is shown before the download starts, moves with the percentage published after
 * each chunk, and is dismissed in onPostExecute before the presenter callback runs.
 */
package bjc.bibledejesuschrist.Presenter.Slides;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Interfaces.SlidesView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
   - ShareImageFromUrlAsyntask est une classe qui permet de télécharger des images du serveur à internet et de les partager


 */
public class ShareImageFromUrlAsyntask extends AsyncTask<Void, String, String> {

    //|******************************************************************************************|
    //|************************************** ATTRIBUTS *****************************************|
    //|******************************************************************************************|
    private Context context;
    private ProgressDialog progressDialog;
    private String fileUrl, fileName, folder;
    private HttpURLConnection urlConnection;
    private boolean isDownloaded;
    private SlidesView.IPresenter iPresenter;

    //|******************************************************************************************|
    //|******************************* REDEFINED METHODS OF AsynTask ****************************|
    //|******************************************************************************************|
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog needs the Context from initialize. It is made non-cancelable, so it stays
        // until onPostExecute dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = "";
        try {
            // Nom du fichier à partir de l'URL et chemin local correspondant
            File file = new File(fileUrl);
            fileName = file.getName();
            String picturePath = CommonPresenter.getPicturesAbsolutePath(context, fileName);

            // Vérification si le fichier est déjà téléchargé en locale
            File file2 = new File(picturePath);
            // If the file is already there, no connection is opened and its path is returned as
            // is.
            if(file2.exists()) {
                result = picturePath;
            }else {
                URL url = new URL(fileUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.connect();
                // On any status other than 200, the method returns this message at once. Its
                // "ERROR" prefix makes the presenter show it instead of sharing.
                if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "ERROR : Vous n'êtes pas connecté à internet.";
                }
                int lengthOfFile = urlConnection.getContentLength();

                InputStream input = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                OutputStream outputStream = null;
                boolean complete = false;
                try {
                    // From API 33 createFolder makes the folder under Documents, not this one
                    file2.getParentFile().mkdirs();
                    outputStream = new FileOutputStream(picturePath);
                    byte[] data = new byte[1024];
                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is computed from the total bytes read so far. For
                        // example, after 51200 of 204800 bytes, (51200*100)/204800 = 25, which is
                        // sent as "25" to onProgressUpdate.
                        publishProgress(""+(int) ((total * 100) / lengthOfFile));
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                    outputStream.close();
                    complete = true;
                } finally {
                    if (outputStream != null) {
                        try { outputStream.close(); } catch (IOException ignored) { }
                    }
                    try { input.close(); } catch (IOException ignored) { }
                    // A partial file is deleted so that the exists check above does not later
                    // return a truncated image as if it were cached.
                    if (!complete) {
                        file2.delete();
                    }
                }

                result = picturePath;
            }


        }catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O failure, becomes this generic
            // message. It still starts with "ERROR", so the presenter shows it.
            result = "ERROR : Connexion instable !";
            Log.e("ERROR", "ShareImageFromUrlAsyntask-->doInBackground() : "+e.getMessage());
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
            // values[0] is always the integer percentage string published from the download loop.
            progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        progressDialog.dismiss();
        // Both success paths and error messages go through this call. The presenter tells them
        // apart only by the "ERROR" prefix.
        iPresenter.shareImageFromDirectory(context, value);
    }

    //|******************************************************************************************|
    //|****************************************** GETTERS & SETTERS *****************************|
    //|******************************************************************************************|
    public void initialize(Context context, String fileUrl, SlidesView.IPresenter iPresenter) {
        this.context = context;
        this.fileUrl = fileUrl;
        this.iPresenter = iPresenter;
    }
}
