/*
 * Posts the referral attribution request carried by each incoming message to the referral
 * attribution endpoint, in the same way the acquisition handler does for its own types. onMessage
 * renders the URL from the endpoint template with no path variables. It pairs a request token with
 * a Unit decoding token and passes both to postEntity with no extra headers and default options.
 */
package app.measurement.core

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.ReferralAttributionRequest
import com.taldatix.measurementkit.module.attribution.ReferralAttributionMessage
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import rest.RequestOptions

internal class ReferralAttributionHandler :
    PluginBase<MeasurementKit>(),
    ResponderListener<ReferralAttributionMessage, Unit> {

    override val messageClass: KClass<ReferralAttributionMessage> = ReferralAttributionMessage::class

    override suspend fun onMessage(message: ReferralAttributionMessage) {
        val endpointTemplate: Endpoint = Endpoint.AttributionReferral
        val pathVariables: List<String> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)

        // Must match the type of message.request, since that object is what postEntity encodes.
        val executionTyp: TypeToken<ReferralAttributionRequest> = TypeToken<ReferralAttributionRequest>()
        // A Unit decoding token matches the listener's declared Unit result, so nothing is handed
        // back to the sender.
        val decodingTyp: TypeToken<Unit> = TypeToken<Unit>()
        val options: RequestOptions = RequestOptions.Default

        apiClient().postEntity(
            url,
            message.request,
            executionTyp,
            decodingTyp,
            emptyList(),
            options
        )
    }
}
