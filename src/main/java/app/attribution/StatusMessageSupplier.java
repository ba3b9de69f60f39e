package app.attribution;

import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;



import kotlin.jvm.functions.Function0;

import text.LogTextHolder;

/**
 * Maps a kind to a fixed status log message, a PersistentStorageProvider default, or the shared
 * LogTextHolder instance. Any kind not listed, including negatives, returns the "Could not find
 * handler" message.
 */
public final class StatusMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "AppsFlyer launched successfully";
            case 1:
                // Unlike the string cases, this returns the provider's default value, computed at
                // each invoke.
                return PersistentStorageProvider.defaultIsRecordingPermissionDenied();
            case 2:
                {
                    return "Scheduling reload of configuration because the last loaded config was outdated";
                }
            case 3:
                {
                    return "Ignoring stop call because sync provider is already in inactive state";
                }
            case 4:
                return LogTextHolder.instance;
            default:
                return "Could not find handler, just returning";
        }
    }

    public final int kind;

    public StatusMessageSupplier(int kind) {
        this.kind = kind;
    }


}
