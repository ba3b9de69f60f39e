/*
 * Describes leaving a fence, with the distance reached, the distance required, the dwell time and
 * when it happened.
 */
package app.entity

import java.util.UUID
import org.threeten.bp.Instant

data class FenceExitedEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val distance: Double,
    val distanceRequired: Double,
    val dwellTime: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)
