/*
 * Room row holding one location fix, linked to its trigger through correspondingTriggerId.
 */
package app.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import au.com.melmeren.point.model.LocationDetails
import org.threeten.bp.Instant

@Entity(tableName = "LocationDetails")
data class LocationDetailsEntity(
    val correspondingTriggerId: Long,
    val longitude: Double,
    val latitude: Double,
    val horizontalAccuracy: Float,
    val time: Instant,
    val altitude: Double?,
    val verticalAccuracy: Float?,
    val bearing: Float?,
    val speed: Float?
)  {
    @PrimaryKey(autoGenerate = true)
    var sequence: Long = 0L
    /**
     * Drops correspondingTriggerId and sequence, and passes the rest by position, so their order
     * must match the LocationDetails constructor.
     */
    fun toLocationDetails() = LocationDetails(longitude, latitude, horizontalAccuracy, time, altitude, verticalAccuracy, bearing, speed)
}
