package au.com.melmeren.model.geo

import com.squareup.moshi.Json

import util.Holder
import java.io.Serializable

/**
 * A common base class for polygon geometries.
 *
 *
 * @constructor Constructor for creating a polygon with vertices and latLongPairs
 *
 * @param vert [MutableList<Point>] of vertices of the polygon, may be null.
 * @param latLongPairs [DoubleArray] alternative data format (latitude, longitude pairs) to create the polygon.
 */

abstract class Polygonal(vert: MutableList<Point>?, latLongPairs: DoubleArray) : Geometry, Serializable {

  open var vertices: MutableList<Point> = mutableListOf()

  @Json(ignore = true)
  @set:JvmName("setCachedBoundingBox")
  var boundingBox: BoundingBox? = null
  @Json(ignore = true)
  var verticesSize = 0
    get() {
      // Falls back to the count taken from latLongPairs when there are no vertices
      return if (vertices.size > 0) vertices.size else field
    }

  init {
    // A null or empty list leaves the default empty list in place.
    if (vert != null && vert.size > 0) {
      vertices = vert
    }

    if (latLongPairs.isNotEmpty()) {
      // Odd lengths are rejected so that every latitude has a matching longitude.
      if ((latLongPairs.size and 1) != 0) {
        throw RuntimeException("Must be an even number of double values")
      }
      run {
        var i = 0
        while (i < latLongPairs.size) {
          val latitudeValue = latLongPairs[i]
          val longitudeValue = latLongPairs[i + 1]
          addVertex(Point(latitudeValue, longitudeValue))
          i += 2
        }
      }
      // One vertex for every two doubles. For example, 6 values give a verticesSize of 3.
      verticesSize = latLongPairs.size / 2
    }
  }

  private fun addVertex(item: Point) {
    // May still be unset while a subclass is being constructed
    if (vertices == null) {
      vertices = ArrayList()
    }
    vertices.plus(item)
  }

  /**
   * Enumerate The Vertices
   * @param handler IVertexHandler.
   */
  open fun enumerateVertices(handler: IVertexHandler?) {
    // The handler sets this holder to true to stop after the current vertex.
    val stopEnumeration: Holder<Boolean> = Holder<Boolean>(false)
    for (vertex in vertices) {
      // The handler must not be null unless there are no vertices, because with no vertices it is
      // never called.
      handler!!.handleVertex(vertex, stopEnumeration)
      if (stopEnumeration.value!!) {
        break
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Polygonal) return false

    // Comparison is element by element and in order, so the same points in a rotated order are not
    // equal.
    val v1 = vertices.toTypedArray()
    val v2 = other.vertices.toTypedArray()
    return if (v1.size != v2.size) false else v1.indices.all {
      val o1 = v1[it]
      val o2 = v2[it]
      if (o1 === o2) true else o1?.equals(o2) ?: false
    }
  }

  override fun hashCode(): Int {
    // Built from vertices only, which stays consistent with this class's equals.
    return vertices.hashCode()
  }
}
