package app.configuration

import app.callbacks4.RuntimeBase
import app.device.ConfigKey
import com.taldatix.measurementkit.module.provider.PersistentStorage
import kotlin.time.Duration.Companion.days
import org.lanvibex.model.core.Timestamp

/**
 * The first sign-in timestamp; in a debuggable build it can be overridden by a configured number of
 * days ago.
 */
fun PersistentStorage.resolveFirstSignInTimestamp(context: RuntimeBase<*>.PluginContext): Timestamp? {
    if (context.scheduler.isLooping()) {
        // A missing or non-numeric override is ignored; "3" gives now minus 3 days.
        val overridenDaysAgo = context.configuration[ConfigKey.DaysSinceFirstSignInOverride.value]
            ?.toIntOrNull()
            ?.let { Timestamp() - it.days }

        if (overridenDaysAgo != null) return overridenDaysAgo
    } else {
        // Outside debug mode the stored value is read only once the runtime is running.
        context.runtime.checkRunning()
    }

    return firstSignInTimestamp
}
