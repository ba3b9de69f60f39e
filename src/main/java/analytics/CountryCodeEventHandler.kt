package analytics

import app.analytics.EventKey
import app.callbacks4.RuntimeBase
import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider

/**
 * When responding to an analytics message, if the persistent storage provider has a
 * country code stored, then add it as a parameter of the event before it is logged.
 * A stored country code replaces a country code passed in with the event.
 *
 * @see [LogAnalyticsEventMessage]
 * @see [EventKey.CountryCode]
 */
class CountryCodeEventHandler : AnalyticsModule, ResponderListener<LogAnalyticsEventMessage, Unit> {
    private lateinit var analyticsProvider: GeoLocationEventSink
    private lateinit var persistentStorage: PersistentStorageProvider
    override val messageClass = LogAnalyticsEventMessage::class
    override fun requiredDependencies(): Array<String> = emptyArray()

    override suspend fun onMessage(message: LogAnalyticsEventMessage) {
        val event = message.event
        // Keys become their string values, copied into a mutable map so the event's own params are
        // not changed.
        val params = LinkedHashMap<String, Any>(event.params.mapKeys { (key, _) -> key.value })
        // A stored code replaces any passed-in one; with none stored, the passed-in value stays.
        persistentStorage.countryCode?.let {
            params[EventKey.CountryCode.value] = it
        }
        analyticsProvider.logEvent(event.name, params)
    }

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        analyticsProvider = context.resolve(GeoLocationEventSink::class)
        // Both lateinit properties are set here; a message handled earlier throws.
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }
}
