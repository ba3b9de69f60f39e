package app.entity

import androidx.room.Embedded
import androidx.room.Relation
import java.util.ArrayList

/**
 * Every relation is joined on this row's sequence (its notificationId). The fence event lists hold
 * all matching rows, and are empty when none match.
 */
data class NotificationWithRelationships(
    @Embedded
    val notificationEventEntity: NotificationEventEntity,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId"
    )
    val zoneInfo: ZoneInfoEntity?,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId"
    )
    val appInfo: AppInfoEntity?,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId"
    )
    val deviceInfo: DeviceInfoEntity?,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId",
        entity = FenceEnteredEntity::class
    )
    val fenceEnteredEvents: ArrayList<FenceEnteredWithRelationships>,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId",
        entity = FenceExitedEntity::class
    )
    val fenceExitedEvents: ArrayList<FenceExitedWithRelationships>
    ) {
}
