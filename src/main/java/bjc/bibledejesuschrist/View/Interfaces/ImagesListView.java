/*
 * Declares the contract for a list of Appendice images. IIMagesList shows the list, title and
 * colors and opens a slides screen at a start index, while IPresenter loads the list from an
 * Intent, handles clicks, zooms and recolors drawables.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import bjc.bibledejesuschrist.Model.Appendice;

import java.util.ArrayList;

public class ImagesListView {
    public interface IIMagesList {
        void findWidgets();
        void widgetsEvents();
        void loadImagesListData(ArrayList<Appendice> data, int resourceColor);
        void saveImageListTitle(String title);
        void launchSlidesActivity(String description, int startIndex);
        void hideDefaultTitleOnToolBar();
        void recyclerViewBackground(int resourceColor);
        void closeActivity();
        void changeConfigColor(int primaryColor, int primaryDarkColor, int accentColor, int resourceColor);
        void modifyTitleValue(String title);
    }

    public interface IPresenter {
        void retrieveUserAction(View view);
        void zoomImagesList(String key, int resourceColor);
        Drawable changeDrawableColor(Context context, int drawableResource, int newColor);
        void loadImagesListData(Context context, Intent data);
        /**
         * getAppsScreenWidth here has the same signature as the one on the saved-pictures
         * presenter.
         */
        int getAppsScreenWidth(Context context);
    }
}
