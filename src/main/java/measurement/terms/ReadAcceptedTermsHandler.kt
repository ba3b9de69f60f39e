package measurement.terms

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import format.TypeToken
import handler.ApiMessageHandler
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import org.lanvibex.model.common.OptionalResponse

internal class ReadAcceptedTermsHandler :
    ApiMessageHandler<MeasurementKit>(),
    ResponderListener<ReadAcceptedTermsMessage, OptionalResponse<AcceptedTerms>> {

    /**
     * GETs the terms endpoint with no path arguments. The optional wrapper allows an empty answer,
     * and AcceptTermsPlugin stores nothing in that case.
     */
    override suspend fun handleMessage(message: ReadAcceptedTermsMessage): OptionalResponse<AcceptedTerms> {
        val apiClient = apiClient
        return apiClient.get(
            path = Endpoint.Terms.render(emptyList()),
            responseType = TypeToken(typeOf<OptionalResponse<AcceptedTerms>>()),
        )
    }

    override fun getMessageClass(): KClass<ReadAcceptedTermsMessage> {
        return ReadAcceptedTermsMessage::class
    }
}
