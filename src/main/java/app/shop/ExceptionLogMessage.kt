package app.shop

/**
 * A log line about a failed request, built only when the logger writes it: [kind] names the
 * request that failed, [exception] is its failure.
 */
class ExceptionLogMessage(
    private val kind: Int,
    private val exception: Throwable,
) : () -> Any? {

    override fun invoke(): Any? {
        val what = when (kind) {
            7 -> "Fingerprint upload"
            else -> "Request"
        }
        return "$what failed: $exception"
    }
}
