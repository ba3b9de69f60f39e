package app.resource

import androidx.lifecycle.LiveData

internal class ResourceUpdater(
    private val target: LiveResource<Any?>,
    private val forceUpdate: Boolean,
) : (LiveData<*>, Resource<*>) -> Unit {
    override fun invoke(
        liveData: LiveData<*>,
        resource: Resource<*>,
    ) {
        // Only a Success is forwarded, so other results leave the target untouched.
        if (resource is Resource.Success<*>) {
            target.load(resource.data, target.retainOnReload || forceUpdate)
        }
    }
}
