package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Carries the feature flags to write. The write answers with the resulting measurement state.
 */
class WriteMeasurementFeaturesMessage(
    val featureFlags: Set<MeasurementStateFeatureFlag>
) : EntityWriteMessage<MeasurementStateResponse>() {

    /**
     * Lists the flags so logs show what was requested.
     */
    override fun toString(): String {
         return "WriteMeasurementFeaturesMessage(featureFlags=$featureFlags)"
    }
}
