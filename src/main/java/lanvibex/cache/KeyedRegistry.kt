package lanvibex.cache

import java.util.concurrent.CopyOnWriteArraySet

/**
 * A thread-safe set of registrations. Iteration works on a snapshot, so an entry may add or
 * remove entries (itself included) while the registry is being walked.
 */
class KeyedRegistry<T> : MutableSet<T> by CopyOnWriteArraySet<T>() {

    operator fun plusAssign(element: T) {
        add(element)
    }

    operator fun minusAssign(element: T) {
        remove(element)
    }

    override fun toString(): String = joinToString(", ", "[", "]")
}
