package app.user

import app.api.Endpoint
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import format.TypeToken
import plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import kotlin.Unit
import kotlin.reflect.KClass

/**
 * Handles [VerifyPhoneNumberMessage] by posting its request to the verify phone number change endpoint.
 */
internal class VerifyPhoneNumberPlugin : PluginBase<MeasurementKit>(),
    ResponderListener<VerifyPhoneNumberMessage, Unit> {
    override suspend fun onMessage(message: VerifyPhoneNumberMessage) {
        // The response is discarded and no phone number is stored locally. Exceptions from postEntity
        // propagate to the sender uncaught.
        apiClient().postEntity(
            Endpoint.VerifyPhoneNumberChange.render(emptyList()),
            message.request,
            TypeToken<VerifyPhoneNumberRequest>(),
            TypeToken<Unit>(),
        )
    }

    override val messageClass: KClass<VerifyPhoneNumberMessage> = VerifyPhoneNumberMessage::class
}
