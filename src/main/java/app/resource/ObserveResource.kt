package app.resource

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * Calls [onUpdate] with every state [resource] takes from now on. With an [owner] the observation
 * follows the owner's lifecycle; without one it lasts as long as the resource.
 */
fun <A, T> observeResource(
    resource: LiveResource<A, T>,
    owner: LifecycleOwner?,
    onUpdate: (LiveResource<A, T>, Resource<T>) -> Unit,
) {
    val observer = Observer<Resource<T>?> { state -> if (state != null) onUpdate(resource, state) }
    if (owner == null) resource.observeForever(observer) else resource.observe(owner, observer)
}
