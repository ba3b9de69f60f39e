package app.measurement.viewmodel

import rb.b_2

/**
 * Returns the stored source unchanged on every call.
 */
internal class LoadResourceSourceLambda(private val source: b_2) : suspend () -> b_2 {
    override suspend fun invoke(): b_2 = source
}
