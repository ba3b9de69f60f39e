package app.geofence

import app.callbacks4.RuntimeBase
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse

/**
 * Loads the server's measurement state for MeasurementStateManager by sending
 * [ReadMeasurementStateMessage] through the plugin's [context].
 */
class MeasurementStateQuery(private val context: RuntimeBase<*>.PluginContext) {

    /** The server's state; null when the answer is not a measurement state response. */
    suspend fun query(): MeasurementStateResponse? =
        context.sendMessage(ReadMeasurementStateMessage()) as? MeasurementStateResponse
}
