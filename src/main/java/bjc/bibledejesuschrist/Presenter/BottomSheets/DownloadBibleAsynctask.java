/*
 * Downloads a whole Bible version as one zip, saves it to storage and then starts the unzip.
 * onPreExecute creates the local folders and the Retrofit API. doInBackground only turns the
 * version's per-chapter URL into the zip URL. onPostExecute queues the HTTP request, and a second,
 * nested AsyncTask streams the response body to disk while reporting progress. Two kinds of caller
 * share the class, and the fields each initialize overload leaves null decide which callbacks
 * fire. One is a compare-list adapter with a presenter. The other is a home dialog with a progress
 * bar and HomePresenter.
 */
package bjc.bibledejesuschrist.Presenter.BottomSheets;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bjc.bibledejesuschrist.Model.AppVersion;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Version;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Common.RetrofitData;
import bjc.bibledejesuschrist.Presenter.Home.HomePresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.BottomSheetView;
import bjc.bibledejesuschrist.View.Interfaces.RetrofitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@SuppressWarnings("All")
public class DownloadBibleAsynctask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressBar progressBar;
    private TextView textViewProgress;
    private Dialog dialog;
    private Retrofit retrofit;
    private RetrofitView.BYM_Api retrofitApi;
    /**
     * Stays empty until doInBackground has built it, and onPostExecute reads it only after that
     * step.
     */
    private String urlDownloadZip = "";
    /**
     * Set on the worker thread of the nested task and then checked for existence in its
     * onPostExecute.
     */
    private File fileZip;
    private String fileZipPath;
    private Reading reading;
    private Version version;
    private BottomSheetView.IPresenter iPresenter;
    private BottomSheetView.ICompareBottomSheetAdapter iCompareBottomSheetAdapter;
    /**
     * Row in the compare adapter that receives progress and error callbacks.
     */
    private int positionItem;
    private HomePresenter homePresenter;
    private AppVersion appVersion;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Builds the folder tree from the outside in: the root first, then the bibles folder, then
        // one subfolder per book under the version's folder.
        CommonPresenter.createFolder(context, "/bjc");
        CommonPresenter.createFolder(context, "/bjc/bibles/");

        retrofit = RetrofitData.getRetrofitInstance(context);
        // If no Retrofit instance is available, retrofitApi stays null and onPostExecute sends no
        // request, so neither caller gets a callback.
        if (null != retrofit) {
            retrofitApi = retrofit.create(RetrofitView.BYM_Api.class);
        }

        // Création du dossier de la version courante
        for (int i = 0; i < CommonPresenter.BOOKS_FOLDERS.length; i++) {
            // Book folder names are lowercased. For example, "Genesis" gives
            // "/bjc/bibles/<bookFolder>/genesis".
            String bookFolder = CommonPresenter.BOOKS_FOLDERS[i].toLowerCase();
            CommonPresenter.createFolder(context, "/bjc/bibles/" + version.getBookFolder() + "/" + bookFolder);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Fills the placeholders in the version's chapter URL with the reading's book key
        // (lowercased) and chapter number.
        final String BOOK_TITLE_KEY = reading.getBookTitleKey();
        final int CHAPTER_NUMBER = reading.getChapterNumber();
        String oldUrl = version.getUrlDownload();
        oldUrl = oldUrl.replace("{BOOK_TITLE_KEY}", BOOK_TITLE_KEY.toLowerCase());
        oldUrl = oldUrl.replace("{CHAPTER_NUMBER}", "" + CHAPTER_NUMBER);
        // Keeps every segment except the last two. Example: "a/b/F/gen/1.json" splits into five
        // parts, and the loop keeps "a", "b" and "F" to give "a/b/F/".
        String[] urlDecomposed = oldUrl.split("/");
        String newUrl = "";
        for (int i = 0; i < urlDecomposed.length - 2; i++) {
            newUrl += urlDecomposed[i] + "/";
        }
        // Replaces each "bookFolder/" with "bookFolder.zip". With bookFolder "F", "a/b/F/" becomes
        // "a/b/F.zip".
        urlDownloadZip = newUrl.replace(version.getBookFolder() + "/", version.getBookFolder() + ".zip");
        Log.i("TAG_APP_BYM_BOOKS_JSON", "urlDownloadZip = " + urlDownloadZip);
        Log.i("TAG_APP_BYM_BOOKS_JSON", "------------------------");
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Requête asynchrone par retrofit
        if (null != retrofitApi) {
            // Retrofit's enqueue runs the request in the background and then calls onResponse or
            // onFailure.
            retrofitApi.downloadFileWithDynamicUrlSync(urlDownloadZip).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx status counts as a failure. A success hands the body to the nested
                    // task that writes the file.
                    if (response.isSuccessful()) {
                        writeResponseBodyToDisk(response.body());
                    } else {
                        // Si la requête a échoué
                        if (iCompareBottomSheetAdapter != null) {
                            // Each caller is told separately, so a task set up by either overload
                            // reports its own error.
                            iCompareBottomSheetAdapter.onBibleZipFileDownloadError(positionItem, context.getString(R.string.lb_download_error));
                        }
                        if (dialog != null && progressBar != null) {
                            Toast.makeText(context, context.getString(R.string.lb_download_error), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                }

                // Network or transport failure. It uses a different message from the HTTP error
                // case above.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Si la requête a échoué
                    if (iCompareBottomSheetAdapter != null) {
                        iCompareBottomSheetAdapter.onBibleZipFileDownloadError(positionItem, context.getString(R.string.lb_access_download_error));
                    }
                    if (dialog != null && progressBar != null) {
                        Toast.makeText(context, context.getString(R.string.lb_access_download_error), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Setup for the compare list. It leaves dialog, progressBar and homePresenter null, so only
     * the adapter and presenter paths run. Call it before execute, because onPreExecute already
     * reads version.
     */
    public void initialize(Context _context, Reading _reading, Version _version, int _positionItem, BottomSheetView.IPresenter _iPresenter, BottomSheetView.ICompareBottomSheetAdapter _iCompareBottomSheetAdapter) {
        context = _context;
        reading = _reading;
        positionItem = _positionItem;
        version = _version;
        iPresenter = _iPresenter;
        iCompareBottomSheetAdapter = _iCompareBottomSheetAdapter;
    }

    /**
     * Setup for the home dialog. It leaves iPresenter and the adapter null, so only the dialog,
     * progress bar and HomePresenter paths run.
     */
    public void initialize(Context _context, Reading _reading, Version _version, Dialog _dialog, ProgressBar _progressBar, TextView _textViewProgress, HomePresenter _homePresenter) {
        context = _context;
        reading = _reading;
        dialog = _dialog;
        version = _version;
        progressBar = _progressBar;
        textViewProgress = _textViewProgress;
        homePresenter = _homePresenter;

        Log.i("TAG_APP_BOOKS_BYM_JSON", "HomePresenter-->downloadVersionZip() = " + _reading.toString());
    }

    /**
     * Permet d'écrire le fichier zip sur le téléphone de l'utilisateur
     * Une mise à jour de la progressBar est réalisé
     *
     * @param body : body retourné par la réponse du serveur
     */
    private void writeResponseBodyToDisk(ResponseBody body) {
        // A new AsyncTask performs the blocking file write, because this method is called from the
        // Retrofit callback.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The zip is written as "<bookFolder>.zip" at the path CommonPresenter
                    // resolves, and it replaces any existing file.
                    fileZipPath = CommonPresenter.getBibleAbsolutePath(context, version.getBookFolder() + ".zip");
                    Log.i("TAG_APP_BYM_BOOKS_JSON", "HomePresenter-->writeResponseBodyToDisk(fileZipPath) = " + fileZipPath);

                    fileZip = new File(fileZipPath);

                    InputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        byte[] fileReader = new byte[8192];

                        // contentLength can be -1 when the size is unknown. The progress formula
                        // then gives 0.
                        long fileSize = body.contentLength();
                        long fileSizeDownloaded = 0;
                        int progress = 0;

                        inputStream = body.byteStream();
                        outputStream = new FileOutputStream(fileZip);

                        // Copies the body in chunks of up to 8192 bytes until read returns -1 at
                        // end of stream.
                        while (true) {
                            int read = inputStream.read(fileReader);

                            if (read == -1) {
                                break;
                            }

                            outputStream.write(fileReader, 0, read);

                            // Progress is a whole-number percentage. For example, 4096 of 16384
                            // bytes gives (4096*100)/16384 = 25, and the value is capped at 100.
                            // Both progress targets are updated from this worker thread after each
                            // chunk.
                            fileSizeDownloaded += read;

                            // Mise à jour de la progression
                            progress = fileSize > 0 ? (int) ((fileSizeDownloaded * 100) / fileSize) : 0;
                            progress = Math.min(progress, 100);

                            if (iCompareBottomSheetAdapter != null) {
                                iCompareBottomSheetAdapter.onBibleZipFileProgress(positionItem, progress);
                            }
                            if (dialog != null && progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                        }

                        // The finally block closes both streams whether the copy succeeded or not.
                        // An IOException from close reaches the outer catch and also returns
                        // false.
                        outputStream.flush();

                        return true;
                    } catch (IOException e) {
                        return false;
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }

                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } catch (IOException e) {
                    // Catches exceptions thrown outside the copy loop, including those thrown
                    // while closing the streams.
                    Log.d("TAG_APP_ERROR_DOWNLOAD", "IOException ");
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // On success each caller goes its own way. The compare path unzips through the
                // presenter, and the home path unzips only once the file exists on disk.
                if (aBoolean) {
                    Log.i("TAG_APP_BYM_DOWNLOAD", "onPostExecute(Boolean aBoolean) = TRUE");
                    if (iPresenter != null && iCompareBottomSheetAdapter != null) {
                        iPresenter.unzipCompareBible(context, version, positionItem, iCompareBottomSheetAdapter);
                    }
                    if (homePresenter != null) {
                        if (fileZip.exists()) {
                            Log.d("TAG_APP_BYM_BOOKS_JSON", "fileZip.exists() == TRUE");
                            if (dialog != null) {
                                // Makes the dialog cancelable before dismissing it. The download
                                // date is stored only when setAppVersion was called.
                                dialog.setCancelable(true);
                                dialog.dismiss();
                                if (appVersion != null) {
                                    CommonPresenter.saveDataInSharePreferences(context, "KEY_BYM_DATE_VERSION", appVersion.getDate());
                                }
                            }
                            // Unzip runs even without a dialog, provided HomePresenter was set and
                            // the file exists.
                            homePresenter.unzipBymBible(context, version);
                        }
                    }
                } else {
                    Log.i("TAG_APP_BYM_DOWNLOAD", "onPostExecute(Boolean aBoolean) = FALSE");
                    // Uses the same error message and the same per-caller reporting as a failed
                    // HTTP response.
                    if (iCompareBottomSheetAdapter != null) {
                        iCompareBottomSheetAdapter.onBibleZipFileDownloadError(positionItem, context.getString(R.string.lb_download_error));
                    }
                    if (dialog != null && progressBar != null) {
                        Toast.makeText(context, context.getString(R.string.lb_download_error), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        }.execute();
    }

    /**
     * Optional. It only affects the date saved after a successful home-dialog download.
     */
    public void setAppVersion(AppVersion _appVersion) {
        appVersion = _appVersion;
    }
}
