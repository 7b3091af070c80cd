/*
 * Turns accelerometer readings into shake start and shake end events for a Listener. Each reading
 * becomes a total acceleration in units of gravity; a high threshold starts a shake and a lower
 * one ends it. The shaking flag and the last trigger time are kept between readings. The listener
 * can be set or replaced at any time, and while none is set the events are simply dropped.
 */
package receiver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake watcher for the playback service: a shake (more than 2.7 g) calls onTriggered, at most
 * once every 500 ms, and onReleased once the device is still again. It is registered on
 * construction; unregister and register pause and resume it.
 */
public class ScreenReceiver implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final float STILL_THRESHOLD_GRAVITY = 1.2F;
    private static final long SHAKE_INTERVAL_MS = 500L;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private Listener listener;
    private long lastShakeTime;
    private boolean shaking;

    public ScreenReceiver(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null when there is no sensor service or no accelerometer; register() then does nothing.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        register();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cleared without calling onReleased, so a shake cut off by unregister ends silently.
        shaking = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest (0, 0, 9.81) gives about 1 g; a jolt of (20, 0, 20) gives about 2.9 g and counts
        // as a shake.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            if (!shaking && now - lastShakeTime >= SHAKE_INTERVAL_MS) {
                shaking = true;
                lastShakeTime = now;
                if (listener != null) {
                    listener.onTriggered();
                }
            }
        } else if (shaking && gForce < STILL_THRESHOLD_GRAVITY) {
            shaking = false;
            if (listener != null) {
                listener.onReleased();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface Listener {
        void onTriggered();

        void onReleased();
    }
}
