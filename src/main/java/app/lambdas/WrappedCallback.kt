package app.lambdas

/** A no-argument callback chosen by [kind]. Kind 6 runs the wrapped function [target]. */
class WrappedCallback(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        6 -> (target as () -> Any?).invoke()
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
