/*
 * Answers a SurveyStatusMessage with a GET request to the SurveyStatus endpoint and returns the
 * reply as a SurveyStatus. The message carries no data, so the request is the same on every call.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatus
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SurveyStatusHandler : PluginBase<MeasurementKit>(),
    ResponderListener<SurveyStatusMessage, SurveyStatus> {

    val messageType: KClass<SurveyStatusMessage> = SurveyStatusMessage::class

    override suspend fun onMessage(message: SurveyStatusMessage): SurveyStatus {
        // The reply type here is SurveyStatus itself, not the SurveyStatusResponse wrapper used by
        // the full-status request.
        return apiClient().getRequest(
                // The message names no survey: the single path argument is rendered from null, as "null".
                Endpoint.SurveyStatus.render(listOf(null.toString())),
                TypeToken<SurveyStatus>(typeOf<SurveyStatus>()),
                emptyList(),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<SurveyStatusMessage>
        get() = messageType
}
