package app.configuration

import app.device.MeasurementKit
import app.observable.observe
import background.ConfigBlock
import background.DurationPair
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.lanvibex.model.core.Timestamp
import plugin.PluginBase

/**
 * Publishes the next server maintenance of the stored configuration on ServerMaintenanceDataType:
 * whenever the configuration changes, and every minute while the app is in the foreground, so the
 * time until the start stays current. A window that has ended is not published.
 */
internal class ConfigurationStatePlugin : PluginBase<MeasurementKit>() {

    private var observation: lanvibex.cache.Removable? = null

    override fun activate() {
        val storage = context.resolve(PersistentStorageProvider::class)
        observation = storage.observe(PersistentStorage::configuration, true) { _, _ -> publishMaintenance(storage) }
        context.observeConfig(ConfigBlock(DurationPair(1.minutes, 10.seconds), null)) {
            publishMaintenance(storage)
        }
    }

    override fun onDispose() {
        observation?.remove()
        observation = null
    }

    private fun publishMaintenance(storage: PersistentStorageProvider) {
        val now = Timestamp()
        val window = storage.configuration?.nextMaintenanceWindow?.takeIf { it.endTimestamp > now }
        context.publish(ServerMaintenanceDataType, ServerMaintenanceData(window, window?.let { it.timestamp - now }))
    }
}
