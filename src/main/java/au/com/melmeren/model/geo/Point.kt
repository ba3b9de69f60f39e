package au.com.melmeren.model.geo

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A simple representation of a latitude and longitude with no radius.
 *
 * Coordinates are immutable privately stored fields. Therefore, if you wish
 * to change existing coordinate data, create new Point objects.
 *
 * @param latitude the latitude as double.
 * @param longitude the longitude as double.
 *
 * @constructor argument constructor with latitude and longitude.
 *
 */
@JsonClass(generateAdapter = true)
class Point(val latitude: Double = 0.0, val longitude: Double = 0.0) : Geometry, Cloneable,
    Parcelable, Serializable {
    /**
     * The type name comes from GeometryType.POINT rather than from the class, so it stays fixed if
     * the class is renamed.
     */
    @Suppress("RemoveExplicitTypeArguments")
    override val geometryType: String
        get() = GeometryType.POINT.typeName

    /**
     * Uses Double.compareTo, so NaN equals NaN and 0.0 does not equal -0.0. This matches hashCode,
     * which also works on the raw bit patterns.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Point) return false
        val that = other as Point

        if (that.latitude.compareTo(latitude) != 0) return false
        return that.longitude.compareTo(longitude) == 0
    }

    override fun hashCode(): Int {
        // Longitude is hashed first and latitude is folded in with the factor 31, so swapping the
        // coordinates usually changes the hash.
        val temp = java.lang.Double.doubleToLongBits(longitude)
        var result = (temp xor temp.ushr(32)).toInt()
        val lat = java.lang.Double.doubleToLongBits(latitude)
        result = 31 * result + (lat xor lat.ushr(32)).toInt()
        return result
    }

    public override fun clone(): Any {
        return Point(latitude, longitude)
    }

    override fun toString(): String {
        return "$latitude,$longitude"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel, which reads latitude first and then
        // longitude.
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Point> = object : Parcelable.Creator<Point> {
            override fun createFromParcel(parcel: Parcel): Point {
                // Kotlin evaluates arguments left to right, so the first readDouble is the
                // latitude.
                return Point(parcel.readDouble(), parcel.readDouble())
            }

            override fun newArray(size: Int): Array<Point?> {
                return arrayOfNulls(size)
            }
        }
    }
}
