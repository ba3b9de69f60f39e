package app.resource

import app.answer.AnswerCombiner

import androidx.lifecycle.LiveData

internal class SourceForwardHandler(
    private val target: LiveResource<Any?>,
    private val owner: LiveData<Any?>,
) : AnswerCombiner<LiveResource<*>, Boolean, Any, LiveData<Any?>> {
    override fun invoke(
        sender: LiveResource<*>,
        message: Boolean,
        argument: Any,
    ): LiveData<Any?> {
        // The target keeps its data if either its retainOnReload or the message is true; owner is
        // returned unchanged.
        target.load(argument, target.retainOnReload || message)
        return owner
    }
}
