package app.auth

import android.location.Location
import android.os.Build
import au.com.melmeren.model.geo.Point

/**
 * One location fix as the geo-triggering engine keeps it: where ([point]), when ([timestamp] in
 * epoch milliseconds, also read as [time]), how exact ([accuracy] in metres) and from which
 * provider, with the optional altitude, bearing and speed readings of the fix. An unknown bearing
 * or speed is -1.
 */
class Location2 @JvmOverloads constructor(
    val timestamp: Long,
    lat: Double,
    lng: Double,
    val accuracy: Float,
    val provider: String?,
    val altitude: Double? = null,
    val altitudeAccuracy: Float? = null,
    val bearing: Float = -1.0f,
    val speed: Float = -1.0f
) {

    /**
     * Copies a platform fix. Readings the fix does not have stay null (altitude and its accuracy)
     * or -1 (bearing and speed), which the filters and the engine read as unknown.
     */
    constructor(location: Location) : this(
        timestamp = location.time,
        lat = location.latitude,
        lng = location.longitude,
        accuracy = location.accuracy,
        provider = location.provider,
        altitude = if (location.hasAltitude()) location.altitude else null,
        altitudeAccuracy = if (Build.VERSION.SDK_INT >= 26 && location.hasVerticalAccuracy()) location.verticalAccuracyMeters else null,
        bearing = if (location.hasBearing()) location.bearing else -1.0f,
        speed = if (location.hasSpeed()) location.speed else -1.0f
    )

    val point: Point = Point(lat, lng)

    /** The fix time in epoch milliseconds; the same value as [timestamp]. */
    val time: Long
        get() = timestamp

    /**
     * Distance in metres along the earth's surface between this fix and [other].
     */
    fun distanceFrom(other: Location2): Double {
        val results = FloatArray(1)
        Location.distanceBetween(point.latitude, point.longitude, other.point.latitude, other.point.longitude, results)
        return results[0].toDouble()
    }

    override fun toString(): String =
        "Location2(point=$point, time=$timestamp, accuracy=$accuracy, provider=$provider)"
}
