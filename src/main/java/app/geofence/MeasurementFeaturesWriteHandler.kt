package app.geofence

import app.api.Endpoint
import background.ResponderListener
import app.device.MeasurementKit
import app.messaging.MessageHandlerBase
import app.rest.RequestOption
import app.types.LanviBexType
import com.taldatix.measurementkit.model.measurement.MeasurementFeaturesUpdateRequest
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import org.lanvibex.foundation.LanviBexMessage

class MeasurementFeaturesWriteHandler : MessageHandlerBase<MeasurementKit>(), ResponderListener<WriteMeasurementFeaturesMessage, MeasurementStateResponse> {

    /**
     * The cast throws ClassCastException for any other message type. The flags go to the
     * measurement state features route, and the server's state response is returned as is.
     */
    override suspend fun onMessage(
        message: WriteMeasurementFeaturesMessage
    ): MeasurementStateResponse {
        val request = (message as WriteMeasurementFeaturesMessage)
        return restProvider.write(
            Endpoint.MeasurementStateFeatures.route(emptyList()),
            MeasurementFeaturesUpdateRequest(request.featureFlags),
            LanviBexType(MeasurementFeaturesUpdateRequest::class),
            LanviBexType(MeasurementStateResponse::class),
            emptyList(),
            RequestOption.DEFAULT)
    }

    /**
     * Binds this handler to WriteMeasurementFeaturesMessage, which matches the cast in respond.
     */
    override val messageClass = WriteMeasurementFeaturesMessage::class
}
