package app.entity

import androidx.room.Embedded
import androidx.room.Relation
import java.util.ArrayList

/**
 * The zone and the entry events are stored under this fence's eventId, which stands in for a
 * notification sequence in their correspondingNotificationId.
 */
data class PendingFenceWithRelationships(
    @Embedded
    val pendingFenceEntity: PendingFenceEntity,
    @Relation(
        parentColumn = "eventId",
        entityColumn = "correspondingNotificationId"
    )
    val zoneInfo: ZoneInfoEntity?,

    @Relation(
    parentColumn = "eventId",
    entityColumn = "correspondingNotificationId",
    entity = FenceEnteredEntity::class

    )
    val fenceEntryEvents: ArrayList<FenceEnteredWithRelationships>
) {
}
