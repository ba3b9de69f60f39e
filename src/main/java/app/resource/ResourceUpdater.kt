/*
 * Reloads the target resource with the data of each successful resource it receives; any other
 * resource state is ignored.
 */
package app.resource

import androidx.lifecycle.LiveData

/**
 * Loads [target] with the data of a successful resource.
 */
internal class ResourceUpdater<B>(
    private val target: LiveResource<B, *>,
    private val forceUpdate: Boolean,
) : (LiveData<*>, Resource<*>) -> Unit {
    override fun invoke(
        liveData: LiveData<*>,
        resource: Resource<*>,
    ) {
        if (resource is Resource.Success<*>) {
            // The reload is forced when the target retains on reload or the caller asked for a
            // forced update.
            @Suppress("UNCHECKED_CAST")
            target.load(resource.data as B, target.retainOnReload || forceUpdate)
        }
    }
}
