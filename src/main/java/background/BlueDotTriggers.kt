package background

import app.logging.handleTrigger
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementkit.module.provider.GeofenceEvent

/** Hands a geofence event built from a BlueDot notification to this provider's listeners. */
internal fun BlueDotGeoLocationProvider.handleTrigger(trigger: GeofenceEvent) =
    BlueDotGeoLocationProvider.handleTrigger(this, trigger)
