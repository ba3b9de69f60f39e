package app.geofence

/**
 * The state of the audio capture that takes a fingerprint, as published to the kit's listeners:
 * nothing running, a capture waiting to start or running, a recording written to a file, the
 * capture finished, failed or cancelled.
 */
sealed class CaptureResult {
    /** No capture is running. */
    data object Idle : CaptureResult()

    /** A capture has been asked for and has not started recording yet. */
    data object Pending : CaptureResult()

    /** The recording is done and is being turned into a fingerprint. */
    data object Done : CaptureResult()

    /** The recording was written to [path]. */
    data class CreatedFile(val path: String) : CaptureResult()

    /** The capture ended normally. */
    data object Finished : CaptureResult()

    /** The capture failed with [error]. */
    data class Error(val error: Throwable) : CaptureResult()

    /** The capture was stopped before it ended. */
    data object Cancelled : CaptureResult()

    /** Whether the capture has ended, so no further result of it follows. */
    val isTerminal: Boolean
        get() = this is Finished || this is Error || this is Cancelled
}
