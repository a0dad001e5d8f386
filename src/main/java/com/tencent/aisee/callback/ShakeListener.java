package com.tencent.aisee.callback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Accelerometer listener that calls shake() when the summed change of the three axes within one
 * sample interval, scaled to a speed, passes the threshold. Samples closer than 100 ms apart are
 * skipped.
 */
public class ShakeListener implements SensorEventListener {

    private static final int SAMPLE_INTERVAL = 100;
    /**
     * Same default as the shake threshold of AiSeeConfig.
     */
    private static final int SHAKE_THRESHOLD = 650;

    private long lastSampleTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean hasLast;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long interval = now - lastSampleTime;
        if (hasLast && interval < SAMPLE_INTERVAL) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            float delta = Math.abs(x + y + z - lastX - lastY - lastZ);
            float speed = delta / interval * 10000;
            if (speed > SHAKE_THRESHOLD) {
                shake();
            }
        }
        lastSampleTime = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Called on the sensor thread when a shake is taken.
     */
    public void shake() {
    }
}
