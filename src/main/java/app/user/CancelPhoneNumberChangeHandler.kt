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
 * Cancels a pending phone number change. The endpoint takes no URL parameters, so one empty list
 * is both rendered into the path and passed with the request.
 */
internal class CancelPhoneNumberChangeHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<CancelPhoneNumberChangeMessage, Unit> {

    override val messageType: KClass<CancelPhoneNumberChangeMessage> = CancelPhoneNumberChangeMessage::class

    override fun handle(message: CancelPhoneNumberChangeMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()

        return apiClient().send(
            Endpoint.CancelPhoneNumberChange.render(urlParams),
            Unit,
            TypeToken(typeOf<Unit>()),
            TypeToken(typeOf<Unit>()),
            urlParams,
            RequestOptions.DEFAULT,
            context
        )
    }

}
