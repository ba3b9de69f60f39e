/*
 * Exception that carries a geolocation error kind and an ErrorLevel, which it reports through
 * SeverityAware; isFatal is true only when that level is Fatal.
 */
package com.taldatix.measurementkit.module.provider

import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware

class GeoLocationProviderException(
    message: String,
    val errorType: GeoErrorKind,
    private val severity: ErrorLevel
) : Exception(message, null), SeverityAware {
    val isFatal: Boolean
        get() = severity == ErrorLevel.Fatal

    override fun getSeverity(): ErrorLevel = severity
}
