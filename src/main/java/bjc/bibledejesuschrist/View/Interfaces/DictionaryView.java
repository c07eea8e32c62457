/*
 * Declares the contract for a dictionary screen as two nested interfaces: IDictionary covers
 * widget setup, visibility and color changes, launching other screens and the search text, and
 * IPresenter takes user events, loads entries from a Context and an Intent, and formats text. A
 * Hashtable of String keys to lists of Dictionary appears in both interfaces, so a table given to
 * onLoadDictionaryDataFinished can be passed on to saveDictionaryData. Because setCurrentABC and
 * retrieveCurrentABC are paired, the implementer must keep the current letter between calls.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Dictionary;

import java.util.ArrayList;
import java.util.Hashtable;

public class DictionaryView {
    public interface IDictionary {
        void findWidgets();
        void widgetsEvents();
        Intent retrieveIntentData();
        void closeActivity();
        void saveDictionaryData(Hashtable<String, ArrayList<Dictionary>> dictionaryData);
        void loadDictionaryData(ArrayList<Dictionary> data, int resourceColor, String flagSearch);
        void loadABCDictionaryData(ArrayList<String> data, int resourceColor);
        void modifySearchEditText(String content);
        void hideDefaultTitleOnToolBar();
        void searchVoiceButtonVisibility(int visibility);
        void putFocusOnSearchEditText();
        void dictionaryButtonVisibility(int visibility);
        void searchLayoutVisibility(int visibility);
        void progressBarVisibility(int visibility);
        void launchCommentsActivity(String book, String chapter, String verse, ArrayList<String> comment);
        void modifyTitleValue(String title);
        void headerToolbarVisibility(int visibility);
        void recyclerViewBackground(int resourceColor);
        void progressBarColor(int resourceColor);
        void changeConfigColor(int primaryColor, int primaryDarkColor, int accentColor, int resourceColor);
        void displayGoogleVoiceDialog();
        /**
         * The view declares the same word lookup as IPresenter.retrieveDictionaryData, with the
         * same signature, so either side can delegate the search to the other.
         */
        ArrayList<Dictionary> retrieveDictionaryData(String word);
        String retrieveSearchEditTextValue();
        String retrieveCurrentABC();
        void setCurrentABC(String abc);
    }

    public interface IPresenter {
        /**
         * retrieveUserAction is overloaded: this version takes the clicked View, and the other
         * takes a String event source for actions that don't come from a widget.
         */
        void retrieveUserAction(View view);
        Drawable changeDrawableColor(Context context, int drawableResource, int newColor);
        void onLoadDictionaryDataFinished(Context context, Hashtable<String, ArrayList<Dictionary>> data);
        void onLoadDictionaryDataError(Context context);
        void loadDictionaryData(Context context, Intent data);
        void buildTextViewToHtmlData(TextView textView, String data);
        void retrieveUserAction(String eventSource);
        void showMeaningOfSelectedItem(Context context, Dictionary dictionaryData);
        ArrayList<Dictionary> retrieveDictionaryData(String word);
        void abcMenuSectionItemIsSelected(Context context, String phrase);
        void closeActivity(Context context, boolean isBackPressed);
        Spannable colorKeyWord(String phrase, String keyWord, int colorResource);
        Hashtable<String, ArrayList<Dictionary>> loadDictionaryDataFromAsset(Context context, boolean fromAsset);
        String removeAccents(String keyWord);
        String replaceAccents(String keyWord);
        void cancelAsyntask();
        void launchGoogleVoiceDialog();
        /**
         * Takes the request code, result code and Intent that Android passes to
         * Activity.onActivityResult, so an activity can forward them unchanged.
         * getKeyGoogleReturnData returns an int for the implementer to compare against
         * requestCode.
         */
        void retrieveOnActivityResultData(Context context, int requestCode, int resultCode, Intent data);
        void cancelCountDownTimer();
        int getKeyGoogleReturnData();
    }
}
