package net.jalvovia

import org.lanvibex.model.CommonError

/**
 * If a certain [HttpStatus] is considered as a way to communicate an error, it will return a [CommonError]
 * which represent that error. If not, it will return null.
 */
public fun HttpStatus.toCommonError(): CommonError? = when {
    // Matching goes by code through equals, so instances from fromCode match too. Each call builds
    // a new error, and unlisted codes, 500 included, give null.
    this == HttpStatus.BadRequest -> CommonError.ValidationFailed()
    this == HttpStatus.Forbidden -> CommonError.Forbidden()
    this == HttpStatus.Unauthorized -> CommonError.Unauthorized()
    this == HttpStatus.NotFound -> CommonError.NotFound()
    this == HttpStatus.NotImplemented -> CommonError.NotImplemented()
    // All three gateway or availability codes map to the same error.
    this == HttpStatus.BadGateway || this == HttpStatus.ServiceUnavailable || this == HttpStatus.GatewayTimeout -> CommonError.ServiceUnavailable()
    else -> null
}
