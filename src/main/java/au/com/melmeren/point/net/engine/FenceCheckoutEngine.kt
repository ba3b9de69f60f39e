/*
 * Tracks the fences the device has checked into and decides when it has left them, then sends an
 * exit notification and broadcast. One instance is created through getInstance. Its init reads the
 * accuracy threshold and, when a context is given, sets up storage, the retry scheduler and the
 * worker, then restores pending events in the background. Each location fix goes to
 * verifyCheckOut, which filters by priority and accuracy and passes the fix to
 * checkIntersectingFences. Under a mutex, that method counts consecutive misses for each fence,
 * fires the exit through fireCheckoutEvent, deletes the stored event and drops the fence once the
 * fix is far enough away.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.rule.Rule
import app.notification.db.EventRepository2
import app.error.notifyMissingItem
import app.ui.geofence.NotificationType
import geometry.GeometryMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.location.LocationTracker
import app.location.LongRange
import app.location.PriorityLevel
import app.location.SdkLogger
import app.location.SetupState
import app.location.PriorityDefaults
import app.location.PendingEventInitializer
import org.threeten.bp.Instant
import app.auth.Location2
import app.location2.NotificationRetryScheduler
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

/**
 * checkOutFences is copy-on-write, so the forEach in checkIntersectingFences walks a snapshot and
 * can remove entries without a ConcurrentModificationException.
 */
internal class FenceCheckoutEngine private constructor(internal val context: Context?) : CoroutineScope {
    /**
     * Set in init to span from 0 to the remote-config threshold; verifyCheckOut continues only
     * when this range contains the fix accuracy.
     */
    internal val accuracyRange: LongRange
    private val mutex = Mutex()

    internal val checkOutFences = CopyOnWriteArrayList<SetupState>()
    /**
     * Counts consecutive non-intersecting fixes for each filter; checkIntersectingFences updates
     * it while holding the mutex.
     */
    private val fenceAttemptCounts = mutableMapOf<FenceFilter, Int>()

    internal var checkedInCount = 0

    internal var lastCheckTime = 0L
    internal var pendingFences = listOf<PendingEvent.PendingFenceEvent>()

    /**
     * These three are assigned only when init gets a non-null context; reading them otherwise
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var retryScheduler: NotificationRetryScheduler
    internal lateinit var eventsPersistence : EventRepository2
    private lateinit var serviceManagerWorker : PointEngine

    /**
     * A SupervisorJob with no dispatcher, so a failing child does not cancel its siblings and each
     * launch names its dispatcher.
     */
    override val coroutineContext = SupervisorJob()

    init {
        // Read before the null check, so the threshold and accuracyRange are set even without a
        // context.
        val threshold = ControlEngine.getInstance(context).remoteConfig.triggeringOnWifiAccuracyThreshold
        if (context != null) {
            val contextDispatcher = Dispatchers.IO
            val engine = RainbowNotificationsDb.getInstance(context)
            eventsPersistence = engine.dao()
            serviceManagerWorker = PointEngine.Provider.getInstance(context)
            retryScheduler = NotificationRetryScheduler(context)
            // Restoring runs asynchronously, so init returns and logs the checkOutFences size
            // before the restore may have finished.
            launch(contextDispatcher) {
                PendingEventInitializer(this@FenceCheckoutEngine, eventsPersistence, context, contextDispatcher).initialize()
            }
        }
        accuracyRange = LongRange(0, threshold.toLong())

        SdkLogger.writeLog(context, "COE initCheckoutRecords(): checkOutFences=${checkOutFences.size}", true)
    }

    /**
     * Fires an exit from the passive provider's last-known fix, passing -1.0 for both distances;
     * returns at once with a null context and swallows the SecurityException thrown without
     * location permission.
     */
    internal suspend fun checkLastKnownLocation(setup: SetupState, event: PendingEvent.PendingFenceEvent) {
        val locationManager = (context ?: return).getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val lastLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)

