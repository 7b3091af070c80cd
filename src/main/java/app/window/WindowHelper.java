package app.window;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup for devices below API 28, which have no display-cutout layout mode: the window is
 * kept out of full-screen mode and draws the system bar backgrounds itself, so the status bar
 * area is painted by the activity's own (themed) window.
 */
public class WindowHelper {

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
