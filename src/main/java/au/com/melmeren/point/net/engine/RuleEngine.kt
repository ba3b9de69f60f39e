/*
 * Turns location fixes into zone triggers. Each fix arrives through onLocation, is queued on a
 * single-thread dispatcher and goes to processLocation, which finds the fence geometries the fix
 * touches, groups the matching rules by zone and dispatches their zone actions. loadRuleSet must
 * run first: it fills the identity-keyed rule index and the two geometry stores that
 * processLocation searches, and it holds readyLatch closed while it does so. Zones that have just
 * fired are kept in zoneExpiries, mirrored to LocalDataStore, and skipped until a fix's time
 * passes their expiry. The criterion providers let rule filters read the fences, time, bearing and
 * speed of the latest fix from the engine's shared state.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.CrossedFenceDetails
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.CriterionProvider
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CrossedFenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SequenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import au.com.melmeren.ruleEngine.model.rule.Rule
import au.com.melmeren.ruleEngine.model.rule.RuleSet
import geometry.GeometryMetrics
import identity.IdentityStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.ContextLogger
import app.location.LocalDataStore
import app.location.LocationCallback
import app.location.LocationTracker
import app.location.LongRange
import app.location.PairDoubleComparator
import app.location.PriorityLevel
import app.location.SdkLogger
import app.location.SetupState
import app.location.StorageException
import app.location.collectCountableFilters
import app.location.collectCrossedFences
import app.location.getFenceFilters
import app.location.startFilters
import app.location.FenceTriggerSync
import app.location.LocationTracker as Tracker
import app.location.getZoneName
import app.location.getZoneRadius
import app.location.startFilters
import app.location2.NetworkMonitor
import app.location2.NotificationRetryScheduler
import org.threeten.bp.Instant
import app.notification.db.EventRepository2
import app.notification.db.MoshiProvider
import app.auth.Location2
import app.prefs.FilterState
import app.segment.MarketSegment
import spatial.GeometryStore
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * A process-wide engine reached through getInstance. It is both the location listener and the
 * coroutine scope for the work it launches.
 */
class RuleEngine(internal val context: Context?): LocationCallback, CoroutineScope {
    /**
     * Set before each processing run, so the bearing and speed providers and
     * findRulesForGeometries can read it. It is checked with isInitialized because no fix may have
     * arrived yet.
     */
    internal lateinit var lastLocationUpdate: Location2

    /**
     * Epoch milliseconds of the latest fix. It stays 0 until the first fix, so TimeProvider
     * returns the epoch before then.
     */
    internal var lastLocationTime: Long = 0

    /**
     * Time of the last fix whose accuracy fell in the normal accuracy range; it decides when a
     * wifi-grade fix may be used instead.
     */
    private var lastAccurateTime: Long = 0

    /**
     * Starts with a count of zero, so waits return at once. loadRuleSet swaps in a one-count latch
     * and releases it when loading ends, so processing waits while the index is half built.
     */
    internal var readyLatch = CountDownLatch(0)

    /**
     * The loaded rules in load order; they are also the source of the crossings carried over on
     * the next load.
     */
    private var activeRules = LinkedHashSet<Rule>()

    /**
     * Maps a zone name to the epoch millisecond at which the zone may trigger again; a zone listed
     * here is skipped. It is a concurrent map because triggerRules writes it from
     * Dispatchers.Default while the processing thread reads it.
     */
    private val zoneExpiries = ConcurrentHashMap<String, Long>()

    internal val geometryMetrics = GeometryMetrics()

    /**
     * Holds every fence geometry, lines included, for point, circle and line searches. The store
     * gets a back-reference to this engine.
     */
    internal val highAccuracyFinder = GeometryStore(geometryMetrics).apply { ruleEngine = this@RuleEngine }

    /**
     * Holds the fence geometries that are not lines and is searched with the accuracy circle of
     * each fix.
     */
    internal val lowAccuracyFinder = GeometryStore(geometryMetrics).apply { ruleEngine = this@RuleEngine }

    /**
     * Earlier accurate fixes, kept so lines can be drawn to the current fix and a fence passed
     * between two fixes is still found.
     */
    private var recentLocations: List<Location2> = emptyList()

    private val rulesByGeometry = IdentityStore()

