package callbacks

import io.ktor.http.HeadersBuilder

/**
 * A (header name, values) visitor chosen by [kind]. Kind 1 copies each header it is given into
 * the [HeadersBuilder] [target].
 */
class ComputeFreeNodeCapacityNative(private val kind: Int, private val target: Any?) : (String, List<String>) -> Unit {
    override fun invoke(name: String, values: List<String>) {
        when (kind) {
            1 -> (target as HeadersBuilder).appendAll(name, values)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
