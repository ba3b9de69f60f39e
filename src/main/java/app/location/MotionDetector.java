package app.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports motion to listener when the smoothed accelerometer change passes MOTION_THRESHOLD;
 * magnetometer values are only stored.
 */
public final class MotionDetector implements SensorEventListener {
    /**
     * In m/s², the unit of the accelerometer values the score is built from.
     */
    private static final float MOTION_THRESHOLD = 0.36f;
    public static MotionDetector instance;
    public Context context;
    public Sensor accelerometer;
    public float[] accelerometerValues;
    public LocationTracker listener;
    public float magnitude;
    public Sensor magnetometer;
    public float[] magneticValues;
    public float motionScore;
    public boolean ready;
    public boolean running;
    public float previousMagnitude;
    public SensorManager sensorManager;
    public int sampleCount;

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    // on motion sensor changed
    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Logs every 166th sample only, starting with the first, to limit log volume.
        if (sampleCount % 166 == 0) {
            SdkLogger.writeLog(context, "ME onSensorChanged", (boolean) true);
        }
        sampleCount++;
        float[] fArr = sensorEvent.values;
        float f = fArr[0];
        float f2 = fArr[1];
        float f3 = fArr[2];
        // Type 1 is Sensor.TYPE_ACCELEROMETER and type 2 Sensor.TYPE_MAGNETIC_FIELD.
        if (sensorEvent.sensor.getType() == 1) {
            // accelerometerValues must already hold at least 3 floats.
            System.arraycopy(sensorEvent.values, 0, accelerometerValues, 0, 3);
            previousMagnitude = magnitude;
            magnitude = (float) Math.sqrt((f3 * f3) + (f2 * f2) + (f * f));
            // smoothed change of the acceleration magnitude
            float f4 = motionScore;
            motionScore = (f4 * 0.9f) + (magnitude - previousMagnitude);
            float abs = Math.abs(motionScore);

            // Example: a score of 0.3 and a magnitude rise of 0.1 give 0.37, above 0.36. Keeping
            // the absolute value means a drop counts as motion too.
            motionScore = abs;
            if (abs > MOTION_THRESHOLD) {
                LocationTracker locationTracker = listener;
                if (locationTracker != null) {
                    boolean onMotion = true;
                    String stringWithFormat = String.format("%.2f", Double.valueOf(motionScore));
                    SdkLogger.writeLog(locationTracker.context, "PS onMotionDetected() aM=" + stringWithFormat, onMotion);
                    locationTracker.stopMotionDetection();
                    // Motion detection is stopped first; updates then resume unless a pending
                    // pause still has time left before nextInterval elapses.
                    if (!locationTracker.pendingRestart || System.currentTimeMillis() - locationTracker.lastTimeSet >=  locationTracker.nextInterval) {
                        locationTracker.startTime = System.currentTimeMillis();
                        if (!locationTracker.isHighAccuracyRequestActive) {
                            if (locationTracker.pendingRestart) {
                                // Resets nextInterval to 10000 ms and lastTimeSet to the -1
                                // marker before resuming.
                                locationTracker.nextInterval = 10000L;
                                locationTracker.lastTimeSet = -1L;
                                locationTracker.pendingRestart = false;
                            }
                            locationTracker.resumeUpdates();
                        }
                    }
                }
            }
        } else if (sensorEvent.sensor.getType() == 2) {
            System.arraycopy(sensorEvent.values, 0, magneticValues, 0, 3);
        }
    }
}
