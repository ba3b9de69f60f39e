package app.survey.message

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

/**
 * Sends the user's rating of a finished survey (SurveyFeedbackMessage) to the backend; the answer
 * has no body.
 */
class SurveyResultHandler : PluginBase<MeasurementKit>(), ResponderListener<SurveyFeedbackMessage, Unit> {

    override val messageClass: KClass<SurveyFeedbackMessage> = SurveyFeedbackMessage::class

    override suspend fun onMessage(message: SurveyFeedbackMessage) {
        apiClient().postEntity(
            Endpoint.SurveyFeedback.render(),
            message.surveyFeedback,
            TypeToken<SurveyFeedback>(),
            TypeToken<Unit>(),
            emptyList(),
            RequestOptions.Default,
        )
    }
}
