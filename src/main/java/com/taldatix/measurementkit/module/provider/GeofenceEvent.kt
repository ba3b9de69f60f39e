/*
 * Models a geofence crossing as either an entry, which carries the location and an exit-enabled
 * flag, or an exit, which carries the dwell time; every event names its fence and zone.
 */
package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.location.GeoLocation
import kotlin.time.Duration

sealed class GeofenceEvent {
    abstract val fence: GeoFence
    abstract val zone: GeoZone
    abstract val location: GeoLocation?
    abstract val dwellTime: Duration?

    data class Entry(
        override val fence: GeoFence,
        override val zone: GeoZone,
        override val location: GeoLocation,
        val isExitEnabled: Boolean
    ) : GeofenceEvent() {
        // Entries never have a dwell time.
        override val dwellTime: Duration? = null
    }

    data class Exit(
        override val fence: GeoFence,
        override val zone: GeoZone,
        override val dwellTime: Duration
    ) : GeofenceEvent() {
        /**
         * Exits never carry a location.
         */
        override val location: GeoLocation? = null
    }
}
