/*
 * Turns each location fix into a tracking priority and hands it to its ResultCallback listeners;
 * at start the LocationTracker registers itself as one of them. For every fix it checks whether
 * the fix has left the current rule page and asks for a reload if so. It also updates the checkout
 * engine's check timing and measures the distance to the nearest accepted geometry held by
 * RuleEngine. LOW is chosen when no fence is near enough; HIGH is chosen when one is near or a
 * checkout check is due. startTracking queues the rule restore and reload on a single-thread
 * executor, and stopTracking sets paused so later fixes are dropped. One instance is shared
 * through getInstance4.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import androidx.work.WorkManager
import app.auth.Location2
import app.error.BluedotError
import app.error.InvalidRuleError
import app.error.RuleUpdateError
import app.error.broadcastError
import app.location.ContextLogger
import app.location.LocationCallback
import app.location.LocationTracker
import app.location.PriorityLevel
import app.location.PriorityDefaults
import app.location.ResultCallback
import app.location.SdkLogger
import app.notification.db.MoshiProvider
import au.com.melmeren.application.model.point.RulesResponse
import app.location2.ReloadSource
import app.location2.RuleDownloadScheduler
import app.location2.RuleSetManager
import com.google.android.gms.location.FusedLocationProviderClient
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.threeten.bp.Instant

internal class PointEngine2(
    context: Context?
) : LocationCallback {
    /**
     * Holds the application context of the argument. It stays null when the engine is built with
     * null, and ruleManager is then never set, so code using ruleManager checks context first.
     */
    var context: Context? = null
    val listeners = CopyOnWriteArrayList<ResultCallback>()
    lateinit var ruleManager: RuleSetManager
    var lastLocation: Location2? = null
    var paused = false
    var enabled = true

    /**
     * -1.0 means there were no geometries to measure against.
     */
    var distanceToFence = -1.0

    /**
     * The area of the current rule page; a fix at 70% of its radius or more from the centre
     * triggers a reload.
     */
    var currentCircle: Circle? = null
    val fenceState: FenceSetState

    var lastTransitionTime: Instant? = null

    /**
     * Runs the start and shutdown steps of the session one after another, off the caller's
     * thread.
     */
    val taskQueue: ExecutorService = Executors.newSingleThreadExecutor()
    var geofenceSource: FusedLocationProviderClient? = null

    init {
        // The fence state is shared by the whole process; only the first constructor to run
        // creates it, with its own context.
        if (FenceSetState.instance == null) {
            FenceSetState.instance = FenceSetState(context)
        }
        fenceState = FenceSetState.instance!!
        context?.let {
            this.context = it.applicationContext
            ruleManager =
                RuleSetManager(
                    this,
                    BluedotPreferences.getInstance(it),
                    RuleDownloadScheduler(WorkManager.getInstance(it)),
                    ContextLogger(
                        it
                    )
                ) { json ->
                    // A response that does not parse is logged and gives null.
                    try {
                        MoshiProvider.moshi.adapter(RulesResponse::class.java).fromJson(json)
                    } catch (e: Exception) {
                        SdkLogger.writeLog(it, "Error parsing rules response JSON: " + e.message, true)
                        null
                    }
                }
        }

    }

    /**
     * Blocks until RuleEngine's ready latch opens and records the fix time there. It treats the
     * fix as a circle of its accuracy radius and picks the accepted geometry with the smallest
     * absolute distance to it; for example, accepted geometries at 50 m and 20 m give the 20 m
     * one. It then returns the distance measured from the circle to that geometry, which can
     * differ in sign from the absolute value used to choose it.
     */
    private fun distanceToNearestFence(locationUpdate: Location2): Double {
        val engine = RuleEngine.getInstance(context)
        engine.readyLatch.await()
        engine.lastLocationTime = locationUpdate.timestamp
        val store = engine.highAccuracyFinder
        if (store.geometries.size == 0) {
            return -1.0
        }
        val circle = Circle(locationUpdate.point, locationUpdate.accuracy.toDouble())
        var first = true
        var nearest: Geometry? = null
        var nearestDistance = 0.0
        // Closest accepted geometry to the accuracy circle
        for (geometry in store.geometries) {
            val distance = Math.abs(store.calculator.distance(geometry, circle))
            // A geometry is skipped when the store does not accept it, or when one has already
            // been chosen and this one is not strictly closer; on a tie the earlier geometry is
            // kept.
            if (!first && !(distance < nearestDistance) || !store.accepts(geometry)) {
                continue
            }
            first = false
            nearest = geometry
            nearestDistance = distance
        }
        return store.calculator.distance(circle, nearest)
    }

    override fun onLocation(location: Location) {
        SdkLogger.writeLog(
            context,
            "PE onLocationChanged " + location.latitude + ", " + location.longitude + " Time: " + location.time,
            true
        )
        val location2 = Location2(location)
        // The pause check and the page check run under the instance lock; a paused engine returns
        // here and ignores the fix completely.
        synchronized(this) {
            if (paused) return
            lastLocation = location2
            val circle = currentCircle

            // The centre is wrapped as a Location2 with zero time and accuracy only to measure
            // distance. With a 1000 m radius, a fix 700 m from the centre reloads rules with
            // PAGING and saves the fix as the last location.
            if (circle != null
                && Location2(0L, circle.center.latitude, circle.center.longitude, 0.0f, null)
                    .distanceFrom(location2) >= circle.radius * .7
            ) {
                SdkLogger.writeLog(context, "PE oLC(): reloadPage()=true", true)

                if (context != null) {
                    ruleManager.reload(ReloadSource.PAGING, 0L)
                }

                context?.let { BluedotPreferences.getInstance(it).saveLastLocation(location2) }
            }
        }

        val fenceEngine = FenceCheckoutEngine.getInstance(context)
        // True when the checkout engine has no context; otherwise true only when the default
        // priority is HIGH. When it is false the count is reset.
        val accurate = fenceEngine.context?.let {
            PriorityDefaults.defaultPriority == PriorityLevel.HIGH
        } ?: true
        val checkOutFences = fenceEngine.checkOutFences
        if (!accurate) {
            fenceEngine.checkedInCount = 0
        } else {
            // With nothing to check out, the check time follows every fix. Otherwise the counter
            // goes up on each fix whose accuracy is within accuracyRange, and every second such
            // fix moves lastCheckTime and resets the count.
            if (checkOutFences.isEmpty()) {
                fenceEngine.lastCheckTime = location2.timestamp
                fenceEngine.checkedInCount = 0
            } else if (fenceEngine.accuracyRange.contains(location2.accuracy.toLong())
                && ++fenceEngine.checkedInCount >= 2
            ) {
                fenceEngine.lastCheckTime = location2.timestamp
                fenceEngine.checkedInCount = 0
            }
        }

        // True when there are fences to check out and the time since the last check reaches
        // checkoutTimeAccuracy seconds; 60000 ms is used if reading the config throws. For
        // example, a threshold of 60 s with the last check 90 s ago gives true, and the mode is
        // HIGH.
        val initGeofenceReadyCheck = if (!checkOutFences.isEmpty()) {
            val elapsed = (location2.timestamp - fenceEngine.lastCheckTime).toDouble()
            var readyThreshold = 60000.0
            try {
                readyThreshold =
                    (ControlEngine.getInstance(fenceEngine.context).remoteConfig.checkoutTimeAccuracy * 1000).toDouble()
            } catch (ignored: Exception) {
            }
            elapsed >= readyThreshold
        } else {
            false
        }

        // The expiry result is only logged; it does not affect the mode.
        val expired = fenceState.isFencesSetChangeTimestampExpired()
        SdkLogger.writeLog(
            fenceState.context,
            "TT isFencesSetChangeTimestampExpired(): $expired > ${Date(fenceState.changeTimestamp)}",
            false
        )

        distanceToFence = distanceToNearestFence(location2)

        // Checked again because stopTracking can run while the distance lookup is blocked; a
        // paused engine then sends no result.
        if (paused) {
            return
        }

        val engineMode: PriorityLevel

        if (initGeofenceReadyCheck) {
            engineMode = PriorityLevel.HIGH
        } else {
            val goLow = distanceToFence == -1.0
            if (goLow) {
                engineMode = PriorityLevel.LOW
            } else {
                val config = ControlEngine.getInstance(context).remoteConfig
                // The distance at which LOW is allowed grows by 30 seconds of travel at the
                // current speed, and a speed of -1.0 adds nothing. With a threshold of 200 m and
                // 10 m/s it becomes 500 m, so a fence 600 m away gives LOW and one 400 m away
                // gives HIGH.
                var goLowDistance = config.trackingOnGpsAccuracyThreshold.toDouble()
                val speed = location2.speed
                if (speed != -1.0f) {
                    goLowDistance += speed * 30.0
                }
                SdkLogger.writeLog(
                    context, "PE getSDKMode(): distanceToSafelyGoLow=" + String.format(
                        "%.2f",
                        goLowDistance
                    ), true
                )
                engineMode = if (distanceToFence > goLowDistance) {
                    PriorityLevel.LOW
                } else {
                    PriorityLevel.HIGH
                }
            }
        }

        SdkLogger.writeLog(
            context, "PE oLC(): d=" + String.format("%.2f", distanceToFence) + " " +
                    "iGRFCF=" + initGeofenceReadyCheck, true
        )
        // Listeners are called on the thread that delivered the fix, after the lock has been
        // released.
        for (listener in listeners) {
            listener.onResult(engineMode)
        }
    }

    /**
     * Starts tracking: the tracker follows the mode each fix gives, the saved rules are loaded and
     * fresh ones requested, and location updates begin at low accuracy.
     */
    fun startTracking() {
        startTracking(false)
    }

    /**
     * As startTracking, but automotive use starts with fine updates at once.
     */
    fun startAutomotiveTracking() {
        startTracking(true)
    }

    /**
     * Does nothing without a context. The tracker is added once even after repeated starts. The
     * rule restore and reload run on the queue after any earlier queued task, while location
     * updates start at once on the caller's thread.
     */
    private fun startTracking(fine: Boolean) {
        val context = context ?: return
        val tracker = LocationTracker.getInstance(context)
        paused = false
        if (!listeners.contains(tracker)) {
            listeners.add(tracker)
        }
        taskQueue.execute {
            ruleManager.restoreRules()
            ruleManager.reload(ReloadSource.INITIALIZATION, 0L)
        }
        if (fine) tracker.startFineAccuracyUpdates() else tracker.startLowAccuracyUpdates()
    }

    /**
     * Stops location updates and the tracker's timers; fixes still in flight are ignored.
     */
    fun stopTracking() {
        paused = true
        val context = context ?: return
        val tracker = LocationTracker.getInstance(context)
        listeners.remove(tracker)
        tracker.resetTimers()
        // A later start then finds no current mode and requests updates again.
        tracker.currentMode = LocationTracker.LocationMode.LOW_POWER
    }

    /**
     * Failure code 3 becomes InvalidRuleError, 16 becomes a forbidden-access error, and any other
     * code becomes a RuleUpdateError carrying the code as its reason; without a context nothing is
     * broadcast.
     */
    fun onRuleUpdateFailure(failureCode: String) {
        SdkLogger.writeLog(context, "PE onRuleUpdatedFailure()", true)
        when (failureCode) {
            3.toString() -> context?.let { broadcastError(InvalidRuleError(), it) }
            16.toString() -> {
                val error = BluedotError(
                    "Access forbidden for this projectId", true
                )
                context?.let { broadcastError(error, it) }
            }
            else -> {
                val ruleUpdateError = RuleUpdateError()
                ruleUpdateError.setReason(failureCode)
                context?.let { broadcastError(ruleUpdateError, it) }
            }
        }
    }

    companion object {
        private var instance: PointEngine2? = null
        /**
         * Not synchronized; the context is used only when the instance is first built.
         */
        fun getInstance4(context: Context?): PointEngine2 {
            if (instance == null) {
                instance = PointEngine2(context)
            }
            return instance!!
        }
    }
}
