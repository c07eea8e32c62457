package bjc.bibledejesuschrist.View.ViewPagers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager of the account screen (log-in and registration pages).
 */
public class AccountViewPager extends LockableViewPager {

    public AccountViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
