/*
 * Serializable record of one tracked app event that stores its length as raw milliseconds and
 * exposes it as a Duration.
 */
package com.taldatix.measurementkit.model.apptracking

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Serializable
data class AppTrackingEvent(
    val uuid: String,
    val app: String,
    val md5: String,
    val timestamp: Timestamp,
    val durationMilliseconds: Long,
) {
    /**
     * Computed on each read, not serialized; for example, 1500 becomes 1.5s.
     */
    val duration: Duration
        get() = durationMilliseconds.toDuration(DurationUnit.MILLISECONDS)
}
