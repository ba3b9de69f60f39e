package app.callbacks4

/**
 * A log line built on demand. Kind 0 describes the action of a broadcast that
 * LanviBexBroadcastReceiver received; [payload] is that action.
 */
class CaseThunk(private val kind: Int, private val payload: Any?) : () -> String {
    override fun invoke(): String = when (kind) {
        0 -> "LanviBexBroadcastReceiver.onReceive action: $payload"
        else -> "$payload"
    }
}
