package util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device checks for optional player features.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** False on low-RAM devices, which skip the optional overlays. */
    public static boolean isSupported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null || !am.isLowRamDevice();
    }
}
