package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import app.handler.BaseHandler
import background.ResponderListener

internal class PingSupportHandler : BaseHandler<MeasurementKit>(), ResponderListener<PingSupportMessage, Unit> {
    override val messageClass = PingSupportMessage::class

    /**
     * Plain GET to PingSupport with no parameters; the body is read as Unit.
     */
    override suspend fun handle(message: PingSupportMessage) = apiClient.get<Unit>(
        Endpoint.PingSupport,
        cacheDuration = null
    )
}
