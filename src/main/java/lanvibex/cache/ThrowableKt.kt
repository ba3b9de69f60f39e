@file:JvmName("ThrowableKt")

package lanvibex.cache

/**
 * Returns the severity of the first SeverityAware error in the chain, starting with this throwable; a
 * chain without one counts as Fatal.
 */
fun Throwable.classify(): ErrorLevel {
    return findInChain<ErrorLevel?>(true) {
        (it as? SeverityAware)?.getSeverity()
    } ?: ErrorLevel.Fatal
}

fun Throwable.toChainString(): String {
    return buildString {
        var next: Throwable? = this@toChainString
        while (next != null) {
            if (isNotEmpty()) {
                append(": ")
            }
            append(next)
            next = next.cause
        }
    }
}

fun <T> Throwable.findInChain(
    inclusive: Boolean,
    predicate: (Throwable) -> T?
): T? {
    // inclusive decides whether this throwable itself is tested or only its causes.
    var next: Throwable? = if (inclusive) this else cause
    while (next != null) {
        val transformed = predicate(next)
        if (transformed != null) {
            return transformed
        }
        next = next.cause
    }
    return null
}
