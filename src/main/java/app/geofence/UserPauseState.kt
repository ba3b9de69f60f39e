package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import org.lanvibex.model.core.Timestamp

/**
 * True only for a user-initiated pause whose until time is still ahead of now.
 */
internal fun MeasurementState.Paused.isUserPauseActive(): Boolean {
    val reason = reason as? MeasurementPausedReason.UserInitiated ?: return false
    return reason.until > Timestamp()
}
