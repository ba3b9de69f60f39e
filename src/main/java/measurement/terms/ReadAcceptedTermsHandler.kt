/*
 * Answers ReadAcceptedTermsMessage with a GET to the terms endpoint, decoding the body as an
 * optional AcceptedTerms. AcceptTermsPlugin sends this message from its read job and stores
 * nothing when the response holds null.
 */
package measurement.terms

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import kotlin.reflect.typeOf
import org.lanvibex.model.common.OptionalResponse

internal class ReadAcceptedTermsHandler :
    PluginBase<MeasurementKit>(),
    ResponderListener<ReadAcceptedTermsMessage, OptionalResponse<AcceptedTerms>> {

    override suspend fun onMessage(message: ReadAcceptedTermsMessage): OptionalResponse<AcceptedTerms> {
        val apiClient = apiClient()
        // The endpoint is rendered with no path arguments, giving the same path the write handler
        // uses.
        return apiClient.getRequest(
            path = Endpoint.Terms.render(emptyList()),
            responseType = TypeToken<OptionalResponse<AcceptedTerms>>(typeOf<OptionalResponse<AcceptedTerms>>()),
        )
    }

    override val messageClass: KClass<ReadAcceptedTermsMessage>
        get() = ReadAcceptedTermsMessage::class
}
