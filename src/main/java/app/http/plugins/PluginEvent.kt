package app.http.plugins

/**
 * Log texts of the kit's plug-in events, selected by kind and built only when the logger lets
 * them through.
 */
class PluginEvent(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        4 -> "Authentication ping succeeded"
        6 -> "Fingerprint recording started"
        else -> throw IllegalArgumentException("Unknown plug-in event kind $kind")
    }
}
