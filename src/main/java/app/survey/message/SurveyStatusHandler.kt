package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SurveyStatusHandler : hb.a_2<Z2.f_2>(),
    t_2<SurveyStatusMessage, SurveyStatus> {

    val messageType: KClass<SurveyStatusMessage> = SurveyStatusMessage::class

    override fun n(
        message: SurveyStatusMessage,
        continuation: f0_2
    ): Any? {
        return g()
            .J(
                Endpoint.SurveyStatus.buildApiPath(listOf(null)),
                db.n_2<SurveyStatus>(typeOf<SurveyStatus>()),
                emptyList(),
                emptyList(),
                ib.a_2.d,
                continuation
            )
    }

    override fun q(): KClass<SurveyStatusMessage> {
        return messageType
    }
}
