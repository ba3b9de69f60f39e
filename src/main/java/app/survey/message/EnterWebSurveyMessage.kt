/*
 * Carries one EnterWebSurveyRequest to EnterWebSurveyHandler as a write message whose result is a
 * WebSurvey.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.WebSurvey
import org.lanvibex.module.core.message.EntityWriteMessage

class EnterWebSurveyMessage(
    val request: EnterWebSurveyRequest,
) : EntityWriteMessage<WebSurvey>() {
    override val isInvalidating: Boolean
        get() = false

    /**
     * The request appears through its own toString, so the detail shown depends on that type.
     */
    override fun toString(): String {
        return "EnterWebSurveyMessage(request=$request)"
    }
}
