package app.entity

import androidx.room.Embedded
import androidx.room.Relation
import java.util.ArrayList

/**
 * Entry events match correspondingTriggerId against this fence's triggerChainId, not a
 * notification sequence.
 */
data class PendingFenceWithRelationships(
    @Embedded
    val pendingFenceEntity: PendingFenceEntity,
    @Relation(
        parentColumn = "triggerChainId",
        entityColumn = "triggerChainId"
    )
    val zoneInfo: ZoneInfoEntity,

    @Relation(
    parentColumn = "triggerChainId",
    entityColumn = "correspondingTriggerId",
    entity = FenceEnteredEntity::class

    )
    val fenceEntryEvents: ArrayList<FenceEnteredWithRelationships>
) {
}
