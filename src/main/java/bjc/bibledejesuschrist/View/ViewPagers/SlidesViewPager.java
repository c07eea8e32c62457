/*
 * Behaves exactly as LockableViewPager; swipes on this pager obey the same paging flag.
 */
package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the slide screen.
 */
public class SlidesViewPager extends LockableViewPager {

    public SlidesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
