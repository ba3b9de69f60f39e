package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import app.handler.BaseHandler
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberRequest
import com.taldatix.measurementkit.model.user.ConfirmPhoneNumberResponse

/**
 * Posts message.request unchanged to the ConfirmPhoneNumber endpoint and returns the decoded
 * response as it is.
 */
internal class ConfirmPhoneNumberHandler : BaseHandler<MeasurementKit>(), ResponderListener<ConfirmPhoneNumberMessage, ConfirmPhoneNumberResponse> {
    override val messageClass = ConfirmPhoneNumberMessage::class

    override suspend fun handle(message: ConfirmPhoneNumberMessage) = apiClient.post<ConfirmPhoneNumberResponse,
            ConfirmPhoneNumberRequest>(
        Endpoint.ConfirmPhoneNumber,
        message.request,
        cacheDuration = null
    )
}
