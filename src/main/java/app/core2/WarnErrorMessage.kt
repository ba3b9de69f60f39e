package app.core2

import lanvibex.cache.toChainString

/**
 * Builds, only when a warning is actually logged, the text of an error reported at warn level:
 * the error and its chain of causes.
 */
class WarnErrorMessage(private val error: Throwable, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        // The error is logged as is, causes included.
        1 -> error.toChainString()
        else -> throw IllegalArgumentException("Unknown warning kind: $kind")
    }
}
