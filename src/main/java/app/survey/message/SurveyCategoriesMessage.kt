/*
 * Parameterless read message for the survey category list.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import app.cache.CacheKey
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

class SurveyCategoriesMessage : EntityReadMessage<SurveyCategoriesResponse>() {
    /**
     * The identifier part is null, so every instance produces an equal key and shares one cached
     * result.
     */
    override val cacheKey: CacheKey<SurveyCategoriesResponse>
        get() = CacheKey(typeOf<SurveyCategoriesResponse>(), null)
}
