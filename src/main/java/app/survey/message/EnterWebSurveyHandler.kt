/*
 * Answers an EnterWebSurveyMessage by posting its request to the EnterWebSurvey endpoint and
 * returning the WebSurvey read from the reply. The handler is a MeasurementKit plugin, and
 * messageClass ties it to exactly this message class.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest
import com.taldatix.measurementkit.model.gamification.WebSurvey
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class EnterWebSurveyHandler : PluginBase<MeasurementKit>(),
    ResponderListener<EnterWebSurveyMessage, WebSurvey> {

    val messageType: KClass<EnterWebSurveyMessage> = EnterWebSurveyMessage::class

    override suspend fun onMessage(message: EnterWebSurveyMessage): WebSurvey {
        // The render call takes no path arguments, so each request goes to one fixed path. Only
        // the body taken from the message differs between calls.
        return apiClient().postEntity(
                Endpoint.EnterWebSurvey.render(),
                message.request,
                TypeToken<EnterWebSurveyRequest>(typeOf<EnterWebSurveyRequest>()),
                TypeToken<WebSurvey>(typeOf<WebSurvey>()),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<EnterWebSurveyMessage>
        get() = messageType
}
