package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Sends EnterNativeSurveyMessage to the EnterNativeSurvey endpoint and returns the reply as
 * NativeSurvey.
 */
class EnterNativeSurveyHandler : hb.a_2<Z2.f_2>(),
    t_2<EnterNativeSurveyMessage, NativeSurvey> {

    val messageType: KClass<EnterNativeSurveyMessage> = EnterNativeSurveyMessage::class

    override fun n(
        message: EnterNativeSurveyMessage,
        continuationContinuation: f0_2
    ): Any? {
        // message.request is the body. Request and response types are given explicitly for
        // encoding and decoding.
        return g()
            .m(
                Endpoint.EnterNativeSurvey.render(),
                message.request,
                db.n_2<EnterNativeSurveyRequest>(typeOf<EnterNativeSurveyRequest>()),
                db.n_2<NativeSurvey>(typeOf<NativeSurvey>()),
                emptyList(),
                ib.a_2.d,
                continuationContinuation
            )
    }

    override fun q(): KClass<EnterNativeSurveyMessage> {
        return messageType
    }
}