    /**
     * The rules of each fence geometry, keyed by identity.
     */
    @Suppress("UNCHECKED_CAST")
    private val ruleIndex: java.util.IdentityHashMap<Geometry, ArrayList<Rule>>
        get() = rulesByGeometry.identityMap as java.util.IdentityHashMap<Geometry, ArrayList<Rule>>

    /**
     * One recorded crossing: the key of a fence filter, when it was crossed and where.
     */
    class CrossedFence2(val filterId: String, val crossTime: Instant, val locationDetails: LocationDetails)
    /**
     * Crossings saved across a rule reload. Each list holds the crossings of one
     * CrossedFenceFilter, or one entry read back from preferences.
     */
    private val crossedFences = HashSet<List<CrossedFence2>>()

    private var zoneInfos = listOf<ZoneInfo>()

    /** The zones of the loaded rules, each with its fences. */
    val zonesAndFences: List<ZoneInfo>
        get() = zoneInfos

    internal val ruleRepository = FenceCheckoutEngine.getInstance(context)

    /**
     * Its nextAllowedTime is pushed to Long.MAX_VALUE whenever a zone fires here.
     */
    internal val throttle = FenceSetState.getInstance(context)

    /**
     * Fences hit by the latest fix, in the order of the sorted geometries. It is replaced on each
     * fix and read through FenceProvider.
     */
    private var hitFences = LinkedHashSet<Fence>()

    /**
     * Job of the latest fix. A cancelled job makes processLocation and onLocation return before
     * triggering.
     */
    var processingJob: Job? = null

    /**
     * The job loading the first rules; a reset cancels it and waits for it.
     */
    internal var initializationJob: Job? = null

    companion object {
        // Holds the singleton instance of the RuleEngine
        @Volatile
        internal var instance: RuleEngine? = null

        // thread safe access to the single instance of RuleEngine
        fun getInstance(context: Context?): RuleEngine {
            // Double-checked locking: only the first caller's context builds the engine, and the
            // contexts of later calls are ignored.
            return instance
                ?: synchronized(this) {
                    instance ?: RuleEngine(context).also { instance = it }
                }
        }
    }

    // Criterion Provider assigned to the filter.
    private val fenceCriterionProvider = FenceProvider()
    // Criterion Provider assigned to the filter.
    private val timeCriterionProvider = TimeProvider()
    // Criterion Provider assigned to the filter.
    private val bearingCriterionProvider = BearingProvider()
    // Criterion Provider assigned to the filter.
    private val speedCriterionProvider = SpeedProvider()

    /**
     * Children fail independently, so one failing launch does not cancel the scope.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * This context has no dispatcher, so every launch in this class names one.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob

    /**
     * Fix processing and the rule sync after a load share this one thread, so they run one at a
     * time in submission order.
     */
    private val dispatchScope = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    internal lateinit var eventsPersistence: EventRepository2
    internal lateinit var deviceMonitor: NotificationRetryScheduler
    internal lateinit var networkListener: NetworkMonitor

    /**
     * RuleEngine constructor.
     * @param context   android.content.Context, may be null
     */
    init {
        // With a null context the engine is not registered and the three lateinit services stay
        // unset. onLocation passes eventsPersistence on, so it needs an engine built with a
        // context.
        if (context != null) {
            ControlEngine.getInstance(context).listeners.add(this)
            eventsPersistence = RainbowNotificationsDb.getInstance(context).dao()
            deviceMonitor = NotificationRetryScheduler(context)
            networkListener = NetworkMonitor(context).also { it.register() }
        }
    }

    /**
     * Filter Criterion Provider which provides the fences hit by the current location.
     */
    private inner class FenceProvider: CriterionProvider {
        override fun getCriterion(): Any {
            // Returns a copy, so a filter holding the set does not see the next fix's fences.
            return hitFences.toSet()
        }
    }

    /**
     * Filter Criterion Provider which provide access to the time of the current location
     * returns type Date.
     */
    private inner class TimeProvider : CriterionProvider {

        override fun getCriterion(): Any {
            return Date(lastLocationTime)
        }
    }

    /**
     * Filter Criterion Provider which provide access to current location bearing
     */
    private inner class BearingProvider : CriterionProvider {

        override fun getCriterion(): Any {
            // 0.0 before the first fix.
            return if (::lastLocationUpdate.isInitialized) lastLocationUpdate.bearing.toDouble() else 0.0
        }
    }

