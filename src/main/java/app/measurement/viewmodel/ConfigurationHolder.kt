package app.measurement.viewmodel

import app.callbacks4.ManagedRuntime
import app.configuration.FetchConfigurationMessage
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.LiveResource
import app.resource.MessageHolder
import com.taldatix.measurementkit.model.common.Configuration
import kotlinx.coroutines.MainScope

/**
 * The app-wide remote configuration: fetched from the service through [measurementKit] when first
 * observed, and again on [refreshConfiguration].
 */
class ConfigurationHolder(val measurementKit: ManagedRuntime<MeasurementKit>) {

    private val scope = MainScope()

    val configurationResource: LiveResource<Unit, Configuration> = BoundResource.createLiveData(
        MessageHolder("Configuration", measurementKit, false) { _: Unit -> FetchConfigurationMessage() },
        scope.coroutineContext,
        Unit,
    )

    /** Fetches the configuration again; the one shown so far stays until the new one arrives. */
    fun refreshConfiguration() {
        configurationResource.load(Unit, true)
    }
}
