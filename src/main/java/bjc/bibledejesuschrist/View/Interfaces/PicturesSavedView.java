/*
 * Declares the contract for a saved-pictures screen. IPicturesSaved stores the selected Picture,
 * its position, a flag for whether the zoom is shown and an IPicturesSavedRecycler reference
 * through save/retrieve pairs. It also shows the list, a zoomed web view, messages and a progress
 * bar. IPresenter loads the pictures with a Context, receives them through
 * onLoadPicturesSavedFinished, and handles selection, closing and configuration changes.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import bjc.bibledejesuschrist.Model.Picture;

import java.util.ArrayList;

public class PicturesSavedView {
    public interface IPicturesSaved {
        void findWidgets();
        void widgetsEvents();
        void closeActivity();
        void savePictureSelected(Picture picture);
        void savePositionPictureSelected(int position);
        Picture retrievePictureSelected();
        int retrievePositionPictureSelected();
        void loadWebViewImageZoom(String url, String description2);
        void saveIPicturesSavedRecyclerInstance(IPicturesSavedRecycler instance);
        IPicturesSavedRecycler retrieveIPicturesSavedRecyclerInstance();
        void saveZoomPicturesSavedIsShow(boolean isShow);
        boolean retrieveZoomPicturesSavedIsShow();
        void loadPicturesSavedData(ArrayList<Picture> data, int resourceColor);
        void webViewImageZoomVisibility(int visibility);
        void hideDefaultTitleOnToolBar();
        void recyclerViewBackground(int resourceColor);
        void modifyTitleValue(String title);
        void modifyMessageText(String message);
        void messageTextVisibility(int visibility);
        void progressBarVisibility(int visibility);
        void changeConfigColor(int primaryColor, int primaryDarkColor, int accentColor, int resourceColor);
    }

    /**
     * Its only method receives the int position of a removed picture, the same kind of value the
     * view stores through savePositionPictureSelected.
     */
    public interface IPicturesSavedRecycler {
        void notifyItemHasBeenDeleted(int positionPictureSelected);
    }

    public interface IPresenter {
        String getUserEmail(Context context);
        void closeActivity(Context context);
        void loadPicturesSavedData(Context context);
        void onLoadPicturesSavedFinished(Context context, ArrayList<Picture> data);
        void retrieveUserAction(View view);
        void onPicturesSavedItemSelected(Context context, Picture picture, int positionSelected);
        Drawable changeDrawableColor(Context context, int drawableResource, int newColor);
        void onConfigurationChanged(Context context);
        int getAppsScreenWidth(Context context);
        /**
         * Both IPresenter and IPicturesSaved declare saveIPicturesSavedRecyclerInstance, so the
         * presenter can pass the registration on to the view, which also offers the matching
         * retrieve method.
         */
        void saveIPicturesSavedRecyclerInstance(IPicturesSavedRecycler instance);
        void cancelAsyntask();
    }
}
