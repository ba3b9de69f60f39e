package app.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * appInfo, deviceInfo and lifecycleEvent are all found through this row's generated sequence.
 */
data class LifecycleNotificationWithRelationships(
    @Embedded
    val notificationEventEntity: LifecycleNotificationEventEntity,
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
        entity = LifecycleEventEntity::class
    )
    val lifecycleEvent: LifecycleEventWithRelationships?

    ) {
}
