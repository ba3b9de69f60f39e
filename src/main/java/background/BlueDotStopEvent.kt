package background

/**
 * A log line about BlueDot or tracking being stopped, made only when the logger asks for it;
 * [kind] picks the line.
 */
class BlueDotStopEvent(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // BlueDotStopResult: the BlueDot service stopped without error.
        2 -> "BlueDot service stopped"
        // ActionThunk: tracking was starting, but mobile sync is not active.
        6 -> "Mobile sync is not active, stopping tracking"
        else -> "BlueDot stop event $kind"
    }
}
