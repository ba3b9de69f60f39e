package app.resource

import androidx.lifecycle.LiveData

import kotlin.jvm.internal.Ref

/**
 * Chains two resources: loads [target] with the argument and, once it completes successfully,
 * loads [source] with its data. [owner] (which combines both) is published.
 */
internal class SourceObserverHandler<A, B>(
    private val owner: LiveData<out Resource<*>>,
    private val target: LiveResource<A, B>,
    private val source: LiveResource<B, *>,
) : (LiveResource<*, *>, Boolean, A) -> LiveData<out Resource<*>> {
    override fun invoke(
        sender: LiveResource<*, *>,
        message: Boolean,
        argument: A,
    ): LiveData<out Resource<*>> {
        // The target keeps its data on reload if either its own retainOnReload or the message is
        // true.
        target.load(argument, target.retainOnReload || message)
        val updater = ResourceUpdater(source, message)
        val immediate = target.value
        // An already complete value is applied at once; otherwise a listener waits for the first
        // complete value.
        if (immediate != null && immediate.isComplete()) {
            updater(target, immediate)
        } else {
            // Wait for the target to complete, then stop listening.
            val listener = Ref.ObjectRef<ListenerHandle<A, B>?>()
            listener.element = target.addListener { liveResource, resource ->
                if (resource.isComplete()) {
                    updater(liveResource, resource)
                    listener.element?.remove()
                }
            }
        }
        return owner
    }
}
