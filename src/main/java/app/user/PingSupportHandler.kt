/*
 * Answers a PingSupportMessage with a GET to the PingSupport endpoint, sending no body and
 * expecting only a Unit result.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase

internal class PingSupportHandler : PluginBase<MeasurementKit>(), ResponderListener<PingSupportMessage, Unit> {
    override val messageClass = PingSupportMessage::class

    override suspend fun onMessage(message: PingSupportMessage) = apiClient().getRequest(
        Endpoint.PingSupport.render(emptyList()),
        TypeToken<Unit>()
    )
}
