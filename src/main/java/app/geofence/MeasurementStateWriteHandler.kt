package app.geofence

import app.api.Endpoint
import background.ResponderListener
import app.device.MeasurementKit
import app.messaging.MessageHandlerBase
import app.rest.RequestOption
import app.types.LanviBexType
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import com.taldatix.measurementkit.model.measurement.MeasurementStateUpdateRequest
import org.lanvibex.foundation.LanviBexMessage

class MeasurementStateWriteHandler : MessageHandlerBase<MeasurementKit>(), ResponderListener<WriteMeasurementStateMessage, MeasurementStateResponse> {

    /**
     * The cast throws ClassCastException for any other message type. The enabled flag goes to the
     * measurement state route, and the server's response is returned unchanged.
     */
    override suspend fun onMessage(
        message: WriteMeasurementStateMessage
    ): MeasurementStateResponse {
        val request = (message as WriteMeasurementStateMessage)
        return restProvider.write(
            Endpoint.MeasurementState.route(emptyList()),
            MeasurementStateUpdateRequest(request.enabled),
            LanviBexType(MeasurementStateUpdateRequest::class),
            LanviBexType(MeasurementStateResponse::class),
            emptyList(),
            RequestOption.DEFAULT)
    }

    /**
     * Binds this handler to WriteMeasurementStateMessage, which matches the cast in respond.
     */
    override val messageClass = WriteMeasurementStateMessage::class
}
