/*
 * Supplies a HandlerScheduler bound to the main looper, registered through RxAndroidPlugins so
 * that hooks can replace it at initialisation and on each getMainScheduler call.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.Scheduler;

public final class MainThreadScheduler {

    private static final Scheduler scheduler =
            RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainHolder.mainScheduler;
                }
            });

    public static Scheduler getMainScheduler() {
        return RxAndroidPlugins.onMainThreadScheduler(scheduler);
    }

    /**
     * The holder class defers creating the main-looper Handler until the callable first reads it.
     */
    private static final class MainHolder {
        static final Scheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
