package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SurveyCategoriesHandler : hb.a_2<Z2.f_2>(),
    t_2<SurveyCategoriesMessage, SurveyCategoriesResponse> {

    override fun n(
        message: SurveyCategoriesMessage,
        continuation: f0_2,
    ): Any? {
        // Fixed path with no arguments. The read sends no body and decodes
        // SurveyCategoriesResponse.
        return g()
            .J(
                Endpoint.SurveyCategories.render(),
                db.n_2<SurveyCategoriesResponse>(typeOf<SurveyCategoriesResponse>()),
                emptyList(),
                emptyList(),
                ib.a_2.d,
                continuation,
            )
    }

    /**
     * Returns the class directly, where the other handlers keep it in messageType.
     */
    override fun q(): KClass<SurveyCategoriesMessage> {
        return SurveyCategoriesMessage::class
    }
}
