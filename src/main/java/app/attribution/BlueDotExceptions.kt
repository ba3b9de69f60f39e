package app.attribution

import app.error.AuthenticationError
import app.error.LocationServicesStatus
import app.error.PermissionDeniedStatus
import app.location.SessionInfo
import com.taldatix.measurementkit.module.provider.GeoErrorKind
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException
import lanvibex.cache.ErrorLevel

/**
 * Turns the errors the BlueDot SDK reports (a [SessionInfo]) into the exception the geolocation
 * providers fail with.
 */
object BlueDotExceptions {

    /**
     * [message] leads the text, followed by the SDK's own description. A missing permission or
     * disabled location services count as [GeoErrorKind.Permission], a rejected project ID as
     * [GeoErrorKind.Authentication]; a fatal SDK error becomes [ErrorLevel.Fatal], any other a
     * warning.
     */
    @JvmStatic
    fun fromBlueDotError(error: SessionInfo, message: String): GeoLocationProviderException {
        val kind = when (error) {
            is PermissionDeniedStatus, is LocationServicesStatus -> GeoErrorKind.Permission
            is AuthenticationError -> GeoErrorKind.Authentication
            else -> GeoErrorKind.Other
        }
        val level = if (error.isEnabled) ErrorLevel.Fatal else ErrorLevel.Warn
        return GeoLocationProviderException(
            "$message: ${error.name} (code ${error.code})",
            kind,
            level
        )
    }
}
