/*
 * Receives location update broadcasts and hands any LocationResult in the intent to the
 * LocationTracker's provider. Before that, it restarts the BlueDotService session if
 * geo-triggering is recorded as running but no session is flagged as started.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult
import app.location.BlueDotService
import app.location.LocationTracker

/**
 * [BroadcastReceiver] that calls [app.location2.LocationSession.onLocationResult]
 * upon receiving a new [LocationResult] as an intent.
 */
class LocationUpdatesReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if ("au.com.melmeren.point.net.engine.PROCESS_UPDATES" == intent.action) {
            // Lets location delivery revive a session that is no longer flagged as started,
            // setting the flag before startSession as the worker does.
            if (!BlueDotService.started && PointEngine.Provider.getInstance(context).isGeoTriggeringRunning()) {
                val service = BlueDotService.getInstance(context.applicationContext)
                BlueDotService.started = true
                service.startSession()
            }

            var locationResult: LocationResult? = null

            // Intents without a location result are ignored after the session check.
            if (LocationResult.hasResult(intent)) {
                locationResult = LocationResult.extractResult(intent)
            }

            if (null != locationResult) {

                val locationProvider = LocationTracker.getInstance(context.applicationContext).locationProvider
                locationProvider.onLocationResult(locationResult)
            }
        }
    }
}
