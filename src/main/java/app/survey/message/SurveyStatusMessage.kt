/*
 * Parameterless read message for the single SurveyStatus value.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatus
import app.cache.CacheKey
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

class SurveyStatusMessage : EntityReadMessage<SurveyStatus>() {
    /**
     * The null identifier makes all instances share one cache key, just as SurveyCategoriesMessage
     * does.
     */
    override val cacheKey: CacheKey<SurveyStatus>
        get() = CacheKey(typeOf<SurveyStatus>(), null)
}
