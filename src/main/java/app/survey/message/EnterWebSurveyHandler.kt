package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.WebSurvey
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Sends EnterWebSurveyMessage to the EnterWebSurvey endpoint and returns the reply as WebSurvey.
 */
class EnterWebSurveyHandler : hb.a_2<Z2.f_2>(),
    t_2<EnterWebSurveyMessage, WebSurvey> {

    val messageType: KClass<EnterWebSurveyMessage> = EnterWebSurveyMessage::class

    override fun n(
        message: EnterWebSurveyMessage,
        continuationContinuation: f0_2
    ): Any? {
        // message.request is the body. Request and response types are given explicitly for
        // encoding and decoding.
        return g()
            .m(
                Endpoint.EnterWebSurvey.render(),
                message.request,
                db.n_2<EnterWebSurveyRequest>(typeOf<EnterWebSurveyRequest>()),
                db.n_2<WebSurvey>(typeOf<WebSurvey>()),
                emptyList(),
                ib.a_2.d,
                continuationContinuation
            )
    }

    override fun q(): KClass<EnterWebSurveyMessage> {
        return messageType
    }
}
