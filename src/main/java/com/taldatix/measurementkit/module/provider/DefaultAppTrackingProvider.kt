package com.taldatix.measurementkit.module.provider

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import app.callbacks4.RuntimeBase
import app.messaging2.ProviderHost
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lanvibex.cache.Removable
import org.lanvibex.common.UUID
import org.lanvibex.model.core.Timestamp

/**
 * App tracking from the usage statistics of the device (which need the usage access permission):
 * while running, the usage events are read every app tracking interval of the configuration, and
 * each app moving to or from the foreground is reported to the listeners. Apps not matching the
 * configured include pattern are left out.
 */
class DefaultAppTrackingProvider : AppTracking {

    private lateinit var context: RuntimeBase<*>.ProviderContext

    private val listeners = LinkedHashMap<UUID, (AppTracking.AppEvent) -> Unit>()

    private var job: Job? = null

    /** Up to when the usage events have been read, in epoch milliseconds. */
    private var readUntil = 0L

    override val isRunning: Boolean
        get() = job?.isActive == true

    override fun onCreate(host: ProviderHost) {
        // The host must be a ProviderContext; any other ProviderHost throws ClassCastException.
        context = host as RuntimeBase<*>.ProviderContext
    }

    override fun onConfiguration(config: Map<String, String>) {
    }

    override fun start() {
        if (isRunning) return
        readUntil = System.currentTimeMillis()
        job = context.scope.launch {
            while (isActive) {
                delay(configuration()?.appTrackingInterval ?: Configuration.DEFAULT_APP_TRACKING_INTERVAL)
                readEvents()
            }
        }
    }

    override fun stop() {
        job?.cancel()
        job = null
    }

    override fun addListener(listener: (AppTracking.AppEvent) -> Unit): Removable {
        val id = UUID()
        listeners[id] = listener
        return Removable { listeners.remove(id) }
    }

    private fun configuration(): Configuration? =
        runCatching { context.resolve(PersistentStorageProvider::class).configuration }.getOrNull()

    private fun readEvents() {
        val manager = context.runtime.platformContext.context
            .getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager? ?: return
        val now = System.currentTimeMillis()
        val events = try {
            manager.queryEvents(readUntil, now)
        } catch (e: SecurityException) {
            MeasurementKitTag.DEFAULT.warn { "App tracking without usage access: $e" }
            return
        }
        readUntil = now
        val include = configuration()?.appTrackingIncludeRegex
        val event = UsageEvents.Event()
        while (events.hasNextEvent()) {
            events.getNextEvent(event)
            val app = event.packageName ?: continue
            if (include != null && !include.matches(app)) continue
            val appEvent = when (event.eventType) {
                UsageEvents.Event.ACTIVITY_RESUMED -> AppTracking.AppEvent.AppStarted(app, Timestamp(event.timeStamp))
                UsageEvents.Event.ACTIVITY_PAUSED -> AppTracking.AppEvent.AppStopped(app, Timestamp(event.timeStamp))
                else -> continue
            }
            for (listener in listeners.values.toList()) {
                listener(appEvent)
            }
        }
    }
}
