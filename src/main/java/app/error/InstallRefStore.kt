package app.error

/**
 * A deferred step with no argument and no result, run once a notification was handed over or
 * the engine finished a stage (closing the log writer, clearing service state, shutting down).
 */
fun interface InstallRefStore {
    operator fun invoke()
}
