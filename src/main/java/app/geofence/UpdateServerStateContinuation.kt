package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementState

internal class UpdateServerStateContinuation(
    val plugin: UpdateMeasurementStatePlugin,
) {
    var cachedPlugin: UpdateMeasurementStatePlugin? = null

    var state:    MeasurementState? = null
    var result:   Any? = null
    var labelState:   Int = 0
     fun invokeSuspend(r: Any):
             Any? {
                 this.result = r
        // The sign bit flags a resumed call, so updateServerState is re-entered with this object
        // instead of a new state.
        this.labelState = labelState or Int.MIN_VALUE
        return UpdateMeasurementStatePlugin.updateServerState(plugin, null, this)
    }
}
