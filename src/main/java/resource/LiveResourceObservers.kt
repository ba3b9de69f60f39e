package resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resource.LiveResource
import app.resource.Resource

/** Calls [block] with each loaded value while [owner] is active. */
fun <A, T> LiveResource<A, T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { resource ->
        if (resource is Resource.Success) block(resource.data)
    }
}

/** Calls [handler] with this live data and each state of the resource while [owner] is active. */
fun <A, T> LiveResource<A, T>.observeWith(owner: LifecycleOwner, handler: (LiveData<*>, Resource<*>) -> Unit) {
    val source: LiveData<*> = this
    observe(owner) { resource -> handler(source, resource) }
}
