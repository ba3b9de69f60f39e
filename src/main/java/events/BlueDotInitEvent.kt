package events

/**
 * A log line about the BlueDot SDK's initialization, made only when the logger asks for it;
 * [kind] picks the line.
 */
class BlueDotInitEvent(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // BlueDotInitResult: the SDK reported no error.
        2 -> "BlueDot SDK initialized"
        else -> "BlueDot init event $kind"
    }
}
