package app.geofence

import app.errors.PluginError
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException

internal class LoadMeasurementStateCoroutine(
    private val plugin: UpdateMeasurementStatePlugin,
) {
    suspend operator fun invoke(
        scope: CoroutineScope,
    ) {
        val plugin = this.plugin
        try {
            MeasurementKitTag.DEFAULT.debug { "Loading measurement state" }

            // Stop before messaging if the scope is already cancelled; that exception lands in the
            // silent catch below and leaves state untouched.
            scope.ensureActive()

            val ctx = plugin.context
            val resp = ctx.sendMessage(SdkTrace()) as MeasurementStateResponse

            val state = resp.state
            plugin.stateField = state

            // A successful load clears any earlier load or update failure.
            plugin.errorState = null
            UpdateMeasurementStatePlugin.refreshState(plugin, state, 2)
        } catch (e: CancellationException) {
        } catch (t: Throwable) {
            MeasurementKitTag.DEFAULT.error { "Failed to load measurement state: ${t.message}" }
            // If sending or the cast fails, stateField keeps its previous value.
            plugin.errorState = PluginError.create(6, 0L, t)
        }
    }
}
