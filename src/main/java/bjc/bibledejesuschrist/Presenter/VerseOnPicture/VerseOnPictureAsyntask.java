/*
 * Fetches a JSON array of picture entries from a URL held in string resources, turns each entry
 * into a `Picture` with fixed 960x640 size, and delivers the list together with the intent's verse
 * text to the presenter on the main thread. On a failed request or parse, the presenter's failure
 * callback runs from the background thread and the list built so far, which may be empty or
 * partial, is still delivered. `initialize` must run before `execute`.
 */
package bjc.bibledejesuschrist.Presenter.VerseOnPicture;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Picture;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.VerseOnPictureView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerseOnPictureAsyntask extends AsyncTask<Void,Void,ArrayList<Picture>> {

    private Context context;
    private VerseOnPicturePresenter picturePresenter;
    private Intent intent;
    private HttpURLConnection urlConnection ;
    private StringBuilder responseHttp;
    private String pictureUrl;
    private ArrayList<Picture> pictures;
    private VerseOnPictureView.IVerseOnPicture iVerseOnPicture;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        picturePresenter = new VerseOnPicturePresenter(iVerseOnPicture);
        // Resolved on the main thread before the background work, since `doInBackground` reads it.
        pictureUrl = context.getResources().getString(R.string.verse_on_picture_url);
    }

    @Override
    protected ArrayList<Picture> doInBackground(Void... voids) {
        responseHttp = new StringBuilder();
        pictures = new ArrayList<>();
        try {
            URL url = new URL(pictureUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Each of reading and connecting is limited to 10 seconds; a timeout lands in the
            // catch block.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            int respCode = urlConnection.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without newlines, which is harmless for JSON because line
                    // breaks only separate tokens.
                    responseHttp.append(line);
                }
            } else {
                picturePresenter.onHttpURLConnectionFailed(context);
                // Returning the empty list still lets `onPostExecute` run with zero pictures.
                return pictures;
            }
        } catch (Exception e) {
            picturePresenter.onLoadVerserOnPictureFailed(context);
            return pictures;
        } finally {
            urlConnection.disconnect();
        }
        try {
            JSONArray jsonArray = new JSONArray(responseHttp.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String author = jsonObject.getString("author");
                String url = jsonObject.getString("url");
                String filename = jsonObject.getString("filename");
                // Every entry gets the same 960 and 640 dimensions; entries are not checked for
                // duplicates.
                pictures.add(new Picture(author,filename,url,960,640));
            }
        } catch (Exception e) {
            picturePresenter.onLoadVerserOnPictureFailed(context);
            return pictures;
        }
        return pictures;
    }
    @Override
    protected void onPostExecute(ArrayList<Picture> pictureResults) {
        super.onPostExecute(pictureResults);
        String data = intent.getStringExtra("KEY_VERSE_ON_PICTURE_STRING_DATA");
        // The verse text is saved before the picture list is delivered.
        picturePresenter.saveWritingTextFromJSONReadings(context,data);
        picturePresenter.onLoadVerseOnPictureDataFinished(context,pictureResults);

    }
    public void initialize(Context context, Intent intent, VerseOnPictureView.IVerseOnPicture iVerseOnPicture) {
        this.context = context;
        this.intent = intent;
        this.iVerseOnPicture = iVerseOnPicture;
    }
}
