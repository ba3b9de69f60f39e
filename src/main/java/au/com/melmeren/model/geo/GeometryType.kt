/*
 * Pairs each geometry kind with the name that geometryType returns.
 */
package au.com.melmeren.model.geo

enum class GeometryType(val typeName: String) {
    CIRCLE("circle"), LINE_STRING("lineString"), POINT("Point"), POLYGON("polygon"), BOUNDING_BOX("boundingBox")
}
