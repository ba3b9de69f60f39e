/*
 * Keeps the measurement state (On, Off, Paused or Disabled, each with feature flags) in persistent
 * storage and keeps the server in step with it. Runtime events (resume, refresh, battery, power,
 * network, availability, logout, config updates, capture results) call refreshState, which runs
 * applyState again on the stored state. Messages and feature flag changes call applyState with a
 * new requested state. applyState adds default flags, picks a pause reason, stores the result and,
 * when it differs from pendingState (the server's view), launches a job that sends it.
 * pendingState comes from the load started after login or a successful message and from each
 * update's reply, and setContext must run before anything reads context or measurementProvider.
 */
package app.geofence

import app.callbacks4.ConnectionState
import app.callbacks4.PluginMessageContinuation
import app.callbacks4.RuntimeBase
import app.callbacks4.TopicSubscriber
import app.configuration.resolveFirstSignInTimestamp
import app.core2.Result
import app.device.MeasurementKit
import app.logging.AccountEvent
import app.logging.ActivityState
import app.logging.Availability
import app.logging.Intent2
import app.logging.PowerState
import app.observable.MeasurementKitTag
import background.AnalyticsModule
import background.ConfigBlock
import background.DurationPair
import background.MessageListener
import background.ResponderListener
import lanvibex.cache.ExpiringValue
import lanvibex.cache.Feature
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import com.taldatix.measurementkit.module.common.NoPermissionException
import com.taldatix.measurementkit.module.provider.LocationProvider
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import message.MeasurementMessage
import kotlinx.coroutines.Job
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.TimeConversions
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp
import kotlin.properties.Delegates
import kotlin.random.Random
import kotlin.reflect.KClass
import kotlin.time.times
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Plugin that answers UpdateMeasurementStateMessage with the state it applied; it also reacts to
 * runtime events by re-evaluating the stored state.
 */
public class MeasurementStateManager : PluginHooks<UpdateMeasurementStateMessage, MeasurementState> {

    override val requestType: KClass<UpdateMeasurementStateMessage> = UpdateMeasurementStateMessage::class

    /**
     * Set by setContext; any member that reads storage or the connection throws
     * UninitializedPropertyAccessException before that call.
     */
    private lateinit var context: RuntimeBase<*>.PluginContext

    /**
     * The running load of the server's state; loadMeasurementState starts none while it is active,
     * and applyState cancels it before sending an update.
     */
    private var stateLoadJob: Job? = null

