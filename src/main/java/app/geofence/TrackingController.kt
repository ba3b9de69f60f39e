package app.geofence

import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.core2.Timer
import app.device.FingerprintState
import app.device.MeasurementKit
import app.io.FileUtils
import app.io.join
import app.io.relativePath
import app.logging.AccountEvent
import app.logging.ActivityState
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PlatformKind
import app.logging.PowerState
import app.observable.MeasurementKitTag
import app.observable.observe
import background.AnalyticsModule
import background.ConfigBlock
import background.DurationPair
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.module.common.NoPermissionException
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import com.taldatix.measurementkit.module.provider.AppTracking
import com.taldatix.measurementkit.module.provider.FingerprintMetaData
import com.taldatix.measurementkit.module.provider.FingerprintPlatform
import com.taldatix.measurementkit.module.provider.LocationProvider
import com.taldatix.measurementkit.module.provider.LocationProviderListener
import com.taldatix.measurementkit.module.provider.MeasurementKeepAliveProvider
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.ProviderContract
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.launch
import lanvibex.cache.Removable
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexScheduleOption
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.platform.Permission
import org.lanvibex.module.support.io.ContentData

/**
 * Runs the background measurement while the measurement state allows it. It records one audio
 * fingerprint after the other through the kit's fingerprint provider ([ProviderContract]) and
 * queues every finished recording for upload (UploadFingerprintPlugin sends it), tracks app usage
 * while the AppTracking feature is on, shows the location demo when the user turned it on, and
 * keeps the kit awake in the background while it measures.
 *
 * [mode] is what the measurement state asks for, [state] what the recorder does. Every step of a
 * recording is published to [CaptureResultTypeInfo] through [lastEventCondition]: [CaptureResult.Done]
 * while a recording starts, [CaptureResult.Idle] once it runs, [CaptureResult.Pending] while it
 * stops, [CaptureResult.CreatedFile] for a finished file, [CaptureResult.Cancelled] once stopped
 * and [CaptureResult.Error] on a failure (MeasurementStateManager pauses the measurement on it).
 */
class TrackingController : AnalyticsModule {

    /** What the recorder does. */
    enum class State {
        Off,
        Starting,
        Running,
    }

    /** Whether the measurement state asks for recordings. */
    enum class Mode {
        Off,
        On,
    }

    lateinit var context: RuntimeBase<*>.PluginContext
        private set

    var state: State = State.Off

    var mode: Mode = Mode.Off

    /** A permission request of this controller is waiting for the user's answer. */
    var pending: Boolean = false

    /** The usage access request for app tracking is waiting for the user's answer. */
    var awaitingPermission: Boolean = false

    /** The listener the location demo reports to; null while no screen shows the demo. */
    var pendingLocation: LocationProviderListener? = null
        set(value) {
            field = value
            updateLocationDemo()
        }

    /** The results of the recordings, published to [CaptureResultTypeInfo]. */
    val lastEventCondition = EventCondition()

    private var prepared = false
    private var watchdog: Timer? = null
    private var locationDemo: Removable? = null
    private val observations = ArrayList<Removable>()

    val persistentStorage: PersistentStorageProvider
        get() = context.resolve(PersistentStorageProvider::class)

    /** The fingerprint provider the app registered with the kit. */
    val mobileSyncProvider: ProviderContract
        get() = context.resolve(ProviderContract::class)

    val appTrackingProvider: AppTracking
        get() = context.resolve(AppTracking::class)

    /** The keep-alive provider, when the app registered one. */
    val keepAliveProvider: MeasurementKeepAliveProvider?
        get() = runCatching { context.resolve(MeasurementKeepAliveProvider::class) }.getOrNull()

    private val locationProvider: LocationProvider?
        get() = runCatching { context.resolve(LocationProvider::class) }.getOrNull()

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    /**
     * Ready once the fingerprint provider can be resolved; until then nothing is recorded and
     * [prepare] is tried again.
     */
    fun isReady(): Boolean = prepared

