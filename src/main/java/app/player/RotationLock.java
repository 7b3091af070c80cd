/*
 * Watches the device angle and turns it into requested screen orientations for an activity.
 * Callers can pin the screen to sensor portrait or sensor landscape, which also stops tracking.
 * After startTracking, angles within 5 degrees of 0, 90, 180 or 270 pick a fixed orientation,
 * unless the opposite axis is pinned. Callbacks arrive only after the base class's enable() is
 * called, and setDisabled stops both locking and tracking.
 */
package app.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class RotationLock extends OrientationEventListener {
    private Activity activity;
    private boolean portraitLocked = false;
    private boolean landscapeLocked = false;
    private boolean disabled = false;
    private boolean tracking = false;

    public RotationLock(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Also stops tracking, so sensor callbacks are ignored until startTracking runs again.
     */
    public void lockSensorPortrait() {
        if (disabled) {
            return;
        }

        tracking = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        portraitLocked = true;
        landscapeLocked = false;
    }

    public void lockSensorLandscape() {
        if (disabled) {
            return;
        }

        tracking = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        landscapeLocked = true;
        portraitLocked = false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (disabled || !tracking) {
            return;
        }

        // Only the first test excludes ORIENTATION_UNKNOWN (-1), but -1 is not within 5 of any
        // other target, so it reaches no case. Other angles, such as 45, also match nothing and
        // are ignored. For example, 87 becomes 90.
        if (orientation != ORIENTATION_UNKNOWN && Math.abs(orientation - 0) < 5) orientation = 0;
        else if (Math.abs(orientation - 90) < 5) orientation = 90;
        else if (Math.abs(orientation - 180) < 5) orientation = 180;
        else if (Math.abs(orientation - 270) < 5) orientation = 270;

        switch (orientation) {
            case 0:
                // A landscape lock blocks portrait angles; reaching portrait while tracking clears
                // any portrait lock.
                if (!landscapeLocked) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portraitLocked = false;
                }
                break;
            case 90:
                // An angle of 90 maps to reverse landscape and 270 to landscape, unless a portrait
                // lock is held.
                if (!portraitLocked) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    landscapeLocked = false;
                }
                break;
            case 180:
                if (!landscapeLocked) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    portraitLocked = false;
                }
                break;
            case 270:
                if (!portraitLocked) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    landscapeLocked = false;
                }
                break;
        }
    }

    public void startTracking() {
        this.tracking = true;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