    /**
     * Filter Criterion Provider which provide access to the current location speed
     */
    private inner class SpeedProvider : CriterionProvider {

        override fun getCriterion(): Any {
            return if (::lastLocationUpdate.isInitialized) lastLocationUpdate.speed.toDouble() else 0.0

        }
    }

    override fun onLocation(location: Location) {
        // Runs on the single-thread dispatcher, so fixes are handled one after another in arrival
        // order.
        processingJob = launch(dispatchScope) {
            val location2 = Location2(location)
            // Set before processing, so the providers see this fix even while processLocation
            // waits on readyLatch.
            lastLocationUpdate = location2
            processLocation(location2)
            // processingJob is reassigned by every new fix, so this checks the latest job, which
            // need not be this one.
            if (processingJob != null && (processingJob!!.isCancelled)) {
                return@launch
            }
            triggerRules(location2, true, eventsPersistence)
        }
    }

    suspend fun triggerRules(location: Location2, update: Boolean = true, eventsPersistence: EventRepository2): ArrayList<Rule> {
        // Null entries from the repository are dropped.
        val rules: ArrayList<Rule> = ArrayList(ruleRepository.verifyCheckOut(location, update, eventsPersistence).filterNotNull())

        val now = Instant.now().toEpochMilli()

        if (rules.isEmpty()) {
            return rules
        } else {
            for (rule in rules) {
                // Each returned rule blocks its zone for 1000 times its zone radius in
                // milliseconds from now; a radius of 300 gives 300000 ms, five minutes. A later
                // rule of the same zone overwrites the earlier expiry.
                val zoneExpiryTime = now + (1000 * getZoneRadius(rule)).toLong()
                withContext(Dispatchers.Default) {
                    addMrtZone(zoneExpiryTime, getZoneName(rule))
                }
            }
            throttle.nextAllowedTime = java.lang.Long.MAX_VALUE
            return rules
        }
    }

    fun findRulesForGeometries(geometries: MutableCollection<Geometry>,
                               also: Boolean
    ): java.util.ArrayList<SetupState> {

        // Nothing can be evaluated before the first fix, so the result is empty.
        if (!::lastLocationUpdate.isInitialized)
            return kotlin.collections.ArrayList()

        // Results are grouped by zone name. A zone's SetupState is created with the id of the
        // first matching fence and then collects every matching filter, rule and spatial object,
        // duplicates included.
        val rules = HashMap<String, SetupState>()
        for (geom in geometries) {
            // ruleIndex is keyed by identity, so only the exact geometry objects registered by
            // loadRuleSet match.
            val ruleList = ruleIndex[geom] ?: kotlin.collections.ArrayList()
            for (rule in ruleList) {
                val filters = getFenceFilters(rule)
                for (filter in filters) {
                    if (filter is FenceFilter &&
                        filter.fence.geometry === geom) {
                        // With also true, the whole rule filter is evaluated against the latest
                        // fix; with false, every rule indexed on the geometry counts.
                        val ruleMatch = if (also) {
                            rule.filter.evaluate(context, lastLocationUpdate)
                        } else {
                            true
                        }
                        if (ruleMatch) {
                            val zoneName = getZoneName(rule)
                            val result = rules[zoneName] ?: SetupState(filter.fence.id)
                            result.secondEntries.add(filter)
                            result.thirdEntries.add(rule)
                            result.firstEntries.add(filter.spatialObject)
                            rules[zoneName] = result
                        }
                    }
                }
            }
        }
        return kotlin.collections.ArrayList(rules.values)
    }

    fun addMrtZone(expectedExpiryTime: Long, zoneName: String) {
        context?.let {
            try {
                LocalDataStore.getInstance(it).storeMrtZone(expectedExpiryTime, zoneName)
            } catch (se: StorageException) {
                SdkLogger.writeLog(it, "Crash addZoneForMRT: " + se.message, true)
            }
        }
        SdkLogger.writeLog(context, "Adding zone $zoneName for MRT. Expires at ${Instant.ofEpochMilli(expectedExpiryTime)}", true)
        // Replaces any earlier expiry of the same zone.
        zoneExpiries[zoneName] = expectedExpiryTime
    }

