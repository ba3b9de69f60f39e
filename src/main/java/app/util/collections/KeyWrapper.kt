package app.util.collections

/** A map key wrapped for its own equality (for example ignoring case); [value] is the raw key. */
class KeyWrapper<T>(val value: T, private val hash: Int = value.hashCode()) {
    override fun equals(other: Any?): Boolean = other is KeyWrapper<*> && other.value == value

    override fun hashCode(): Int = hash

    override fun toString(): String = value.toString()
}
