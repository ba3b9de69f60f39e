package trace

/**
 * A [Lazy] over a value that is already known, held in a [TracedValue] like the other traced
 * holders of this package.
 */
fun <T> tracedLazy(value: T): Lazy<T> = TracedLazy(TraceFactory.createTraced(value))

private class TracedLazy<T>(private val holder: TracedValue<T>) : Lazy<T> {
    override val value: T
        get() = holder.value

    override fun isInitialized(): Boolean = true

    override fun toString(): String = holder.toString()
}
