package events

/**
 * A debug message of the app's screens, chosen by [kind]; built only when it is logged.
 */
class LogMessage(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        4 -> "Native survey closed from its action sheet"
        else -> "Screen event $kind"
    }
}
