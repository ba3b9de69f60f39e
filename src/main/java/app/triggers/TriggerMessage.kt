package app.triggers

/** A log line about geo triggering, built only when the logger writes it; [kind] picks the line. */
class TriggerMessage(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        STARTED -> "Geo triggering started"
        else -> "Geo triggering event $kind"
    }

    companion object {
        const val STARTED = 3
    }
}
