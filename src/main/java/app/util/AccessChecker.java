package app.util;

import android.content.Context;

import app.media.MediaFileProvider;
import app.settings.SettingsStore;

/**
 * Checks, before a media rescan, whether the app may read the device's media, and reports the
 * outcome to the callback on the calling thread.
 */
public final class AccessChecker {

    public interface Callback {
        void onGranted();

        void onDenied();
    }

    private AccessChecker() {
    }

    public static void check(Callback callback, SettingsStore settings, MediaFileProvider fileProvider) {
        Context context = settings != null ? settings.getContext() : fileProvider.getApplication();
        if (context != null && MediaUtils.hasStoragePermission(context)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }
}
