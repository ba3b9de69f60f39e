/*
 * Returns the response's value when it is non-null, and otherwise throws what
 * ErrorResultSupplier(7) produces.
 */
package app.telemetry

import app.measurement.tasks.ErrorResultSupplier
import org.lanvibex.model.common.OptionalResponse

fun <R> OptionalResponse<R>.unwrapOrThrow(): R & Any {
    return response ?: throw (ErrorResultSupplier(7).invoke() as Throwable)
}
