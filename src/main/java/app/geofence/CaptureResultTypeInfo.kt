package app.geofence

import app.callbacks4.TypedSource
import kotlin.reflect.KClass

/**
 * Topic of the audio fingerprint capture's results (TrackingController publishes each one), for
 * the measurement screens and MeasurementStateManager.
 */
object CaptureResultTypeInfo : TypedSource<CaptureResult> {
    override val type: KClass<CaptureResult> = CaptureResult::class

    override fun toString(): String = CaptureResultTypeInfo::class.simpleName.toString()
}
