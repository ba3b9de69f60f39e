package app.survey.message

import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import gb.a_2
import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.reflect.typeOf

class SurveyCategoriesMessage : EntityReadMessage<SurveyCategoriesResponse>() {
    /**
     * Null identifier, so every request shares a single cache entry.
     */
    override val cacheKey: a_2<SurveyCategoriesResponse>
        get() = a_2(typeOf<SurveyCategoriesResponse>(), null)
}
