/*
 * Declares three contracts for the archives screen: IArchives for the screen, IArchivesRecycler
 * for the list of archive items, and IPresenter for the logic behind them. Both the view and the
 * presenter expose setIArchivesRecycler, so one recycler instance can be handed to each side. The
 * view declares file selection, permission requests and onRequestPermissionsResult. The presenter
 * has matching retrieveOnActivityResult and retrieveUserPermissionAction entries whose parameters
 * follow Android's activity result and permission result callbacks.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import bjc.bibledejesuschrist.Model.Archive;

import java.util.ArrayList;

/**
 * Contains all {@link IArchives} {@link IPresenter} interfaces used by "Archives" feature
 */
public class ArchivesView {
    /**
     * This interface describes all thing used by the {@link IPresenter}
     *
     */
    public interface IArchivesRecycler
    {
        /**
         * Save and delete outcomes reach the list as String lists, not as Archive objects.
         */
        void notifyArchiveSelectedHasBeenSaved(ArrayList<String> list);

        void notifyArchiveSelectedHasBeenDeleted(ArrayList<String> date);
    }
    /**
     * This interface describes all methods of the archives view
     * used by its {@link IPresenter}
     *
     */
    public interface IArchives
    {
        void findWidgets();

        void widgetsEvents();

        void progressBarVisibility(int visible);

        void loadArchivesData(ArrayList<Archive> list, int viewSelected);

        void setIArchivesRecycler(IArchivesRecycler view);

        IArchivesRecycler getIArchivesRecycler();

        void changeConfigColor(int background_id, int foreground_id, int primary_id, int accent_id, int downloadColor_id);

        void setArchiveSelectedData(ArrayList<Archive> list);

        void closeActivity();

        void askPermissionToSaveFile();

        void hideSwipeRefreshLayout();

        void modifyToolbarTitleValue(String title);

        String getToolbarTitleValue();

        ArrayList<Archive> getArchiveSelectedData();

        void selectFileFromDevice();

        void progressBarLayoutVisibility(int visible);

        void modifyProgressBarTextValue(String msg);

        /**
         * Same parameter shape as Android's Activity.onRequestPermissionsResult, where
         * grantResults lines up index by index with permissions.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void showSwipeRefreshLayout();

        void fabLayoutContainerVisibility(int visible);

        void changeArchiveTabsLayoutConfig(boolean isScrollEnabled, int tabsVisibility);

        void recyclerViewBackground(int color_id);
    }
    /**
     * This contains all methods of the archives presenter.
     * They change the state or the activity.
     * <p>
     * The purpose of this interface is to separate layer in MVP pattern.
     * </p>
     *
     */
    public interface IPresenter
    {
        void loadArchivesData(Context callerActivity);

        void refreshArchivesData(Context callerActivity);

        Drawable changeDrawableColor(Context callerActivity, int oldColor_id, int newColor_id);

        void setArchiveSelectedData(ArrayList<Archive> selectedData);

        void retrieveUserAction(View view);

        /**
         * Parameters follow Activity.onActivityResult order: request code, result code, then the
         * returned Intent. Android passes a null Intent when the finished activity returned no
         * data, so implementations must handle null.
         */
        void retrieveOnActivityResult(Context callerActivity, int requestCode, int resultCode, Intent resultData);

        /**
         * Only the request code and grant results are taken, so the permission names from the
         * view's callback are not forwarded.
         */
        void retrieveUserPermissionAction(Context callerActivity, int requestCode, int[] grantResult);

        /**
         * The caller String is passed along with the list, so one save method can serve more than
         * one call site.
         */
        void saveArchivesDataInSharePreferences(Context callerActivity, ArrayList<Archive> selectedData, String caller);

        void setIArchivesRecycler(IArchivesRecycler view);

        /**
         * Receives both the Archive list and the raw CSV string it came with.
         */
        void onLoadCSVFinished(Context callerActivity, ArrayList<Archive> correctData, String CSV);

        void onSaveArchiveFinished(Context callerActivity,ArrayList<String> state );

        void changeFloatingActionButton(Context callerActivity, FloatingActionButton fab, int backgroundFab, int backgroundColor, int textColor);

        void notifyTotalItemIsChanged(Context callerActivity, ArrayList<Archive> archives);

        void changeArchiveTabsLayoutConfig(Context callerActivity, int size);

        void cancelAsynctask();

        Context getActivityFromView(View v);

        int getPermissionToBrowseArchive();

        /**
         * Unlike the other presenter methods, this takes no Context and works from the JSON string
         * alone.
         */
        ArrayList<Archive> getArchivesFromJsonData(String json);
    }
}
