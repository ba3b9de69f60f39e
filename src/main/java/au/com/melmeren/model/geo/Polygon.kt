/*
 * Polygon geometry whose vertices come either as a list of Points or as a flat latitude-longitude
 * array, both handed to the Polygonal base. The flat array is left out of JSON but still takes
 * part in equality, hashing and parcelling. Parcelling writes the vertex count, each vertex's two
 * doubles, and then the array, and CREATOR reads them back in that same order.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * A polygon geometry defined by its vertices.
 *
 *
 * @constructor Constructor for creating Polygon with vertices and latLongPairs
 *
 * @param vertices [MutableList<Point>] of data required to create the polygon.
 * @param latLongPairs [DoubleArray] alternative data format (latitude, longitude pairs) to create the polygon.
 */
@JsonClass(generateAdapter = true)
class Polygon(
  override var vertices: MutableList<Point> = mutableListOf(),
  @Json(ignore = true) private val latLongPairs: DoubleArray = DoubleArray(0)
) : Polygonal(vertices, latLongPairs), Serializable, Parcelable {

  override val geometryType: String
    get() = GeometryType.POLYGON.typeName

  override fun toString(): String = "Polygon{vertices=$vertices}"

  @Suppress("RedundantIf")
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Requires the exact same class, so a Polygon never equals an instance of another Polygonal
    // subclass, even when the vertices are identical.
    if (javaClass != other?.javaClass) return false
    if (!super.equals(other)) return false

    other as Polygon

    if (vertices != other.vertices) return false
    // Arrays are compared by content, so two polygons with equal vertices but different stored
    // arrays are unequal.
    if (!latLongPairs.contentEquals(other.latLongPairs)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + vertices.hashCode()
    result = 31 * result + latLongPairs.contentHashCode()
    return result
  }

  /**
   * Builds a new Polygon from the given arguments alone; nothing is taken from this instance.
   */
  fun copy(vertices: MutableList<Point>,
    @Json(ignore = true) latLongPairs: DoubleArray): Polygon = Polygon(vertices, latLongPairs)

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val size = vertices.size
    dest.writeInt(size)
    for (point in vertices) {
      point.writeToParcel(dest, flags)
    }
    dest.writeDoubleArray(latLongPairs)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Polygon> = object : Parcelable.Creator<Polygon> {
      override fun createFromParcel(parcel: Parcel): Polygon {
        val size = parcel.readInt()
        val vertices = ArrayList<Point>(size)
        for (i in 0 until size) {
          vertices.add(Point.CREATOR.createFromParcel(parcel))
        }
        // A null array read from the parcel becomes an empty one, which the base treats as having
        // no flat coordinates.
        val latLongPairs = parcel.createDoubleArray() ?: DoubleArray(0)
        return Polygon(vertices, latLongPairs)
      }

      override fun newArray(size: Int): Array<Polygon?> {
        return arrayOfNulls(size)
      }
    }
  }
}
