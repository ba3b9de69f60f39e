package app.measurement.core

import app.api.Endpoint
import background.ResponderListener
import com.taldatix.measurementkit.model.attribution.ReferralAttributionRequest
import com.taldatix.measurementkit.module.attribution.ReferralAttributionMessage
import app.device.MeasurementKit
import format.TypeToken
import handler.BaseApiHandler
import kotlin.reflect.KClass
import network.ApiClient
import network.RequestOptions
import org.lanvibex.foundation.LanviBexMessage

class ReferralAttributionHandler :
    BaseApiHandler<MeasurementKit>(),
    ResponderListener<ReferralAttributionMessage, Unit> {

    /**
     * Sends the referral attribution request from the message; the response decodes to Unit, so
     * callers receive no data.
     */
    override suspend fun handleMessage(message: LanviBexMessage): Unit {
        // Throws ClassCastException for any other message type; getMessageType keeps routing
        // limited to ReferralAttributionMessage.
        val msg: ReferralAttributionMessage = message as ReferralAttributionMessage
        val apiClient: ApiClient = getApiClient()
        val endpointTemplate: Endpoint = Endpoint.AttributionReferral
        // The endpoint takes no path variables, so the template renders with an empty list that is
        // also passed to execute.
        val pathVariables: List<Any> = emptyList()
        val url: String = endpointTemplate.render(pathVariables)

        // Must match the type of msg.request, since that object is what execute encodes.
        val executionTyp: TypeToken<ReferralAttributionRequest> = TypeToken(ReferralAttributionRequest::class)
        val decodingTyp: TypeToken<Unit> = TypeToken(Unit::class)
        val options: RequestOptions = RequestOptions.defaultOptions

        return apiClient.execute(
            url,
            msg.request,
            executionTyp,
            decodingTyp,
            pathVariables,
            options
        )
    }

    override fun getMessageType(): KClass<ReferralAttributionMessage> {
        return ReferralAttributionMessage::class
    }
}
