/*
 * Waits 500 ms, then sets a CoordinatorAction(5) completion listener if the
 * MeasurementStatusAction is enabled. Any other Linkable type fails the cast.
 */
package app.factory

import actions.CoordinatorAction
import com.taldatix.measurementapp.main.MainActivity
import kotlinx.coroutines.delay
import app.actions.Linkable
import app.actions.MeasurementStatusAction

suspend fun MainActivity.handleLink(action: Linkable) {
    delay(500L)

    if ((action as MeasurementStatusAction).enable) {
        coordinator.setCompletionListener(CoordinatorAction(5))
    }
}