    /** Checks that the fingerprint provider is there and starts following the stored settings. */
    fun prepare() {
        if (prepared) return
        val provider = runCatching { mobileSyncProvider }.getOrNull()
        if (provider == null) {
            MeasurementKitTag.DEFAULT.warn { "No fingerprint provider registered, fingerprints are not recorded" }
            return
        }
        prepared = true
        val storage = persistentStorage
        observations += storage.observe(PersistentStorage::measurementState, false) { oldValue, newValue ->
            MeasurementKitTag.DEFAULT.log { "Measurement state changed from $oldValue to $newValue" }
            refresh()
        }
        observations += storage.observe(PersistentStorage::isAudioBackgroundModeEnabled, false) { oldValue, newValue ->
            if (oldValue != newValue) refresh()
        }
        observations += storage.observe(PersistentStorage::configuration, false) { _, _ -> onConfigurationChanged() }
        observations += storage.observe(PersistentStorage::isLocationDemoEnabled, true) { _, _ -> updateLocationDemo() }
        refresh()
    }

    override fun activate() {
        prepare()
        // Every interval the controller checks again whether to record, and renews the keep-alive
        // wake-up while it measures.
        context.observeConfig(ConfigBlock(DurationPair(CHECK_INTERVAL, CHECK_TOLERANCE), DurationPair(CHECK_INTERVAL, CHECK_TOLERANCE))) {
            if (!isReady()) {
                prepare()
            } else if (state != State.Starting) {
                keepAlive()
                refresh()
            }
        }
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        if (toState == MeasurementKit.LoggedOut) stop() else refresh()
    }

    override fun onResume() = refresh()

    override fun onPause() = refresh()

    override fun onAvailabilityChanged(availability: Availability) = refresh()

    override fun onLevelChanged(level: AccountEvent) = refresh()

    override fun onStateChanged(state: PowerState) = refresh()

    override fun onDispose() {
        stop()
        observations.forEach { it.remove() }
        observations.clear()
    }

    /** The configuration changed: a running recording keeps its length, later ones use the new one. */
    fun onConfigurationChanged() {
        MeasurementKitTag.DEFAULT.debug { "Configuration changed" }
        refresh()
    }

    /**
     * Starts a recording when the measurement state is On with the Microphone feature, the user
     * is logged in and the microphone may be used; stops the running one when not.
     */
    fun refresh() {
        if (!isReady() || !context.isStarted()) return
        val measurementState = persistentStorage.measurementState
        val wanted = context.state == MeasurementKit.LoggedIn &&
            measurementState is MeasurementState.On &&
            measurementState.featureFlags.contains(MeasurementStateFeatureFlag.Microphone)
        mode = if (wanted) Mode.On else Mode.Off
        if (!wanted) {
            if (state != State.Off) stop()
            return
        }
        if (persistentStorage.lastAccessTokenResponse == null) {
            MeasurementKitTag.DEFAULT.warn { "Cannot start fingerprint collection if access token is not set" }
            return
        }
        if (state == State.Off && !pending) {
            if (context.platformContext.getPermissionState(Permission.Microphone) != PermissionState.Granted) {
                requestMicrophone()
            } else {
                startRecording()
            }
        }
    }

    private fun requestMicrophone() {
        // Asked for only while the user sees the app; in the background the measurement pauses
        // with NoPermission until the permission is granted.
        if (context.platformContext.getState().activityState == ActivityState.Background) {
            lastEventCondition.signal(CaptureResult.Error(NoPermissionException(Permission.Microphone)))
            return
        }
        pending = true
        // The request shows the app's explanation first, which only the main thread may do.
        context.scope.launch {
            context.requestPermissions(setOf(Permission.Microphone), MeasurementStateFeatureFlag.Microphone) { _, permissionState ->
                pending = false
                if (permissionState == PermissionState.Granted) {
                    refresh()
                } else {
                    lastEventCondition.signal(CaptureResult.Error(NoPermissionException(Permission.Microphone)))
                }
            }
        }
    }

    private fun startRecording() {
        val provider = mobileSyncProvider
        if (provider.defaultConfig == FingerprintState.Starting || provider.defaultConfig == FingerprintState.Running) {
            MeasurementKitTag.DEFAULT.debug { "Ignoring start call because sync provider is already in active state" }
            return
        }
        val configuration = persistentStorage.configuration
        val duration = configuration?.fingerPrintFileDurationSeconds?.seconds
            ?: com.taldatix.measurementkit.model.common.Configuration.DEFAULT_FINGERPRINT_FILE_DURATION
        val directory = join(ContentData.baseDir, FINGERPRINT_DIRECTORY)
        val path = join(directory, "${UUID()}.cas")
        state = State.Starting
        lastEventCondition.signal(CaptureResult.Done)
        startWatchdog()
        try {
            FileUtils.createDirectories(directory)
            provider.setEnabled(true)
            provider.startDownload(path, duration.inWholeMilliseconds, ::createMetaData) { downloadState ->
                context.scope.launch { onDownloadState(downloadState) }
            }
        } catch (t: Throwable) {
            MeasurementKitTag.DEFAULT.error { "Failed to start fingerprint recording: $t" }
            mode = Mode.Off
            state = State.Off
            watchdog?.cancel()
            lastEventCondition.signal(CaptureResult.Error(t))
        }
    }

