package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the book choice screen.
 */
public class BookChoiceViewPager extends LockableViewPager {

    public BookChoiceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
