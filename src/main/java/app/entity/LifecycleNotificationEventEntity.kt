/*
 * Room row for a lifecycle notification, copied field by field from a LifecycleNotification. The
 * notification's notificationId is stored as lifecycleId, while the row's own generated sequence
 * is the key that app, device and lifecycle event rows store as correspondingNotificationId.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.ui.geofence.NotificationType
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import org.threeten.bp.Instant
import java.util.UUID

@Entity(tableName = "LifecycleNotificationEvent")
data class LifecycleNotificationEventEntity(
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant,
    val lifecycleId: UUID
) {
    /**
     * Left at 0 so Room generates the key on insert; child rows then point to that value.
     */
    @PrimaryKey(autoGenerate = true)
    var sequence: Long = 0L
    constructor(notificationEvent: LifecycleNotification) : this(
        retryCount = notificationEvent.retryCount,
        notificationType = notificationEvent.notificationType,
        installRef = notificationEvent.installRef,
        projectId = notificationEvent.projectId,
        lifecycleId = notificationEvent.notificationId,
        submissionTime = notificationEvent.submissionTime
    )
}
