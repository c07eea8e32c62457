package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the notes tab of the home screen.
 */
public class NotesViewPager extends LockableViewPager {

    public NotesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
