/*
 * Contract for objects that expose one Geometry describing their shape.
 */
package au.com.melmeren.model.geo

interface ISpatialObject {

    val geometry: Geometry
}
