/*
 * After a 30 s wait, checks whether location updates at the default priority have stalled while a
 * high-accuracy request is active, and if so only reapplies the device mode. Otherwise, when
 * startTime is set and more than 5 min old, it drops to low-power updates before restarting motion
 * detection and scheduling another check. In the remaining case it restarts motion detection,
 * schedules the next check and reapplies the device mode.
 */
package app.location2

import app.location.PriorityDefaults
import app.location.PriorityLevel
import app.location.SdkLogger
import kotlinx.coroutines.delay

internal class CheckMotionTask(
    private val pointController: PointController,
) {
    suspend fun run() {
        // Cancelling the job during this wait ends the task before any check.
        delay(30000L)

        with(pointController.pointService) {
            val logTag = pointController.pointService.context
            SdkLogger.writeLog(logTag, "CheckMotionTask.run()", true)
            val now = System.currentTimeMillis()

            val threshold = nextInterval

            val lastHigh = updateTimes[PriorityLevel.HIGH] ?: 0L
            // The containsKey test keeps a priority with no recorded update from looking stalled
            // through the 0L default. Example: threshold 60000, last HIGH update 70000 ms ago,
            // 70000 > 60000, so stalled.
            val stalledMain = isHighAccuracyRequestActive
                    &&
                    PriorityDefaults.defaultPriority == PriorityLevel.HIGH &&
                    updateTimes.containsKey(PriorityLevel.HIGH) &&
                    (now - lastHigh) > threshold

            val lastLow = updateTimes[PriorityLevel.LOW] ?: 0L
            val stalledFallback = isHighAccuracyRequestActive
                    &&
                    PriorityDefaults.defaultPriority == PriorityLevel.LOW &&
                    updateTimes.containsKey(PriorityLevel.LOW) &&
                    (now - lastLow) > threshold


            if (stalledMain || stalledFallback) {
                SdkLogger.writeLog(logTag, "CheckMotionTask.run(): starving", true)
                applyDeviceMode()
                return
            }

            val stopTime = startTime
            // A negative startTime skips the idle branch. Example: startTime 400000 ms before now
            // gives 400000 > 300000, so low power.
            if (stopTime >= 0 &&
                now - stopTime > 300000L) {
                SdkLogger.writeLog(logTag, "SDK_Mode_NoMotion", true)
                startLowPowerUpdates()
                startMotionDetection()
                scheduleStarvationCheck()
            } else {
                startMotionDetection()
                scheduleStarvationCheck()
                applyDeviceMode()
            }
        }
    }
}
