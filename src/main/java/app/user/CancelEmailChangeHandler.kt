package app.user

import app.api.Endpoint
import app.callbacks4.PluginMessageContinuation
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import handler.ApiHandlerBase
import http.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Cancels a pending email change. The endpoint takes no URL parameters, so one empty list is
 * rendered into the path and passed on with the request.
 */
internal class CancelEmailChangeHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<CancelEmailChangeMessage, Unit> {

    override val messageType: KClass<CancelEmailChangeMessage> = CancelEmailChangeMessage::class

    override fun handle(message: CancelEmailChangeMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()

        return apiClient().send(
            Endpoint.CancelEmailChange.render(urlParams),
            Unit,
            TypeToken(typeOf<Unit>()),
            TypeToken(typeOf<Unit>()),
            urlParams,
            RequestOptions.DEFAULT,
            context
        )
    }

}
