package app.messages

/**
 * A log line about a result, built only when the logger writes it; [kind] picks the line,
 * [result] is the result.
 */
class ResultMessage(private val kind: Int, private val result: Any?) : () -> String {
    override fun invoke(): String = when (kind) {
        GEO_TRIGGERING_FAILED -> "Geo triggering failed: $result"
        else -> "Result: $result"
    }

    companion object {
        const val GEO_TRIGGERING_FAILED = 1
    }
}
