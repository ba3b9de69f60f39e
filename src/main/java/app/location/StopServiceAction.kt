package app.location

import au.com.melmeren.point.net.engine.ControlEngine

/**
 * Ends the session when it cannot run, for example without location permission: the BlueDot
 * service stops and the engine shuts down.
 */
class StopServiceAction(private val engine: ControlEngine) : Runnable {
    override fun run() {
        val context = engine.context ?: return
        SdkLogger.writeLog(context, "Stopping BlueDot service", true)
        BlueDotService.getInstance(context).stopSession()
    }
}
