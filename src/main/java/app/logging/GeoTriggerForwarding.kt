package app.logging

import app.observable.MeasurementKitTag
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementkit.module.provider.GeofenceEvent

/**
 * Hands the geofence [trigger] built from a BlueDot notification to [provider], whose listeners
 * hear it unless it repeats the last event.
 */
fun BlueDotGeoLocationProvider.Companion.handleTrigger(
    provider: BlueDotGeoLocationProvider,
    trigger: GeofenceEvent,
) {
    MeasurementKitTag.DEFAULT.debug { trigger.toString() }
    provider.trigger = trigger
}
