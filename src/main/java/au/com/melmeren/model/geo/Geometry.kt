package au.com.melmeren.model.geo

import android.os.Parcelable

/**
 * A shape: Point, Circle, BoundingBox, Polygon or LineString. geometryType holds the
 * GeometryType.typeName that tells the shapes apart in JSON. Every shape can be written to a
 * Parcel.
 */
interface Geometry : Parcelable {

    val geometryType: String
}
