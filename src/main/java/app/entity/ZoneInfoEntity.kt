/*
 * Room row for a zone, tied to a parent through correspondingNotificationId, which may hold a
 * notification's sequence or a pending fence's eventId.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import java.util.UUID

@Entity(tableName = "ZoneInfo")
data class ZoneInfoEntity(
    val correspondingNotificationId: Long,
    val id: UUID,
    val name: String,
    val customData: Map<String, String>
) {
    @PrimaryKey(autoGenerate = true)
    var sequence: Long = 0L
    /**
     * Takes the parent key from the caller and copies the remaining fields from zoneInfo.
     */
    constructor(correspondingNotificationId: Long, zoneInfo: NotificationZoneInfo) : this(
        correspondingNotificationId,
        id = zoneInfo.id,
        name = zoneInfo.name,
        customData = zoneInfo.customData
    )
}
