package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Alphabet;

import java.util.ArrayList;

/**
 * Contains all {@link IAlphabet} {@link IPresenter} interfaces used by "Alphabet" feature
 */
public class AlphabetView {
    /**
     * This interface describes all methods of the alphabet view
     * used by its {@link IPresenter}
     *
     */
    public interface IAlphabet
    {

        /**
         * Use to load the alphabet items in the view
         */
        void loadAlphabetData(ArrayList<Alphabet> arrayList, int from);

        /**
         * Use to get all alphabet items
         * @return ArrayList of items Alphabet
         */
        ArrayList<Alphabet> retrieveAlphabetToShare();

        /**
         * Use to set all alphabet items
         * @param arrayList ArrayList of items Alphabet
         */
        void saveAlphabetToShare(ArrayList<Alphabet> arrayList);

        /**
         * Sets the toolbar title. retrieveToolBarTitleValue reads the title back.
         */
        void modifyTitleValue(String value);

        void hideDefaultTitleOnToolBar();

        String retrieveToolBarTitleValue();

        /**
         * Paired with savePresentationData. This list is kept apart from the one handled by
         * saveAlphabetToShare and retrieveAlphabetToShare.
         */
        ArrayList<Alphabet> retrievePresentationData();

        void savePresentationData(ArrayList<Alphabet> arrayList);

        /**
         * Header labels are passed as a plain array, not an ArrayList like the item data.
         */
        void fillAlphabetHeaderData(String[] alphabetHeaderData);

        void findWidgets();

        void widgetsEvents();

        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);

        void closeActivity();

        /**
         * Three Strings in the order comment, strong, reference, followed by the list of strongs.
         * A swap compiles silently. IAnnex.launchCommentsActivity uses the same order.
         */
        void launchCommentsActivity(String comment, String strong, String reference, ArrayList<String> wordsAllStrongs);

        void recyclerViewBackground(int primary_id);

        /**
         * Takes a View visibility value such as View.VISIBLE or View.GONE.
         */
        void fabShareAlphabetVisibility(int visibility);
    }
    /**
     * This contains all methods of the alphabet presenter.
     * They change the state or the activity.
     * <p>
     * The purpose of this interface is to separate layer in MVP pattern.
     * </p>
     *
     */
    public interface IPresenter
    {
        /**
         * Use to set all listener values or method to get view data.
         */
        void loadAlphabetData(Context context, Intent intent);
        /**
         * Use to set a {@link View} to all listener values
         */
        void retrieveUserAction(View view);
        /**
         * Use to change a {@link Drawable} color
         *
         * @param srcDrawable_ID The id of the drawable file to process
         * @param newDrawableColor_ID The color of the drawable to apply
         * @return The instance of {@link Drawable} with new color
         */
        Drawable changeDrawableColor(Context context, int srcDrawable_ID, int newDrawableColor_ID);
        /**
         * Use to replace some HTML tags in data text
         *
         * @param textViewToChange The {@link TextView} reference to modify value
         * @param textToChange The {@link String} text to change in textView
         */
        void buildTextViewToHtmlData(TextView textViewToChange, String textToChange);

        /**
         * Presenter-side counterpart of IAlphabet.saveAlphabetToShare. It takes the list of items
         * to share.
         */
        void saveAlphabetToShare(ArrayList<Alphabet> arrayList);
    }
}
