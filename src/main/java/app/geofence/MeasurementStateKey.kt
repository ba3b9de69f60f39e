package app.geofence

import app.callbacks4.TypedSource
import com.taldatix.measurementkit.model.measurement.MeasurementState
import kotlin.reflect.KClass

/** Topic of the measurement state, for the screens that show it. */
object MeasurementStateKey : TypedSource<MeasurementState> {
    override val type: KClass<MeasurementState> = MeasurementState::class

    override fun toString(): String = MeasurementStateKey::class.simpleName.toString()
}
