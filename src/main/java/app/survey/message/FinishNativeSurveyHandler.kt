/*
 * Answers a FinishNativeSurveyMessage by posting its request to the FinishNativeSurvey endpoint.
 * It returns the reply as a SurveyStatusResponse, the same type that FullSurveyStatusHandler
 * reads. The class is internal, so only this module can register or reference it.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

internal class FinishNativeSurveyHandler : PluginBase<MeasurementKit>(),
    ResponderListener<FinishNativeSurveyMessage, SurveyStatusResponse> {

    val messageType: KClass<FinishNativeSurveyMessage> = FinishNativeSurveyMessage::class

    override suspend fun onMessage(message: FinishNativeSurveyMessage): SurveyStatusResponse {
        // The path is fixed because render gets no arguments. The reply is read through the
        // SurveyStatusResponse token, not as a survey object.
        return apiClient().postEntity(
                Endpoint.FinishNativeSurvey.render(),
                message.request,
                TypeToken<FinishNativeSurveyRequest>(typeOf<FinishNativeSurveyRequest>()),
                TypeToken<SurveyStatusResponse>(typeOf<SurveyStatusResponse>()),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<FinishNativeSurveyMessage>
        get() = messageType
}
