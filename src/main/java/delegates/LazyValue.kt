package delegates

/**
 * A lazily created value handed to Java callers, which read it with [getValue]. It forwards to
 * the [Lazy] it wraps, so the value is still created once, on first use.
 */
class LazyValue<out T>(private val source: Lazy<T>) : Lazy<T> by source {
    override fun toString(): String = source.toString()
}
