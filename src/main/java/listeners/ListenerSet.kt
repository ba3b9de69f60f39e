package listeners

/**
 * Listeners registered under one [key]; while [enabled] is false they are kept but not notified.
 */
class ListenerSet(
    val key: String,
    var enabled: Boolean,
    private val listeners: HashSet<Any>,
) {
    fun add(listener: Any): Boolean = synchronized(listeners) { listeners.add(listener) }

    fun remove(listener: Any): Boolean = synchronized(listeners) { listeners.remove(listener) }

    /** Calls [action] with each listener, on a copy, so a listener may unregister itself. */
    fun forEach(action: (Any) -> Unit) {
        if (!enabled) return
        synchronized(listeners) { listeners.toList() }.forEach(action)
    }

    val size: Int get() = synchronized(listeners) { listeners.size }

    companion object {
        const val DEFAULT_KEY = "default"
    }
}
