package provider

import android.app.PendingIntent
import app.location.CallbackBridge
import app.location2.LocationSession
import app.location2.StopUpdatesAction
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest

/**
 * Location updates from the fused provider while the app is in the background: the batches are
 * broadcast to LocationUpdatesReceiver through the pending intent, which hands them back to this
 * session, so they arrive even when the process was stopped in between.
 */
class PendingIntentSession(
    private val client: FusedLocationProviderClient,
    private val pendingIntent: PendingIntent,
    callback: CallbackBridge
) : LocationSession(callback) {

    /**
     * Replaces any earlier request for the same pending intent. Throws SecurityException without
     * location permission.
     */
    override fun startLocationRequest(locationRequest: LocationRequest.Builder) {
        stopped = false
        client.requestLocationUpdates(locationRequest.build(), pendingIntent)
        started = true
    }

    override fun runStopAction(param: StopUpdatesAction?) {
        client.removeLocationUpdates(pendingIntent)
        started = false
        param?.invoke()
    }
}
