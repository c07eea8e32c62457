/*
 * Loads dictionary or concordance entries off the main thread and hands them back to a presenter.
 * initialize must run before execute so that context and iDictionary are set; onPreExecute then
 * builds a DictionaryPresenter around that view. doInBackground chooses the asset set from the
 * intent title, and onPostExecute sends a non-empty table to onLoadDictionaryDataFinished and
 * anything else to onLoadDictionaryDataError.
 */
package bjc.bibledejesuschrist.Presenter.Dictionary;

import android.content.Context;
import android.os.AsyncTask;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.DictionaryView;

import java.util.ArrayList;
import java.util.Hashtable;

public class LoadDictionaryAsyntask extends AsyncTask <Void,Void,Hashtable<String, ArrayList<Dictionary>>> {

    private Context context;
    private DictionaryView.IDictionary iDictionary;
    private Hashtable<String,ArrayList<Dictionary>> dictionaries;
    private DictionaryPresenter dictionaryPresenter;

    public LoadDictionaryAsyntask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // initialising the presenter
        dictionaryPresenter = new DictionaryPresenter(iDictionary);
    }

    /**
     * Any title other than the dictionary activity title selects the concordance files.
     */
    @Override
    protected Hashtable<String, ArrayList<Dictionary>> doInBackground(Void... voids) {

        // table that contains the data of the dictionary json files
        dictionaries = new Hashtable<>();

        // getting the titleValue
        String titleValue = iDictionary.retrieveIntentData()
                .getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");

        //  checking if we are in concordance or in dictionary
        boolean isDictionary = (titleValue.equalsIgnoreCase(context.getString(R.string.title_activity_dictionary)));

        //Load dictionary data from Asset
        dictionaries = dictionaryPresenter.loadDictionaryDataFromAsset(context, isDictionary);

        return dictionaries;
    }

    @Override
    protected void onPostExecute(Hashtable<String, ArrayList<Dictionary>> dictionaries) {
        super.onPostExecute(dictionaries);

        // The table is empty when every letter's file was missing, shorter than three characters
        // or unparsable, because loadDictionaryDataFromAsset leaves those letters out.
        if (dictionaries != null && dictionaries.size() > 0) {

            // saving all dictionaryData
            dictionaryPresenter.onLoadDictionaryDataFinished(context, dictionaries);


        } else {

            // error during data loading
            dictionaryPresenter.onLoadDictionaryDataError(context);
        }
    }

    public void initialize(Context context, DictionaryView.IDictionary iDictionary) {
        this.context = context;
        this.iDictionary = iDictionary;
    }
}
