/*
 * Wraps a thread so equality and hashing use only its id, not object identity.
 */
package lanvibex.cache

internal class ThreadHolder internal constructor(val thread: Thread) {
    override fun equals(other: Any?) = other is ThreadHolder && other.thread.id == this.thread.id
    override fun hashCode() = thread.id.hashCode()
    override fun toString() = "ThreadRef(thread=$thread)"

    companion object
}
