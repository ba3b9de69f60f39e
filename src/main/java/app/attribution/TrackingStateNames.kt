package app.attribution

import app.callbacks4.RuntimeBase
import app.logging.ConnectivityState
import background.ConfigBlock
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.time.Duration

/** The stored measurement state. */
fun PersistentStorageProvider.getMeasurementState(): MeasurementState = measurementState

/** The part of the runtime that follows the device: its current state. */
val RuntimeBase<*>.manager: RuntimeStateView
    get() = RuntimeStateView(this)

class RuntimeStateView(private val runtime: RuntimeBase<*>) {
    /** Battery, network and whether the app is in the foreground or the background. */
    val state: ConnectivityState
        get() = runtime.platformContext.getState()
}

/**
 * The interval of the schedule: the background one when set (the keep-alive matters in the
 * background), else the foreground one, else zero.
 */
val ConfigBlock.interval: Duration
    get() = (backgroundSchedule ?: foregroundSchedule)?.interval ?: Duration.ZERO
