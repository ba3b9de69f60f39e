package app.measurement.core

import app.api.Endpoint
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.ReferralAttributionEventsResponse
import app.device.MeasurementKit
import format.TypeToken
import handler.BaseApiHandler
import kotlin.reflect.KClass
import network.ApiClient
import network.RequestOptions
import org.lanvibex.foundation.LanviBexMessage

class ReferralEventsHandler :
    BaseApiHandler<MeasurementKit>(),
    ResponderListener<ReferralEventsReadMessage, ReferralAttributionEventsResponse> {

    /**
     * Throws ClassCastException for anything but ReferralEventsReadMessage; the decoded response
     * is returned unchanged.
     */
    override suspend fun handleMessage(message: LanviBexMessage): ReferralAttributionEventsResponse {
        val msg: ReferralEventsReadMessage = message as ReferralEventsReadMessage
        val apiClient: ApiClient = getApiClient()
        val endpointTemplate: Endpoint = Endpoint.AttributionReferralEvents
        // The endpoint takes no path variables; the same empty list also serves as the request
        // parameters and decoding parameters.
        val pathVariables: List<Any> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)
        val decodeTyp: TypeToken<ReferralAttributionEventsResponse> = TypeToken(ReferralAttributionEventsResponse::class)

        // The explicit type argument and decodeTyp must name the same class, or decoding and the
        // declared return type disagree.
        val result: ReferralAttributionEventsResponse =
            apiClient.fetch<ReferralAttributionEventsResponse>(
                path = url,
                resultType = decodeTyp,
                parameters = pathVariables,
                decodingParams = pathVariables,
                options = RequestOptions.defaultOptions
            )

        return result
    }

    override fun getMessageType(): KClass<ReferralEventsReadMessage> {
        return ReferralEventsReadMessage::class
    }
}
