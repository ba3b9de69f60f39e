package au.com.melmeren.model.geo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import util.Holder
import java.io.Serializable

/**
 * Represents a bounding box defined by its north-east and south-west
 * corners.
 */
@JsonClass(generateAdapter = true)
class BoundingBox(val northEast: Point?, val southWest: Point?) : Geometry, Cloneable,
    Parcelable, Serializable {

    /**
     * Creates a bounding box using four separate coordinates.
     *
     * @param north of bounding box
     * @param east of bounding box
     * @param south of bounding box
     * @param west of bounding box
     */
    @JvmOverloads
    constructor(
        north: Double = 0.0,
        east: Double = 0.0,
        south: Double = 0.0,
        west: Double = 0.0
    ) :
            this(Point(north, east), Point(south, west))

    /**
     * The vertices of this [BoundingBox] in clockwise order. Does not
     * include duplicate start-to-end point.
     */
    val vertices: List<Point?>
        get() {
            // Order is north-west, north-east, south-east, south-west, which is clockwise with
            // north up. A new list is built on every read, and the read throws if either corner is
            // null.
            val list = ArrayList<Point?>()
            list.add(northWest)
            list.add(northEast)
            list.add(southEast)
            list.add(southWest)
            return list
        }

    override val geometryType: String
        get() = GeometryType.BOUNDING_BOX.typeName

    /**
     * Creates a [Point] with the same latitude as the `northEast`
     * object representing this [BoundingBox], and the same longitude
     * as its `southWest`.
     */
    val northWest: Point
        get() = Point(
            northEast!!.latitude,
            southWest!!.longitude
        )

    /**
     * Creates a [Point] with the same latitude as the `southWest`
     * object representing this [BoundingBox], and the same longitude
     * as its `northeast`.
     */
    val southEast: Point
        get() = Point(
            southWest!!.latitude,
            northEast!!.longitude
        )

    /**
     * the jsonadapter will ignore this property.
     */
    @Json(ignore = true)
    val north: Double
        get() = northEast!!.latitude

    /**
     * the jsonadapter will ignore this property.
     */
    @Json(ignore = true)
    val east: Double
        get() = northEast!!.longitude

    /**
     * the jsonadapter will ignore this property.
     */
    @Json(ignore = true)
    val south: Double
        get() = southWest!!.latitude

    /**
     * the jsonadapter will ignore this property.
     */
    @Json(ignore = true)
    val west: Double
        get() = southWest!!.longitude

    /**
     * Enumerates the vertices of this [BoundingBox], in clockwise
     * order, passing each vertex to the provided [IVertexHandler]
     * until the handler sets the stop flag.
     */
    fun enumerateVertices(handler: IVertexHandler) {
        // Holder starts false and the handler may set it to true. The flag is checked only after
        // each call, so the first vertex is always handled, and setting it on the last vertex
        // changes nothing.
        val stopRef = Holder(false)
        for (point in vertices) {
            handler.handleVertex(point, stopRef)
            if (stopRef.value!!) {
                break
            }
        }
    }


    override fun describeContents(): Int {
        return 0
    }


    /**
     * Corners compare by value and may both be null. Two boxes are equal only when both corners
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBox) return false
        if (northEast != other.northEast) return false
        return if (southWest != null) southWest == other.southWest else other.southWest == null
    }

    /**
     * Null corners hash as 0, which keeps this consistent with equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = if (northEast != null) northEast.hashCode() else 0
        result = 31 * result + if (southWest != null) southWest.hashCode() else 0
        return result
    }


    override fun toString(): String {
        return "BoundingBox{" + "northEast=" + northEast + ", southWest=" + southWest + '}'
    }


    /**
     * Copies each corner with Point.clone, so the copy shares no Point with this box. Throws if
     * either corner is null.
     */
    public override fun clone(): Any {
        return BoundingBox(
            northEast!!.clone() as Point,
            southWest!!.clone() as Point
        )
    }


    /**
     * Each corner is preceded by an int flag: 0 for null, 1 for present. Creator reads them in the
     * same order, north-east first.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        var i: Int
        if (northEast == null) {
            dest.writeInt(0)
        } else {
            i = 1
            dest.writeInt(i)
            northEast.writeToParcel(dest, flags)
        }
        if (southWest == null) {
            dest.writeInt(0)
        } else {
            i = 1
            dest.writeInt(i)
            southWest.writeToParcel(dest, flags)
        }
    }

    class Creator : Parcelable.Creator<BoundingBox> {

        override fun createFromParcel(parcel: Parcel): BoundingBox {
            // Must mirror writeToParcel: read the flag, then read a Point only when the flag is
            // not 0.
            val point = if (parcel.readInt() == 0) null else Point.CREATOR.createFromParcel(parcel)
            val point2 = if (parcel.readInt() == 0) null else Point.CREATOR.createFromParcel(parcel)
            return BoundingBox(point, point2)
        }

        override fun newArray(i: Int): Array<BoundingBox?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoundingBox> =
            Creator()
    }
}
