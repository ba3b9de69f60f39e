package app.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * appInfo and deviceInfo are found through this row's generated sequence. lifecycleEvent is
 * matched by lifecycleId against lifecycleChainId instead.
 */
data class LifecycleNotificationWithRelationships(
    @Embedded
    val notificationEventEntity: LifecycleNotificationEventEntity,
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
        parentColumn = "lifecycleId",
        entityColumn = "lifecycleChainId",
        entity = LifecycleEventEntity::class
    )
    val lifecycleEvent: LifecycleEventWithRelationships

    ) {
}
