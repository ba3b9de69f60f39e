/*
 * Adapts a suspend loader to take Unit, ignoring that argument and running loader on each call.
 */
package app.measurement.viewmodel

internal class PrizeDrawsContinuation<M>(private val loader: suspend () -> M) :
    suspend (Unit) -> M {
    override suspend fun invoke(unit: Unit): M = loader.invoke()
}
