package app.measurement.viewmodel

import Qa.w0_2

/**
 * Ignores its Unit argument and returns whatever loader yields.
 */
internal class PrizeDrawsContinuation(private val loader: w0_2) :
    suspend (Unit) -> Any? {
    override suspend fun invoke(unit: Unit): Any? = loader.invoke()
}
