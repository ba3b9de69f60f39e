package provider

import android.os.Looper
import app.location.CallbackBridge
import app.location2.LocationSession
import app.location2.StopUpdatesAction
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

/**
 * Location updates from the fused provider while the app is in the foreground: each batch arrives
 * on the main looper and is handed to the session.
 */
class FusedSession(
    private val client: FusedLocationProviderClient,
    callback: CallbackBridge
) : LocationSession(callback) {

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            this@FusedSession.onLocationResult(result)
        }
    }

    /**
     * Replaces any earlier request of this session. Throws SecurityException without location
     * permission.
     */
    override fun startLocationRequest(locationRequest: LocationRequest.Builder) {
        stopped = false
        client.requestLocationUpdates(locationRequest.build(), locationCallback, Looper.getMainLooper())
        started = true
    }

    override fun runStopAction(param: StopUpdatesAction?) {
        client.removeLocationUpdates(locationCallback)
        started = false
        param?.invoke()
    }
}
