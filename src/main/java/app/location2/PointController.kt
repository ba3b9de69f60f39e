package app.location2

import app.location.LocationTracker
import app.location.SdkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PointController(
  internal val pointService: LocationTracker,
) {
  /**
   * SupervisorJob keeps one failing child job from cancelling its siblings in this scope.
   */
  internal val scope =
      CoroutineScope(SupervisorJob())

  @JvmField
  var resumeJob: Job? = null

  @JvmField
  var gpsStopJob: Job? = null

  @JvmField
  var starvationJob: Job? = null

  /**
   * Resumes updates after delayMillis, unless the job is cancelled first.
   */
  fun launchResume(delayMillis: Long): Job = scope.launch { DelayedStopTask(delayMillis, this@PointController).run() }

  /**
   * Checks after 30 s whether updates are starving.
   */
  fun launchStarvationCheck(): Job = scope.launch { CheckMotionTask(this@PointController).run() }

  /**
   * After 10 s of fine updates, drops back to low power and schedules the resume, so GPS does not
   * run on while nothing needs it. Nothing happens when another mode was started meanwhile.
   */
  fun launchGpsStop(): Job = scope.launch {
    delay(10000L)
    with(pointService) {
      if (currentMode == LocationTracker.LocationMode.FINE || currentMode == LocationTracker.LocationMode.GPS) {
        SdkLogger.writeLog(context, "GpsStopTask.run()", true)
        startLowPowerUpdates()
        pendingRestart = true
        lastTimeSet = System.currentTimeMillis()
        scheduleResume(nextInterval)
      }
    }
  }
}
