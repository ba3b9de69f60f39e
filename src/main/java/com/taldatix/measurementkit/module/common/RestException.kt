package com.taldatix.measurementkit.module.common

import app.callbacks4.ErrorInfo
import net.jalvovia.HttpStatus
import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware
import org.lanvibex.model.LanviBexError
import app.telemetry.NamedEntity

class RestException(
    val httpStatus: HttpStatus,
    val error: LanviBexError,
    val details: String?,
) : Exception(), NamedEntity, ErrorInfo, SeverityAware {
    companion object {
        // Statuses reported with error severity; all others are warnings.
        val errorStatuses = setOf(
            HttpStatus.MethodNotAllowed,
            HttpStatus.PayloadTooLarge,
            HttpStatus.URITooLong,
            HttpStatus.UnsupportedMediaType,
            HttpStatus.RangeNotSatisfiable,
            HttpStatus.ExpectationFailed,
            HttpStatus.MisdirectedRequest,
            HttpStatus.UnprocessableEntity,
            HttpStatus.Locked,
            HttpStatus.FailedDependency,
            HttpStatus.TooEarly,
            HttpStatus.UpgradeRequired,
            HttpStatus.PreconditionRequired,
            HttpStatus.TooManyRequests,
            HttpStatus.RequestHeaderFieldsTooLarge,
            HttpStatus.UnavailableForLegalReasons,
        )
    }

    override val message = error.message

    /**
     * Only 4xx codes other than 401 are not retried; everything else is retryable. For example,
     * 404 gives false, while 401 and 503 give true.
     */
    override fun isRetryable() = httpStatus.code !in 400..<500 || httpStatus.code == 401

    override val name: String
        get() = message

    /**
     * Statuses outside errorStatuses log at warn, and that includes 5xx.
     */
    override fun getSeverity() = if (httpStatus in errorStatuses) ErrorLevel.Error else ErrorLevel.Warn

    /**
     * Includes details and status, which message leaves out.
     */
    override fun toString() = "RestException(httpStatus=$httpStatus, error=$error, details=$details)"
}
