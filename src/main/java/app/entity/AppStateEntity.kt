/*
 * Records the app state captured for a trigger, and turns it back into an AppState through
 * toAppState.
 */
package app.entity

import app.location.AuthorizationStatus
import app.location.LocationPermission
import app.location.AppState3
import au.com.melmeren.point.net.engine.AppState
import org.threeten.bp.Instant

data class AppStateEntity(
    val correspondingTriggerId: Long,
    val locationPermission: LocationPermission,
    val notificationPermission: AuthorizationStatus,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant?,
    val viewState: AppState3,
    val foregroundServiceEnabled: Boolean
) {
    /**
     * rowId is declared outside the constructor, so equals, hashCode, copy and toString leave it
     * out, and it starts at 0.
     */
    var rowId: Long = 0

    fun toAppState(): AppState {
        // correspondingTriggerId and rowId are dropped from the result.
        return AppState(
            viewState = viewState,
            foregroundServiceEnabled = foregroundServiceEnabled,
            locationPermission = locationPermission,
            notificationPermission = notificationPermission,
            batteryLevel = batteryLevel,
            lastRuleUpdate = lastRuleUpdate
        )
    }
}
