// Stand-in for firebase-perf's remote configuration holder (firebase-perf is not served here).
// Written for this project: only the members the app calls, under the library's public names.
package com.google.firebase.perf.config;

import androidx.annotation.NonNull;

/**
 * Holder of Performance Monitoring's remotely configured values. Without firebase-perf there is
 * no remote configuration to fetch, so it holds none; {@link #getInstance()} gives the one instance.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    @NonNull
    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
