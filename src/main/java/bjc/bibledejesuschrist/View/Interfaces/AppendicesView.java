/*
 * Declares the view and presenter contracts of the appendices screen. IAppendices takes three
 * separate Appendice lists, a colour setup with an icon colour besides the usual four, and a link
 * back to the HomeView.IHome instance. IPresenter turns JSON strings and titles into Summary,
 * Appendice, Alphabet and Annex lists, and it receives clicks on Views and on image list items.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import bjc.bibledejesuschrist.Model.Alphabet;
import bjc.bibledejesuschrist.Model.Annex;
import bjc.bibledejesuschrist.Model.Appendice;
import bjc.bibledejesuschrist.Model.Summary;

import java.util.ArrayList;

public class AppendicesView {

    public interface IAppendices {
        void findWidgets();

        void events();

        void loadMeasureUnitData(ArrayList<Appendice> list);

        void loadIllustrationsData(ArrayList<Appendice> list);

        void loadChangesData(ArrayList<Appendice> list);
        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id, int icon_id);

        void block_1_ItemsSelected(int[] ids);

        HomeView.IHome getRefIHomeInstance();
    }

    public interface IPresenter
    {
        void loadAppendicesData(Context context);

        ArrayList<Summary> getSummaryFromJSON(Context context, String jsonSummary);

        ArrayList<Appendice> getAppendicesDataInTermsOfTitle(Context context, String title);

        ArrayList<Alphabet> getAlphabetFromJSON(Context context, String strong, String type);

        int getAppsScreenWidth(Context context);

        ArrayList<Annex> getAnnexDataFromJSON(Context context, String[] arr, String title);

        void retrieveUserAction(View view);

        Drawable changeDrawableColor(Context context, int srcDrawable_ID, int newDrawableColor_ID);

        /**
         * Overload of retrieveUserAction that takes a String key and a Context instead of a
         * clicked View.
         */
        void retrieveUserAction(Context context, String archivesKey);

        /**
         * The view is passed in as a parameter along with the clicked Appendice and its title.
         */
        void onAppendicesImagesListItemClick(Context context, Appendice data, String title, IAppendices view);
    }
}
