package app.attribution;

import com.taldatix.measurementkit.module.provider.PersistentStorageProvider;

import units.DurationUnit;
import app.observable.TimedCache;

import kotlin.jvm.functions.Function0;

import text.NoopTextHolder;

/**
 * Returns, for its kind, a fixed log message or a shared default object. Kind 1 builds a fresh
 * TimedCache on each call, and any kind above 6 or below 0 returns the NoopTextHolder instance.
 */
public final class ReloadMessageSupplier implements Function0 {
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    return "Stopping BlueDot GeoTriggering service";
                }
            case 1:
                {
                    // The numbers 10 and MINUTES go to kotlin.time.b_2.g. The raw long it returns
                    // is wrapped in a_2 before reaching TimedCache.
                    long rawDuration = kotlin.time.b_2.g(10, DurationUnit.MINUTES);
                    kotlin.time.a_2 duration = new kotlin.time.a_2(rawDuration);
                    return new TimedCache<>(duration);
                }
            case 2:
                {
                    return "Waiting for ongoing refresh to complete";
                }
            case 3:
                // Returns whatever PersistentStorageProvider gives as the default, computed anew
                // on each invoke.
                return PersistentStorageProvider.defaultLastMeasurementDays();
            case 4:
                return "Authentication cancelled";
            case 5:
                return "Configuration was reloaded";
            case 6:
                {
                    return "Update is not possible because the user is not logged in";
                }
            default:
                return NoopTextHolder.instance;
        }
    }

    public final int kind;

    public ReloadMessageSupplier(int kind) {
        this.kind = kind;
    }


}
