/*
 * Describes entering a fence, timed both as an Instant and as a local string.
 */
package app.entity

import java.util.UUID
import org.threeten.bp.Instant

data class FenceEnteredEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)
