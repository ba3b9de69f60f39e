package app.configuration

import app.callbacks4.ConnectionState
import app.device.MeasurementKit
import app.logging.Availability
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Job
import org.lanvibex.model.core.Timestamp
import plugin.PluginBase

/**
 * Keeps the stored configuration up to date: it is fetched when the plugin starts, when a user
 * signs in, and again once it is older than [PING_INTERVAL] and the app comes back to the
 * foreground or the network returns. Only one fetch runs at a time; a failed fetch is retried (see
 * setNeedsReload in NeedsReloadContinuation).
 */
internal class ConfigurationUpdatePlugin : PluginBase<MeasurementKit>() {

    /** The persistent storage, looked up on first use. */
    val persistentStorage = lazy { context.resolve(PersistentStorageProvider::class) }

    /** When the configuration was last fetched in this process, null before the first fetch. */
    var lastReloadTimestamp: Timestamp? = null

    /** The running or scheduled fetch, if any. */
    var reloadJob: Job? = null

    override fun activate() {
        setNeedsReload(null)
    }

    override fun onResume() {
        if (isPingDue()) {
            MeasurementKitTag.DEFAULT.debug { "Scheduling reload of configuration because the last loaded config was outdated" }
            setNeedsReload(null)
        }
    }

    override fun onAvailabilityChanged(availability: Availability) {
        if (availability != Availability.None &&
            (persistentStorage.value.configuration == null || isPingDue())
        ) {
            setNeedsReload(null)
        }
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        // A signed-in user may get another configuration, and other cached data is reloaded too.
        if (toState == MeasurementKit.LoggedIn) {
            setNeedsReload(null, scheduleForAPI = true)
        }
    }

    /** Whether the last fetch is older than [PING_INTERVAL], or none has been made yet. */
    fun isPingDue(): Boolean {
        val last = lastReloadTimestamp ?: return true
        return Timestamp() - last >= PING_INTERVAL
    }

    /**
     * Fetches the configuration after [delay]; with [scheduleForAPI] the cached server data is
     * reloaded afterwards. Does nothing while a fetch is already pending.
     */
    fun setNeedsReload(delay: Duration?, scheduleForAPI: Boolean = false) {
        if (reloadJob?.isActive == true) return
        val plugin = this
        reloadJob = context.launchJob("updateConfiguration", false, true) {
            setNeedsReload(plugin, delay, scheduleForAPI)
        }
    }

    companion object {
        /** How long a fetched configuration counts as current. */
        val PING_INTERVAL: Duration = 1.hours
    }
}
