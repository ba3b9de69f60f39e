/*
 * Answers a ConfirmPhoneNumberMessage by posting its request to the ConfirmPhoneNumber endpoint
 * and returning the decoded ConfirmPhoneNumberResponse.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse
import format.TypeToken
import plugin.PluginBase

internal class ConfirmPhoneNumberHandler : PluginBase<MeasurementKit>(), ResponderListener<ConfirmPhoneNumberMessage, ConfirmPhoneNumberResponse> {
    override val messageClass = ConfirmPhoneNumberMessage::class

    /**
     * The path is rendered with no parameters; the two type tokens set how the body is written and
     * the reply read.
     */
    override suspend fun onMessage(message: ConfirmPhoneNumberMessage) = apiClient().postEntity(
        Endpoint.ConfirmPhoneNumber.render(emptyList()),
        message.request,
        TypeToken<ConfirmPhoneNumberRequest>(),
        TypeToken<ConfirmPhoneNumberResponse>()
    )
}
