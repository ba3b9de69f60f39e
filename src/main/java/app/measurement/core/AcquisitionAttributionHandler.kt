package app.measurement.core

import app.api.Endpoint
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.AcquisitionAttributionRequest
import com.taldatix.measurementkit.module.attribution.AcquisitionAttributionMessage
import app.device.MeasurementKit
import format.TypeToken
import handler.BaseApiHandler
import kotlin.reflect.KClass
import network.ApiClient
import network.RequestOptions
import org.lanvibex.foundation.LanviBexMessage

/**
 * Sends the acquisition attribution request carried by an AcquisitionAttributionMessage; the call
 * yields Unit, so nothing is returned to the sender.
 */
class AcquisitionAttributionHandler :
    BaseApiHandler<MeasurementKit>(),
    ResponderListener<AcquisitionAttributionMessage, Unit> {

    override suspend fun handleMessage(message: LanviBexMessage): Unit {
        // Throws ClassCastException for any other message type; getMessageType must keep naming
        // this class so routing only delivers matching messages.
        val msg: AcquisitionAttributionMessage = message as AcquisitionAttributionMessage
        val apiClient: ApiClient = getApiClient()
        val endpointTemplate: Endpoint = Endpoint.AttributionAcquisition
        // The endpoint takes no path variables, so the template renders with an empty list.
        val pathVariables: List<Any> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)
        val executionTyp: TypeToken<AcquisitionAttributionRequest> = TypeToken(AcquisitionAttributionRequest::class)
        val typ: TypeToken<Unit> = TypeToken(Unit::class)
        return apiClient.execute(url, msg.request, executionTyp, typ, pathVariables, RequestOptions.defaultOptions)
    }

    override fun getMessageType(): KClass<AcquisitionAttributionMessage> {
        return AcquisitionAttributionMessage::class
    }
}
