package app.configuration

import app.observable.MeasurementKitTag
import app.telemetry.ServerEvent
import app.telemetry.TelemetryKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.lanvibex.model.core.Timestamp

/**
 * Fetches the configuration after an optional delay. On failure the reload is rescheduled
 * when no configuration is stored yet or a ping is due.
 */
internal suspend fun CoroutineScope.setNeedsReload(
    plugin: ConfigurationUpdatePlugin,
    delay: Duration?,
    scheduleForAPI: Boolean,
) {
    try {
        delay?.let { delay(it) }
        // Catches a cancellation that arrived while not suspended, so a cancelled reload never
        // fetches.
        ensureActive()
        val ctx = plugin.context
        ctx.sendMessage(FetchConfigurationMessage())
        plugin.lastReloadTimestamp = Timestamp()
        // Checked again so a reload cancelled during the fetch neither logs success nor sends
        // the reload of the server data.
        ensureActive()
        MeasurementKitTag.DEFAULT.debug { "Configuration update finished." }
        if (scheduleForAPI) plugin.context.publish(TelemetryKey, ServerEvent.ServerDataChanged)
    } catch (error: CancellationException) {
        MeasurementKitTag.DEFAULT.debug { "Configuration update was cancelled." }
    } catch (error: Exception) {
        plugin.reloadJob = null
        MeasurementKitTag.DEFAULT.error { "Configuration update failed: $error" }
        // Retries after 5 seconds only while no configuration is stored or a ping is due;
        // otherwise the failure is just logged.
        if (plugin.persistentStorage.value.configuration == null || plugin.isPingDue()) {
            plugin.setNeedsReload(5.seconds)
        }
    }
}
