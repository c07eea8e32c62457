/*
 * Loads one appendix in the background. doInBackground reads the title and a space-separated
 * source from the intent, gets the "presentation" and "content" lists through AppendicesPresenter,
 * and returns both in a map under those keys. onPostExecute, on the main thread, passes the result
 * to a new AnnexPresenter's success or failure callback. initialize must be called before execute.
 */
package bjc.bibledejesuschrist.Presenter.Annex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Presenter.Appendices.AppendicesPresenter;
import bjc.bibledejesuschrist.View.Interfaces.AnnexView;

import java.util.ArrayList;
import java.util.Hashtable;

// Class to loading appendices data to background activity
public class LoadAnnexAsyntask extends AsyncTask<Void, Void, Hashtable<String, ArrayList<Annex>>>{
    private Context context;
    private Intent intent;
    /**
     * View handed to the callbacks in onPostExecute; the task keeps it until it finishes.
     */
    private AnnexView.IAnnex iAnnex;
    private ArrayList<Annex> presentationData;
    private ArrayList<Annex> annexesContent;
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    private String titleToolbar;

    @Override
    protected void onPreExecute(){
        super.onPreExecute();

    }

    @Override
    protected Hashtable<String, ArrayList<Annex>> doInBackground(Void... voids) {
        // Retrieve data from the json file of the appendix and display them
        titleToolbar = intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");
        String source = intent.getStringExtra("KEY_CONTENT_VALUE_FOR_ACTIVITY");
        // Each space-separated token of the source is passed on; the source extra must be present,
        // or split fails on a null string.
        String [] arr = source.split(" ");
        AppendicesPresenter appendicesPresenter = new AppendicesPresenter();
        // Load annex presentation
        presentationData = appendicesPresenter.getAnnexDataFromJSON(context, arr, "presentation");

        // Load content data
        annexesContent = appendicesPresenter.getAnnexDataFromJSON(context, arr, "content");
        // Hashtable refuses null values, so a null list from either load throws here.
        Hashtable<String, ArrayList<Annex>> result = new Hashtable<>();
        result.put("presentation", presentationData);
        result.put("content", annexesContent);
        return result;
    }

    @Override
    protected void onPostExecute(Hashtable<String, ArrayList<Annex>> annexHashtable) {
        super.onPostExecute(annexHashtable);
        AnnexPresenter annexPresenter = new AnnexPresenter(iAnnex);
        // The failure path runs when the result is null or does not hold exactly the two expected
        // entries.
        if (annexHashtable != null && annexHashtable.size() == 2){
            // Loading the data inside the recyclerview
            annexPresenter.onLoadAnnexFinished(context, titleToolbar, annexHashtable, iAnnex);
        }else{
            // Error on loading
            annexPresenter.onLoadAnnexFailed(context, iAnnex);
        }
    }

    public void initialize(Context context, Intent intent, AnnexView.IAnnex iAnnex) {
        this.context = context;
        this.intent = intent;
        this.iAnnex = iAnnex;
    }
}