    // Any change of the fingerprint error re-evaluates the measurement state
    internal var fingerprintError: ExpiringValue<Throwable>? by Delegates.observable<ExpiringValue<Throwable>?>(null) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            MeasurementKitTag.DEFAULT.log { "Fingerprint error did update to: $newValue" }
            refreshState()
        }
    }

    private var fingerprintErrorState: ExpiringValue<Throwable>? = null

    /**
     * The state last known to be on the server, taken from a load response or an update reply;
     * cleared on every connection state change, and while it is null applyState sends nothing.
     */
    private var pendingState: MeasurementState? = null

    /**
     * The running send; cancelled and replaced when applyState has a newer state to send.
     */
    private var serverUpdateJob: Job? = null

    /**
     * The state whose send was last started; applyState sends no state equal to it in isEnabled
     * and feature flags.
     */
    private var lastServerState: MeasurementState? = null

    // Random offset of up to one minute applied to the time of day check
    private val startTimeOffset: Duration = Random(System.currentTimeMillis()).nextDouble() * 1.minutes

    /**
     * Created in setContext; its query() gives a server response or null.
     */
    private lateinit var measurementProvider: MeasurementStateQuery

    /**
     * Resolved from the context on every read, not cached.
     */
    private val storageProvider: PersistentStorageProvider
        get() = context.resolve(PersistentStorageProvider::class)


    /**
     * Sends the enabled flag, then the feature flags, in that order; only the second reply is
     * used, and the state it carries becomes pendingState.
     */
    private suspend fun sendMeasurementState(measurementState: MeasurementState): MeasurementState {
        context.sendMessage(WriteMeasurementStateMessage(measurementState.isEnabled))
        val msgReply = context.sendMessage(WriteMeasurementFeaturesMessage(measurementState.featureFlags))
        val msgReply2 = msgReply as MeasurementStateResponse
        return msgReply2.state
    }


    /**
     * Fetches the server's state, unless a load is running or an update is in flight, whose reply
     * sets pendingState anyway.
     */
    private fun loadMeasurementState() {
        val updating = serverUpdateJob?.isActive == true
        val loading = stateLoadJob?.isActive == true
        if (updating || loading) return
        if (loading) stateLoadJob?.cancel()

        val jobName = "${MeasurementStateManager::class}.loadMeasurementState()"
        stateLoadJob = context.launchJob(jobName, false, true) {
            val response = measurementProvider.query()
            // A null response leaves pendingState and the stored state unchanged.
            if (response != null) context.platformContext.runInPlatformContext {
                // Applied on the runtime's thread, as the updates the messages bring are, so one of
                // them that cancels this load is not overwritten by its older answer.
                // Kept as the server's view, against which applyState detects local changes.
                pendingState = response.state
                // forceState is false, so a user pause that is still active in storage is kept.
                val state = applyState(response.state, false)
                MeasurementKitTag.DEFAULT.log { "Loaded measurement state: $response applied state: $state" }
            }
        }
    }

    /**
     * Uses the stored state as the requested one, so only the pause reason, the defaults and the
     * server sync are worked out again from current conditions.
     */
    internal fun refreshState() {
        applyState(storageProvider.measurementState, false)
    }

    /**
     * Turns a requested state into the applied one, stores it and syncs it to the server;
     * forceState set to true stops a stored, still active user pause from being carried over as
     * the pause reason.
     */
    private fun applyState(serverState: MeasurementState, forceState: Boolean): MeasurementState {
        val newModifiers = mutableSetOf<MeasurementStateFeatureFlag>()
        val config = this.storageProvider.configuration
        val resolveFirstSignInTimestampState = this.storageProvider.resolveFirstSignInTimestamp(this.context)
        // Ad tracking is added once the initial delay after the first sign in has passed and the user never touched it
        if (config != null && resolveFirstSignInTimestampState != null) {
            // Example: with a delay of 86400 s and a first sign-in two days ago, the elapsed time
            // exceeds one day and AdTracking is added.
            if ((Timestamp().minus(resolveFirstSignInTimestampState)) >= config.adTrackingInitialDelaySeconds.seconds) {
                if (this.context.connection.state == MeasurementKit.LoggedIn && !storageProvider.touchedMeasurementFeatures.contains(
                        MeasurementStateFeatureFlag.AdTracking
                    )) {
                    newModifiers.add(MeasurementStateFeatureFlag.AdTracking)
                }
            }
        }
        // For an On request, every flag but Unknown is added: all of them if the stored state was
        // Disabled, otherwise only flags the user has not touched, so a Location the user turned
        // off stays off.
        if (serverState is MeasurementState.On) {
            val wasDisabled = storageProvider.measurementState is MeasurementState.Disabled
            val allFlags = MeasurementStateFeatureFlag.values()
            val filteredFlags = mutableListOf<MeasurementStateFeatureFlag>()
            for (e in allFlags) {
                if (e !== MeasurementStateFeatureFlag.Unknown && (wasDisabled || !storageProvider.touchedMeasurementFeatures.contains(
                        e
                    ))) {
                    filteredFlags.add(e)
                }
            }
            newModifiers.addAll(filteredFlags)
        }
        // Defaults are only added on top of the requested flags; nothing is removed here.
        val combinedWithDefaults = serverState.copy(featureFlags = serverState.featureFlags + newModifiers)
        // Every flag now in the state is recorded as touched, so a default is added once and is
        // not brought back after the user removes it, except through the Disabled case above.
        if (!storageProvider.touchedMeasurementFeatures.containsAll(combinedWithDefaults.featureFlags)) {
            val existing = this.storageProvider.touchedMeasurementFeatures
            val combined = existing + combinedWithDefaults.featureFlags
            this.storageProvider.touchedMeasurementFeatures = combined
        }

        var appliedState: MeasurementState
        // A pause started by the user stays untouched while it is active
        if (combinedWithDefaults !is MeasurementState.Paused || !isUserPauseActive(combinedWithDefaults)) {
            val deviceState = this.context.connection.provider.state
            val error = fingerprintError?.value
            val oldState = this.storageProvider.measurementState
            // The first matching reason wins: the kept user pause, an unplugged low battery,
            // before 06:00, background without audio background mode, then the fingerprint error.
            // For example, unplugged on low battery at 03:00 gives BatteryState.
            val pausedReason: MeasurementPausedReason? = if (!forceState && oldState is MeasurementState.Paused && isUserPauseActive(
                    oldState
                )) {
                oldState.reason
            } else if (deviceState.batteryState == PowerState.Unplugged && deviceState.batteryLevel == AccountEvent.Low) {
                MeasurementPausedReason.BatteryState
            } else if (TimeConversions.toLocalDateTime(
                    Timestamp().minus(this.startTimeOffset),
                    TimeZone.Factory.systemDefault()
                ).hour < 6
            ) {
                MeasurementPausedReason.TimeOfDay
            } else if (!this.storageProvider.isAudioBackgroundModeEnabled && this.context.connection.provider.state.activityState == ActivityState.Background) {
                MeasurementPausedReason.Background
            } else if (error == null) {
                null
            } else if (error is NoPermissionException) {
                MeasurementPausedReason.NoPermission
            } else {
                MeasurementPausedReason.FingerprintError
            }
            // Disabled stays Disabled. A request other than Off becomes Off when the user is
            // logged out or the Microphone flag is missing. A Paused request with no reason
            // resumes to On, and a request that is not enabled or has no reason stays as it is.
            // Everything else is paused with the reason.
            if (combinedWithDefaults is MeasurementState.Disabled) {
                appliedState = MeasurementState.Disabled(combinedWithDefaults.featureFlags)
            } else if (combinedWithDefaults !is MeasurementState.Off && this.context.connection.state == MeasurementKit.LoggedOut) {
                MeasurementKitTag.DEFAULT.log { "Measurement turned off: user is logged out" }
                appliedState = MeasurementState.Off(combinedWithDefaults.featureFlags)
            } else if (combinedWithDefaults !is MeasurementState.Off && !combinedWithDefaults.featureFlags.contains(
                    MeasurementStateFeatureFlag.Microphone
                )
            ) {
                MeasurementKitTag.DEFAULT.log { "Measurement turned off: microphone feature is disabled" }
                appliedState = MeasurementState.Off(combinedWithDefaults.featureFlags)
            } else if (combinedWithDefaults is MeasurementState.Paused && pausedReason == null) {
                MeasurementKitTag.DEFAULT.log { "Measurement resumed" }
                appliedState = MeasurementState.On(combinedWithDefaults.featureFlags)
            } else if (!combinedWithDefaults.isEnabled || pausedReason == null) {
                appliedState = combinedWithDefaults
            } else {
                val newState = MeasurementState.Paused(pausedReason, combinedWithDefaults.featureFlags)
                // Logs only when pausing changes something, so a stored Paused(TimeOfDay) applied
                // again with that reason writes no log line.
                if (newState != combinedWithDefaults) {
                    MeasurementKitTag.DEFAULT.log { "Measurement paused: $pausedReason" }
                }
                appliedState = newState
            }
        } else {
            appliedState = combinedWithDefaults
        }
        // Storage is written only on change, so repeated refreshes under the same conditions leave
        // it alone.
        if (appliedState != storageProvider.measurementState) {
            val changedState = appliedState
            MeasurementKitTag.DEFAULT.log { "Measurement state did change to: $changedState" }
            storageProvider.measurementState = appliedState
        }
        if (appliedState is MeasurementState.Off) {
            // The observer calls refreshState only when the value changes, so clearing a non-null
            // error runs applyState once more, and that nested run finds it already null and does
            // not recurse again.
            fingerprintError = null
        }
        // Nothing is sent while logged out or while fingerprintErrorState holds a value.
        if (this.context.connection.state != MeasurementKit.LoggedOut && fingerprintErrorState?.value == null) {
            // The server is only updated when its known state differs and the same state was not sent already
            val lastPendingState = pendingState
            // With no pendingState, for example after a connection change and before a load
            // completes, nothing is sent to the server.
            // An update still running counts as a change too, so a state that supersedes it is sent.
            val hasStateChanged = (lastPendingState != null && (lastPendingState.isEnabled != appliedState.isEnabled || lastPendingState.featureFlags != appliedState.featureFlags)) || serverUpdateJob?.isActive == true
            val lastServerState = lastServerState
            // Despite its name, this is true when the applied state equals the one last sent.
            // Example: lastServerState On with flags {Microphone}, and the same state applied
            // again during a refresh, so no second send is started.
            val hasChangedFromServer = lastServerState != null && lastServerState.isEnabled == appliedState.isEnabled && lastServerState.featureFlags == appliedState.featureFlags
            if (hasStateChanged && !hasChangedFromServer) {
                if (this.serverUpdateJob?.isActive == true) {
                    this.serverUpdateJob?.cancel()
                }
                // A load still running would bring back the server's state from before this update.
                this.stateLoadJob?.cancel()
                val newState = appliedState
                MeasurementKitTag.DEFAULT.log { "Updating measurement state on server: $newState" }
                // Set before the job runs, so refreshes during the send do not start the same send
                // again.
                this.lastServerState = newState
                serverUpdateJob = this.context.launchJob("${MeasurementStateManager::class}.updateServerState()", false, true) {
                    // If the job is cancelled before the reply, pendingState keeps its previous
                    // value.
                    pendingState = sendMeasurementState(newState)
                }
            }
        }
        return appliedState
    }

    /**
     * Clearing a set fingerprint error already refreshes through its observer, so both branches
     * refresh exactly once.
     */
    override fun onResume() {
        MeasurementKitTag.DEFAULT.log { "Did resume" }
        if (fingerprintError != null) {
            fingerprintError = null
        } else {
            refreshState()
        }
    }

    override fun getRequiredPermissions(): Array<String> {
        return arrayOf()
    }

    /**
     * Must be called before any other member, since it sets both lateinit fields.
     */
    override fun setContext(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        measurementProvider = MeasurementStateQuery(context)
    }

    override fun startMonitoring() {
        // An Error result stores its error as an expiring value, and any other result clears it;
        // the observer refreshes only when the value changes.
        TopicSubscriber.subscribe(this.context, CaptureResultTypeInfo, true) { fingerprintError = if (it is CaptureResult.Error) ExpiringValue.Factory.create(0, ExpiringValue.DEFAULT_TTL, it.error) else null }
        // Every config update callback reruns refreshState with the current conditions.
        this.context.observeConfig(ConfigBlock(DurationPair(SHORT_TIMEOUT, SHORT_TIMEOUT), DurationPair(
            LONG_TIMEOUT, LONG_TIMEOUT))) { refreshState() }
    }

    override fun onStart() { }

    override fun onAvailabilityChanged(availability: Availability) {
        super.onAvailabilityChanged(availability)
        // The None availability triggers no refresh.
        if (availability != Availability.None) {
            MeasurementKitTag.DEFAULT.log { "Availability did change" }
            refreshState()
        }
    }

    override fun onLevelChanged(level: AccountEvent) {
        super.onLevelChanged(level)
        MeasurementKitTag.DEFAULT.log { "Battery level did change to: $level" }
        refreshState()
    }

    override fun getMessageType(): KClass<MeasurementMessage> {
        return MeasurementMessage::class
    }

    override fun onPause() { }

    override fun onPowerStateChanged(state: PowerState) {
        super.onPowerStateChanged(state)
        MeasurementKitTag.DEFAULT.log { "Power state did change to: $state" }
        refreshState()
    }

    override fun onMessage(message: LanviBexMessage<*>) {
        super.onMessage(message)
    }

    override fun setFeatureFlag(feature: Feature, enabled: Boolean) {
        super.setFeatureFlag(feature, enabled)
        // Features of any other type are only passed to the superclass.
        val msg = feature as? MeasurementStateFeatureFlag
        if (msg != null) {
            // Toggles one flag on the stored state and keeps its kind, so a Paused state stays
            // Paused with the flag added or removed.
            val state: MeasurementState = if (enabled) {
                val measurementState = storageProvider.measurementState
                measurementState.copy(featureFlags = measurementState.featureFlags + msg)
            } else {
                val measurementState = storageProvider.measurementState
                measurementState.copy(featureFlags = measurementState.featureFlags - msg)
            }
            // The Location flag is mirrored into isLocationDemoEnabled.
            if (msg == MeasurementStateFeatureFlag.Location) {
                storageProvider.isLocationDemoEnabled = enabled
            }
            // Marked as touched before applyState, so a flag the user just removed is not added
            // back as a default. Example: removing Microphone from an On state leaves it out, and
            // applyState then turns the state Off.
            if (!storageProvider.touchedMeasurementFeatures.contains(msg)) {
                val provider = storageProvider
                val combined = provider.touchedMeasurementFeatures + msg
                provider.touchedMeasurementFeatures = combined
            }
            applyState(state, false)
        }
    }

    override fun onRefresh() {
        MeasurementKitTag.DEFAULT.log { "Did refresh" }
        if (fingerprintError != null) {
            fingerprintError = null
        } else {
            refreshState()
        }
    }

    override fun handleError(error: Throwable): Boolean {
        return false
    }

    override fun onBackground() { }

    override fun onForeground() { }

    override fun onLog(s: String) { }

    override fun onNetworkChanged() {
        MeasurementKitTag.DEFAULT.log { "Network did change" }
        refreshState()
    }

    /**
     * ActiveState maps to Off, StoppedState to On, and UserPaused to a user pause until its time.
     * Each one keeps the stored flags, and forceState lets the request replace a running user
     * pause.
     */
    override fun processMessage(message: UpdateMeasurementStateMessage, continuation: PluginMessageContinuation): MeasurementState {
        val newState = message.state
        val appliedState: MeasurementState = when (newState) {
            UpdateMeasurementStateMessage.UpdateState.ActiveState -> {
                MeasurementState.Off(this.storageProvider.measurementState.featureFlags)
            }

            UpdateMeasurementStateMessage.UpdateState.StoppedState -> {
                // Microphone is added, since applyState turns an On state without it into Off.
                MeasurementState.On(this.storageProvider.measurementState.featureFlags + MeasurementStateFeatureFlag.Microphone)
            }

            is UpdateMeasurementStateMessage.UpdateState.UserPaused -> {
                MeasurementState.Paused(MeasurementPausedReason.UserInitiated(newState.until), this.storageProvider.measurementState.featureFlags)
            }
        }
        return this.applyState(appliedState, true)
    }

    override fun onIntent(intent: Intent2) { }

    override fun onConfiguration(config: Map<String, String>) {
        super.onConfiguration(config)
    }

    override fun onLowMemory() { }

    /**
     * Only a successful result triggers a reload of the server's state.
     */
    override fun onResult(message: LanviBexMessage<*>, result: Result<*>) {
        val measMessage = message as MeasurementMessage
        if (result is Result.Success<*>) {
            loadMeasurementState()
        }

    }

    /**
     * Clearing pendingState holds back server updates until a load answers. LoggedIn starts that
     * load, LoggedOut refreshes so applyState turns the state Off, and other states only clear
     * pendingState.
     */
    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        val measOldState = fromState as MeasurementKit
        val measNewState = toState as MeasurementKit
        super.onStateChanged(measOldState, measNewState)
        pendingState = null
        if (measNewState === MeasurementKit.LoggedIn) {
            loadMeasurementState()
        } else if (measNewState === MeasurementKit.LoggedOut) {
            MeasurementKitTag.DEFAULT.log { "User did log out" }
            refreshState()
        }
    }

    companion object {

        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any?>> = arrayOf(
            MeasurementStateManager::fingerprintError,
        )

        /** [delegatedProperties] as the `properties` table Java callers read. */
        @JvmField
        val properties: Array<reflection.PropertyRef<Any?>> = reflection.PropertyRef.tableOf(*delegatedProperties)
        /**
         * Both timeouts are passed as the two duration pairs of the config block watched in
         * startMonitoring.
         */
        private val SHORT_TIMEOUT = 1.seconds
        private val LONG_TIMEOUT = 1.minutes
    }
}
