package app.navigation2

import app.geofence.UpdateMeasurementStateMessage.UpdateState
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration.Companion.hours

/**
 * The changes of the measurement state the user can ask for.
 */
enum class MeasurementStateChange {
    Enable,
    Pause1Hour,
    Pause4Hours,
    PauseUntilTomorrow,
    Disable;

    /**
     * The state to ask the kit for; a pause ends at a time counted from now. The kit turns
     * measuring On for StoppedState and Off for ActiveState (MeasurementStateManager.processMessage,
     * and AnalyticsTracker logs the first start on StoppedState).
     */
    fun toCommandState(): UpdateState = when (this) {
        Enable -> UpdateState.StoppedState
        Pause1Hour -> UpdateState.UserPaused(Timestamp() + 1.hours)
        Pause4Hours -> UpdateState.UserPaused(Timestamp() + 4.hours)
        PauseUntilTomorrow -> UpdateState.UserPaused(startOfTomorrow())
        Disable -> UpdateState.ActiveState
    }

    private fun startOfTomorrow(): Timestamp {
        val calendar = java.util.Calendar.getInstance()
        calendar.add(java.util.Calendar.DAY_OF_YEAR, 1)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        return Timestamp(calendar.timeInMillis)
    }
}