            lastLocation?.let {
                val location = Location2(lastLocation)
                // Despite its name, exitTime holds the first entry event's time; first() throws
                // when there are no entry events, and the cast throws if that event is not a
                // FenceEnteredEvent.
                val exitTime = (event.fenceEntryEvents.first() as TriggerEvent.FenceEnteredEvent).eventTime
                // The window is 1440*60*1000 = 86,400,000 ms. A fix 3 h after entry (10,800,000)
                // fires, and so does a fix older than the entry, whose difference is negative.
                if ((location.time - exitTime.toEpochMilli()) < 1440 * 60 * 1000L) {
                    fireCheckoutEvent(setup, location, event, -1.0, -1.0)
                }
            }
        } catch (ex: SecurityException) {
            // ignore
        }
    }

    /**
     * Holding the mutex for the whole pass keeps overlapping fixes from interleaving their counter
     * updates or removals.
     */
    private suspend fun checkIntersectingFences(location: Location2, circle: Circle, persistChangesToDb: Boolean, eventsPersistence: EventRepository2): ArrayList<Rule?> = mutex.withLock {
        val failedList = arrayListOf<Rule?>()
        val pendingFences = withContext(Dispatchers.IO) { eventsPersistence.getPendingEvents() }
        checkOutFences.forEach { setup ->
            if (setup.isReady()) {

                // Only the first element of each entry set is used.
                val filter = setup.secondEntries.toSet().first()
                val fence = setup.firstEntries.toSet().first()
                val fenceGeometry = fence.geometry
                val geometryRelation = GeometryMetrics()
                val isIntersecting = geometryRelation.intersects(fenceGeometry, circle)
                SdkLogger.writeLog(context, "COE is Intersecting: ${(filter as FenceFilter).fence.name} => $isIntersecting", true)

                if (isIntersecting) {
                    fenceAttemptCounts[filter] = 0
                } else {
                    fenceAttemptCounts[filter] = (fenceAttemptCounts[filter]
                        ?: 0) + 1
                    SdkLogger.writeLog(context, "COE Fence attempt count: ${fenceAttemptCounts[filter]}", true)
                    // Two misses in a row are needed. An intersecting fix resets the count to 0,
                    // so miss, hit, miss leaves it at 1.
                    if (fenceAttemptCounts[filter]!! >= 2) {
                        // two consecutive fixes with better accuracy
                        val calledFence = pendingFences.firstOrNull{ (it.spatialObject as Fence).id == (fence as Fence).id } ?: return@forEach
                        val fixDistance = geometryRelation.distance(circle, fenceGeometry)
                        val config = ControlEngine.getInstance(context).remoteConfig
                        // The threshold is the larger of the config value and four accuracy radii.
                        // With a radius of 30 and a config of 100 it is max(100, 120) = 120: a fix
                        // 150 away checks out, and one 90 away resets the count.
                        val distanceThreshold = max(config.checkoutDistanceAccuracy, circle.radius * 4)
                        if (fixDistance >= distanceThreshold) {
                            // Without persistence no event is fired or deleted, but the rules are
                            // still returned and the fence is still dropped from memory.
                            if (persistChangesToDb) {
                                fireCheckoutEvent(setup, location, calledFence, fixDistance, distanceThreshold)
                                eventsPersistence.deletePendingEvent(calledFence)
                            }
                            SdkLogger.writeLog(context, "SDK_Fence_Checkout," + filter.fence.name
                                    + "," + filter.fence.id + "," + distanceThreshold
                                    + "," + fixDistance + "," + fenceGeometry.geometryType, true
                            )
                            failedList.addAll(setup.thirdEntries.toSet())
                            fenceAttemptCounts.remove(filter)
                            checkOutFences.remove(setup)
                        } else {
                            fenceAttemptCounts[filter] = 0
                        }
                    }
                }
            }
        }
        failedList
    }

    /**
     * Returns an empty list when nothing is in checkout, when a context exists and the default
     * priority is not HIGH, or when the accuracy is out of range. With a null context the priority
     * gate is skipped.
     */
    suspend fun verifyCheckOut(location: Location2, persistChangesToDb: Boolean, eventsPersistence: EventRepository2) : ArrayList<Rule?> {
        val failedList = arrayListOf<Rule?>()
        SdkLogger.writeLog(context, "COE verifyCheckOut(): fences in checkout: ${checkOutFences.size}", true)
        if (checkOutFences.isEmpty()) {
            return failedList
        }
        if (context != null) {
            val providerState = LocationTracker.getInstance(context).serviceState
            if (PriorityDefaults.defaultPriority != PriorityLevel.HIGH) {
                return failedList
            }
        }
        val accuracy = location.accuracy
        if (accuracyRange.contains(accuracy.toLong())) {
            // The fix becomes a circle centred on the point with the accuracy as its radius, so
            // intersection and distance account for uncertainty.
            val circle = Circle(location.point, accuracy.toDouble())
            return checkIntersectingFences(location, circle, persistChangesToDb, eventsPersistence)
        }
        return failedList
    }

    /**
     * Returns without a context. The reported exit time is the dwell length, now minus the first
     * entry time: an entry 45 minutes ago gives 2,700,000 ms.
     */
    private suspend fun fireCheckoutEvent(setup: SetupState, location: Location2, event: PendingEvent.PendingFenceEvent, distance: Double, distanceRequired: Double) {
        if (context == null) {
            return
        }
        SdkLogger.writeLog(context, "Firing checkout for $event", true)
        val locationDetail = LocationDetails(location.point.longitude, location.point.latitude,
            location.accuracy, Instant.ofEpochMilli(location.time), location.altitude,
            location.altitudeAccuracy, location.bearing, location.speed)
        // If the key is missing, the result of notifyMissingItem is used instead; UUID.fromString
        // throws unless the value parses as a UUID.
        val params = BluedotPreferences.getInstance(context).apiKey
            ?: notifyMissingItem(context, "ApiKey")
        val checkinTime = (event.fenceEntryEvents.first() as TriggerEvent.FenceEnteredEvent).eventTime.toEpochMilli()
        val exitTime = Instant.now().toEpochMilli() - checkinTime
        val fence = event.spatialObject as Fence
        val triggerEvent = TriggerEvent.FenceExitedEvent(UUID.fromString(fence.id), fence.name, distance, distanceRequired, exitTime, listOf(locationDetail), AppState.loadState(context))
        val notification = TriggerEventNotification(NotificationType.EXIT, AppInfo.fromContext(context), event.fenceEntryEvents + triggerEvent, UUID.fromString(serviceManagerWorker.bluedotId), UUID.fromString(params), DeviceInfo(), triggerChainId = event.triggerChainId, zoneInfo = event.zoneInfo, retryCount = 0)
        // The pending event is deleted on IO before any broadcast is sent.
        val deleteJob = withContext(Dispatchers.IO) { deletePendingFenceEvent(context, event, this@FenceCheckoutEngine, notification) }
        if (setup.isReady()) {
            // One intent is sent for each rule carrying an ApplicationNotificationAction, so rules
            // without one add no broadcast and several such rules send repeated intents.
            setup.thirdEntries.toSet().mapNotNull {
                it?.actions?.filterIsInstance<ApplicationNotificationAction>()?.firstOrNull()
            }.forEach {
                // broadcast the event for triggering any notifications
                val secondaryEvent = GeoTriggerEvent(NotificationType.EXIT, notification.appInfo, notification.triggerEvents, notification.installRef, UUID.fromString(params), notification.deviceInfo, notification.triggerChainId, notification.zoneInfo)
                Intent("io.bluedot.point.GEOTRIGGER").let {
                    it.putExtra("zoneExit", secondaryEvent)
                    serviceManagerWorker.sendToOwnReceivers(it)
                }
            }
        }
    }

    /**
     * Forgets the checkout fences, the pending fence events and the miss counts, as on an SDK
     * reset. Stored pending events are cleared with the database, not here.
     */
    fun clear() {
        checkOutFences.clear()
        pendingFences = listOf()
        fenceAttemptCounts.clear()
        checkedInCount = 0
        lastCheckTime = 0L
    }

    companion object {

        @Volatile internal var instance: FenceCheckoutEngine? = null

        /**
         * Double-checked locking: the volatile read is the fast path and the synchronized recheck
         * keeps a single instance. Only the first caller's context is used.
         */
        fun getInstance(context: Context?): FenceCheckoutEngine =
            instance ?: run {
                synchronized(this) {
                    instance ?: FenceCheckoutEngine(context).also {
                        instance = it
                    }
                }
            }
    }
}
