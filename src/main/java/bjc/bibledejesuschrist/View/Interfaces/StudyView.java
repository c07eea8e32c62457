/*
 * Declares contracts for a study screen with two parallel lists, notes and themes. INote and
 * ITheme mirror each other method for method, each has its own recycler callback interface, and
 * one IPresenter serves both. Calls that must report back take the view or recycler as an
 * argument, such as onLoadModifyNoteFinished and the two onMakeArchiveFinished overloads. Both
 * views also hand out a HomeView.IHome reference.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import bjc.bibledejesuschrist.Model.Archive;
import bjc.bibledejesuschrist.Model.Note;
import bjc.bibledejesuschrist.Model.Reading;
import bjc.bibledejesuschrist.Model.Theme;

import java.util.ArrayList;

public class StudyView {

    public interface INote
    {
        void findWidgets();
        void widgetsEvents();
        void progressBarVisibility(int progressBarVisibilityValue);
        /**
         * The int beside the list is a numeric flag named as in loadThemesData, so notes and
         * themes share one convention from the presenter.
         */
        void loadNotesData(ArrayList<Note> noteArrayList, int alreadyInLocalData);
        void colorMessage(int color);
        Note retrieveNoteSelected();
        void scrollNoteDataToPosition(int position);
        void setNoteSelectedData(Note note);
        void changeConfigColor(int backgroundColor, int progressColor);
        void showMessageVisibility(int visibility);
        HomeView.IHome getRefIHomeInstance();
    }

    public interface ITheme
    {
        void findWidgets();
        void widgetsEvents();
        void progressBarVisibility(int progressBarVisibilityValue);
        void loadThemesData(ArrayList<Theme> themeArrayList, int alreadyInLocalData);
        void colorMessage(int color);
        Theme retrieveThemeSelected();
        void scrollThemeDataToPosition(int position);
        void setThemeSelectedData(Theme theme);
        void changeConfigColor(int backgroundColor, int progressColor);
        void showMessageVisibility(int visibility);
        HomeView.IHome getRefIHomeInstance();
    }

    public interface IStudyNotesRecycler
    {
        void notifyNoteDataSelectedChanged(int alreadyInLocaldataValue, String textToShare);
        void notifyNoteSelectedHasBeenDeleted(int noteSelectedDirection);
    }

    /**
     * Has four notifications against two for notes, adding a saved-note position and an edit
     * request, so the two recycler contracts are not interchangeable.
     */
    public interface IStudyThemesRecycler
    {
        void notifyThemeSelectedHasBeenDeleted(int themeSelectedDirection);
        void notifyThemeDataSelectedChanged(int alreadyInLocaldataValue);
        void notifyNoteInThemedHasBeenSave(int position);
        void editThemeDataSelected(int alreadyInLocaldataValue);
    }


    public interface IPresenter {

        void loadNoteData( Context context);
        void loadThemeData( Context context);
        /**
         * The date goes in and comes out as a String, so its parsing format is fixed by the
         * implementation, not by this contract.
         */
        String getDifferenceBetweenDateAndCurrentDate(String date);
        void onLoadModifyNoteFinished(ArrayList<Reading> readingArrayList, INote iNote, int reopenWithNewData, IStudyNotesRecycler iStudyNotesRecycler);
        void onStudyNoteMenuItemClick(Context context, MenuItem menuItem, int noteShareCode, Note noteSelected, INote iNote);
        void onStudyThemeMenuItemClick(Context context, MenuItem menuItem, int noteShareCode, Theme themeSelected, ITheme iTheme);

        void onLoadShareOrCopyDataFinished(Context context, String textToShare, String shareOrCopyAction);

        void changeImageViewColor(ImageView backgroundColor, int color);

        void onLoadNoteFromDataBase(Context context, ArrayList<Note> noteArrayList);
        void onLoadThemeFromDataBase(Context context, ArrayList<Theme> themeArrayList);

        Context getActivityFromView(View view);

        /**
         * Overloaded only on the last parameter: the static type of the view argument, ITheme or
         * INote, selects the method, so a bare null there fails to compile without a cast.
         */
        void onMakeArchiveFinished(Context context, Archive archive, ITheme iTheme);

        void onMakeArchiveFinished(Context context, Archive archive, INote iNote);

        void onSaveStudyThemeItemSelected( View view, String action, int rowLayoutPosition, Theme theme);

        /**
         * Notes and themes keep separate scroll positions through this and the next call.
         */
        void saveNoteScrollViewPosition(int position);

        void saveThemeScrollViewPosition(int position);

        Drawable changeDrawableColor(Context context, int drawable, int colorResource);

        void setNoteSelectedData(Note note);

        void setThemeSelectedData(Theme theme);

        int[] shuffleColorList(Context context);

        String translateToGreekOrHebrew(String value);

        void cancelAsyntask();
    }
}
