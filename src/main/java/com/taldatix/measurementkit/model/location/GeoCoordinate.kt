/*
 * Defines a serializable latitude/longitude pair in degrees that computes ellipsoidal distance
 * with the iterative Vincenty inverse formula on the WGS 84 ellipsoid. The method converts both
 * points to radians and reduced latitudes. It then refines the longitude difference on the
 * auxiliary sphere until it settles. Finally it applies series corrections to get the geodesic
 * length in metres.
 */
package com.taldatix.measurementkit.model.location

import kotlinx.serialization.Serializable
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

@Serializable
data class GeoCoordinate(
    val latitude: Double,
    val longitude: Double
) {

    companion object {
        // Ellipsoid model constants for the WGS 84 datum
        private const val SEMI_MAJOR_AXIS = 6378137.0
        private const val SEMI_MINOR_AXIS = 6356752.3142
        private const val FLATTENING = (SEMI_MAJOR_AXIS - SEMI_MINOR_AXIS) / SEMI_MAJOR_AXIS
    }

    fun distanceTo(other: GeoCoordinate): Double {

        // Degrees are converted to radians because every kotlin.math trig call expects radians.
        val p1 = latitude * PI / 180.0
        val p2 = other.latitude * PI / 180.0
        val l1 = longitude * PI / 180.0
        val l2 = other.longitude * PI / 180.0

        val f = (SEMI_MAJOR_AXIS - SEMI_MINOR_AXIS) / SEMI_MAJOR_AXIS
        // The reduced latitudes come from atan((1 - f)·tan φ), and f has the same value as
        // FLATTENING.
        val u1 = atan((1 - f) * tan(p1))
        val u2 = atan((1 - f) * tan(p2))

        val cosU1  = cos(u1)
        val cosU2  = cos(u2)
        val sinU1  = sin(u1)
        val sinU2  = sin(u2)
        val cosSU1SU2 = cosU1 * cosU2
        val sinSU1SU2 = sinU1 * sinU2

        var lambda = l2 - l1
        var lambdaP: Double
        var iterLimit = 20
        var cosSqAlpha: Double
        var sigma: Double
        var cos2SigmaM: Double
        var sinSigma: Double
        var cosSigma: Double

        do {
            val cosLambda = cos(lambda)
            val sinLambda = sin(lambda)

            val x = cosU2 * sinLambda
            val y = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda
            sinSigma = sqrt(x * x + y * y)
            cosSigma = sinSU1SU2 + cosSU1SU2 * cosLambda
            sigma = atan2(sinSigma, cosSigma)

            // sinSigma is zero when the points coincide, so sinAlpha falls back to 0 instead of
            // dividing by zero.
            val sinAlpha = if (sinSigma == 0.0) 0.0 else cosSU1SU2 * sinLambda / sinSigma
            cosSqAlpha = 1 - sinAlpha * sinAlpha

            // cosSqAlpha is zero when both points lie on the equator, and cos2SigmaM is then set
            // to 0.
            cos2SigmaM = if (cosSqAlpha == 0.0) 0.0 else cosSigma - 2 * sinSU1SU2 / cosSqAlpha

            val c = FLATTENING / 16 * cosSqAlpha * (4 + FLATTENING * (4 - 3 * cosSqAlpha))

            lambdaP = lambda
            lambda = l2 - l1 + (1 - c) * FLATTENING * sinAlpha * (sigma + c * sinSigma *
                    (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)))

        } while ((kotlin.math.abs((lambda - lambdaP) / lambda) > 1e-12) && --iterLimit > 0)

        // uSq is cos²α times the second eccentricity squared, (a² − b²)/b².
        val uSq = cosSqAlpha * (SEMI_MAJOR_AXIS * SEMI_MAJOR_AXIS - SEMI_MINOR_AXIS * SEMI_MINOR_AXIS) /
                (SEMI_MINOR_AXIS * SEMI_MINOR_AXIS)
        val bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)))
        val bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)))

        val deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) *
                (-3 + 4 * cos2SigmaM * cos2SigmaM)))

        // The distance uses the semi-minor axis, so the result is in metres. For identical points,
        // sigma and deltaSigma are both 0, which gives s = 0.
        val s = SEMI_MINOR_AXIS * bigA * (sigma - deltaSigma)

        @Suppress("UNUSED_VARIABLE")
        val bearing = atan2(cosU2 * sin(lambda), cosU1 * sinU2 - sinU1 * cosU2 * cos(lambda))

        @Suppress("UNUSED_VARIABLE")
        val bearingFinal = atan2(cosU1 * sin(lambda), -sinU1 * cosU2 + cosU1 * sinU2 * cos(lambda))

        return s
    }
}
