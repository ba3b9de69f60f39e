/*
 * Feeds one batch of location fixes to the session's tracker, in time order and only after the
 * batch before it has finished. Under the session mutex the call waits for the session's previous
 * job, then, unless the session is stopped, launches and stores a new job that filters each fix by
 * the tracker's current mode and accuracy ranges. Repeated fixes outside the coarse range can
 * switch the tracker to GPS or to fine accuracy updates.
 */
package app.location2

import app.location.BlueDotService
import app.location.LocationTracker
import app.location.PriorityDefaults
import app.location.PriorityLevel
import app.location.SdkLogger
import app.segment.MarketSegment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class LocationResultCoroutine(private val session: LocationSession, private val locationResult: LocationResult) {

    /**
     * Holding the mutex while joining the previous job and storing the new one keeps batches from
     * overlapping, and lets a stop action, which takes the same mutex, see and cancel the job that
     * is running.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val lock = session.mutex
        lock.withLock {
            val previous = session.job
            previous?.join()
            // A batch that arrives after stopping launches nothing, and session.job keeps the
            // earlier job that was just joined.
            if (session.stopped.not() ) {
                session.job = scope.launch {
                    // Fixes are sorted by time ascending, so a batch delivered out of order still
                    // reaches the tracker oldest first.
                    val list = locationResult.locations.sortedWith { a, b -> compareValues(a.time, b.time) }
                    for (location in list) {
                        // Checked before every fix, so a stop partway through a batch drops the
                        // remaining fixes.
                        if (session.stopped) {
                            break
                        } else {
                            val tracker = session.locationUpdateCallback.delegate as LocationTracker
                            // While the service is not started, each fix is skipped but the loop
                            // goes on to the next one.
                            if (!BlueDotService.started) continue

                            // dispatch on the ordinal of the current mode
                            when (tracker.currentMode.ordinal) {
                                // Accuracy is cut to a whole number before the range check, so an
                                // accuracy of 12.9 is tested as 12.
                                0 -> if (tracker.fineThreshold.contains(location.accuracy.toLong())) tracker.onLocationReceived(location)
                                2 -> {
                                    // In automotive device mode every fix is passed on, yet the
                                    // block below still counts the fixes that fall outside the
                                    // coarse range.
                                    if (tracker.getDeviceMode() == MarketSegment.AUTOMOTIVE) {
                                        tracker.onLocationReceived(location)
                                    } else if (tracker.coarseThreshold.contains(location.accuracy.toLong())) tracker.onLocationReceived(location)
                                    if (tracker.coarseThreshold.contains(location.accuracy.toLong()).not()) {
                                        SdkLogger.writeLog(tracker.context, "locationListenerFine gpsUpdateCounter: ${tracker.ooO_errorCount}", true)
                                        // The count passes 5 only after six misses, so the seventh
                                        // miss triggers the switch; the reset and the increment
                                        // below then leave the count at 1.
                                        if (tracker.ooO_errorCount > 5) {
                                            if (tracker.currentMode != LocationTracker.LocationMode.GPS) {
                                                SdkLogger.writeLog(tracker.context, "PS startLocationUpdateGPSAccuracy", true)
                                                tracker.currentMode = LocationTracker.LocationMode.GPS
                                                tracker.resetTimers()
                                                tracker.pendingRestart = false
                                                // A SecurityException from the request is reported
                                                // through notifyPermissionError, and the steps after
                                                // the try still run.
                                                try {
                                                    val r2 = LocationRequest.Builder(100, 1000L)
                                                    tracker.locationProvider.startLocationRequest(r2)
                                                } catch (se: SecurityException) {
                                                    tracker.notifyPermissionError()
                                                }
                                                val lvl = PriorityLevel.HIGH
                                                PriorityDefaults.defaultPriority = lvl
                                                // Clearing first leaves the HIGH level as the only
                                                // entry, stamped with the tracker's last location
                                                // time.
                                                tracker.requestTimes.clear()
                                                tracker.requestTimes[lvl] = tracker.lastLocationTime
                                                tracker.isHighAccuracyRequestActive = true
                                                tracker.scheduleGpsStop()
                                                tracker.scheduleStarvationCheck()
                                                tracker.startMotionDetection()
                                            }
                                            tracker.ooO_errorCount = 0
                                        }
                                        tracker.ooO_errorCount++
                                    }
                                }
                                3 -> {
                                    if (tracker.coarseThreshold.contains(location.accuracy.toLong())) tracker.onLocationReceived(location)
                                    if (tracker.coarseThreshold.contains(location.accuracy.toLong()).not()) {
                                        SdkLogger.writeLog(tracker.context, "locationListenerFused fineUpdateCounter: ${tracker.restartCount}", true)
                                        // Incremented before the check, so the second miss since
                                        // the last reset starts fine accuracy updates and sets the
                                        // count back to 0.
                                        tracker.restartCount++
                                        if (tracker.restartCount > 1) {
                                            tracker.startFineAccuracyUpdates()
                                            tracker.restartCount = 0
                                        }
                                    }
                                }
                                else -> tracker.onLocationReceived(location)
                            }
                        }
                    }
                }
            }
        }
    }
}
