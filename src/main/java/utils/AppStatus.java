package utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

import com.quateren.videoplayer.ui.screen_player.ActivityVideoPlayer;
import com.quateren.videoplayer.ui.tab_music.PlayerMusicActivity;

/**
 * Whether the app is on screen and whether a player screen (video or music) is open. The player
 * screens are counted from activity callbacks, once register has been called with the application.
 */
public enum AppStatus implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private boolean registered;
    private int openPlayers;

    public synchronized void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * True while one of the app's activities is in the foreground or the app runs a foreground
     * service (the playback notification), as Android counts an app in the foreground.
     */
    public boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
    }

    /** True while a video or music player screen exists. */
    public synchronized boolean hasActivePlayer() {
        return openPlayers > 0;
    }

    private static boolean isPlayer(Activity activity) {
        return activity instanceof ActivityVideoPlayer || activity instanceof PlayerMusicActivity;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isPlayer(activity)) {
            openPlayers++;
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (isPlayer(activity) && openPlayers > 0) {
            openPlayers--;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
