package app.resource

import kotlin.coroutines.CoroutineContext
import org.lanvibex.foundation.LanviBexMessage

/**
 * A LiveResource publishing the results of [resource], whose last argument and result are kept in
 * [holder], so they come back after the process is recreated.
 *
 * A result found in the holder, unless a different [argument] is given, is published at once as a
 * success, with the argument it was loaded
 * with; nothing is sent again for it. Every later success is stored in the holder with its
 * argument, and a reset clears both.
 *
 * Without an [argument] nothing loads until one is set.
 */
fun <A : Any, M : LanviBexMessage<*>, T : Any> persistedWriteResource(
    resource: BoundResource<A, M, T>,
    context: CoroutineContext,
    argument: A?,
    holder: ValueHolder<A, T>,
): LiveResource<A, T> {
    val restored = holder.currentValue().takeIf { argument == null || argument == holder.source }
    val live = resource.createLiveDataUnit(
        context = context,
        argument = argument ?: holder.source,
        loader = { _, _, result -> result },
        autoLoad = argument != null && restored == null,
    )
    if (restored != null) {
        live.value = Resource.Success(restored)
    }
    // Added after the restored value is published, so restoring writes nothing back.
    live.addListener { current, value ->
        when (value) {
            is Resource.Success -> {
                holder.source = current.argument
                holder.setValue(value.data)
            }
            is Resource.Initial -> {
                holder.source = null
                holder.setValue(null)
            }
            else -> {}
        }
    }
    return live
}
