package app.logging

/** The streams a log line can be filed under (see [Logger2.logWithCategory]). */
object StreamLogger {
    enum class LogCategory {
        /** Traffic with the backend and push messages. */
        NETWORK,

        /** Everything else worth seeing while debugging. */
        DEBUG,
    }
}
