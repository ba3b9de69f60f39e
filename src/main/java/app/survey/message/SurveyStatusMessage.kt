package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatus
import gb.a_2
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

class SurveyStatusMessage : EntityReadMessage<SurveyStatus>() {
    /**
     * Null identifier, so there is one cached status, not one per survey.
     */
    override val cacheKey: a_2<SurveyStatus>
        get() = a_2(typeOf<SurveyStatus>(), null)
}
