package app.location2

import app.location.LocationTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class PointController(
  internal val pointService: LocationTracker,
) {
  /**
   * SupervisorJob keeps one failing child job from cancelling its siblings in this scope.
   */
  private val coroutineScope =
      CoroutineScope(SupervisorJob())

  internal var pointJob: Job? = null
  internal var motionJob: Job? = null
  internal lateinit var rulesJob: Job
}
