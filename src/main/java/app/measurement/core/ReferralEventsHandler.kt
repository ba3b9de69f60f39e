/*
 * Answers a referral events read message by fetching referral attribution events from their
 * endpoint with a GET request. The decoded ReferralAttributionEventsResponse is returned to the
 * sender. The message's own contents are not read: the URL comes only from the endpoint template,
 * and the request argument is an empty list.
 */
package app.measurement.core

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import rest.RequestOptions

class ReferralEventsHandler :
    PluginBase<MeasurementKit>(),
    ResponderListener<ReferralEventsReadMessage, ReferralAttributionEventsResponse> {

    override val messageClass: KClass<ReferralEventsReadMessage> = ReferralEventsReadMessage::class

    /**
     * The decoded response is returned unchanged.
     */
    override suspend fun onMessage(message: ReferralEventsReadMessage): ReferralAttributionEventsResponse {
        val endpointTemplate: Endpoint = Endpoint.AttributionReferralEvents
        // The endpoint takes no path variables, no query parameters and no extra headers.
        val pathVariables: List<String> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)
        // This token's type must match the listener's declared result type, because the value
        // getRequest decodes with it is what onMessage returns.
        val decodeTyp: TypeToken<ReferralAttributionEventsResponse> = TypeToken<ReferralAttributionEventsResponse>()

        val result: ReferralAttributionEventsResponse =
            apiClient().getRequest(
                path = url,
                responseType = decodeTyp,
                request = emptyList(),
                headers = emptyList(),
                options = RequestOptions.Default
            )

        return result
    }
}
