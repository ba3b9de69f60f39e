/*
 * Room row for a pending fence, one per triggerChainId; its eventId links zone and entry-event
 * rows.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.model.geo.ISpatialObject
import java.util.UUID

@Entity(tableName = "PendingFence")
data class PendingFenceEntity(
    @PrimaryKey
    val triggerChainId: UUID,
    val spatialObject: ISpatialObject,
    val eventId: Long
)
