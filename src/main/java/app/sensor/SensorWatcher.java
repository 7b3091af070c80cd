/*
 * Turns each accelerometer reading into a g-force magnitude and compares it with the threshold.
 * When the magnitude is over the threshold and outside the throttle window, the listener is
 * notified. lastShakeTime is the only state carried from one reading to the next.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer: a shake (more than 2.7 g) calls onSensorTriggered, at most
 * once every 500 ms. Without an accelerometer the listener hears onSensorUnsupported. Watching
 * starts on construction; stop and start pause and resume it.
 */
public class SensorWatcher implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final long SHAKE_INTERVAL_MS = 500L;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private Listener listener;
    /**
     * Starts at 0, so the first shake is never throttled.
     */
    private long lastShakeTime;

    public SensorWatcher(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Shakes felt before setListener, or while the listener is null, still update
        // lastShakeTime, so they can hold back the first shake that gets reported.
        start();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (accelerometer == null && listener != null) {
            listener.onSensorUnsupported();
        }
    }

    public void start() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Gravity is included, so a device at rest reads about 1. Readings of 20, 20 and 9.81 m/s²
        // give about 2.04, 2.04 and 1 g, and sqrt(9.32) ≈ 3.05 triggers.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // Dropped shakes do not move the window: with shakes at 1000, 1300 and 1500 ms, only
            // 1000 and 1500 are reported.
            if (now - lastShakeTime < SHAKE_INTERVAL_MS) {
                return;
            }
            lastShakeTime = now;
            if (listener != null) {
                listener.onSensorTriggered();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface Listener {
        void onSensorUnsupported();

        void onSensorTriggered();
    }
}
