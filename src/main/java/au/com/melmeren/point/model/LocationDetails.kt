/*
 * A Parcelable, JSON-serializable snapshot of a position fix, where altitude, vertical accuracy,
 * bearing and speed are optional and default to null.
 */
package au.com.melmeren.point.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import app.auth.Location2
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
@Parcelize
data class LocationDetails(
    val longitude: Double,
    val latitude: Double,
    val horizontalAccuracy: Float,
    val time: Instant,
    val altitude: Double? = null,
    val verticalAccuracy: Float? = null,
    val bearing: Float? = null,
    val speed: Float? = null
) : Parcelable {

    /**
     * Copies a Location2 field by field; its time is read as epoch milliseconds, so a value of
     * 1000 becomes an Instant one second after the epoch.
     */
    constructor(location: Location2) : this(
        longitude = location.point.longitude,
        latitude = location.point.latitude,
        horizontalAccuracy = location.accuracy,
        time = location.time.let(Instant::ofEpochMilli),
        altitude = location.altitude,
        verticalAccuracy = location.altitudeAccuracy,
        bearing = location.bearing,
        speed = location.speed
    )
}
