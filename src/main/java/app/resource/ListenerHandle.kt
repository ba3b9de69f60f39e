package app.resource

import lanvibex.cache.Removable

/**
 * Handle that can be used to remove a listener from a resource.
 */
class ListenerHandle<A, T>(
    private val resource: LiveResource<A, T>,
    private val listener: (LiveResource<A, T>, Resource<T>) -> Unit,
) : Removable {
    /**
     * Detaches only the listener this handle was created with.
     */
    override fun remove() {
        resource.listeners.remove(listener)
    }
}
