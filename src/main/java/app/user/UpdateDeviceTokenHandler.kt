package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import app.observable.MeasurementKitTag
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UpdateDeviceTokenRequest
import com.taldatix.measurementkit.module.user.UpdateDeviceTokenMessage
import format.TypeToken
import plugin.PluginBase

internal class UpdateDeviceTokenHandler : PluginBase<MeasurementKit>(),
    ResponderListener<UpdateDeviceTokenMessage, Unit> {
    override val messageClass = UpdateDeviceTokenMessage::class

    override suspend fun onMessage(message: UpdateDeviceTokenMessage) {
        val deviceToken = message.deviceToken
        // Logged before the PUT, so the log holds the token even if the request then fails, and
        // again on every run of this handler.
        MeasurementKitTag.DEFAULT.debug { "Device token changed: $deviceToken" }
        apiClient().putEntity(
            Endpoint.DeviceToken.render(emptyList()),
            UpdateDeviceTokenRequest(
                deviceToken = deviceToken
            ),
            TypeToken<UpdateDeviceTokenRequest>(),
            TypeToken<Unit>()
        )
    }
}