    /**
     * Shares the engine's monitor with loadRuleSet, so a fix is never processed while rules are
     * being replaced.
     */
    @Synchronized
    fun processLocation(location: Location2) {
        val contextLog = if (context != null) ContextLogger(context) else null

        // Blocks while loadRuleSet rebuilds the index.
        readyLatch.await()
        if (processingJob != null && (processingJob!!.isCancelled)) {
            return
        }
        this.lastLocationUpdate = location
        this.lastLocationTime = location.time

        // expire MRT zones.
        val newtime = lastLocationTime
        for ((key, value) in zoneExpiries) {
            // Expiry is compared with the fix time, not the clock: a zone expiring at 1000 is
            // released by a fix whose time is 1000 or later.
            if (newtime >= value) {
                // Removing entries while iterating is allowed on a ConcurrentHashMap.
                zoneExpiries.remove(key)
                val database = LocalDataStore.getInstance(context).database
                try {
                    database?.let {
                        // A closed database or any error leaves the stored row in place, while the
                        // in-memory entry is already gone.
                        if (it.isOpen)
                            it.delete("table_mrt_zones", "zone_id = ?", arrayOf(key))
                    }
                } catch (ignored: Exception) {
                    // Database is closed or something.
                }
            }
        }

        var zoneNames: MutableCollection<Geometry> = HashSet<Geometry>()
        // Bit 1 selects the point-or-line search on the high-accuracy store and bit 2 the point
        // search for wifi fixes. The low-accuracy search below runs whatever the bits are.
        var shouldCheck = 0

        val baseAccuracy = ControlEngine.getInstance(context).remoteConfig.triggeringOnGpsAccuracyThreshold
        // Automotive switches to the GPS threshold plus 10 metres and keeps recent fixes
        // regardless of their distance.
        val useAccurate = (ControlEngine.getInstance(context).remoteConfig.useCaseType == MarketSegment.AUTOMOTIVE)

        // Wifi handling
        val wifiAccuracyRng = LongRange(0, ControlEngine.getInstance(context).remoteConfig.triggeringOnWifiAccuracyThreshold.toLong())

        // Normal accuracy handling
        val accuracyRng = if (!useAccurate) wifiAccuracyRng else LongRange(0, (baseAccuracy + 10).toLong())

        // Example: automotive with a GPS threshold of 20 gives the range 0..30, so a fix with
        // accuracy 25 takes the high path. Outside automotive the wifi threshold is the range.
        if (accuracyRng.contains(location.accuracy.toLong())) {
            shouldCheck = shouldCheck or 5  // 1 & 4
            lastAccurateTime = location.time
        }

        // drop recent locations older than 20 seconds, or further than 100m away when not automotive
        val newList = kotlin.collections.ArrayList<Location2>()
        for (i in recentLocations) {
            if (location.time - i.time > 20000)     // 20 seconds
                continue
            if (!useAccurate && i.distanceFrom(location) > 100.0)      // 100 metres
                continue
            newList.add(i)
        }
        recentLocations = newList

        // Outside automotive the normal range equals the wifi range, so this branch is reached
        // only in automotive, for a fix above the GPS range but within the wifi threshold.
        if (shouldCheck == 0 &&
                wifiAccuracyRng.contains(location.accuracy.toLong())) {

            context?.let {
                val lastAccurate = Tracker.getInstance(it).requestTimes[PriorityLevel.HIGH] ?: -1
                val expire = location.time - max(lastAccurate, lastAccurateTime)
                // A high-priority request must have been made, and more than 20000 ms must have
                // passed since both it and the last accurate fix. For example, a request at
                // 100000, a last accurate fix at 95000 and this fix at 130000 give 30000, so bits
                // 2 and 4 are set.
                if (lastAccurate > 0 && (expire > 20 * 1000 || !useAccurate)) {
                    // Sufficient elapsed time, allow use of wifi.
                    shouldCheck = shouldCheck or 6  // 2 & 4
                }
            }
        }

        // With neither bit 1 nor bit 2 set, only the low-accuracy search below finds geometries.
        if (shouldCheck == 0) {
            shouldCheck = shouldCheck or 4  // Check geofences.
        }

        val point = location.point

        // High accuracy location
        if (shouldCheck and 1 > 0) {
            // With no recent fixes, only the geometries around the point itself are searched.
            if (recentLocations.isEmpty()) {
                SdkLogger.writeLog(context, "Checking high with point: $point", true)
                // find all geometries which are nearby
                val geomsHigh = highAccuracyFinder.findGeometries(point, contextLog)
                @Suppress("UNCHECKED_CAST")
                zoneNames = (geomsHigh ?: HashSet<Geometry>()) as MutableCollection<Geometry>
            } else {
                // current point maxDistance from all other points.
                val geoLocationsList = GeometryStore(geometryMetrics)

                // The circle spans the farthest recent fix, so every line drawn below lies inside
                // it, and the line search runs only on the geometries found in that circle.
                val maxDistance = recentLocations.maxOfOrNull { it.distanceFrom(location) } ?: 0.0
                val circle = Circle(point, maxDistance)

                val geometries = highAccuracyFinder.findGeometries(circle, contextLog)

                if (geometries != null) {
                    geoLocationsList.geometries.addAll(geometries)
                }

                SdkLogger.writeLog(context, "Fences to check for RPA: ${geoLocationsList.geometries.size}", true)
                if (geoLocationsList.geometries.size > 0) {
                    // create a set of line strings between current location and previous locations but within the circle made of max distance
                    val locationList: List<LineString> = recentLocations.map { item ->
                            SdkLogger.writeLog(context, "Checking high with line: ${item.point} -> $point", true)
                            return@map LineString(arrayListOf(item.point, point))
                    }

                    val geomsList = kotlin.collections.ArrayList<Geometry>()

                    // Find the geometries crossed by each line
                    for (lineString in locationList) {
                        val geoms: Collection<Geometry> = geoLocationsList.findGeometries(lineString, contextLog) ?: kotlin.collections.emptyList()
                        geomsList.addAll( geoms )
                    }
                    // Geometries crossed by a line that are not yet in the set
                    val newZones = geomsList.filterNot { zoneNames.contains(it)}
                    // zoneNames is still an empty HashSet here, so every geometry found goes in
                    // and repeats collapse.
                    zoneNames.addAll(newZones)
                }
            }

            // now throw out the old locations, which may yet form the basis of future lines.
            val newRecentLocations = kotlin.collections.ArrayList<Location2>()

            for (item in recentLocations) {
                // Only fixes within 5 metres, but not at the same spot, are kept as line starts. A
                // fix 3 m away stays; one 6 m or 0 m away is dropped.
                if (item.distanceFrom(location) >= 5.0) continue

                if (item.distanceFrom(location) <= 0.0) continue

                newRecentLocations.add(item)
            }

            recentLocations = kotlin.collections.ArrayList<Location2>().apply { addAll(newRecentLocations) }

            // The list is rebuilt without earlier fixes identical in position and accuracy, and
            // the current fix is appended so it can start the next lines.
            recentLocations = kotlin.collections.ArrayList<Location2>().apply {

                newRecentLocations.forEach { item ->
                    if ( (item.point.latitude == location.point.latitude) &&
                        (item.point.longitude == location.point.longitude) &&
                        (item.accuracy == location.accuracy) &&
                        ((item.time != location.time) && item.time < location.time)
                    ) {
                        // ignore the duplicate item
                        return@forEach
                    } else {
                        add(item)
                    }
                }

                // add current location to recent locations
                add(location)
            }
        }

        // wifi-based location: use the geometries around the current point.
        if (shouldCheck and 2 > 0) {
            SdkLogger.writeLog(context,"checking wifi", true)
            // A wifi fix replaces the set with the geometries at its point.
            val geomsHigh = highAccuracyFinder.findGeometries(point, contextLog)
            @Suppress("UNCHECKED_CAST")
            zoneNames = (geomsHigh ?: HashSet<Geometry>()) as MutableCollection<Geometry>
        }

        // Low accuracy location: geometries which fully contain the accuracy circle.

        SdkLogger.writeLog(context, "checking low",true)

        // The radius is the reported accuracy, so a fix with 50 m accuracy searches with a 50 m
        // circle.
        val circle = Circle(point, location.accuracy.toDouble())
        val hitGeometriesLow = lowAccuracyFinder.findGeometriesContaining(circle)

        SdkLogger.writeLog(context,"EE evaluateRuleSet(): fTC=$shouldCheck hitGeometriesHigh=${zoneNames.size} hitGeometriesLow=${hitGeometriesLow.size}", true)

        // merge with high-accuracy set
        zoneNames.addAll(hitGeometriesLow)
        // Empty and single-element sets skip the distance sort.
        var sortedZoneNames: MutableSet<Geometry> = if (zoneNames.isEmpty()) {
            mutableSetOf<Geometry>()
        } else if (zoneNames.size == 1) {
            mutableSetOf(zoneNames.first())
        } else {

            val geometriesPair = HashMap<Geometry, Double>()
            for (geometry in zoneNames) {
                readyLatch.await()
                lastLocationTime = location.time
                // Distance is -1.0 for every geometry when the high-accuracy store is empty.
                val distance = if (highAccuracyFinder.geometries.isEmpty()) -1.0 else geometryMetrics.distance(location.point, geometry)
                geometriesPair[geometry] = distance
                SdkLogger.writeLog(context, " geometry: $geometry", true)
                SdkLogger.writeLog(context, " distance: $distance", true)
            }
            val sortedDistance = geometriesPair.toList().sortedWith(PairDoubleComparator()).toMap()
            // toMutableSet keeps the comparator's order, which hitFences then inherits.
            sortedDistance.keys.toMutableSet()
        }

        // sorted geometries hit
        hitFences = LinkedHashSet()
        for (sortedZoneName in sortedZoneNames) {
            val rules = ruleIndex[sortedZoneName] ?: kotlin.collections.ArrayList()
            for (rule in rules) {
                val filters = getFenceFilters(rule)
                for (filter in filters) {
                    if (filter is FenceFilter &&
                        filter.fence.geometry === sortedZoneName) {
                        hitFences.add(filter.fence)
                    }
                }
            }
        }

        // Grouped by zone. The list comes from HashMap values, so it need not follow the distance
        // order.
        val rules: java.util.ArrayList<SetupState> = findRulesForGeometries(sortedZoneNames, true)

        val prevtime = location.time

        synchronized(this) {

            val allTriggeredRules = kotlin.collections.ArrayList<Rule>()
            try {

                for (rsi in rules) {
                    // The first rule of the group names the zone and supplies the filter, actions
                    // and radius used below.
                    val rule: Rule = rsi.thirdEntries.first()
                    val zonename = getZoneName(rule)

                    readyLatch.await()

                    // A zone that fired recently, or that is disabled or unknown in zoneInfos, is
                    // skipped.
                    if (zoneExpiries.containsKey(zonename) ||
                        !isZoneActive(zonename)
                    ) {
                        continue
                    }

                    val actions = HashSet<Action>()
                    // toSet drops the repeats findRulesForGeometries adds when a rule has several
                    // fences in one zone.
                    for (r in rsi.thirdEntries.toSet()) {
                        SdkLogger.writeLog(context,"rule triggered " + r.name, true)
                        allTriggeredRules.add(r)
                        actions.addAll(r.actions)
                    }

                    // Collect any crossed fences for this rule
                    val crossedFences = HashSet<au.com.melmeren.point.net.engine.event.CrossedFence>()
                    // prevtime is this fix's time.
                    collectCrossedFences(rule.filter, crossedFences, location, prevtime)
                    val crossedFencesList = crossedFences.toList()
                    context?.let { startFilters(it, rule.filter) }

                    if (actions.size > 0) {
                        val spatialObj = rsi.firstEntries.first()
                        // is an action which will cause fence checkout
                        val action = rule.actions?.filterIsInstance(ZoneCheckInOutAction::class.java)?.firstOrNull()
                        val isCheckOutAction = (action?.checkOut ?: false)
                        var checkout = isCheckOutAction
                        // A checkout is kept only for a Fence that is not a line, and that group
                        // is then queued on the checkout repository.
                        if (checkout) {
                            // validate checkout.
                            if (spatialObj !is Fence || spatialObj.geometry is LineString) {
                                checkout = false
                            } else {
                                SdkLogger.writeLog(ruleRepository.context, "COE addCheckoutFence()", true)
                                ruleRepository.checkOutFences.add(rsi)
                            }
                        }
                        dispatchActions(actions, spatialObj, checkout, location, crossedFencesList)

                        // Checkout zones are blocked for a day, others for 1000 times the zone
                        // radius in milliseconds; a radius of 200 blocks the zone until 200000 ms
                        // after the fix time.
                        val expectedExpiryTime = prevtime + if (isCheckOutAction) {
                            86_400_000L // one day
                        } else {
                            (1000L * getZoneRadius(rule)).toLong()
                        }

                        addMrtZone(expectedExpiryTime, getZoneName(rule))
                        throttle.nextAllowedTime = java.lang.Long.MAX_VALUE
                    }
                }
            } catch (error: Throwable) {
                // Any error ends the loop for this fix, and the groups after it are not processed.
                ErrorReporter.reportError(context, error)
            }
        }
    }

