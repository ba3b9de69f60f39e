package tagged

/**
 * Runs the initializer at once and returns its result as an already initialized [Lazy].
 */
fun <T> (() -> T).asTaggedEagerLazy(): Lazy<T> = lazyOf(this())
