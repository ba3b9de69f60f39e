package app.user

import app.api.Endpoint
import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import format.TypeToken
import plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Handles [VerifyEmailMessage] by posting its request to the verify email change endpoint.
 */
internal class VerifyEmailPlugin : PluginBase<MeasurementKit>(),
    ResponderListener<VerifyEmailMessage, Unit> {
    override suspend fun onMessage(message: VerifyEmailMessage) {
        // The response is discarded and local storage is not touched. Errors from postEntity reach the
        // sender, because nothing here catches them.
        apiClient().postEntity(
            Endpoint.VerifyEmailChange.render(emptyList()),
            message.request,
            TypeToken<VerifyEmailRequest>(),
            TypeToken<Unit>(),
        )
    }

    override val messageClass: KClass<VerifyEmailMessage> = VerifyEmailMessage::class
}
