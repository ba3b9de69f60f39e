package platform

import android.content.Context
import app.error.BluedotError
import app.error.broadcastError
import app.location.ErrorListener

/**
 * Hands an SDK error raised outside the running engine (for example by a background refresh) to
 * the engine's error receiver, as a local "bluedot_point_service_error" broadcast.
 */
class PlatformSupport(private val context: Context) : ErrorListener {
    override fun onError(error: BluedotError) {
        broadcastError(error, context)
    }
}
