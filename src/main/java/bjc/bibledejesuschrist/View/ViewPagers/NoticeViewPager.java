/*
 * Adds no behaviour of its own; it inherits the flag-controlled swiping of LockableViewPager
 * unchanged.
 */
package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the notice screen.
 */
public class NoticeViewPager extends LockableViewPager {

    public NoticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
