/*
 * Answers WriteAcceptedTermsMessage by sending the message's request terms with a PUT to the terms
 * endpoint, treating the reply as Unit. AcceptTermsPlugin posts this message when stored terms
 * change other than through its own read job.
 */
package measurement.terms

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.module.terms.WriteAcceptedTermsMessage
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import kotlin.reflect.typeOf

internal class WriteAcceptedTermsHandler :
    PluginBase<MeasurementKit>(),
    ResponderListener<WriteAcceptedTermsMessage, Unit> {

    override suspend fun onMessage(message: WriteAcceptedTermsMessage) {
        val apiClient = apiClient()
        // Exceptions from putEntity leave onMessage unchanged, and nothing here retries.
        apiClient.putEntity(
            path = Endpoint.Terms.render(emptyList()),
            request = message.request,
            requestType = TypeToken<AcceptedTerms>(typeOf<AcceptedTerms>()),
            responseType = TypeToken<Unit>(typeOf<Unit>()),
        )
    }

    override val messageClass: KClass<WriteAcceptedTermsMessage>
        get() = WriteAcceptedTermsMessage::class
}
