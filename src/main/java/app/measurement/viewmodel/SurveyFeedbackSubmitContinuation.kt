/*
 * Wraps a SurveyFeedback in a new SurveyFeedbackMessage from a suspend invoke, passing the
 * feedback in unchanged.
 */
package app.measurement.viewmodel

import app.survey.message.SurveyFeedbackMessage
import com.taldatix.measurementkit.model.gamification.SurveyFeedback

internal class SurveyFeedbackSubmitContinuation :
    suspend (SurveyFeedback) -> SurveyFeedbackMessage {
    override suspend fun invoke(feedback: SurveyFeedback): SurveyFeedbackMessage = SurveyFeedbackMessage(feedback)
}
