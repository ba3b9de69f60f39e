package app.geofence

import app.device.MeasurementKit
import background.ResponderListener
import org.lanvibex.foundation.LanviBexMessage
import plugin.PluginBase
import rest.RestProvider

/**
 * Base of the plugins that upload one kind of measurement message to the backend: answering a
 * message of [messageClass] is sending it with [sendLocally].
 */
abstract class AbstractMessagePlugin<M : LanviBexMessage<Unit>> : PluginBase<MeasurementKit>(), ResponderListener<M, Unit> {

    /** Sends [message] to the backend; a thrown exception fails the (scheduled) message. */
    abstract suspend fun sendLocally(message: LanviBexMessage<*>)

    override suspend fun onMessage(message: M) = sendLocally(message)

    /** The REST client the upload goes through. */
    fun getScheduler(): RestProvider = apiClient()

    companion object {
        /** The name of the PanelSync backend (see withBackend). */
        const val PANEL_SYNC_BACKEND = "panelsync"
    }
}