    /**
     * Recurses into composite and crossed-fence children. Filter types not listed here get no
     * provider.
     */
    fun attachCriterionProviders(filter: BaseFilter) {
        if (filter is CompositeFilter) {
            for (f in filter.filters) {
                attachCriterionProviders(f)
            }
        } else if (filter is FenceFilter) {
            filter.setCriterionProvider("Fences", this.fenceCriterionProvider)
        } else if (filter is TimeOfDayRangeFilter) {
            filter.setCriterionProvider("Time", this.timeCriterionProvider)
        } else if (filter is CalendarDateRangeFilter) {
            filter.setCriterionProvider("Time", this.timeCriterionProvider)
        } else if (filter is BearingFilter) {
            filter.setCriterionProvider("Bearing", this.bearingCriterionProvider)
        } else if (filter is SpeedFilter) {
            filter.setCriterionProvider("Speed", this.speedCriterionProvider)
        } else if (filter is CrossedFenceFilter) {
            filter.setCriterionProvider("Time", this.timeCriterionProvider)
            for (f in filter.filters) {
                attachCriterionProviders(f)
            }
        }
    }

    fun dispatchActions(actions: HashSet<Action>, spatialObject: ISpatialObject?, isCheckOut: Boolean, location: Location2, crossedFences: List<au.com.melmeren.point.net.engine.event.CrossedFence>) {
        // actions is a HashSet, so the first match is whichever matching action its iteration
        // yields.
        val customData: Map<String, String> = actions.filterIsInstance(ApplicationNotificationAction::class.java).firstOrNull()?.customData ?: emptyMap()

        val action = actions.filterIsInstance(ZoneCheckInOutAction::class.java).firstOrNull()

        val applicationContext = context
        // Nothing is dispatched without a context, a zone action or the object that was hit.
        if (applicationContext != null && action != null && spatialObject != null)
        launch(Dispatchers.Default) {
            triggerZone(action, customData, spatialObject, location, crossedFences, isCheckOut)
        }
    }

