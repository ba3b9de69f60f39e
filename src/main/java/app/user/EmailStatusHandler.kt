package app.user

import app.api.Endpoint
import app.callbacks4.PluginMessageContinuation
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.EmailStatusResponse
import format.TypeToken
import handler.ApiHandlerBase
import http.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class EmailStatusHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<EmailStatusReadMessage, EmailStatusResponse> {

    override val messageType: KClass<EmailStatusReadMessage> = EmailStatusReadMessage::class

    override fun handle(message: EmailStatusReadMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()

        // Read-only fetch with no body. The endpoint has no URL parameters, so the same empty list
        // fills both list arguments and the path rendering.
        return apiClient().fetch(
            Endpoint.Email.render(urlParams),
            TypeToken(typeOf<EmailStatusResponse>()),
            urlParams,
            urlParams,
            RequestOptions.DEFAULT,
            context
        )
    }

}
