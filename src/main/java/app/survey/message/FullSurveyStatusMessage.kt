package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import gb.a_2
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

class FullSurveyStatusMessage(
    val identifier: String,
) : EntityReadMessage<SurveyStatusResponse>() {
    /**
     * Keyed by identifier, so each survey code gets its own cached status.
     */
    override val cacheKey: a_2<SurveyStatusResponse>
        get() = a_2(typeOf<SurveyStatusResponse>(), identifier)
}
