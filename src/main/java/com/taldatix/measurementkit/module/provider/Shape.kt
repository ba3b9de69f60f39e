package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.location.GeoCoordinate

/**
 * Represents a geographic shape.
 *
 * [Shape] is a sealed class that defines a specific geometric area based on
 * geographic coordinates.
 */
sealed class Shape {

    /**
     * A shape defined by a list of geographic vertices, such as a line or polygon.
     */
    sealed class VertexShape : Shape()

    /**
     * A shape defined by two geographic corners, the northeast and southwest corners.
     */
    data class BoundingBox(
        val northEast: GeoCoordinate,
        val southWest: GeoCoordinate
    ) : Shape()

    /**
     * A circular shape defined by a center coordinate and a radius.
     */
    data class Circle(
        val center: GeoCoordinate,
        val radius: Double
    ) : Shape()

    /**
     * A shape defined by a single geographic coordinate.
     */
    data class Point(
        val coordinate: GeoCoordinate
    ) : Shape()

    /**
     * A shape defined by a sequence of one or more geographic vertices.
     */
    data class Line(
        val vertices: ArrayList<GeoCoordinate>
    ) : VertexShape() {

        /**
         * A Line must have at least one vertex; an empty list throws IllegalArgumentException when
         * the Line is built, so vertices[0] is always present at that point.
         */
        init {
            require(vertices.isNotEmpty()) { "Expected at least one vertex to be present" }
        }
    }

    /**
     * A shape defined by one or more geographic vertices enclosing an area.
     */
    data class Polygon(
        val vertices: ArrayList<GeoCoordinate>
    ) : VertexShape() {

        /**
         * The same rule as Line: an empty list fails here, so even a one-vertex Polygon is
         * accepted.
         */
        init {
            require(vertices.isNotEmpty()) { "Expected at least one vertex to be present" }
        }
    }
}
