/*
 * Room row for a trigger notification, built from a TriggerEventNotification. Its generated
 * sequence is the key that zone, app, device and fence event rows store as
 * correspondingNotificationId.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.ui.geofence.NotificationType
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import org.threeten.bp.Instant
import java.util.UUID

@Entity(tableName = "NotificationEvent")
data class NotificationEventEntity(
    val triggerChainId: UUID,
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant
) {
    @PrimaryKey(autoGenerate = true)
    var sequence: Long = 0L
    /**
     * Named arguments copy each field from the event, and sequence stays 0 until Room assigns it
     * on insert.
     */
    constructor(notificationEvent: TriggerEventNotification) : this(
        retryCount = notificationEvent.retryCount,
        notificationType = notificationEvent.notificationType,
        triggerChainId = notificationEvent.triggerChainId,
        installRef = notificationEvent.installRef,
        projectId = notificationEvent.projectId,
        submissionTime = notificationEvent.submissionTime
    )
}
