package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementState
import app.observable.MeasurementKitTag
import app.core2.Result
import app.core2.success
import app.errors.PluginError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal class UpdateServerStateIfNeededCoroutine(
    private val plugin: UpdateMeasurementStatePlugin,
    private val state: MeasurementState,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        val plugin = this.plugin
        try {
            val requested = this.state
            // intent: update backend, then refresh local state and publish the result
            scope.ensureActive()
            // The state returned here, not the one requested, becomes the local state.
            val updated = UpdateMeasurementStatePlugin.updateServerState(plugin, requested)

            plugin.stateField = updated
            val serverState = updated

            plugin.errorState = null
            // lastServerState is cleared on every exit: success, cancellation and failure.
            plugin.lastServerState = null
            val state = UpdateMeasurementStatePlugin.refreshState(plugin, serverState, 2)

            val ctx = plugin.context
            ctx.publish(SettingsTarget, Result.success(state))
        } catch (e: CancellationException) {
            // Cancellation publishes nothing to SettingsTarget and records no error.
            plugin.lastServerState = null
        } catch (t: Throwable) {
            MeasurementKitTag.DEFAULT.error { "Failed to update measurement state: ${t.message}" }
            plugin.errorState = PluginError.create(6, 0L, t)
            plugin.lastServerState = null

            val ctx2 = plugin.context
            // SettingsTarget subscribers receive the throwable on failure.
            ctx2.publish(SettingsTarget, Result.failure(t))
        }
    }
}
