package com.taldatix.measurementkit.module.measurement

import com.taldatix.measurementkit.model.location.GeoEvent
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp

/**
 * Uploads one geofence event. If timestamp is omitted, each message gets a new Timestamp() when it
 * is constructed.
 */
@Serializable
data class UploadGeoEventMessage(
    val event: GeoEvent,
    val timestamp: Timestamp = Timestamp(),
) : LanviBexMessage<Unit>()
