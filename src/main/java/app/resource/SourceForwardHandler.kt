package app.resource

import androidx.lifecycle.LiveData

/**
 * Loads [target] with the argument and publishes [owner], which follows the target's values.
 */
internal class SourceForwardHandler<A>(
    private val target: LiveResource<A, *>,
    private val owner: LiveData<out Resource<*>>,
) : (LiveResource<*, *>, Boolean, A) -> LiveData<out Resource<*>> {
    override fun invoke(
        sender: LiveResource<*, *>,
        message: Boolean,
        argument: A,
    ): LiveData<out Resource<*>> {
        // The target keeps its data if either its retainOnReload or the message is true; owner is
        // returned unchanged.
        target.load(argument, target.retainOnReload || message)
        return owner
    }
}
