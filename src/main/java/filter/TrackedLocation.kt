package filter

import android.location.Location
import au.com.melmeren.model.geo.Point

/**
 * A fix as the track filter sees it, with the motion derived from the previous accurate fix. -1
 * (-1000 for acceleration) marks a value not derived yet.
 */
class TrackedLocation(val location: Location) {
    @JvmField
    var timeMillis: Long = location.time

    @JvmField
    var timeDelta: Long = -1L

    @JvmField
    var distance: Double = -1.0

    @JvmField
    var speedMs: Double = -1.0

    @JvmField
    var acceleration: Double = -1000.0

    @JvmField
    var bearing: Double = -1.0

    @JvmField
    var labelingString: String? = null

    @JvmField
    var accuracyState: AccuracyState? = null

    val accuracy: Float
        get() = location.accuracy

    val point: Point
        get() = Point(location.latitude, location.longitude)

    /**
     * Metres between the two fixes, along the WGS84 ellipsoid.
     */
    fun distanceFrom(other: TrackedLocation): Double {
        val results = FloatArray(1)
        Location.distanceBetween(other.location.latitude, other.location.longitude, location.latitude, location.longitude, results)
        return results[0].toDouble()
    }

    /**
     * Writes the derived speed and bearing into the fix, so listeners of the fix see them, and
     * takes its time again. Values not derived yet leave the fix as reported.
     */
    fun update() {
        timeMillis = location.time
        if (speedMs >= 0.0) {
            location.speed = speedMs.toFloat()
        }
        if (bearing >= 0.0) {
            location.bearing = bearing.toFloat()
        }
    }
}
