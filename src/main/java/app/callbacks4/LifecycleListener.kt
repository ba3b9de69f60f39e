package app.callbacks4

import lanvibex.cache.Feature
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PlaybackListener
import app.logging.StateEvent
import app.permissions.PermissionHost
import org.lanvibex.foundation.platform.Permission

/**
 * S ties onValueChanged and onAttributes to machines over one ConnectionState subtype.
 */
interface LifecycleListener<S : ConnectionState> {
    fun onStart()

    fun onEvent(event: Availability)

    fun onError(throwable: PlaybackListener)

    fun onResume()

    fun onState(state: StateEvent)

    fun onFeatureChanged(feature: Feature, enabled: Boolean)

    fun onPause()

    fun onStop()

    fun onMessage(message: String?)

    fun checkPermission(permission: Permission, state: PermissionState, feature: Feature, host: PermissionHost): Boolean

    /**
     * previous and next are both S values of the same machine.
     */
    fun onValueChanged(machine: StateMachine<S>, previous: S, next: S)

    fun onAttributes(machine: StateMachine<S>, attributes: Map<String, String>)

    fun onFailure(runtime: RuntimeBase, cause: Throwable)
    fun onLowMemory()
}
