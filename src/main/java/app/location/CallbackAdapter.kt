package app.location

import app.error.BluedotError
import app.location.ErrorListener
import au.com.melmeren.point.net.engine.PointEngine

/**
 * Logs the outcome of the reset the engine runs after a fatal error; called must be that
 * PointEngine.
 */
class CallbackAdapter(val called: Any) : ErrorListener {
    override fun onError(bluedotError: BluedotError?) {
        if (bluedotError != null) {
            SdkLogger.writeLog((called as PointEngine).context, "Error during error reset " + bluedotError.reason, true)
        } else {
            SdkLogger.writeLog((called as PointEngine).context, "Successfully reset due to error", true)
        }
    }
}
