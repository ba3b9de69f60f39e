/*
 * Carries one EnterNativeSurveyRequest to EnterNativeSurveyHandler as a write message whose result
 * is a NativeSurvey.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import org.lanvibex.module.core.message.EntityWriteMessage

class EnterNativeSurveyMessage(
    val request: EnterNativeSurveyRequest,
) : EntityWriteMessage<NativeSurvey>() {
    override val isInvalidating: Boolean
        get() = false

    /**
     * The request appears through its own toString, so log text is only as detailed as that type
     * makes it.
     */
    override fun toString(): String {
        return "EnterNativeSurveyMessage(request=$request)"
    }
}
