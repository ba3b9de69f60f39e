/*
 * Declares the callbacks that a runtime listener receives, with its state type bounded by
 * ConnectionState. They cover lifecycle steps, availability, power, feature and message events,
 * and state transitions with previous and next values. They also cover attributes, failures, low
 * memory and a permission hook that may take over a request.
 */
package app.callbacks4

import lanvibex.cache.Feature
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import org.lanvibex.foundation.platform.Permission

interface LifecycleListener<S : ConnectionState> {
    fun onStart()

    fun onEvent(event: Availability)

    /**
     * The battery level bucket changed.
     */
    fun onError(level: AccountEvent)

    fun onResume()

    fun onState(state: PowerState)

    fun onFeatureChanged(feature: Feature, enabled: Boolean)

    fun onPause()

    fun onStop()

    fun onMessage(message: String?)

    /**
     * Returning true takes over the request: the listener calls completion once it has a state.
     */
    fun checkPermission(permission: Permission, state: PermissionState, feature: Feature, completion: (PermissionState) -> Unit): Boolean

    fun onValueChanged(machine: ManagedRuntime<S>, previous: S, next: S)

    fun onAttributes(machine: ManagedRuntime<S>, attributes: Map<String, String>)

    /**
     * Takes a RuntimeBase of any state type, unlike the ManagedRuntime<S> callbacks above.
     */
    fun onFailure(runtime: RuntimeBase<*>, cause: Throwable)
    fun onLowMemory()
}