    /**
     * A rule is appended once per fence filter, so a rule with two fence filters on the same
     * geometry is listed twice.
     */
    fun indexRulesByGeometry(fenceFilters: HashSet<BaseFilter>, rule: Rule) {
        for (filter in fenceFilters) {
            if (filter !is FenceFilter) continue
            val geometry = filter.fence.geometry
            val rules = ruleIndex[geometry] ?: kotlin.collections.ArrayList()
            rules.add(rule)
            ruleIndex[geometry] = rules
        }
    }

    /**
     * Replays the saved crossings into newly built filters.
     */
    fun BaseFilter.restoreCrossedFences() {
        if (this is CrossedFenceFilter) {
            for (f in this.filters) {
                val fenceFilterId = this.fenceKey(f)
                // Each child gets a fresh FilterState, and every saved crossing list holding its
                // key is replayed with the original time and location.
                val state = FilterState(context)
                for (crossed in crossedFences) {
                    val fence = crossed.firstOrNull { it.filterId == fenceFilterId } ?: continue
                    this.recordCrossingAt(context, state, f, fence.locationDetails, fence.crossTime)
                    // Children are replayed in filter order, so the last child with a saved
                    // crossing ends up as the sequence's last crossed filter.
                    if (this is SequenceFilter) {
                        this.lastCrossedFilter = f
                    }
                }
            }
        } else if (this is CompositeFilter) {
            for (f in this.filters) {
                f.restoreCrossedFences()
            }
        }
    }

