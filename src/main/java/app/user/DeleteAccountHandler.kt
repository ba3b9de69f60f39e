package app.user

import app.api.Endpoint
import app.callbacks4.PluginMessageContinuation
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UserDeletionRequest
import format.TypeToken
import handler.ApiHandlerBase
import http.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class DeleteAccountHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<DeleteAccountMessage, Unit> {

    override val messageType: KClass<DeleteAccountMessage> = DeleteAccountMessage::class

    override fun handle(message: DeleteAccountMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()

        // Unlike the other handlers here, this request uses retry = true; the birth date is
        // wrapped in UserDeletionRequest even when null.
        return apiClient().send(Endpoint.DeleteAccount.render(urlParams), UserDeletionRequest(message.birthDate),
            TypeToken(typeOf<UserDeletionRequest>()), TypeToken(typeOf<Unit>()), urlParams, RequestOptions(retry = true), context)
    }

}
