package app.measurement.viewmodel

import kb.a_2

/**
 * Returns the stored source unchanged on every call.
 */
internal class LoadMeasurementResourceLambda(private val source: a_2) : suspend () -> a_2 {
    override suspend fun invoke(): a_2 = source
}
