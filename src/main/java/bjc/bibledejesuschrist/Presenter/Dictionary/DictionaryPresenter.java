package bjc.bibledejesuschrist.Presenter.Dictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;
import bjc.bibledejesuschrist.Model.Setting;
import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.Presenter.Settings.SettingsPresenter;
import bjc.bibledejesuschrist.R;
import bjc.bibledejesuschrist.View.Interfaces.DictionaryView;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the dictionary/concordance screen. It drives the IDictionary view and loads
 * entries from JSON assets. Almost every method catches and logs its own exceptions, so a failure
 * leaves the screen as it was instead of crashing.
 */
public class DictionaryPresenter implements DictionaryView.IPresenter {

    private DictionaryView.IDictionary iDictionary;
    private LoadDictionaryAsyntask dictionaryAsyntask;
    private String modeValue;
    private CountDownTimer downTimer;

    // CONSTANTS
    private final int keyGoogleReturnData = 52;

    public DictionaryPresenter(DictionaryView.IDictionary iDictionary) {
        // setting iDictionary
        this.iDictionary = iDictionary;

    }

    /**
     * Puts the view into its loading state, applies the theme colours, then starts the background
     * load. Widgets must be found before any other view call. Nothing happens if any argument is
     * null.
     */
    @Override
    public void loadDictionaryData(Context context, Intent intent) {
        try {
            if (iDictionary != null && context != null && intent != null) {
                int textColor;
                int headerColor;
                int headerColorOnDark;
                int navigationBarColor;
                int backGroundColor;


                // finding all widgets
                iDictionary.findWidgets();

                // setting all widgets events
                iDictionary.widgetsEvents();

                // making progress bar visibility
                iDictionary.progressBarVisibility(View.VISIBLE);

                // modifying title for progress bar
                iDictionary.modifyTitleValue(context.getResources().getString(R.string.lb_downloading));

                // hiding default title on toolbar
                iDictionary.hideDefaultTitleOnToolBar();

                // modifying visibility of textView
                iDictionary.dictionaryButtonVisibility(View.GONE);

                // retrieving setting data
                Setting setting = new SettingsPresenter().getSettingSelectedData(context);

                // navigation nav color on day mode
                navigationBarColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorToolbar) : Color.WHITE;

                // text color
                headerColor = setting.getColor();
                headerColorOnDark = setting.getColorDark();

                // retrieving color app mode (day, night, sepia)
                modeValue = CommonPresenter.getAppMode(context);
                // Sepia overrides the day/night choices: both header colours become the sepia
                // header colour and the text gets its own sepia colour. In other modes the text
                // colour equals the navigation bar colour.
                if (modeValue.equalsIgnoreCase("sepia")) {

                    // navigation nav color on day mode
                    navigationBarColor = ContextCompat.getColor(context, R.color.colorSepiaNavBar);

                    // Status bar color
                    headerColor = headerColorOnDark = ContextCompat
                            .getColor(context, R.color.colorSepiaHeader);

                    // text color
                    textColor = ContextCompat.getColor(context, R.color.colorSepiaText);

                } else {
                    // text color
                    textColor = navigationBarColor;
                }

                // modifying color app mode
                iDictionary.changeConfigColor(navigationBarColor, headerColor, headerColorOnDark, textColor);


                // progress bar color
                int progressBAr_Color = 0;
                // Day uses the toolbar colour and any other mode the on-toolbar text colour. The
                // sepia check must stay after this so it can override the choice.
                if (setting.getModeDayNight().equalsIgnoreCase("day")) {

                    // progress bar color
                    progressBAr_Color = ContextCompat.getColor(context, R.color.colorToolbar);
                } else {

                    progressBAr_Color = ContextCompat.getColor(context, R.color.colorTextOnBgToolbar);
                }

                // modifying color progressBar
                if (modeValue.equalsIgnoreCase("sepia")) {
                    progressBAr_Color = ContextCompat.getColor(context, R.color.colorSepiaHeader);
                }
                iDictionary.progressBarColor(progressBAr_Color);

                // recyclerView background color
                backGroundColor = (setting.getModeDayNight().equalsIgnoreCase("day")) ?
                        ContextCompat.getColor(context, R.color.colorStudyBackground) : Color.BLACK;

                // modifying color id app mode is 'sepia'
                if (modeValue.equalsIgnoreCase("sepia")) {
                    backGroundColor = ContextCompat.getColor(context, R.color.colorSepiaBackground);
                }
                iDictionary.recyclerViewBackground(backGroundColor);

                // starting asyncTask
                dictionaryAsyntask = new LoadDictionaryAsyntask();
                // initialize() must come before execute(), because onPreExecute builds its
                // presenter from this view and doInBackground reads the context. Results go to
                // that separate presenter around the same view, not to this instance.
                dictionaryAsyntask.initialize(context, iDictionary);
                dictionaryAsyntask.execute();


            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->loadDictionaryData() : " + e.getMessage());
        }
    }


