/*
 * Immutable, parcelable snapshot of a position: latitude, longitude, speed, bearing and timestamp.
 * Equality, hashing and the Parcel round trip all cover the same five fields in the same order, so
 * a value read back from a Parcel equals the original.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * An abstraction for a geographic location.
 */
class LocationInfo(private val latitude: Double,
                   private val longitude: Double,
                   val speed: Float,
                   val bearing: Float,
                   val timeStamp: Long) : Parcelable {

    fun getLatitude(): Double {
        return latitude
    }

    fun getLongitude(): Double {
        return longitude
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocationInfo) return false
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches the bit-based hashCode below.
        if (java.lang.Double.compare(other.latitude, latitude) != 0) return false
        if (java.lang.Double.compare(other.longitude, longitude) != 0) return false
        if (java.lang.Float.compare(other.speed, speed) != 0) return false
        if (java.lang.Float.compare(other.bearing, bearing) != 0) return false
        return timeStamp == other.timeStamp
    }

    override fun toString(): String {
        return "LocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", timeStamp=" + timeStamp +
                '}'
    }

    /**
     * Each double's raw bits are folded by XOR of their upper and lower 32 bits, the floats use
     * their int bits, and the fields combine with the 31 multiplier.
     */
    override fun hashCode(): Int {
        var temp: Long
        temp = java.lang.Double.doubleToLongBits(latitude)
        var result = (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(longitude)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        result = 31 * result + java.lang.Float.floatToIntBits(speed)
        result = 31 * result + java.lang.Float.floatToIntBits(bearing)
        // The same fold as for the doubles: a timeStamp of 0x1_00000002 folds to 1 xor 2 = 3.
        result = 31 * result + (timeStamp xor (timeStamp ushr 32)).toInt()
        return result
    }

    /**
     * Fields go out in constructor order, which createFromParcel relies on when reading them back
     * by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeFloat(speed)
        out.writeFloat(bearing)
        out.writeLong(timeStamp)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<LocationInfo> = object : Creator<LocationInfo> {
            override fun createFromParcel(parcel: Parcel): LocationInfo {
                return LocationInfo(parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readFloat(),
                        parcel.readFloat(),
                        parcel.readLong())
            }

            override fun newArray(size: Int): Array<LocationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
