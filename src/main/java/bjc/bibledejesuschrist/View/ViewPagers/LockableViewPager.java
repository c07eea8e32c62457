/*
 * Both touch hooks read one flag that starts true, and setPagingEnabled can flip it at any time,
 * taking effect from the next touch event.
 */
package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's pagers: while paging is disabled, swipes are ignored; setCurrentItem still changes
 * the page.
 */
public class LockableViewPager extends ViewPager {

    /**
     * Starts true, so every subclass pages normally until told otherwise.
     */
    private boolean pagingEnabled = true;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits: while disabled, the superclass never receives the event and
        // nothing is consumed.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
