package app.resource

import app.answer.AnswerCombiner

import androidx.lifecycle.LiveData

import kotlin.jvm.internal.Ref

internal class SourceObserverHandler(
    private val owner: LiveData<Any?>,
    private val target: LiveResource<Any?>,
    private val source: LiveResource<Any?>,
) : AnswerCombiner<LiveResource<*>, Boolean, Any, LiveData<Any?>> {
    override fun invoke(
        sender: LiveResource<*>,
        message: Boolean,
        argument: Any,
    ): LiveData<Any?> {
        // The target keeps its data on reload if either its own retainOnReload or the message is
        // true.
        target.load(argument, target.retainOnReload || message)
        val updater = ResourceUpdater(source, message)
        val immediate = target.value
        // An already complete value is applied at once; otherwise a listener waits for the first
        // complete value.
        if (immediate != null && immediate.isComplete) {
            updater(target, immediate)
        } else {
            // Wait for the target to complete, then stop listening.
            val listener = Ref.ObjectRef<ListenerHandle<*>?>()
            listener.element = target.addListener { liveResource, resource ->
                if (resource.isComplete) {
                    updater(liveResource, resource)
                    listener.element?.remove()
                }
            }
        }
        return owner
    }
}
