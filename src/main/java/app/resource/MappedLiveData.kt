package app.resource

import org.lanvibex.module.core.message.EntityReadMessage
import kotlin.coroutines.CoroutineContext

/**
 * Same as [resource].createMappedLiveData(context, mapper, retainOnReload, reloadOnResume).
 */
fun <M : EntityReadMessage<Q>, T, Q : Any> createMappedLiveData(
    resource: LoadEntityReadResource<M, Q>,
    context: CoroutineContext,
    mapper: (Q) -> T,
    retainOnReload: Boolean,
    reloadOnResume: Boolean,
): LiveResource<Unit, T> = resource.createMappedLiveData(context, mapper, retainOnReload, reloadOnResume)
