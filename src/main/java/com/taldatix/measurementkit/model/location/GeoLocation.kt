package com.taldatix.measurementkit.model.location

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * A single location.
 *
 * @property coordinate Coordinate reported for the update.
 * @property accuracy Accuracy reported for the update.
 * @property speed Speed reported for the update.
 * @property bearing Bearing reported for the update.
 * @property timestamp Timestamp reported for the update.
 */
@Serializable
public data class GeoLocation(
    val coordinate: GeoCoordinate,
    val accuracy: Double,
    val speed: Double,
    val bearing: Double,
    val timestamp: Timestamp,
)
