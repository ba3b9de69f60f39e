/*
 * Maps a measurement state to the mode the UI should offer next. Disabled or off offers Enable,
 * and running offers Pause. A paused state is resolved by its reason, and user-initiated pauses
 * are split by the current local hour.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.toLocalDateTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public fun MeasurementState.toMeasurementMode(): MeasurementMode = when (val state = this) {
    is MeasurementState.Disabled, is MeasurementState.Off -> MeasurementMode.Enable
    is MeasurementState.On -> MeasurementMode.Pause
    is MeasurementState.Paused -> when (val reason = state.reason) {
        is MeasurementPausedReason.UserInitiated -> {
            // Subtracting a zero-second duration leaves the timestamp at the current time.
            val duration = 0.toDuration(DurationUnit.SECONDS)

            // A user pause in the early hours (before 6) maps to sleep
            val time = (Timestamp() - duration).toLocalDateTime(TimeZone.Factory.systemDefault())
            // The hour is read when the mapping runs, not when the pause began. For example, at
            // 05:59 local time a user pause gives Sleep, and at 06:00 it gives Resume.
            if (time.hour < 6) {
                MeasurementMode.Sleep
            } else {
                MeasurementMode.Resume
            }
        }
        is MeasurementPausedReason.TimeOfDay -> MeasurementMode.Sleep
        else -> MeasurementMode.ResumeDisabled
    }
}
