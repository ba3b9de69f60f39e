// Stand-in for Firebase Performance Monitoring (firebase-perf is not served here). Written for this
// project: only the members the app calls, under the library's public names.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

/**
 * Entry point of performance monitoring. It is not registered as a Firebase component here, so
 * {@code FirebaseApp.get(FirebasePerformance.class)} yields null; {@link #getInstance()} always works.
 */
public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private FirebasePerformance() {
    }

    @NonNull
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    /** A new, not yet started trace with the given name. */
    @NonNull
    public Trace newTrace(@NonNull String traceName) {
        return Trace.create(traceName);
    }
}
