/*
 * Handles an acquisition attribution message by posting the request object it carries to the
 * acquisition attribution endpoint. The URL is rendered from the endpoint template with no path
 * variables. The post sends no extra headers and uses default request options.
 */
package app.measurement.core

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.AcquisitionAttributionRequest
import com.taldatix.measurementkit.module.attribution.AcquisitionAttributionMessage
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import rest.RequestOptions

internal class AcquisitionAttributionHandler :
    PluginBase<MeasurementKit>(),
    ResponderListener<AcquisitionAttributionMessage, Unit> {

    override val messageClass: KClass<AcquisitionAttributionMessage> = AcquisitionAttributionMessage::class

    override suspend fun onMessage(message: AcquisitionAttributionMessage) {
        val endpointTemplate: Endpoint = Endpoint.AttributionAcquisition
        val pathVariables: List<String> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)
        // The first token describes message.request, the body being posted. The second is Unit,
        // matching the listener's Unit result, so onMessage returns nothing.
        val executionTyp: TypeToken<AcquisitionAttributionRequest> = TypeToken<AcquisitionAttributionRequest>()
        val typ: TypeToken<Unit> = TypeToken<Unit>()
        apiClient().postEntity(url, message.request, executionTyp, typ, emptyList(), RequestOptions.Default)
    }
}
