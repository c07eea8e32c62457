/*
 * Declares the two contracts of the annex screen's view–presenter split. IAnnex is implemented by
 * the screen so a presenter can drive its toolbar title, buttons, progress bar, colours and item
 * list. IPresenter receives the screen's Context, Intent and clicked Views, and its finished and
 * failed callbacks take the IAnnex view as an explicit argument.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import bjc.bibledejesuschrist.Model.Annex;

import java.util.ArrayList;
import java.util.Hashtable;

public class AnnexView {

    public interface IAnnex {

        void findWidgets();

        void widgetsEvents();

        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id);

        void closeActivity();

        void progressBarVisibility(int visibility);

        void progressBarColor(int color);

        void hideDefaultTitleOnToolBar();

        void infosButtonVisibility(int visibility);

        void annexesButtonVisibility(int visibility);

        void modifyTitleValue(String annex);

        String retrieveToolBarTitleValue();

        void loadAnnexData(ArrayList<Annex> arrayList, int from);

        void launchCommentsActivity(String comment, String strong, String reference, ArrayList<String> wordsAllStrongs);

        void recyclerViewBackground(int primary_id);

        /**
         * Paired with retrievePresentationData, so an annex list can be stored on the view and
         * read back later.
         */
        void savePresentationData(ArrayList<Annex> arrayList);

        ArrayList<Annex> retrievePresentationData();

    }

    public interface IPresenter {

        Drawable changeDrawableColor(Context context, int srcDrawable_ID, int newDrawableColor_ID);

        void buildTextViewToHtmlData(TextView textViewToChange, String textToChange);

        void cancelAsyntask();

        void loadAnnexData(Context context, Intent intent);

        void retrieveUserAction(View view);

        /**
         * Results come as a Hashtable from String keys to Annex lists, and Hashtable rejects null
         * keys and values.
         */
        void onLoadAnnexFinished(Context context, String title, Hashtable<String, ArrayList<Annex>> correctResults, IAnnex view);

        void onLoadAnnexFailed(Context context, IAnnex view);

        void onAnnexItemSelected(Context context, Annex data);

    }
}
