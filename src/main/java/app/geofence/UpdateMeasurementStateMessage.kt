package app.geofence

import com.taldatix.measurementkit.model.measurement.MeasurementState
import org.lanvibex.model.core.Timestamp
import org.lanvibex.module.core.message.EntityWriteMessage

/**
 * Requests a change of the current [MeasurementState] to the given [state].
 */
class UpdateMeasurementStateMessage(val state: UpdateState) : EntityWriteMessage<MeasurementState>() {
	override fun toString(): String = "UpdateMeasurementStateMessage(state=$state)"

	/**
	 * Sealed: exhaustive when-expressions must cover all three states.
	 */
	sealed class UpdateState {
		/**
		 * Singletons without data; only UserPaused carries an end time.
		 */
		object ActiveState : UpdateState()

		/** Paused by the user until [until]. */
		data class UserPaused(val until: Timestamp) : UpdateState()

		object StoppedState : UpdateState()
	}
}