    fun isZoneActive(zoneName: String): Boolean {
        // Zones missing from zoneInfos count as inactive.
        return zoneInfos.firstOrNull {
            it.zoneId == zoneName
        }?.enabled ?: false
    }

    /**
     * Replaces the active rules: indexes their fence geometries for the location checks, builds
     * the zones (a zone is off when the app disabled it), carries fence crossings over to the new
     * filters and brings the checkout fences in line. Fixes wait on readyLatch meanwhile.
     */
    @Synchronized
    fun loadRuleSet(ruleSet: RuleSet) {
        val latch = CountDownLatch(1)
        readyLatch = latch
        try {
            // Crossings are read from the outgoing rules before they are replaced.
            crossedFences.clear()
            // On the first load there are no outgoing rules, so the crossings come from
            // preferences instead.
            loadCrossedFences()
            highAccuracyFinder.clear()
            lowAccuracyFinder.clear()
            ruleIndex.clear()
            activeRules = LinkedHashSet(ruleSet.rules)
            val disabledZones = context?.let { LocalDataStore.getInstance(it).disabledZones } ?: emptyList<String>()
            val zones = LinkedHashMap<String, ZoneInfo>()
            for (rule in activeRules) {
                attachCriterionProviders(rule.filter)
                val fenceFilters = getFenceFilters(rule)
                indexRulesByGeometry(fenceFilters, rule)
                for (filter in fenceFilters.filterIsInstance<FenceFilter>()) {
                    val geometry = filter.fence.geometry
                    if (!highAccuracyFinder.accepts(geometry)) highAccuracyFinder.geometries.add(geometry)
                    // A line cannot hold an accuracy circle, so it is only tested with accurate
                    // fixes.
                    if (geometry !is LineString && !lowAccuracyFinder.accepts(geometry)) lowAccuracyFinder.geometries.add(geometry)
                }
                // Rules without a zone action are still indexed and searched but create no zone.
                val action = rule.actions.filterIsInstance<ZoneCheckInOutAction>().firstOrNull() ?: continue
                val customData = rule.actions.filterIsInstance<ApplicationNotificationAction>().firstOrNull()?.customData
                // The first rule of a zone id sets the zone's name, checkout flag, destination,
                // enabled flag and custom data; later rules only add fences.
                val zone = zones.getOrPut(action.zoneId) {
                    ZoneInfo(action.zoneId, action.zoneName, action.checkOut, rule.destination, HashSet(),
                        action.zoneId !in disabledZones, customData, action.zoneDescription)
                }
                fenceFilters.filterIsInstance<FenceFilter>().forEach {
                    zone.fences.add(FenceInfo(it.fence.id, it.fence.name, it.fence.applicationId, it.fence.geometry, it.fence.description))
                }
            }
            zoneInfos = zones.values.toList()
            // Runs after the index is built, so the replays reach the new filter objects.
            activeRules.forEach { it.filter.restoreCrossedFences() }
        } finally {
            // Released even on failure, so fixes waiting on the latch are never blocked for good.
            latch.countDown()
        }
        // Queued on the single-thread dispatcher, so it runs after the fixes already queued and
        // before later ones.
        launch(dispatchScope) { FenceTriggerSync(ruleRepository, HashSet(activeRules)).sync() }
    }

