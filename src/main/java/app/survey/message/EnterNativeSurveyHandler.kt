/*
 * Answers an EnterNativeSurveyMessage by posting the request it carries to the EnterNativeSurvey
 * endpoint and returning the NativeSurvey read from the reply. The handler is a MeasurementKit
 * plugin and a responder registered through messageClass, so it only receives messages of that one
 * class.
 */
package app.survey.message

import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest
import com.taldatix.measurementkit.model.gamification.NativeSurvey
import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class EnterNativeSurveyHandler : PluginBase<MeasurementKit>(),
    ResponderListener<EnterNativeSurveyMessage, NativeSurvey> {

    val messageType: KClass<EnterNativeSurveyMessage> = EnterNativeSurveyMessage::class

    override suspend fun onMessage(message: EnterNativeSurveyMessage): NativeSurvey {
        // Endpoint.EnterNativeSurvey.render() takes no path arguments, so every call posts to the
        // same path and only the request body changes.
        return apiClient().postEntity(
                Endpoint.EnterNativeSurvey.render(),
                message.request,
                TypeToken<EnterNativeSurveyRequest>(typeOf<EnterNativeSurveyRequest>()),
                TypeToken<NativeSurvey>(typeOf<NativeSurvey>()),
                emptyList(),
                RequestOptions.Default,
            )
    }

    override val messageClass: KClass<EnterNativeSurveyMessage>
        get() = messageType
}
