package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Carries the on/off measurement state to write. The reply is the resulting measurement state.
 */
class WriteMeasurementStateMessage(
    val enabled: Boolean
) : EntityWriteMessage<MeasurementStateResponse>() {

    override fun toString(): String {
        return "WriteMeasurementStateMessage(enabled=$enabled)"
    }
}
