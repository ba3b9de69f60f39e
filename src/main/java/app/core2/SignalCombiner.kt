/*
 * A two-argument function whose kind picks the behaviour: kind 0 returns Unit, and any other kind
 * merges two Resources into one that carries the second's data.
 */
package app.core2

import app.resource.Resource

class SignalCombiner(val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kind 0 ignores both values.
            0 -> return Unit
            else -> {
                val resource = p1 as Resource<Any?>
                val resource2 = p2 as Resource<Any?>
                val obj = resource2.data
                return when {
                    // The first match wins: a failure on the first side, then a failure on the
                    // second, then success of the second. For example, first Failure(e) with
                    // second Success(5) gives Failure(5, e), and first Loading with second
                    // Success(5) gives Success(5).
                    resource is Resource.Failure ->
                        Resource.Failure(obj, resource.error)
                    resource2 is Resource.Failure ->
                        Resource.Failure(obj, resource2.error)
                    // The data is forced non-null here, so a Success holding null throws.
                    resource2 is Resource.Success ->
                        Resource.Success(obj!!)
                    // Cancelled and Initial need both inputs to agree. Any other mix yields
                    // Loading.
                    resource is Resource.Cancelled && resource2 is Resource.Cancelled ->
                        Resource.Cancelled(obj)
                    resource is Resource.Initial && resource2 is Resource.Initial ->
                        Resource.Initial(obj)
                    else ->
                        Resource.Loading(obj)
                }
            }
        }
    }
}
