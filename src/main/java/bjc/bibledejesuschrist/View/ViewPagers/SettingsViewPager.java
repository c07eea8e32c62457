package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the settings tab of the home screen.
 */
public class SettingsViewPager extends LockableViewPager {

    public SettingsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
