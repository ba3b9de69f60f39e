package app.logging

/**
 * Severity of a log line, from the most verbose to the most severe; a logger emits a message
 * when its minimum level compares at or below the message's level.
 */
enum class LogLevel {
    Trace,
    Debug,
    Info,
    Warn,
    Error;

    companion object {
        /** The informational level, under the name the HTTP logging uses. */
        @JvmField
        val INFO: LogLevel = Info
    }
}
