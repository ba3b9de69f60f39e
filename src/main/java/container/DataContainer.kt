package container

/**
 * A response whose payload is one value, usually a list (events, winners ...).
 */
interface DataContainer<T> {
    val data: T

    /**
     * True when the payload is an empty collection or map.
     */
    val isEmpty: Boolean
        get() = when (val data = data) {
            is Collection<*> -> data.isEmpty()
            is Map<*, *> -> data.isEmpty()
            else -> false
        }
}
