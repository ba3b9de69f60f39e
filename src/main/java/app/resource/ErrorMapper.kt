/*
 * Turns any throwable into an analytics error event made of a type name and a message. For REST
 * and client exceptions it uses their inner error instead.
 */
package app.resource

import app.analytics.AnalyticsEvent
import com.taldatix.measurementkit.module.common.ClientException
import com.taldatix.measurementkit.module.common.RestException

/**
 * Maps errors into a standard format of type name and message.
 */
fun Throwable.toErrorInfo(): AnalyticsEvent.AppError {
    val (type, message) = when (this) {
        is RestException -> this.error::class.simpleName to this.error.message
        is ClientException -> this.error::class.simpleName to this.error.message
        else -> this::class.simpleName to this.message.orEmpty()
    }
    // Anonymous classes have no simple name, so the type falls back to "unknown".
    return AnalyticsEvent.AppError(type ?: "unknown", message)
}
