package app.scan;

import com.quateren.videoplayer.MvpApp;

import app.mainscreen.MainPresenter;

/**
 * Tells whether a media scan can run: the app holds the storage/media permissions it needs.
 */
public final class ScanStateChecker {
    private ScanStateChecker() {
    }

    public static boolean isReady() {
        return MainPresenter.hasRequiredPermissions(MvpApp.getAppContext());
    }
}
