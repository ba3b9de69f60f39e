/*
 * Converts geolocation SDK results into the measurement kit's model: session errors become
 * provider exceptions, and fence and zone info become GeoFence and GeoZone values with each SDK
 * geometry mapped to a Shape variant. Required fields are checked with requireNotNull, so a
 * missing one throws IllegalArgumentException and aborts the whole conversion.
 */
package app.attribution

import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygonal
import au.com.melmeren.point.net.engine.FenceInfo
import au.com.melmeren.point.net.engine.ZoneInfo
import app.error.BluedotError
import app.error.PermissionDeniedStatus
import app.location.SessionInfo
import lanvibex.cache.ErrorLevel
import com.taldatix.measurementkit.model.location.GeoCoordinate
import com.taldatix.measurementkit.module.provider.GeoErrorKind
import com.taldatix.measurementkit.module.provider.GeoFence
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException
import com.taldatix.measurementkit.module.provider.GeoZone
import com.taldatix.measurementkit.module.provider.Shape

/**
 * For example, code 7 with name X gives "Code: 7: X".
 */
fun describeError(error: SessionInfo) = "Code: ${error.code}: ${error.name}"

fun toGeoLocationException(error: SessionInfo, reason: String?) = GeoLocationProviderException(
    message = "$reason: ${describeError(error)}",
    errorType = when (error) {
        is PermissionDeniedStatus -> GeoErrorKind.Permission
        is BluedotError -> GeoErrorKind.Authentication
        else -> GeoErrorKind.Other
    },
    severity =
        when (error.isEnabled) {
            // Enabled errors are fatal, and all others, null included, are warnings.
            true -> ErrorLevel.Fatal
            else -> ErrorLevel.Warn
        }
)

fun toGeoCoordinate(point: Point) = GeoCoordinate(point.latitude, point.longitude)

fun toGeoFence(info: FenceInfo): GeoFence {
    val id = requireNotNull(info.id)
    val name = requireNotNull(info.name)
    val geometry = requireNotNull(info.geometry)
    // Lines and polygons keep their vertex order, and a geometry that matches no branch throws
    // IllegalStateException.
    val shape = when (geometry) {
        is BoundingBox -> Shape.BoundingBox(
            toGeoCoordinate(requireNotNull(geometry.northEast)),
            toGeoCoordinate(requireNotNull(geometry.southWest))
        )
        is Circle -> Shape.Circle(toGeoCoordinate(geometry.center), geometry.radius)
        is LineString -> Shape.Line(geometry.vertices.mapTo(ArrayList()) { toGeoCoordinate(it) })
        is Point -> Shape.Point(toGeoCoordinate(geometry))
        is Polygonal -> Shape.Polygon(geometry.vertices.mapTo(ArrayList()) { toGeoCoordinate(it) })
        else -> error("Unexpected geometry class: $geometry")
    }
    return GeoFence(id, name, shape)
}

fun toGeoZone(info: ZoneInfo): GeoZone {
    val id = requireNotNull(info.zoneId)
    val name = requireNotNull(info.zoneName)
    val checkOut = requireNotNull(info.checkout)
    // Fences are mapped and then collected into a set, so equal fences collapse into one, and one
    // bad fence fails the whole zone.
    val fences = info.fences.map { toGeoFence(it) }.toSet()
    // Missing custom data becomes an empty map rather than null.
    val customData = info.customData ?: emptyMap()
    return GeoZone(id, name, checkOut, fences, customData)
}
