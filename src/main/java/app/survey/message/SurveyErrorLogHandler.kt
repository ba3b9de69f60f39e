/*
 * Answers a SurveyErrorLogMessage by posting its SurveyErrorLogRequest to the SurveyError
 * endpoint. The reply is read as Unit, so the caller gets nothing back beyond the call completing.
 */
package app.survey.message

import com.taldatix.measurementkit.model.surveys.SurveyErrorLogRequest
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class SurveyErrorLogHandler : PluginBase<MeasurementKit>(),
    ResponderListener<SurveyErrorLogMessage, Unit> {

    val messageType: KClass<SurveyErrorLogMessage> = SurveyErrorLogMessage::class

    override suspend fun onMessage(message: SurveyErrorLogMessage): Unit {
        // The Unit response token matches the message's Unit result type. Any reply content is not
        // kept.
        return apiClient().postEntity(
                Endpoint.SurveyError.render(),
                message.request,
                TypeToken<SurveyErrorLogRequest>(typeOf<SurveyErrorLogRequest>()),
                TypeToken<Unit>(typeOf<Unit>()),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<SurveyErrorLogMessage>
        get() = messageType
}
