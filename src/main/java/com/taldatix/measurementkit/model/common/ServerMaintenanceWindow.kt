/*
 * Serializable maintenance period: a start timestamp and millisecond length, from which its
 * Duration and end are derived.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
data class ServerMaintenanceWindow(
    val timestamp: Timestamp,
    val durationMilliseconds: Long
) {
    /**
     * Example: 90000 becomes a 90-second Duration.
     */
    val duration: Duration
        get() = durationMilliseconds.toDuration(DurationUnit.MILLISECONDS)

    val endTimestamp: Timestamp
        get() = timestamp.plus(duration)
}
