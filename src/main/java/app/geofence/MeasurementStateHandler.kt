package app.geofence

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

/**
 * Answers [ReadMeasurementStateMessage] with the measurement state route of the backend; the
 * writes go to MeasurementStateWriteHandler and MeasurementFeaturesWriteHandler.
 */
class MeasurementStateHandler : PluginBase<MeasurementKit>(), ResponderListener<ReadMeasurementStateMessage, MeasurementStateResponse> {

    override val messageClass: KClass<ReadMeasurementStateMessage> = ReadMeasurementStateMessage::class

    override suspend fun onMessage(message: ReadMeasurementStateMessage): MeasurementStateResponse =
        apiClient().getRequest(
            Endpoint.MeasurementState.render(emptyList()),
            TypeToken<MeasurementStateResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
}
