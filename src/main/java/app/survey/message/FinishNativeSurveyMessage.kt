/*
 * Carries one FinishNativeSurveyRequest as a write message whose result is a SurveyStatusResponse.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Unlike the two Enter messages, this message keeps the inherited isInvalidating value rather than
 * forcing false.
 */
internal class FinishNativeSurveyMessage(
    val request: FinishNativeSurveyRequest,
) : EntityWriteMessage<SurveyStatusResponse>() {

    override fun toString(): String {
        return "FinishNativeSurveyMessage(request=$request)"
    }
}
