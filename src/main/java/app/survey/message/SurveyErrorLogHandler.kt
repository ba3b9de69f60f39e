package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.surveys.SurveyErrorLogRequest
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Posts SurveyErrorLogMessage to the SurveyError endpoint.
 */
class SurveyErrorLogHandler : hb.a_2<Z2.f_2>(),
    t_2<SurveyErrorLogMessage, Unit> {

    val messageType: KClass<SurveyErrorLogMessage> = SurveyErrorLogMessage::class

    override fun n(
        message: SurveyErrorLogMessage,
        continuationContinuation: f0_2
    ): Any? {
        // message.request is the body. The reply is decoded as Unit, so callers get no data back.
        return g()
            .m(
                Endpoint.SurveyError.render(),
                message.request,
                db.n_2<SurveyErrorLogRequest>(typeOf<SurveyErrorLogRequest>()),
                db.n_2<Unit>(typeOf<Unit>()),
                emptyList(),
                ib.a_2.d,
                continuationContinuation
            )
    }

    override fun q(): KClass<SurveyErrorLogMessage> {
        return messageType
    }
}
