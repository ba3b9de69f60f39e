/*
 * Base view model that connects itself to the measurement runtime at construction. It binds a
 * lifecycle listener that hands attributes, errors, failures, feature changes, power states,
 * availability and permission requests to the validate helpers, and it subscribes to the telemetry
 * topic. Logging in and telemetry messages both end in postUpdate with different force and silent
 * flags. onCleared queues a final forced update and then releases both registrations, so
 * subclasses that add registrations extend releaseSubscription.
 */
package app.measurement.viewmodel

import androidx.lifecycle.ViewModel
import app.callbacks4.LifecycleListener
import app.callbacks4.ManagedRuntime
import app.callbacks4.RuntimeBase
import app.callbacks4.TopicSubscriber
import app.callbacks4.validateAvailability
import app.callbacks4.validateConfiguration
import app.callbacks4.validateError
import app.callbacks4.validateFeature
import app.callbacks4.validateLevel
import app.callbacks4.validatePermissionRequest
import app.callbacks4.validateState
import app.device.MeasurementKit
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import app.observable.TaskQueue
import app.telemetry.TelemetryKey
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission

public abstract class MeasurementViewModel(
    public val measurementKit: ManagedRuntime<MeasurementKit>
) : ViewModel() {

    // region Fields

    public val stateListener = measurementKit.bind(object : LifecycleListener<MeasurementKit> {

        public override fun onAttributes(runtime: ManagedRuntime<MeasurementKit>, attributes: Map<String, String>): Unit = validateConfiguration(runtime, attributes)

        public override fun onError(error: AccountEvent): Unit = validateLevel(error)

        public override fun onFailure(runtime: RuntimeBase<*>, reason: Throwable): Unit = validateError(runtime, reason)

        public override fun onFeatureChanged(feature: Feature, enabled: Boolean): Unit = validateFeature(feature)

        public override fun onMessage(message: String?): Unit {

        }

        public override fun onLowMemory(): Unit {

        }

        public override fun onValueChanged(
            runtime: ManagedRuntime<MeasurementKit>,
            fromState: MeasurementKit,
            toState: MeasurementKit
        ) {
            // Only a transition into LoggedIn triggers the login update, and fromState is not
            // consulted, so every LoggedIn value delivered here calls onLoggedIn again.
            if (toState == MeasurementKit.LoggedIn) {
                this@MeasurementViewModel.onLoggedIn()
            }
        }

        public override fun onStart(): Unit {

        }

        public override fun onState(state: PowerState): Unit = validateState(state)

        public override fun onEvent(event: Availability): Unit = validateAvailability(event)

        public override fun onStop(): Unit {

        }

        public override fun onPause(): Unit {

        }

        public override fun onResume(): Unit {

        }

        public override fun checkPermission(
            module: Permission,
            state: PermissionState,
            feature: Feature,
            action: (PermissionState) -> Unit
        ): Boolean {
            validatePermissionRequest(module, state, feature, action)
            // The result is false whatever validatePermissionRequest does with the action
            // callback.
            return false
        }
    })

    /**
     * Every message on the telemetry topic triggers refresh, a forced non-silent update, and the
     * message content itself is not read.
     */
    public val sessionSubscription = TopicSubscriber.subscribe(measurementKit, TelemetryKey, false) { message ->
        refresh()
    }

    // endregion

    // region Lifecycle

    public override fun onCleared() {
        // The final forced update is queued before the listener and subscription are removed.
        TaskQueue.DEFAULT.execute {
            postUpdate(true, false)
        }
        releaseSubscription()
    }

    // endregion

    // region Methods

    /**
     * Removes the state listener and the session subscription; subclasses remove their own
     * registrations after calling this.
     */
    public open fun releaseSubscription() {
        stateListener.remove()
        sessionSubscription.remove()
    }

    /**
     * Callers in this class use two flag pairs: force without silent for refresh and clearing, and
     * silent without force for login. Subclasses override this to perform the update.
     */
    public open fun postUpdate(force: Boolean, silent: Boolean) {
        TaskQueue.DEFAULT.execute {
        }
    }

    public fun onLoggedIn(): Unit = postUpdate(false, true)

    public open fun refresh(): Unit = postUpdate(true, false)

    // endregion
}
