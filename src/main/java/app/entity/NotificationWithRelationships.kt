package app.entity

import androidx.room.Embedded
import androidx.room.Relation
import java.util.ArrayList

/**
 * zoneInfo is joined on triggerChainId, and every other relation on this row's sequence. The fence
 * event lists hold all matching rows, and are empty when none match.
 */
data class NotificationWithRelationships(
    @Embedded
    val notificationEventEntity: NotificationEventEntity,
    @Relation(
        parentColumn = "triggerChainId",
        entityColumn = "triggerChainId"
    )
    val zoneInfo: ZoneInfoEntity,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId"
    )
    val appInfo: AppInfoEntity,
    @Relation(
        parentColumn = "sequence",
        entityColumn = "correspondingNotificationId"
    )
    val deviceInfo: DeviceInfoEntity,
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
