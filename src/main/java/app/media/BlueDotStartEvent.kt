package app.media

/**
 * A log line about the BlueDot SDK being started, made only when the logger asks for it;
 * [kind] picks the line.
 */
class BlueDotStartEvent(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // BlueDotInitHandler: the SDK was reset, its initialization starts now.
        3 -> "Initializing BlueDot SDK"
        else -> "BlueDot start event $kind"
    }
}
