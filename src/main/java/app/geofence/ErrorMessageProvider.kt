package app.geofence

/**
 * Log texts about a failure, selected by kind and built only when the logger lets them through.
 */
class ErrorMessageProvider(private val error: Throwable, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The fingerprint recording could not be started; tracking is switched off.
        0 -> "Could not start fingerprint recording: $error"
        else -> throw IllegalArgumentException("Unknown error message kind $kind")
    }
}
