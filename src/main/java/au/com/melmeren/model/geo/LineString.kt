/*
 * Polyline geometry built from an ordered, mutable list of at least one Point, passed to Polygonal
 * together with an empty DoubleArray. Construction rejects an empty list and captures the first
 * and last points. Equality and hashing depend only on the vertex list, so order matters.
 * Parceling writes a count followed by each point, and Creator rebuilds the list through the
 * constructor, so the empty-list check also applies there.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable

@JsonClass(generateAdapter = true)
class LineString(override var vertices: MutableList<Point>) : Polygonal(vertices, DoubleArray(0)), Parcelable {

    /**
     * Captured once at construction; later edits to vertices do not update start or end.
     */
    private val start: Point
    private val end: Point

    init {
        // An empty list throws IllegalArgumentException, so vertices[0] and vertices[verticesSize
        // - 1] below are always in range.
        if (vertices.size == 0) {
            throw IllegalArgumentException("Linestring can't have 0 vertices")
        }
        verticesSize = vertices.size
        start = vertices[0]
        end = vertices[verticesSize - 1]
    }

    override val geometryType: String
        get() = GeometryType.LINE_STRING.typeName


    override fun describeContents(): Int {
        return 0
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineString) return false
        return vertices == other.vertices
    }


    override fun hashCode(): Int {
        return vertices.hashCode()
    }


    override fun toString(): String {
        return "LineString{" +
                "vertices=" + vertices +
                '}'
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count must come first, because createFromParcel reads it to know how many points
        // follow.
        dest.writeInt(vertices.size)
        val it = vertices.iterator()
        while (it.hasNext()) {
            val point = it.next()
            point.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<LineString> {
        override fun createFromParcel(parcel: Parcel): LineString {
            val size = parcel.readInt()
            val vertices = ArrayList<Point>(size)
            var i = 0
            // Example: size 3 reads points with i at 0, 1 and 2, stopping when i equals size - 1;
            // a size of 0 or less reads nothing.
            if (size > 0) {
                while (true) {
                    vertices.add(Point.CREATOR.createFromParcel(parcel))
                    if (i == size - 1) {
                        break
                    }
                    i += 1
                }
            }
            // A zero count reaches the constructor with an empty list and throws
            // IllegalArgumentException.
            return LineString(vertices)
        }

        override fun newArray(i: Int): Array<LineString?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineString> = Creator()
    }
}
