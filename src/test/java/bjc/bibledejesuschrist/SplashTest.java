/*
 * Checks where the splash screen leads. nextAfterSplash builds and sets up a SplashActivity, runs
 * the main looper 2.5 seconds ahead and returns the class name of the activity it started. Before
 * KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY is stored as "YES" the notice screen follows, and once it
 * is, Home does.
 */
package bjc.bibledejesuschrist;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.HomeActivity;
import bjc.bibledejesuschrist.View.Activities.NoticeActivity;
import bjc.bibledejesuschrist.View.Activities.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Throws if nothing started within 2500 ms, as getNextStartedActivity then gives null.
     */
    private String nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensNoticeThenHomeOncePrefaceSeen() {
        assertEquals(NoticeActivity.class.getName(), nextAfterSplash());
        CommonPresenter.saveDataInSharePreferences(RuntimeEnvironment.getApplication(), "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY", "YES");
        assertEquals(HomeActivity.class.getName(), nextAfterSplash());
    }
}
