package app.survey.message

import Qa.f0_2
import Va.t_2
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import app.api.Endpoint
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Fetches SurveyStatusResponse for one survey; TryCancelCoroutine decides on its status.
 */
class FullSurveyStatusHandler : hb.a_2<Z2.f_2>(),
    t_2<FullSurveyStatusMessage, SurveyStatusResponse> {

    val messageType: KClass<FullSurveyStatusMessage> = FullSurveyStatusMessage::class

    override fun n(
        message: FullSurveyStatusMessage,
        continuation: f0_2
    ): Any? {
        // The identifier becomes a path argument. The read sends no body, only a response type.
        return g()
            .J(
                Endpoint.FullSurveyStatus.buildApiPath(
                    listOf(message.identifier)
                ),
                db.n_2<SurveyStatusResponse>(typeOf<SurveyStatusResponse>()),
                emptyList(),
                emptyList(),
                ib.a_2.d,
                continuation
            )
    }

    override fun q(): KClass<FullSurveyStatusMessage> {
        return messageType
    }
}
