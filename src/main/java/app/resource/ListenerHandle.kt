package app.resource

import lanvibex.cache.Removable
import events.OnChangeListener

/**
 * Handle that can be used to remove a listener from a resource.
 */
internal class ListenerHandle(
    private val resource: LiveResource<*, *>,
    private val listener: OnChangeListener
) : Removable {
    /**
     * Detaches only the listener this handle was created with.
     */
    override fun remove() {
        resource.listeners.remove(listener)
    }
}
