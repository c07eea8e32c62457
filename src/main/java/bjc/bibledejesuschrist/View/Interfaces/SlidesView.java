/*
 * Declares the slide-show contracts. ISlides is the screen, which shows a slide number and a
 * total, and IPresenter loads slide data and shares slides. IFragSlide_1 through IFragSlide_20 are
 * twenty page interfaces that all declare the same two methods. Each page finds its widgets, then
 * receives an HTML String through loadWebViewImageZoom together with a padding flag.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.design.widget.FloatingActionButton;

/**
 * Interfaces related to the slideShow fragment
 */
public class SlidesView
{
    public interface ISlides
    {
        void findWidgets();
        void widgetsEvents();
        /**
         * All four arguments are packed ARGB colors under the ColorInt annotation.
         */
        void changeConfigColor(@ColorInt int colorPrimary, @ColorInt int colorSlideTitle, @ColorInt int colorSlideTitleHeader, @ColorInt int colorSlideSubTitle);
        /**
         * The current slide number and the total are set by separate calls.
         */
        void changeSlideNumber(int slideNumber);
        void setTotalSlides(int totalSlides);
        void loadAllFragments();
        /**
         * Takes a fragment resource id and the view pager item to show, whereas loadAllFragments
         * takes nothing.
         */
        void loadFragments(int fragResID, int viewPagerCurrentItemValue);
    }

    public interface IPresenter
    {
        /**
         * Overloaded: one form also takes an Intent, while the other needs only a Context.
         */
        void loadSlidesData(Context context, Intent intent);

        void loadSlidesData(Context context);

        /**
         * Takes the button together with an icon, a tint color and a stroke color, all as ints.
         */
        void changeFloatingActionButton(Context context, FloatingActionButton button, int fab_icon, int fab_tint_color, int fab_stroke_color);

        void cancelAsynctask();

        /**
         * Sharing takes either the current slide's name or a phone directory path as a String.
         */
        void shareCurrentSlide(Context context, String currentSlideName);

        void shareImageFromDirectory(Context context, String phoneDirectory);
    }

    /**
     * The first of twenty identical page interfaces. The boolean of loadWebViewImageZoom is a
     * padding flag, and findWidgets takes no root view.
     */
    public interface IFragSlide_1
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_2
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_3
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_4
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_5
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_6
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_7
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_8
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_9
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_10
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    /**
     * Declares the same pair of methods as every other IFragSlide interface.
     */
    public interface IFragSlide_11
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }
    
    public interface IFragSlide_12
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_13
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_14
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_15
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_16
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_17
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_18
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    public interface IFragSlide_19
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }

    /**
     * The last page interface, with the same two methods as IFragSlide_1.
     */
    public interface IFragSlide_20
    {
        void findWidgets();
        void loadWebViewImageZoom(String htmlContentData, boolean isPaddingDestinate);
    }
}
