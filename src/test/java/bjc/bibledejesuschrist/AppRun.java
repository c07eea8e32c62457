package bjc.bibledejesuschrist;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import bjc.bibledejesuschrist.Presenter.Common.CommonPresenter;
import bjc.bibledejesuschrist.View.Activities.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a user would: from its launcher activity, following the
 * activities it starts. AsyncTasks run at once on the calling thread; their results reach the
 * main thread when it idles.
 */
public final class AppRun {

    private AppRun() { }

    /** Lets the main thread run what is due within the given time (timers, posted results). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app from SplashActivity and returns the activity its timer opens. */
    public static Activity launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2500);
        return next(splash);
    }

    /** A launch after the first one: the tour has been seen, so the app opens on Home. */
    public static <T extends Activity> T launchPastTour() {
        CommonPresenter.saveDataInSharePreferences(RuntimeEnvironment.getApplication(), "KEY_PREFACE_DATA_FROM_NOTICE_ACTIVITY", "YES");
        return (T) launch();
    }

    /** Shows the activity that the given one started last (null when it started none). */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle(1500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
