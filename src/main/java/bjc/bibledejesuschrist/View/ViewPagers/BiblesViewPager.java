package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the Bible tab of the home screen.
 */
public class BiblesViewPager extends LockableViewPager {

    public BiblesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
