/*
 * Splash screen contracts: ISplash receives two packed colors for its look, and IPresenter loads
 * splash data from a Context and offers cancelAsyntask.
 */
package bjc.bibledejesuschrist.View.Interfaces;

import android.content.Context;
import android.support.annotation.ColorInt;

public class SplashView
{
    public interface ISplash
    {
        void findWidgets();
        void widgetsEvents();
        void changeConfigColor(@ColorInt int colorPrimary, @ColorInt int colorLightText_Dark_Text);

    }

    public interface IPresenter
    {
        void loadSplashData(Context context);
        void cancelAsyntask();
    }
}
