package app.measurement.viewmodel

import app.callbacks4.ManagedRuntime
import app.callbacks4.TopicSubscriber
import app.configuration.FetchConfigurationMessage
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.LiveResource
import app.resource.MessageHolder
import app.telemetry.ServerEvent
import app.telemetry.TelemetryKey
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.coroutines.MainScope

/**
 * The app-wide remote configuration: fetched from the service through [measurementKit] when first
 * observed, again on [refreshConfiguration], and again after a reset of the kit (such as the
 * developer menu's server switch), so that it comes from the service the kit now talks to.
 */
class ConfigurationHolder(val measurementKit: ManagedRuntime<MeasurementKit>) {

    private val scope = MainScope()

    val configurationResource: LiveResource<Unit, Configuration> = BoundResource.createLiveData(
        MessageHolder("Configuration", measurementKit, false) { _: Unit -> FetchConfigurationMessage() },
        scope.coroutineContext,
        Unit,
    )

    init {
        TopicSubscriber.subscribe(measurementKit, TelemetryKey, false) { event: ServerEvent ->
            if (event == ServerEvent.Reset) configurationResource.load(Unit, false)
        }
    }

    /** Fetches the configuration again; the one shown so far stays until the new one arrives. */
    fun refreshConfiguration() {
        configurationResource.load(Unit, true)
    }
}
