package spatial

import app.location.EventCallback
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.Point
import au.com.melmeren.point.net.engine.RuleEngine
import geometry.GeometryMetrics

/**
 * The fence geometries the rule engine tests fixes against, with the queries it runs on them.
 * Geometries are kept by identity, as the rules index them.
 */
class GeometryStore(val calculator: GeometryMetrics) {

    val geometries: MutableList<Geometry> = ArrayList()

    /**
     * The engine the store belongs to; set once, when the engine builds its stores.
     */
    var ruleEngine: RuleEngine? = null

    /**
     * True for a geometry held by this store.
     */
    fun accepts(geometry: Geometry?): Boolean = geometries.any { it === geometry }

    /**
     * Every geometry the query geometry (a point, a circle or a line) touches, or null when none
     * does. Each hit is logged to logger when one is given.
     */
    fun findGeometries(query: Geometry, logger: EventCallback?): Collection<Geometry>? {
        val hits = geometries.filter { calculator.intersects(it, query) }
        hits.forEach { logger?.onEvent("Geometry hit: $it", false, true) }
        return if (hits.isEmpty()) null else HashSet(hits)
    }

    /**
     * Every geometry holding the whole circle: its centre and the sixteen points of its rim,
     * 22.5 degrees apart, all lie in the geometry.
     */
    fun findGeometriesContaining(circle: Circle): MutableCollection<Geometry> {
        val probes = rimPoints(circle) + circle.center
        return geometries.filterTo(HashSet()) { geometry -> probes.all { calculator.intersects(geometry, it) } }
    }

    fun clear() {
        geometries.clear()
    }

    /**
     * Points at the circle's radius from its centre, on a sphere of the earth's mean radius.
     */
    private fun rimPoints(circle: Circle): List<Point> {
        val lat = Math.toRadians(circle.center.latitude)
        val lon = Math.toRadians(circle.center.longitude)
        val angular = circle.radius / 6371000.0
        return (0 until 16).map { i ->
            val bearing = Math.toRadians(22.5 * i)
            val pointLat = Math.asin(Math.sin(lat) * Math.cos(angular) + Math.cos(lat) * Math.sin(angular) * Math.cos(bearing))
            val pointLon = lon + Math.atan2(
                Math.sin(bearing) * Math.sin(angular) * Math.cos(lat),
                Math.cos(angular) - Math.sin(lat) * Math.sin(pointLat)
            )
            Point(Math.toDegrees(pointLat), Math.toDegrees(pointLon))
        }
    }
}
