package measurement.terms

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.module.terms.WriteAcceptedTermsMessage
import format.TypeToken
import handler.ApiMessageHandler
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

internal class WriteAcceptedTermsHandler :
    ApiMessageHandler<MeasurementKit>(),
    ResponderListener<WriteAcceptedTermsMessage, Unit> {

    /**
     * PUTs the request's AcceptedTerms to the same terms endpoint the read handler uses. The reply
     * is typed as Unit, so no server data is returned to the sender.
     */
    override suspend fun handleMessage(message: WriteAcceptedTermsMessage) {
        val apiClient = apiClient
        apiClient.put<AcceptedTerms, Unit>(
            path = Endpoint.Terms.render(emptyList()),
            body = message.request,
            requestType = TypeToken(typeOf<AcceptedTerms>()),
            responseType = TypeToken(typeOf<Unit>()),
        )
    }

    override fun getMessageClass(): KClass<WriteAcceptedTermsMessage> {
        return WriteAcceptedTermsMessage::class
    }
}
