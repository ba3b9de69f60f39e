// Stand-in for Firebase Performance Monitoring (firebase-perf is not served here). Written for this
// project: only the members the app calls, under the library's public names.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named timing trace: {@link #start()} and {@link #stop()} measure the elapsed time between them,
 * and custom metrics are kept by name. A stopped trace is written to the log instead of being
 * uploaded.
 */
public class Trace {
    private static final String TAG = "FirebasePerformance";

    private final String name;
    private final Map<String, Long> metrics = new LinkedHashMap<>();
    private long startNanos = -1;
    private long endNanos = -1;

    private Trace(@NonNull String name) {
        this.name = name;
    }

    /** Creates a trace with the given name; it measures nothing until started. */
    @NonNull
    public static Trace create(@NonNull String name) {
        return new Trace(name.trim());
    }

    @NonNull
    public String getName() {
        return name;
    }

    /** Starts timing. A trace starts once; later calls are ignored. */
    public synchronized void start() {
        if (startNanos >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already started, should not start again!");
            return;
        }
        startNanos = SystemClock.elapsedRealtimeNanos();
    }

    /** Stops timing and reports the trace. Only a started, not yet stopped trace is reported. */
    public synchronized void stop() {
        if (startNanos < 0) {
            Log.w(TAG, "Trace '" + name + "' has not been started so unable to stop!");
            return;
        }
        if (endNanos >= 0) {
            Log.w(TAG, "Trace '" + name + "' has already stopped, should not stop again!");
            return;
        }
        endNanos = SystemClock.elapsedRealtimeNanos();
        Log.i(TAG, "Trace '" + name + "' took " + getDurationMicros() + "us, metrics " + metrics);
    }

    /** Sets the metric with the given name to value, replacing any earlier value. */
    public synchronized void putMetric(@NonNull String metricName, long value) {
        if (endNanos >= 0) {
            Log.w(TAG, "Cannot set value for metric '" + metricName + "' of stopped trace '" + name + "'");
            return;
        }
        metrics.put(metricName.trim(), value);
    }

    /** The value of the metric, 0 when it was never set. */
    public synchronized long getLongMetric(@NonNull String metricName) {
        Long value = metrics.get(metricName.trim());
        return value == null ? 0 : value;
    }

    /** Microseconds from start to stop, or to now while the trace runs; 0 before start. */
    public synchronized long getDurationMicros() {
        if (startNanos < 0) return 0;
        long end = endNanos >= 0 ? endNanos : SystemClock.elapsedRealtimeNanos();
        return (end - startNanos) / 1000;
    }
}
