/*
 * Answers a FullSurveyStatusMessage with a GET request to the FullSurveyStatus endpoint and
 * returns the reply as a SurveyStatusResponse. The message's identifier is the only thing that
 * varies the request, because it is the single path argument.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

internal class FullSurveyStatusHandler : PluginBase<MeasurementKit>(),
    ResponderListener<FullSurveyStatusMessage, SurveyStatusResponse> {

    val messageType: KClass<FullSurveyStatusMessage> = FullSurveyStatusMessage::class

    override suspend fun onMessage(message: FullSurveyStatusMessage): SurveyStatusResponse {
        // The identifier is rendered into the path. For example, identifier "abc" and identifier
        // "xyz" produce two different request paths. No body is sent.
        return apiClient().getRequest(
                Endpoint.FullSurveyStatus.render(
                    listOf(message.identifier)
                ),
                TypeToken<SurveyStatusResponse>(typeOf<SurveyStatusResponse>()),
                emptyList(),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<FullSurveyStatusMessage>
        get() = messageType
}
