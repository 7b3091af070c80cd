package app.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays the activity's content under a transparent status bar (the themed background then shows
 * behind it). Configure with the setters, then call apply().
 */
public class StatusBarHelper {

    private final Activity activity;
    private boolean statusBarEnabled = true;
    private boolean darkIcons = false;
    private float statusBarAlpha = 0f;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * With false the status bar keeps its background fully transparent, whatever alpha is set.
     */
    public StatusBarHelper setStatusBarEnabled(boolean enabled) {
        this.statusBarEnabled = enabled;
        return this;
    }

    /**
     * @param darkIcons draw dark status bar icons (for light backgrounds)
     * @param alpha     opacity, 0 to 1, of the black shade laid over the status bar
     */
    public StatusBarHelper setStatusBarAlpha(boolean darkIcons, float alpha) {
        this.darkIcons = darkIcons;
        this.statusBarAlpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int alpha = statusBarEnabled ? Math.round(statusBarAlpha * 255) : 0;
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
