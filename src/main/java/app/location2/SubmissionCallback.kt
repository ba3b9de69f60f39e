package app.location2

/**
 * Schedules another attempt at sending the notifications kept for retry.
 */
internal fun interface SubmissionCallback {
    fun enqueue()
}
