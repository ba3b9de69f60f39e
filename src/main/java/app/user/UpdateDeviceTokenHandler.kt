package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import app.handler.BaseHandler
import app.messaging2.TokenChangedEvent
import app.observable.MeasurementKitTag
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UpdateDeviceTokenRequest
import com.taldatix.measurementkit.module.user.UpdateDeviceTokenMessage

internal class UpdateDeviceTokenHandler : BaseHandler<MeasurementKit>(),
    ResponderListener<UpdateDeviceTokenMessage, Unit> {
    override val messageClass = UpdateDeviceTokenMessage::class

    override suspend fun handle(message: UpdateDeviceTokenMessage) {
        val deviceToken = message.deviceToken
        // Emitted before the PUT, so listeners receive the token even if the request then fails,
        // and again on every run of this handler.
        MeasurementKitTag.DEFAULT.emit(
            TokenChangedEvent(deviceToken)
        )
        apiClient.put<Unit, UpdateDeviceTokenRequest>(
            Endpoint.DeviceToken,
            UpdateDeviceTokenRequest(
                token = deviceToken
            ),
            cacheDuration = null
        )
    }
}
