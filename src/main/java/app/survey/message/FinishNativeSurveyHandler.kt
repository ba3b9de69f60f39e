package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Sends FinishNativeSurveyMessage and returns SurveyStatusResponse, the same type
 * FullSurveyStatusMessage reads and caches.
 */
class FinishNativeSurveyHandler : hb.a_2<Z2.f_2>(),
    t_2<FinishNativeSurveyMessage, SurveyStatusResponse> {

    val messageType: KClass<FinishNativeSurveyMessage> = FinishNativeSurveyMessage::class

    override fun n(
        message: FinishNativeSurveyMessage,
        continuation: f0_2
    ): Any? {
        // message.request is the body. Request and response types are given explicitly for
        // encoding and decoding.
        return g()
            .m(
                Endpoint.FinishNativeSurvey.render(),
                message.request,
                db.n_2<FinishNativeSurveyRequest>(typeOf<FinishNativeSurveyRequest>()),
                db.n_2<SurveyStatusResponse>(typeOf<SurveyStatusResponse>()),
                emptyList(),
                ib.a_2.d,
                continuation
            )
    }

    override fun q(): KClass<FinishNativeSurveyMessage> {
        return messageType
    }
}