    /** Gives up a start the provider never confirmed. */
    private fun startWatchdog() {
        watchdog?.cancel()
        watchdog = Timer(START_TIMEOUT.inWholeMilliseconds, null) {
            context.scope.launch {
                val providerState = mobileSyncProvider.defaultConfig
                if (state == State.Starting && providerState != FingerprintState.Running) {
                    MeasurementKitTag.DEFAULT.warn { "Fingerprint provider did not start, state: $providerState" }
                    lastEventCondition.signal(CaptureResult.Done)
                    stop()
                }
            }
        }.also { it.start() }
    }

    /** Follows one recording of the provider. */
    private fun onDownloadState(event: ProviderContract.DownloadState) {
        when (event) {
            ProviderContract.DownloadState.ResumedState -> {
                watchdog?.cancel()
                state = State.Running
                lastEventCondition.broadcast(CaptureResult.Idle)
                startTracking()
                registerSensors()
                scheduleUploads()
            }
            ProviderContract.DownloadState.CancelledState -> {
                if (state != State.Off) stopTracking() else lastEventCondition.broadcast(CaptureResult.Cancelled)
            }
            is ProviderContract.DownloadState.FailedState -> {
                watchdog?.cancel()
                state = State.Off
                MeasurementKitTag.DEFAULT.error { "Fingerprint recording failed: ${event.error}" }
                lastEventCondition.broadcast(CaptureResult.Error(event.error))
            }
            is ProviderContract.DownloadState.FinishedState -> {
                val file = event.file
                lastEventCondition.broadcast(CaptureResult.CreatedFile(file.path))
                val path = relativePath(ContentData.baseDir, file.path)
                    ?: throw IllegalStateException("Expected ${file.path} to be relative to ${ContentData.baseDir}")
                val message = UploadFingerprintMessage(file.identifier, file.startTime, file.duration, ContentData(CONTENT_TYPE, path), file.metaData)
                // Sent over Wi-Fi at normal battery, or over Wi-Fi while charging; retried until
                // it is through.
                context.postMessage(
                    message,
                    LanviBexScheduleOptions(
                        options = listOf(
                            LanviBexScheduleOption(requiredNetworkAvailability = Availability.Wifi, requiredBatteryLevel = AccountEvent.Normal),
                            LanviBexScheduleOption(requiredNetworkAvailability = Availability.Wifi, requiredBatteryState = PowerState.Charging),
                        ),
                    ),
                )
                if (state != State.Off) stopTracking() else lastEventCondition.broadcast(CaptureResult.Cancelled)
                // The next recording starts right away while the measurement still asks for it.
                refresh()
            }
        }
    }

    /** Starts app tracking when the AppTracking feature is on and usage access is granted. */
    fun startTracking() {
        val flags = persistentStorage.measurementState.featureFlags
        if (!flags.contains(MeasurementStateFeatureFlag.AppTracking)) {
            appTrackingProvider.stop()
            return
        }
        if (context.platformContext.getPermissionState(Permission.UsageAccess) == PermissionState.Granted) {
            appTrackingProvider.start()
        } else if (!awaitingPermission) {
            awaitingPermission = true
            context.requestPermissions(setOf(Permission.UsageAccess), MeasurementStateFeatureFlag.AppTracking) { _, permissionState ->
                if (awaitingPermission) {
                    awaitingPermission = false
                    if (permissionState == PermissionState.Granted) appTrackingProvider.start() else appTrackingProvider.stop()
                }
            }
        }
    }

    /** Renews the keep-alive wake-up, so the recordings go on while the app is in the background. */
    fun registerSensors() = keepAlive()

    /** Sends the queued uploads whose conditions hold now. */
    fun scheduleUploads() = context.runtime.messenger.flush()

