/*
 * Declares contracts for a screen that shows an appendix image zoomed in a web view.
 * IZoomAppendices loads an image URL with a full-screen flag, recolours and titles itself, and
 * stores one Appendice for sharing. IPresenter loads its data from an Intent and handles clicks,
 * and only the presenter styles a FloatingActionButton, taking icon, circle and stroke colours as
 * ints.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import bjc.bibledejesuschrist.Model.Appendice;

public class ZoomAppendicesView
{
    public interface IZoomAppendices
    {
        void findWidgets();
        void widgetsEvents();
        void loadWebViewImageZoom(String imageUrl, boolean isImageFullScreen);
        void changeConfigColor(int colorWindowDark, int colorPrimary, int colorPrimaryDark, int colorAccent);
        void modifyTitleValue(String title);
        void closeActivity();

        Intent getIntentData();

        /**
         * Holds a single Appendice; each save replaces the one that retrieveAppendiceToShare
         * returns.
         */
        void saveAppendiceToShare(Appendice appendice);

        Appendice retrieveAppendiceToShare();
    }

    public interface IPresenter
    {
        void retrieveUserAction(View view);
        void changeFloatingActionButton(Context context, FloatingActionButton floatingActionButton, final int colorIcon, final int circleColor, int strokeColor);
        void loadZoomAppendicesData(Context context, Intent intent);

        Drawable changeDrawableColor(Context context, int drawable, int color_id);
    }
}