    fun loadCrossedFences() {
        // With no rules loaded, crossings come from the CountableFilter preferences; otherwise
        // they come from the live filters.
        if (activeRules.isEmpty()) {
            val context = context
            val prefs = context?.getSharedPreferences("CountableFilter", Context.MODE_PRIVATE)
            @Suppress("TooGenericExceptionCaught") // json
            val crossTimes: Map<String, CrossedFenceDetails?>? = if (prefs == null) null else try {
                val cfAdapter = MoshiProvider.moshi.adapter(CrossedFenceDetails::class.java)
                val all = prefs.all
                val result = HashMap<String, CrossedFenceDetails?>()
                for (filterId in all.keys) {
                    val value = all[filterId] as String?
                    if (value != null) {
                        result[filterId] = cfAdapter.fromJson(value)
                    }
                }
                result
            } catch (e: Exception) {
                null
            }

            if (crossTimes != null) {
                // Each stored entry becomes a one-element list under its preference key.
                crossTimes.forEach { e -> crossedFences.add(listOf(CrossedFence2(e.key, e.value!!.crossTime, e.value!!.location)))}
            }
        } else {
            for (rule in activeRules) {
                val crossedFenceFilters = HashSet<BaseFilter>()
                collectCountableFilters(rule.filter, crossedFenceFilters)
                val crossedFenceList =
                    crossedFenceFilters
                        .filterIsInstance<CrossedFenceFilter>()
                        .filter { it.crossedFilters.isNotEmpty() }
                for (crossedFence in crossedFenceList) {
                    val crossedFenceSet = ArrayList<CrossedFence2>()
                    crossedFence.crossedFilters.forEach {
                        // Stored under fenceKey, the same key that restoreCrossedFences looks up.
                        val fenceId = crossedFence.fenceKey(it.key)
                        val crossTime = it.value.crossTime
                        val location = it.value.location
                        crossedFenceSet.add(CrossedFence2(fenceId, crossTime, location))
                    }
                    crossedFences.add(crossedFenceSet)
                }
            }
        }
    }
}
