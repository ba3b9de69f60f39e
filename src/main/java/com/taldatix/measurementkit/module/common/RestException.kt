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
            HttpStatus.METHOD_NOT_ALLOWED,
            HttpStatus.PAYLOAD_TOO_LARGE,
            HttpStatus.URI_TOO_LONG,
            HttpStatus.UNSUPPORTED_MEDIA_TYPE,
            HttpStatus.RANGE_NOT_SATISFIABLE,
            HttpStatus.EXPECTATION_FAILED,
            HttpStatus.MISDIRECTED_REQUEST,
            HttpStatus.UNPROCESSABLE_ENTITY,
            HttpStatus.LOCKED,
            HttpStatus.FAILED_DEPENDENCY,
            HttpStatus.TOO_EARLY,
            HttpStatus.UPGRADE_REQUIRED,
            HttpStatus.PRECONDITION_REQUIRED,
            HttpStatus.TOO_MANY_REQUESTS,
            HttpStatus.REQUEST_HEADER_FIELDS_TOO_LARGE,
            HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS,
        )
    }

    override val message = error.message

    /**
     * Only 4xx codes other than 401 are not retried; everything else is retryable. For example,
     * 404 gives false, while 401 and 503 give true.
     */
    override fun isRetryable() = httpStatus.code !in 400..<500 || httpStatus.code == 401

    override fun getName() = message

    /**
     * Statuses outside errorStatuses log at warn, and that includes 5xx.
     */
    override fun getSeverity() = if (httpStatus in errorStatuses) ErrorLevel.Error else ErrorLevel.Warn

    /**
     * Includes details and status, which message leaves out.
     */
    override fun toString() = "RestException(httpStatus=$httpStatus, error=$error, details=$details)"
}
