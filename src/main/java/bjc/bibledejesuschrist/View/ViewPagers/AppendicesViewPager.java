package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the appendices tab of the home screen.
 */
public class AppendicesViewPager extends LockableViewPager {

    public AppendicesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
