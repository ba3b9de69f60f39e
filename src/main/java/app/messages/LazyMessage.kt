package app.messages

/**
 * A log line of the score synchronization, built only when the logger writes it; [kind] picks the
 * line. Kinds without a line give Unit.
 */
class LazyMessage(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        SYNC_INTERVAL_ELAPSED -> "Server score sync interval elapsed, reading scores from server"
        else -> Unit
    }

    companion object {
        const val SYNC_INTERVAL_ELAPSED = 8
    }
}
