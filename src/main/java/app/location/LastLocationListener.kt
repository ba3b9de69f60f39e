package app.location

import android.location.Location
import app.auth.Location2
import au.com.melmeren.point.net.engine.BluedotPreferences
import au.com.melmeren.point.net.engine.ControlEngine
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Receives the device's last known fix when the session starts. The fix is saved for the next
 * rule download and handed to the engine's listeners, so rules are checked before the first new
 * update arrives. No fix (null) changes nothing.
 */
class LastLocationListener(
    private val engine: ControlEngine,
    private val preferences: BluedotPreferences
) : OnSuccessListener<Location?> {
    override fun onSuccess(location: Location?) {
        if (location == null) return
        SdkLogger.writeLog(engine.context, "PE last known location: ${location.latitude}, ${location.longitude}", true)
        preferences.saveLastLocation(Location2(location))
        for (listener in engine.listeners) {
            listener.onLocation(location)
        }
    }
}
