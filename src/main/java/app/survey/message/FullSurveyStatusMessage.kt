/*
 * Read message that asks for the full status of the survey named by identifier.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import app.cache.CacheKey
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

internal class FullSurveyStatusMessage(
    val identifier: String,
) : EntityReadMessage<SurveyStatusResponse>() {
    /**
     * The key pairs the result type with identifier, so each survey's status is cached apart from
     * the others.
     */
    override val cacheKey: CacheKey<SurveyStatusResponse>
        get() = CacheKey(typeOf<SurveyStatusResponse>(), identifier)
}
