/*
 * Routes geotrigger broadcasts to three abstract callbacks that subclasses implement; onReceive is
 * final, so the routing cannot be overridden.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent

abstract class GeoTriggerReceiver : BroadcastReceiver() {

    abstract fun onZoneEntry(event: GeoTriggerEvent, context: Context)

    abstract fun onZoneExit(event: GeoTriggerEvent, context: Context)

    abstract fun onZoneInfo(context: Context)

    /**
     * Other actions are ignored. Extras are checked as zoneInfo, then zoneEntry, then zoneExit, so
     * only the first one present is handled, and a missing parcelable returns silently.
     */
    final override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == "io.bluedot.point.GEOTRIGGER") {
            if (intent.hasExtra("zoneInfo")) {
                onZoneInfo(context)
            } else if (intent.hasExtra("zoneEntry")) {
                onZoneEntry(intent.getParcelableExtra("zoneEntry") ?: return, context)
            } else if (intent.hasExtra("zoneExit")) {
                onZoneExit(intent.getParcelableExtra("zoneExit") ?: return, context)
            }
        }
    }
}
