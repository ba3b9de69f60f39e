package app.measurement.core

import background.AnalyticsModule
import app.attribution.ActionCallback
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.observable.observe
import app.callbacks4.RuntimeBase

class CoreMeasurementModule : AnalyticsModule {
    /**
     * Both lateinit fields are set only in attach; calling activate earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var analyticsProvider: GeoLocationEventSink
    private lateinit var persistentStorage: PersistentStorageProvider

    override fun activate() {
        // The handler only acts when the two values differ and the second one is non-null, so
        // clearing the address logs nothing.
        persistentStorage.observe(PersistentStorage::emailAddress, false) { standard: Any?, lastSaved: Any? ->
            if (standard != lastSaved) {
                if (lastSaved != null) {
                    analyticsProvider.logInfo(lastSaved as String)
                }
            }
        }
        persistentStorage.observe(PersistentStorage::phoneNumber, false) { standard: Any?, lastSaved: Any? ->
            ActionCallback(2, this).invoke(standard, lastSaved)
        }
        // Clearing both fields here changes the same properties watched above, so the emailAddress
        // and phoneNumber observers may run again.
        persistentStorage.observe(PersistentStorage::lastBootedVersion, false) { standard: Any?, lastSaved: Any? ->
            if (standard != lastSaved) {
                // Clear stored contact details when the booted version becomes 3.14.0
                if (lastSaved == "3.14.0") {
                    persistentStorage.emailAddress = null
                    persistentStorage.phoneNumber = null
                }
            }
        }
    }

    /**
     * Lifecycle, intent and message callbacks keep their no-op defaults; this module reacts only to
     * storage changes. Must run before activate, because it is the only place the two lateinit
     * fields are assigned.
     */
    override fun attach(context: RuntimeBase<*>.PluginContext) {
        analyticsProvider = context.resolve(GeoLocationEventSink::class)
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }
}
