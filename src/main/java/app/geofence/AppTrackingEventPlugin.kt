package app.geofence

import app.callbacks4.RuntimeBase
import background.AnalyticsModule
import com.taldatix.measurementkit.model.apptracking.AppTrackingEvent
import com.taldatix.measurementkit.module.measurement.UploadAppTrackingEventMessage
import com.taldatix.measurementkit.module.provider.AppTracking
import java.security.MessageDigest
import lanvibex.cache.Removable
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.core.Timestamp

/**
 * Turns the app usage the kit's app tracking provider reports into app tracking events queued for
 * upload (AppTrackingEventUploader sends them): an app's time in the foreground, from its start to
 * its stop, with the MD5 of its identifier.
 */
class AppTrackingEventPlugin : AnalyticsModule {

    lateinit var context: RuntimeBase<*>.PluginContext
        private set

    /** When each app now in the foreground came there. */
    private val started = LinkedHashMap<String, Timestamp>()

    private var subscription: Removable? = null

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    override fun activate() {
        val provider = runCatching { context.resolve(AppTracking::class) }.getOrNull() ?: return
        subscription = provider.addListener { onAppEvent(it) }
    }

    override fun onDispose() {
        subscription?.remove()
        subscription = null
        started.clear()
    }

    private fun onAppEvent(event: AppTracking.AppEvent) {
        when (event) {
            is AppTracking.AppEvent.AppStarted -> started[event.appIdentifier] = event.timestamp
            is AppTracking.AppEvent.AppStopped -> {
                // A stop without a known start has no duration to report.
                val start = started.remove(event.appIdentifier) ?: return
                val duration = event.timestamp - start
                if (duration.isNegative()) return
                val trackingEvent = AppTrackingEvent(
                    uuid = UUID().toString(),
                    app = event.appIdentifier,
                    md5 = md5(event.appIdentifier),
                    timestamp = start,
                    durationMilliseconds = duration.inWholeMilliseconds,
                )
                context.postMessage<Unit, UploadAppTrackingEventMessage>(
                    UploadAppTrackingEventMessage(trackingEvent, event.timestamp),
                    LanviBexScheduleOptions(maxTryCount = Int.MAX_VALUE)
                )
            }
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
