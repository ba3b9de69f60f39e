// Stand-in for Firebase Performance Monitoring (firebase-perf is not served here). Written for this
// project: only the members the app calls, under the library's public names.
package com.google.firebase.perf.util;

import androidx.annotation.NonNull;

/** Names shared by the traces. */
public final class Constants {
    private Constants() {
    }

    /** Names of the frame counters of a screen trace. */
    public enum CounterNames {
        FRAMES_TOTAL("_fr_tot"),
        FRAMES_SLOW("_fr_slo"),
        FRAMES_FROZEN("_fr_fzn");

        private final String metricName;

        CounterNames(String metricName) {
            this.metricName = metricName;
        }

        /** The metric name the counter is stored under. */
        @NonNull
        @Override
        public String toString() {
            return metricName;
        }
    }
}
