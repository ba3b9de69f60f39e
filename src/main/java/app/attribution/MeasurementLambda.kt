/*
 * Acts as a two-argument function whose behaviour is chosen by kind. Kinds 0 and 1 pass the
 * receiver and both arguments to MeasurementApplication factory methods, and any other kind runs a
 * keep-alive check on a TrackingController receiver. Every branch casts its inputs, so a
 * mismatched kind throws ClassCastException.
 */
package app.attribution

import app.core2.ActiveCancellable
import app.geofence.TrackingController
import app.logging.ActivityState
import app.params.ParameterValues
import background.ConfigBlock
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import di.KoinScope

class MeasurementLambda(val kind: Int, val receiver: Any?) : (Any?, Any?) -> Any? {
    
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> MeasurementApplication.createCrashHandlerFactory(receiver as MeasurementApplication, p1 as KoinScope, p2 as ParameterValues)
            1 -> MeasurementApplication.createSessionModel(receiver as MeasurementApplication, p1 as KoinScope, p2 as ParameterValues)
            else -> invoke_two(p1, p2)
        }
    }

    private fun invoke_two(p1: Any?, p2: Any?): Any? {
        val cancellable = p1 as ActiveCancellable
        val configInfo = p2 as ConfigBlock
        val session = receiver as TrackingController
        
        // An unready session is only prepared on this call, and trimming waits for a later call. A
        // session that is still starting is skipped as well.
        if (!session.isReady()) {
            session.prepare()
            return Unit
        }

        if (session.state === TrackingController.State.Starting) return Unit

        val pState = session.persistentStorage.getMeasurementState()
        val state = session.context.runtime.manager.state

        val isBackground = state.activityState === ActivityState.Background
        val isMeasuring = pState is MeasurementState.On
        val isPausedNotError = pState is MeasurementState.Paused && 
            (pState as? MeasurementState.Paused)?.reason != MeasurementPausedReason.FingerprintError

        // Trims when the app is not in the background, when measurement is on, or when it is
        // paused for any reason except FingerprintError. In the background with measurement
        // neither on nor paused for another reason, nothing is removed.
        if (!isBackground || isMeasuring || isPausedNotError) {
            // The value is twice the configured interval, so a 30-second interval gives 60000 ms.
            val duration = configInfo.interval.inWholeMilliseconds * 2
            session.keepAliveProvider?.removeBefore(duration)
        }

        return Unit
    }
}