    /**
     * Runs once the asset table is loaded. It stores the table, swaps the progress bar for the
     * letter menu, restores the title from the intent and shows the first available letter.
     */
    @Override
    public void onLoadDictionaryDataFinished(Context context, Hashtable<String, ArrayList<Dictionary>> listForDico) {
        try {
            if (iDictionary != null && context != null && listForDico != null) {

                // saving data
                iDictionary.saveDictionaryData(listForDico);

                // modify progressBar visibility
                iDictionary.progressBarVisibility(View.GONE);

                // modifying visibility of textView
                iDictionary.dictionaryButtonVisibility(View.VISIBLE);


                // retrieving intent data
                Intent intent = iDictionary.retrieveIntentData();
                String titleValue = intent.getStringExtra("KEY_TITLE_VALUE_FOR_ACTIVITY");

                // modifying title
                iDictionary.modifyTitleValue(titleValue);


                // list of abc
                ArrayList<String> listOfABC = new ArrayList<>();
                // Letters are listed in ABC_VALUES order and only when the table has entries for
                // them, so a letter whose file was missing or unreadable gets no menu item.
                for (int i = 0; i < CommonPresenter.ABC_VALUES.length; i++) {
                    if (listForDico.containsKey(CommonPresenter.ABC_VALUES[i])) {
                        listOfABC.add(CommonPresenter.ABC_VALUES[i].toUpperCase());
                    }
                }
                // loading all ABC data
                iDictionary.loadABCDictionaryData(listOfABC, 0);


                // loading dictionary data
                ArrayList<Dictionary> listForFirstABC = listForDico.get(listOfABC.get(0).toLowerCase());
                // The first letter is looked up again by lowercasing its uppercased menu label,
                // which relies on ABC_VALUES entries being lowercase. The task reports an error
                // for an empty table, so at least one letter exists here.
                iDictionary.loadDictionaryData(listForFirstABC, 1, "");


            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->onLoadDictionaryDataFinished() : " + e.getMessage());
        }

    }


    @Override
    public void onLoadDictionaryDataError(Context context) {

        try {
            if (context != null) {
                View view = CommonPresenter.getViewInTermsOfContext(context);
                CommonPresenter.showMessageSnackBar(view, context.getResources().getString(R.string.lb_error_during_data_load));
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->onLoadDictionaryDataError() : " + e.getMessage());
        }


    }


    /**
     * Builds the table shown in the comments activity for one entry. An empty type marks a
     * dictionary entry (etymology and definition); any other type marks a concordance entry (type
     * and verses). An empty word throws here and nothing is launched.
     */
    @Override
    public void showMeaningOfSelectedItem(Context context, Dictionary dictionary) {
        try {
            if (iDictionary != null && context != null && dictionary != null) {

                // table data
                ArrayList tableData = new ArrayList<>();

                // word
                String word = dictionary.getWord().trim().substring(0, 1).toUpperCase() + dictionary.getWord().trim().substring(1);


                if (dictionary.getType().trim().isEmpty()) {

                    // etymologie
                    String etymologi = null;
                    // A null or blank etymology stays null rather than becoming an empty string.
                    if (dictionary != null && dictionary.getEtymology() != null && !dictionary.getEtymology().trim().isEmpty()) {

                        // get etymologi value
                        etymologi = dictionary.getEtymology().trim();

                        // first character
                        etymologi = etymologi.substring(0, 1).toUpperCase() + etymologi.substring(1);
                    }

                    // definition
                    String definition = null;
                    // A null or blank definition stays null. Otherwise the first character is
                    // capitalised, and the rest gets a space after each '>' and around closing
                    // spans: "mot:</span>x" becomes "Mot : </span> x".
                    if (dictionary != null && dictionary.getDefinition() != null && !dictionary.getDefinition().trim().isEmpty()) {

                        // definition
                        definition = dictionary.getDefinition().trim();

                        // first character, then spacing of the html tags in the rest
                        definition = definition.substring(0, 1).toUpperCase() + definition.substring(1)
                                .replace(">", "> ")
                                .replace(":</span>", " :</span>")
                                .replace("</span>", " </span>");

                    }
                    tableData.add(CommonPresenter.getDictionaryTableData(etymologi, definition));

                }
                // We have the concordance values
                else {


                    String[] tabForConcordance = new String[2];
                    tabForConcordance[0] = "Type";
                    // The label is plural when the definition has at least two colons. "1:2"
                    // splits into 2 parts and gives "Verset"; "1:2; 3:4" splits into 3 and gives
                    // "Versets".
                    tabForConcordance[1] = "Verset" + ((dictionary.getDefinition().split(":").length >= 3) ? "s" : "");


                    // table with the type and the verses
                    tableData.add(CommonPresenter.getAnnexDataTable(tabForConcordance, dictionary.getType(), dictionary.getDefinition(), null, null, null));
                }


                // launching comments activity
                iDictionary.launchCommentsActivity("KEY_TITLE_VALUE_FOR_COMMENT_ACTIVITY", word, "KEY_WEBVIEW_VALUE_IN_COMMENT_ACTIVITY", tableData);

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->showMeaningOfSelectedItem() : " + e.getMessage());
        }
    }


    /**
     * Falls back to an empty list when there is no view or the view throws.
     */
    @Override
    public ArrayList<Dictionary> retrieveDictionaryData(String currentABC) {

        try {
            if (iDictionary != null) {

                // retrieving all dictionary data
                return iDictionary.retrieveDictionaryData(currentABC);

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->retrieveDictionaryData() : " + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Returns the input unchanged if accent removal fails.
     */
    @Override
    public String removeAccents(String keyWord) {

        try {
            return CommonPresenter.removeAccent(keyWord);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->removeAccents() : " + e.getMessage());
        }
        return keyWord;
    }


    /**
     * Filters the current letter's entries by typed or spoken text, falling back to the first
     * letter when none has been chosen yet. Entry words are lowercased here but the query is not,
     * and a null query is caught and logged. A non-empty query hides the voice button; an empty
     * one restores it along with the whole letter list.
     */
    @Override
    public void retrieveUserAction(String userAction) {
        try {
            if (iDictionary != null) {

                // removing any space in the user action
                userAction = userAction.trim();

                // retrieving current ABC data
                String currentABCValues = iDictionary.retrieveCurrentABC();

                // if the current ABC value is null, then we tale the first value of ABC
                currentABCValues = (currentABCValues == null) ? CommonPresenter.ABC_VALUES[0] : currentABCValues;

                // retrieving all the data of the current ABC (it can be 'A'. 'B', '', .... , 'Z')
                ArrayList<Dictionary> listForTheCurrentABC = iDictionary.retrieveDictionaryData(currentABCValues);

                // if the searchLetter is more than or equal to one letter, we makes the search
                if (userAction.length() >= 1) {

                    // hiding voice button visibility
                    iDictionary.searchVoiceButtonVisibility(View.GONE);


                    // ordering the dictionary data and putting the one StartsWith at the beginning
                    ArrayList<Dictionary> newData = new ArrayList<>();
                    // Two passes keep prefix matches ahead of inner matches, and the startsWith
                    // guard in the second pass stops a word being added twice. For example, the
                    // query "ab" lists "Abba" before "Sabbat".
                    int i;


                    // removing of accents on searchLetter
                    String searchWithoutAccents = removeAccents(userAction);

                    // Case of words that direct start match
                    for (i = 0; i < listForTheCurrentABC.size(); i++) {

                        // removing of accents on word
                        String keyInitial1 = removeAccents(listForTheCurrentABC.get(i).getWord().toLowerCase());

                        // Case of words that direct startsWith
                        if (keyInitial1.startsWith(searchWithoutAccents)) {
                            newData.add(listForTheCurrentABC.get(i));
                        }
                    }


                    // Case of words that indexOf match
                    for (i = 0; i < listForTheCurrentABC.size(); i++) {

                        // removing of accents on word
                        String keyInitial2 = removeAccents(listForTheCurrentABC.get(i).getWord().toLowerCase());

                        // Case of words that contain the search without starting with it
                        if (!keyInitial2.startsWith(searchWithoutAccents)) {
                            if (keyInitial2.indexOf(searchWithoutAccents) >= 0) {
                                newData.add(listForTheCurrentABC.get(i));
                            }
                        }
                    }

                    // loading dictionary data
                    iDictionary.loadDictionaryData(newData, 1, userAction);

                }

                // if the searchLetter is empty
                else if (userAction.isEmpty()) {

                    // modifying visibility of voice button
                    iDictionary.searchVoiceButtonVisibility(View.VISIBLE);

                    // loading dictionary data
                    iDictionary.loadDictionaryData(listForTheCurrentABC, 1, "");

                }

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }

    /**
     * Returns null if colouring fails, so callers must cope with a null Spannable.
     */
    @Override
    public Spannable colorKeyWord(String phrase, String keyWord, int colorResource) {

        try {
            return CommonPresenter.colorKeyWord(phrase, keyWord, colorResource);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->colorKeyWord() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Handles toolbar clicks by view id; other ids are ignored. Search-open sets focus before
     * showing the layout and keyboard. Cancel only clears the query and reloads the whole letter,
     * leaving the search layout open.
     */
    @Override
    public void retrieveUserAction(View view) {
        try {
            if (view != null) {

                switch (view.getId()) {

                    // back arraw
                    case R.id.toolbar_arrow_left:
                        iDictionary.closeActivity();
                        break;


                    // search open
                    case R.id.toolbar_right:

                        // putting focus on invisible editText
                        iDictionary.putFocusOnSearchEditText();

                        // hiding header of toolbar
                        iDictionary.headerToolbarVisibility(View.GONE);

                        // searchLayout visibility
                        iDictionary.searchLayoutVisibility(View.VISIBLE);

                        // display keyboard
                        CommonPresenter.setKeyBoardVisibility(view.getContext(), true);

                        break;

                    // search close
                    case R.id.toolbar_cancel_dico:

                        // putting an empty in the searchInvisible editText
                        iDictionary.modifySearchEditText("");

                        // search data if there are any element in editText
                        retrieveUserAction("");

                        break;
                }

            }

        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->retrieveUserAction() : " + e.getMessage());
        }
    }

    /**
     * With the search form open, back only closes the search and reloads the letter. Otherwise the
     * load task and timer are cancelled before the screen closes.
     */
    @Override
    public void closeActivity(Context context, boolean isOpenFormSearch) {
        try {
            if (iDictionary != null && context != null) {

                if (isOpenFormSearch) {
                    // if the search form is opened, then we close it and reload all data on dictionary
                    closeSearchFormData(context);
                } else {
                    // cancelling asynTask
                    cancelAsyntask();

                    // cancelCountDownTimer
                    cancelCountDownTimer();

                    // closing activity
                    iDictionary.closeActivity();
                }

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->closeActivity() : " + e.getMessage());
        }
    }

    /**
     * cancel(true) may interrupt the loading thread. A cancelled AsyncTask skips onPostExecute, so
     * neither the data nor the error message is delivered.
     */
    @Override
    public void cancelAsyntask() {

        try {
            if (dictionaryAsyntask != null) {

                // cancelling asynTask
                dictionaryAsyntask.cancel(true);

            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->cancelAsyntask() : " + e.getMessage());
        }
    }

    @Override
    public void launchGoogleVoiceDialog() {
        try {
            if (iDictionary != null) {

                // launching a Dialog boc
                iDictionary.displayGoogleVoiceDialog();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter->launchGoogleVoiceDialog() : " + e.getMessage());
        }


    }

    /**
     * Handles the speech-recognition result. Unlike the other methods, nothing here is caught, so
     * an exception reaches the caller.
     */
    @Override
    public void retrieveOnActivityResultData(Context context, int requestCode,
                                             final int resultCode, Intent data) {

        if (iDictionary != null && context != null) {

            // Results for other request codes are ignored. The expected code is exposed through
            // getKeyGoogleReturnData().
            if (requestCode == keyGoogleReturnData) {

                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Only the first recognised phrase is used. It is shown as spoken but
                        // searched in lowercase, and a blank phrase leaves the search untouched.
                        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String searchText = matches.get(0).trim();


                        // retrieving the user action (searchText is not empty)
                        if (searchText.length() >= 1) {
                            // put searchText on search editText
                            iDictionary.modifySearchEditText(searchText);

                            // searching dictionary data
                            retrieveUserAction(searchText.toLowerCase());
                        }


                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // Logs only the request code when recognition is cancelled. Result codes
                        // other than OK and CANCELED are ignored.
                        String error = requestCode + "";
                        Log.e("TAG_ERROR", "DictionaryPresenter-->retrieveOnActivityResultData() : " + error);
                    }
                }

            }
        }
    }

    /**
     * setCurrentABC must come first, because retrieveUserAction("") reads the current letter. That
     * call reloads the letter's full list, clears any search highlight and shows the voice button.
     */
    @Override
    public void abcMenuSectionItemIsSelected(Context context, String currentABC) {
        try {
            if (context != null && currentABC != null) {
                if (iDictionary != null) {

                    // modifying current abc
                    iDictionary.setCurrentABC(currentABC);

                    // retrieving dictionary data for the current ABC value
                    ArrayList<Dictionary> newListForCurrentABC = iDictionary.retrieveDictionaryData(currentABC);

                    // loading dictionary data
                    iDictionary.loadDictionaryData(newListForCurrentABC, 1, "");

                    // removing user search data
                    iDictionary.modifySearchEditText("");
                    retrieveUserAction("");

                }
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->abcMenuSectionItemIsSelected() : " + e.getMessage());
        }
    }

    /**
     * Reverses the search-open steps of the toolbar button, then reloads the current letter
     * unfiltered.
     */
    private void closeSearchFormData(Context context) {
        try {
            if (iDictionary != null && context != null) {

                // putting an empty in the searchInvisible editText
                iDictionary.modifySearchEditText("");

                // making header visible
                iDictionary.headerToolbarVisibility(View.VISIBLE);

                // searchLayout hidden
                iDictionary.searchLayoutVisibility(View.GONE);

                // hiding keyboard
                CommonPresenter.setKeyBoardVisibility(context, false);

                // retrieving current ABC data
                String currentABCValues = iDictionary.retrieveCurrentABC();

                // retrieving all the data of the current ABC (it can be 'A'. 'B', '', .... , 'Z')
                ArrayList<Dictionary> listForTheCurrentABC = iDictionary.retrieveDictionaryData(currentABCValues);

                // loading dictionary data
                iDictionary.loadDictionaryData(listForTheCurrentABC, 1, "");
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->closeSearchFormData() : " + e.getMessage());
        }
    }


    /**
     * Does nothing when no timer has been set.
     */
    @Override
    public void cancelCountDownTimer() {

        try {
            if (downTimer != null) {
                downTimer.cancel();
            }
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->cancelCountDownTimer() : " + e.getMessage());
        }
    }

    @Override
    public Drawable changeDrawableColor(Context context, int resId, int color) {
        return CommonPresenter.changeDrawableColor(context, resId, color);
    }

    /**
     * Reads one JSON file per letter: letter "a" gives "documents/dictionary/dictionary_a.json",
     * or "documents/concordance/concordance_a.json" when isDictionary is false. It runs from the
     * load task's doInBackground, so it must not touch views.
     */
    @Override
    public Hashtable<String, ArrayList<Dictionary>> loadDictionaryDataFromAsset(Context context, boolean isDictionary) {
        Hashtable<String, ArrayList<Dictionary>> listForDico = new Hashtable<>();

        // saving dictionary data from json file
        for (int i = 0; i < CommonPresenter.ABC_VALUES.length; i++) {
            // Content that is null, blank or under 3 trimmed characters, such as "[]", gets no key
            // at all. A JSONException drops only that letter, including entries already parsed for
            // it. Any other exception propagates out of this method.
            try {

                // retrieving abc value from Array
                String abcValue = CommonPresenter.ABC_VALUES[i];

                // retrieving json data values of dictionary ABC value file file
                String contents = CommonPresenter.loadJSONFromAsset(context, "documents/"
                        + ((isDictionary) ? "dictionary" : "concordance")
                        + "/" + ((isDictionary) ? "dictionary" : "concordance")
                        + "_" + abcValue + ".json");


                // dictionary list
                ArrayList<Dictionary> dicoList = new ArrayList<>();

                // getting data values to a list (letters without usable content are skipped)
                if (contents != null && !contents.trim().isEmpty() && contents.trim().length() >= 3) {

                    // retrieving jSon array
                    JSONArray jArray = new JSONArray(contents.trim());

                    // getting a list of Dictionary
                    for (int j = 0; j < jArray.length(); j++) {

                        // getting a dictionary data
                        JSONObject obj = jArray.getJSONObject(j);

                        // retrieving the word
                        String word;
                        // isNull is true for a missing key as well as a JSON null, so either
                        // becomes "". An empty word then makes the capitalisation below throw.
                        if (!obj.isNull("word")) {
                            word = obj.getString("word");
                        } else {
                            word = "";
                        }

                        // retrieving the type
                        String type;
                        if (!obj.isNull("type")) {
                            type = obj.getString("type");
                        } else {
                            type = "";
                        }

                        // retrieving the etymology
                        String etymology;
                        if (!obj.isNull("etymology")) {
                            etymology = obj.getString("etymology");
                        } else {
                            etymology = "";
                        }

                        // retrieving the definition
                        String definition;
                        if (!obj.isNull("definition")) {
                            definition = obj.getString("definition");
                        } else {
                            definition = "";
                        }

                        // making the first word to be upperCase
                        word = word.trim().toLowerCase().substring(0, 1).toUpperCase() + word.trim().toLowerCase().substring(1);

                        // saving data to the list
                        Dictionary dico = new Dictionary(word,
                                etymology.trim(),
                                definition.trim().replace("\\", ""), type);
                        // The word is stored trimmed and capitalised, so " ABRAHAM " gives
                        // "Abraham". Definitions lose every backslash, and the type is kept
                        // untrimmed.
                        dicoList.add(dico);
                    }

                    // putting data to the list
                    listForDico.put(abcValue, dicoList);
                }

            } catch (JSONException e) {
                Log.e("TAG_ERROR", "DictionaryPresenter-->loadDictionaryDataFromAsset() : " + e.getMessage());
            }

        }
        // May be empty when no letter loaded; the task reports that as a load error.
        return listForDico;
    }

    /**
     * Returns the input unchanged if replacement fails.
     */
    @Override
    public String replaceAccents(String searchDicoText) {

        try {
            return CommonPresenter.replaceAccents(searchDicoText);
        } catch (Exception e) {
            Log.e("TAG_ERROR", "DictionaryPresenter-->replaceAccents() : " + e.getMessage());
        }
        return searchDicoText;
    }

    @Override
    public void buildTextViewToHtmlData(TextView tvDicoTitle, String titleDicoValue) {
        CommonPresenter.buildTextViewToHtmlData(tvDicoTitle, titleDicoValue);
    }

    /**
     * Request code matched against the speech result in retrieveOnActivityResultData.
     */
    @Override
    public int getKeyGoogleReturnData() {
        return keyGoogleReturnData;
    }
}