    /** Ends the running recording; the provider then reports it cancelled (or finished). */
    fun stopTracking() {
        watchdog?.cancel()
        val wasRunning = state != State.Off
        state = State.Off
        if (wasRunning) lastEventCondition.signal(CaptureResult.Pending)
        runCatching { mobileSyncProvider.setEnabled(false) }
            .onFailure { MeasurementKitTag.DEFAULT.error { "Failed to stop fingerprint recording: $it" } }
    }

    /** Ends the recording and app tracking. */
    fun stop() {
        mode = Mode.Off
        if (!isReady()) return
        stopTracking()
        runCatching { appTrackingProvider.stop() }
        updateLocationDemo()
    }

    /**
     * Wakes the kit again after twice the check interval, unless it is in the background without
     * measuring (off, or paused for another reason than a fingerprint error).
     */
    private fun keepAlive() {
        val provider = keepAliveProvider ?: return
        val storedState = persistentStorage.measurementState
        val isBackground = context.platformContext.getState().activityState == ActivityState.Background
        val isPausedNotError = storedState is MeasurementState.Paused && storedState.reason != MeasurementPausedReason.FingerprintError
        if (!isBackground || storedState is MeasurementState.On || isPausedNotError) {
            provider.removeBefore((CHECK_INTERVAL * 2).inWholeMilliseconds)
        }
    }

    /** Shows the location demo while a listener waits for it, the user is logged in and it is on. */
    private fun updateLocationDemo() {
        if (!::context.isInitialized || !isReady()) return
        val listener = pendingLocation
        if (context.state == MeasurementKit.LoggedOut || listener == null || persistentStorage.isLocationDemoEnabled != true) {
            stopLocationDemo()
        } else {
            startLocationDemo(listener)
        }
    }

    fun startLocationDemo(listener: LocationProviderListener) {
        if (locationDemo != null) return
        locationDemo = locationProvider?.startMonitoring(listener)
    }

    fun stopLocationDemo() {
        locationDemo?.remove()
        locationDemo = null
    }

    /** What the kit knows about the user and the device when a recording starts. */
    private fun createMetaData(): FingerprintMetaData {
        val token = persistentStorage.lastAccessTokenResponse
            ?: throw IllegalStateException("Cannot start fingerprint collection if access token is not set")
        val platform = context.platformContext
        val deviceState = platform.getState()
        val location = locationProvider?.currentLocation
        return FingerprintMetaData(
            userIdentifier = token.userUuid,
            countryCode = token.countryCode,
            timeZone = java.util.TimeZone.getDefault().id,
            internalAudio = false,
            platform = if (platform.getConfig() == PlatformKind.IOS) FingerprintPlatform.IOS else FingerprintPlatform.Android,
            clientName = platform.getArtist() ?: "Unknown",
            clientVersion = platform.getAlbum() ?: "0.0.0",
            deviceId = platform.getSource() ?: "Unknown",
            screenActive = platform.isReady(),
            cellularData = deviceState.networkAvailability == Availability.Cellular,
            wifiData = deviceState.networkAvailability == Availability.Wifi,
            batteryState = deviceState.batteryState,
            batteryLevel = deviceState.batteryLevel,
            advertisingId = platform.getTrackName(),
            latitude = location?.coordinate?.latitude,
            longitude = location?.coordinate?.longitude,
            locationAccuracy = location?.accuracy,
            locationTimestamp = location?.timestamp?.millisecondsSinceEpoch,
        )
    }

    /**
     * Publishes the results of the recordings. [signal] publishes on the calling thread (the
     * runtime's); [broadcast] posts it to the runtime's scope first, for results that may come
     * from other threads.
     */
    inner class EventCondition {
        fun signal(result: CaptureResult) {
            if (context.isStarted()) context.publish(CaptureResultTypeInfo, result)
        }

        fun broadcast(result: CaptureResult) {
            context.scope.launch { signal(result) }
        }
    }

    companion object {
        /** Directory of the recordings, under the content directory. */
        const val FINGERPRINT_DIRECTORY = "fingerprints"

        /** Content type of a fingerprint file. */
        const val CONTENT_TYPE = "application/x-cas"

        private val CHECK_INTERVAL: Duration = 1.minutes
        private val CHECK_TOLERANCE: Duration = 10.seconds
        private val START_TIMEOUT: Duration = 30.seconds
    }
}
