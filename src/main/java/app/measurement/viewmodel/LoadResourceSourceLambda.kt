/*
 * Returns its constructor value from a suspend invoke, unchanged, each time it runs.
 */
package app.measurement.viewmodel

internal class LoadResourceSourceLambda<S>(private val source: S) : suspend () -> S {
    override suspend fun invoke(): S = source
}
