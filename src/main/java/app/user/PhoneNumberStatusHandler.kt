package app.user

import app.api.Endpoint
import app.callbacks4.PluginMessageContinuation
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.PhoneNumberStatusResponse
import format.TypeToken
import handler.ApiHandlerBase
import http.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

internal class PhoneNumberStatusHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<PhoneNumberStatusReadMessage, PhoneNumberStatusResponse> {

    override val messageType: KClass<PhoneNumberStatusReadMessage> = PhoneNumberStatusReadMessage::class

    override fun handle(message: PhoneNumberStatusReadMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()

        // Read-only fetch with no body. The background validation plugin casts this result to
        // PhoneNumberStatusResponse, so the response type must stay in step.
        return apiClient().fetch(
            Endpoint.PhoneNumber.render(urlParams),
            TypeToken(typeOf<PhoneNumberStatusResponse>()),
            urlParams,
            urlParams,
            RequestOptions.DEFAULT,
            context
        )
    }

}
