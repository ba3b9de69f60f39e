package app.resource

import kotlinx.atomicfu.AtomicInt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellationException

import kotlin.coroutines.CoroutineContext

/**
 * One generation counter shared by all reloads. It starts at 0, so the first generation is 1.
 */
internal val tracer: AtomicInt = atomic(0)

/**
 * Rethrows cancellation exceptions unchanged and wraps any other failure of [function]
 * in a [ResourceLoadException].
 */
internal suspend inline fun <T : Any> ensureNonThrowing(function: suspend () -> T): T {
    // Cancellation is passed through unwrapped so that coroutine cancellation is not reported as a
    // load failure.
    return try {
        function()
    } catch (err: CancellationException) {
        throw err
    } catch (err: Throwable) {
        throw ResourceLoadException("Fatal exception in handling of live data resource", err)
    }
}

/**
 * Loads with a Unit argument and passes results through without mapping.
 */
fun <A1, A2, T : Any, Q : Any> LoadEntityReadResource<A1, A2, T, Q>.createLiveData(
    context: CoroutineContext,
    retainOnReload: Boolean,
    reloadOnResume: Boolean,
): LiveResource<Unit> {
    return createLiveDataUnit(
        context = context,
        argument = Unit,
        loader = UnitPassThroughHandler(),
        retainOnReload = retainOnReload,
        reloadOnResume = reloadOnResume,
    )
}

/**
 * The mapper receives Q? and returns T?, so it must handle null both ways.
 */
fun <A1, A2, T : Any, Q : Any> LoadEntityReadResource<A1, A2, T, Q>.createMappedLiveData(
    context: CoroutineContext,
    mapper: (Q?) -> T?,
    retainOnReload: Boolean,
    reloadOnResume: Boolean,
): LiveResource<T?> {
    return createLiveDataUnit(
        context = context,
        argument = Unit,
        loader = UnitMappingHandler<Q, T?>(
            mapper = mapper,
        ),
        retainOnReload = retainOnReload,
        reloadOnResume = reloadOnResume,
    )
}
