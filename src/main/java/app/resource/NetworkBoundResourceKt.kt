package app.resource

import kotlinx.atomicfu.AtomicInt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.module.core.message.EntityReadMessage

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
 * A LiveResource loading this resource. Each result is passed through [loader] with the argument
 * and the message. Without an [argument] nothing loads until one is set.
 */
@Suppress("UNCHECKED_CAST")
fun <A, M : LanviBexMessage<*>, T, R> BoundResource<A, M, T>.createLiveDataUnit(
    context: CoroutineContext,
    argument: A?,
    loader: (A, M, T) -> R,
    retainOnReload: Boolean = false,
    reloadOnResume: Boolean = false,
    autoLoad: Boolean = argument != null,
): LiveResource<A, R> {
    val job = Ref.ObjectRef<Job?>()
    return LiveResource(
        name = name,
        argument = argument as A,
        retainOnReload = retainOnReload,
        reloadOnResume = reloadOnResume,
        context = context,
        onCancel = { job.element?.cancel() },
        onLoad = ReloadHandler(job, this, context, loader),
        autoLoad = autoLoad,
    )
}

/**
 * A LiveResource publishing the results of this resource as they are.
 */
fun <A, M : LanviBexMessage<*>, T> BoundResource<A, M, T>.createLiveData(
    context: CoroutineContext,
    argument: A? = null,
    retainOnReload: Boolean = false,
    reloadOnResume: Boolean = false,
): LiveResource<A, T> = createLiveDataUnit(
    context = context,
    argument = argument,
    loader = { _, _, result -> result },
    retainOnReload = retainOnReload,
    reloadOnResume = reloadOnResume,
)

/**
 * Loads with a Unit argument and passes results through without mapping.
 */
fun <M : EntityReadMessage<T>, T : Any> LoadEntityReadResource<M, T>.createLiveData(
    context: CoroutineContext,
    retainOnReload: Boolean,
    reloadOnResume: Boolean,
): LiveResource<Unit, T> {
    return createLiveDataUnit(
        context = context,
        argument = Unit,
        loader = UnitPassThroughHandler(),
        retainOnReload = retainOnReload,
        reloadOnResume = reloadOnResume,
    )
}

/**
 * Loads with a Unit argument and publishes each result passed through [mapper].
 */
fun <M : EntityReadMessage<Q>, T, Q : Any> LoadEntityReadResource<M, Q>.createMappedLiveData(
    context: CoroutineContext,
    mapper: (Q) -> T,
    retainOnReload: Boolean,
    reloadOnResume: Boolean,
): LiveResource<Unit, T> {
    return createLiveDataUnit(
        context = context,
        argument = Unit,
        loader = UnitMappingHandler(
            mapper = mapper,
        ),
        retainOnReload = retainOnReload,
        reloadOnResume = reloadOnResume,
    )
}
