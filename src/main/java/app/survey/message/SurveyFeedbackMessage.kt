/*
 * Wraps one SurveyFeedback as a write message whose result is Unit.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyFeedback
import org.lanvibex.module.core.message.EntityWriteMessage

class SurveyFeedbackMessage(
    val surveyFeedback: SurveyFeedback,
) : EntityWriteMessage<Unit>()
