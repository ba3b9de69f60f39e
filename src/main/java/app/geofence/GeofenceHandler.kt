package app.geofence

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import app.logging.ActivityState
import app.logging.PermissionState
import app.observable.MeasurementKitTag
import app.observable.observe
import background.AnalyticsModule
import com.taldatix.measurementkit.model.location.GeoEvent
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.module.measurement.UploadGeoEventMessage
import com.taldatix.measurementkit.module.provider.GeoLocationProviderException
import com.taldatix.measurementkit.module.provider.GeofenceEvent
import com.taldatix.measurementkit.module.provider.LocationProvider
import com.taldatix.measurementkit.module.provider.LocationProviderListener
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlinx.coroutines.launch
import lanvibex.cache.Removable
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.platform.Permission
import org.lanvibex.model.core.Timestamp

/**
 * Collects the geofence visits of the background measurement: while the user is logged in and the
 * measurement state is On with the Location feature, it runs the kit's location provider with the
 * access token and turns every fence entry and exit into a geo event queued for upload
 * (UploadGeoEventPlugin sends it). The provider's permissions are asked for first, while the user
 * sees the app; a refusal leaves the fences off until they are allowed in the system's settings,
 * which the next return to the app notices, or until the Location feature is turned on again, which
 * asks once more. An entry of a fence whose exit is reported is kept as a
 * check-in until the exit, which then carries the check-in time.
 */
class GeofenceHandler : AnalyticsModule, LocationProviderListener {

    lateinit var context: RuntimeBase<*>.PluginContext
        private set

    /** Check-in times of entered fences whose exit is awaited, by zone and fence. */
    private val checkIns = LinkedHashMap<String, Timestamp>()

    private var monitoring: Removable? = null
    private val observations = ArrayList<Removable>()

    /** Whether the permission request is being answered, and whether the user refused it. */
    private var pending = false
    private var refused = false

    private val persistentStorage: PersistentStorageProvider
        get() = context.resolve(PersistentStorageProvider::class)

    private val locationProvider: LocationProvider?
        get() = runCatching { context.resolve(LocationProvider::class) }.getOrNull()

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    override fun activate() {
        val storage = persistentStorage
        observations += storage.observe(PersistentStorage::measurementState, false) { old, new ->
            // The Location feature turned on again is explained and asked for once more.
            if (!hasLocation(old) && hasLocation(new)) refused = false
            refresh()
        }
        observations += storage.observe(PersistentStorage::lastAccessTokenResponse, false) { _, _ -> refresh() }
        refresh()
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = refresh()

    override fun onResume() = refresh()

    override fun onDispose() {
        stopMonitoring()
        observations.forEach { it.remove() }
        observations.clear()
    }

    /** Runs the location provider when the measurement asks for locations, stops it when not. */
    fun refresh() {
        val provider = locationProvider ?: return
        val storage = persistentStorage
        val measurementState = storage.measurementState
        val token = storage.lastAccessTokenResponse?.accessToken
        val wanted = context.state == MeasurementKit.LoggedIn &&
            measurementState is MeasurementState.On &&
            measurementState.featureFlags.contains(MeasurementStateFeatureFlag.Location) &&
            token != null
        if (wanted && token != null) {
            if (!provider.platforms.all { context.platformContext.getPermissionState(it) == PermissionState.Granted }) {
                return requestPermissions(provider.platforms)
            }
            if (monitoring == null) monitoring = provider.startMonitoring(this)
            provider.updateAccessToken(token)
        } else if (monitoring != null || provider.isRunning) {
            stopMonitoring()
        }
    }

    private fun requestPermissions(permissions: Set<Permission>) {
        if (pending || refused || context.platformContext.getState().activityState == ActivityState.Background) return
        pending = true
        // The request shows the app's explanation first, which only the main thread may do.
        context.scope.launch {
            context.requestPermissions(permissions, MeasurementStateFeatureFlag.Location) { _, permissionState ->
                pending = false
                // Only a denial is a refusal; a request left unanswered is asked again on the return.
                if (permissionState == PermissionState.Granted) refresh() else refused = permissionState == PermissionState.Denied
            }
        }
    }

    private fun hasLocation(state: Any?) =
        (state as? MeasurementState)?.featureFlags?.contains(MeasurementStateFeatureFlag.Location) == true

    private fun stopMonitoring() {
        monitoring?.remove()
        monitoring = null
        checkIns.clear()
        locationProvider?.stop()
    }

    override fun onGeofenceEvent(event: GeofenceEvent) {
        val now = Timestamp()
        val key = "${event.zone.zoneId}/${event.fence.id}"
        val geoEvent = when (event) {
            is GeofenceEvent.Entry -> {
                if (event.isExitEnabled) {
                    MeasurementKitTag.DEFAULT.debug { "Exit is enabled, saving entry event to temporary store" }
                    checkIns[key] = now
                }
                geoEvent(event, checkInTimestamp = now, checkOutTimestamp = null, checkIn = true, checkOut = false)
            }
            is GeofenceEvent.Exit -> {
                val checkIn = checkIns.remove(key)
                if (checkIn == null) {
                    MeasurementKitTag.DEFAULT.warn { "Got exit event while check in was not found locally" }
                }
                geoEvent(event, checkInTimestamp = checkIn ?: (now - event.dwellTime), checkOutTimestamp = now, checkIn = false, checkOut = true)
            }
        }
        // Kept until it is through, whatever the network or battery.
        context.postMessage<Unit, UploadGeoEventMessage>(
            UploadGeoEventMessage(geoEvent, now),
            LanviBexScheduleOptions(maxTryCount = Int.MAX_VALUE)
        )
    }

    override fun onError(error: GeoLocationProviderException) {
        MeasurementKitTag.DEFAULT.warn { "Location provider failed: $error" }
    }

    private fun geoEvent(
        event: GeofenceEvent,
        checkInTimestamp: Timestamp?,
        checkOutTimestamp: Timestamp?,
        checkIn: Boolean,
        checkOut: Boolean,
    ) = GeoEvent(
        providerName = locationProvider?.let { it::class.simpleName } ?: "location",
        uuid = UUID().toString(),
        location = event.location,
        dwellTime = event.dwellTime,
        reference = event.zone.zoneId,
        triggerName = event.fence.name,
        triggerUuid = event.fence.id,
        groupName = event.zone.zoneName,
        checkInTimestamp = checkInTimestamp,
        checkOutTimestamp = checkOutTimestamp,
        checkIn = checkIn,
        checkOut = checkOut,
    )

    companion object {
        /** The delegated properties of this class: it has none. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = emptyArray()
    }
}
