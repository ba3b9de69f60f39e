/*
 * Circle geometry holding a center Point and a radius, with defaults of the origin and 0.0.
 * Equality and hashing both use center and radius. Parceling writes the center first, then the
 * radius, and Creator reads them back in that same order.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Circle(val center: Point = Point(0.0, 0.0), val radius: Double = 0.0) :
    Geometry, Serializable, Parcelable {

    override val geometryType: String
        get() = GeometryType.CIRCLE.typeName


    override fun describeContents(): Int {
        return 0
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Circle) return false
        return if (center != other.center) false else radius == other.radius
    }


    override fun hashCode(): Int {
        // Folds the 64-bit pattern of radius into an Int by XORing its high and low halves, then
        // mixes in the center hash with factor 31.
        val temp = radius.toBits()
        var result =
            (temp xor (temp ushr 32)).toInt()
        result = 31 * result + center.hashCode()
        return result
    }


    override fun toString(): String {
        return "Circle{" +
                "radius=" + radius +
                ", center=" + center +
                '}'
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The field order here must match createFromParcel, which reads the Point before the
        // double.
        center.writeToParcel(dest, flags)
        dest.writeDouble(radius)
    }

    class Creator : Parcelable.Creator<Circle> {

        override fun createFromParcel(parcel: Parcel): Circle {
            return Circle(Point.CREATOR.createFromParcel(parcel), parcel.readDouble())
        }

        override fun newArray(i: Int): Array<Circle?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Circle> = Creator()
    }
}
