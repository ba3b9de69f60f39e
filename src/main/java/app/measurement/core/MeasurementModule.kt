package app.measurement.core

import background.AnalyticsModule
import background.ConfigurationHandler
import app.attribution.ActionCallback
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import lanvibex.cache.Feature
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.Intent2
import app.logging.PowerState
import logging.checkAvailability
import logging.checkLevel
import logging.checkState
import app.observable.PropertyObserver
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase

class MeasurementModule : AnalyticsModule {
    /**
     * Both lateinit fields are set only in resolveServices; calling observeStorage earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analyticsProvider: GeoLocationEventSink
    private lateinit var persistentStorage: PersistentStorageProvider

    override fun observeStorage() {
        // The handler only acts when the two values differ and the second one is non-null, so
        // clearing the address logs nothing.
        PropertyObserver.observe(persistentStorage, PersistentStorage::emailAddress, false) { standard: String?, lastSaved: String? ->
            if (standard != lastSaved) {
                if (lastSaved != null) {
                    analyticsProvider.logInfo(lastSaved)
                }
            }
        }
        PropertyObserver.observe(persistentStorage, PersistentStorage::phoneNumber, false, ActionCallback(2, this))
        // Clearing both fields here changes the same properties watched above, so the emailAddress
        // and phoneNumber observers may run again.
        PropertyObserver.observe(persistentStorage, PersistentStorage::lastBootedVersion, false) { standard: String?, lastSaved: String? ->
            if (standard != lastSaved) {
                // Clear stored contact details when the booted version becomes 3.14.0
                if (lastSaved == "3.14.0") {
                    persistentStorage.emailAddress = null
                    persistentStorage.phoneNumber = null
                }
            }
        }
    }
    override fun getRequiredPermissions(): Array<String> = emptyArray()
    override fun handleError(error: Throwable): Boolean = false
    override fun onConfiguration(map: MutableMap<Any?, Any?>?) { ConfigurationHandler.onConfiguration(map) }
    /**
     * The enabled flag is ignored; only the level reaches ConfigurationHandler.
     */
    override fun onCompleted(
        level: Feature,
        enabled: Boolean
    ) { ConfigurationHandler.onCompleted(level) }

    override fun onStateChanged(
        oldState: ConnectionState,
        newState: ConnectionState
    ) { ConfigurationHandler.onStateChanged(oldState, newState) }
    override fun onAction(action: AccountEvent) { action.checkLevel() }
    override fun onEventUpdate(eventType: Availability)  { eventType.checkAvailability() }
    override fun onRequest(requestType: PowerState) { requestType.checkState() }

    /**
     * Lifecycle, intent and message callbacks are deliberately no-ops; this module reacts only to
     * storage, configuration and state changes.
     */
    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}
    override fun onReset() {}
    override fun onRelease() {}
    override fun onLowMemory() {}
    override fun onIntent(intent: Intent2) {}
    override fun onMessage(message: String?) {}
    /**
     * Must run before observeStorage, because it is the only place the two lateinit fields are
     * assigned.
     */
    override fun resolveServices(context: RuntimeBase.PluginContext) {
        analyticsProvider = context.resolve(GeoLocationEventSink::class)
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }
}
