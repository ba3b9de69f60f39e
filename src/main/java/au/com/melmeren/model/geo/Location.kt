package au.com.melmeren.model.geo

import com.squareup.moshi.JsonClass

/**
 * A device position as it is reported to the server: the [point], its horizontal [accuracy] in
 * metres and the [altitude] in metres. Built empty and filled in field by field.
 */
@JsonClass(generateAdapter = true)
class Location(
    var point: Point = Point(0.0, 0.0),
    var accuracy: Float = 0.0f,
    var altitude: Double = 0.0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Location) return false
        return point == other.point && accuracy.compareTo(other.accuracy) == 0 &&
            altitude.compareTo(other.altitude) == 0
    }

    override fun hashCode(): Int {
        var result = point.hashCode()
        result = 31 * result + accuracy.hashCode()
        result = 31 * result + altitude.hashCode()
        return result
    }

    override fun toString(): String = "Location(point=$point, accuracy=$accuracy, altitude=$altitude)"
}
