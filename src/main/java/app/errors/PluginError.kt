package app.errors

/**
 * A failure a plugin keeps as its error state: [cause] is what went wrong, [code] the plugin's
 * error kind and [retryAfterMillis] how long to wait before trying again (0 for at once).
 */
class PluginError(
    val code: Int,
    val retryAfterMillis: Long,
    val cause: Throwable,
) {
    /** The time this error was recorded, in milliseconds since the epoch. */
    val timestamp: Long = System.currentTimeMillis()

    /** True once [retryAfterMillis] have passed since the error was recorded. */
    val canRetry: Boolean
        get() = System.currentTimeMillis() - timestamp >= retryAfterMillis

    override fun toString(): String = "PluginError(code=$code, retryAfter=$retryAfterMillis, cause=$cause)"

    companion object {
        fun create(code: Int, retryAfterMillis: Long, cause: Throwable): PluginError =
            PluginError(code, retryAfterMillis, cause)
    }
}
