/*
 * Waits delayMillis, then resumes the tracker's updates; cancelling the coroutine during the wait
 * skips the resume.
 */
package app.location2

import kotlinx.coroutines.delay

internal class DelayedStopTask(
    private val delayMillis: Long,
    private val pointController: PointController,
) {
    suspend fun run() {
        delay(delayMillis)
        pointController.pointService.resumeUpdates()
    }
}
