package app.geofence

import app.callbacks4.RuntimeBase
import app.errors.PluginError
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlinx.coroutines.Job

/**
 * Keeps the local measurement state in line with the server's: [loadState] reads the server's
 * state ([LoadMeasurementStateCoroutine]), [updateServerStateIfNeeded] writes a local change back
 * ([UpdateServerStateIfNeededCoroutine]) and publishes the outcome to [SettingsTarget].
 */
class UpdateMeasurementStatePlugin {

    lateinit var context: RuntimeBase<*>.PluginContext

    /** The last state loaded from or confirmed by the server. */
    var stateField: MeasurementState? = null

    /** The failure of the last load or update; null after a success. */
    var errorState: PluginError? = null

    /** The state being sent to the server; null when no update is in flight. */
    var lastServerState: MeasurementState? = null

    private var loadJob: Job? = null

    private var updateJob: Job? = null

    fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
    }

    /** Starts loading the server's state unless a load or an update is already running. */
    fun loadState() {
        if (loadJob?.isActive == true || updateJob?.isActive == true) return
        loadJob = context.launchJob("${UpdateMeasurementStatePlugin::class}.loadMeasurementState()", false, true) {
            LoadMeasurementStateCoroutine(this@UpdateMeasurementStatePlugin).invoke(this)
        }
    }

    /**
     * Sends [state] to the server unless it is the state already being sent; a running update for
     * an older state is cancelled, so only the latest one reaches the server.
     */
    fun updateServerStateIfNeeded(state: MeasurementState) {
        if (state == lastServerState || (state == stateField && updateJob?.isActive != true)) return
        updateJob?.cancel()
        lastServerState = state
        MeasurementKitTag.DEFAULT.log { "Updating measurement state on server: $state" }
        updateJob = context.launchJob("${UpdateMeasurementStatePlugin::class}.updateServerState()", false, true) {
            UpdateServerStateIfNeededCoroutine(this@UpdateMeasurementStatePlugin, state).invoke(this)
        }
    }

    companion object {
        /** [refreshState] flag: store the state in persistent storage when it differs. */
        const val REFRESH_STORE = 2

        /**
         * Applies [state] as the local state: with [REFRESH_STORE] in [flags] it is written to
         * persistent storage when it differs from the stored one. Returns the applied state.
         */
        fun refreshState(plugin: UpdateMeasurementStatePlugin, state: MeasurementState, flags: Int): MeasurementState {
            if (flags and REFRESH_STORE != 0) {
                val storage = plugin.context.resolve(PersistentStorageProvider::class)
                if (storage.measurementState != state) {
                    MeasurementKitTag.DEFAULT.log { "Measurement state did change to: $state" }
                    storage.measurementState = state
                }
            }
            return state
        }

        /**
         * Writes [state] to the server, the enabled flag first and then the feature flags, and
         * returns the state the server replied with.
         */
        suspend fun updateServerState(plugin: UpdateMeasurementStatePlugin, state: MeasurementState): MeasurementState {
            val context = plugin.context
            context.sendMessage(WriteMeasurementStateMessage(state.isEnabled))
            val reply = context.sendMessage(WriteMeasurementFeaturesMessage(state.featureFlags))
            return (reply as MeasurementStateResponse).state
        }

        /**
         * Resumes an update recorded in [continuation]: the update is started again for [state],
         * or for the continuation's state when [state] is null.
         */
        internal fun updateServerState(
            plugin: UpdateMeasurementStatePlugin,
            state: MeasurementState?,
            continuation: UpdateServerStateContinuation,
        ): Any? {
            val target = state ?: continuation.state ?: return Unit
            continuation.cachedPlugin = plugin
            continuation.state = target
            plugin.updateServerStateIfNeeded(target)
            return Unit
        }
    }
}
