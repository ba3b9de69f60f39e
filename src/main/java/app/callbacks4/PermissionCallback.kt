/*
 * Receives a permission state and decides whether to answer the callback directly or hand the
 * request to checker. Granted states pass through unchanged, and so do runtimes whose activity
 * state is not Active and runtimes that are not paused. Otherwise the request goes to checker when
 * the provider can handle the feature, and the answer is Denied when it cannot.
 */
package app.callbacks4

import lanvibex.cache.Feature
import app.logging.ActivityState
import app.logging.PermissionState
import org.lanvibex.foundation.platform.Permission

class PermissionCallback(
    @JvmField val owner: RuntimeBase<*>,
    @JvmField val callback: Function2<Permission, PermissionState, Unit>,
    @JvmField val permission: Permission,
    @JvmField val feature: Feature,
    @JvmField val checker: (Feature, Permission, PermissionState, Function2<Permission, PermissionState, Unit>) -> Unit,
    ) : (PermissionState) -> Unit {

    override fun invoke(currentPermissionState: PermissionState) {
        when {
            currentPermissionState == PermissionState.Granted -> {
                callback.invoke(permission, currentPermissionState)
            }

            owner.activityState != ActivityState.Active -> {
                callback.invoke(permission, currentPermissionState)
            }

            !owner.state.isPaused -> {
                callback.invoke(permission, currentPermissionState)
            }

            // The order of branches matters: this one is reached only when the state is not
            // Granted, the activity state is Active and the runtime is paused.
            owner.runtimeProvider.canHandle(feature) -> {
                checker.invoke(feature, permission, currentPermissionState, callback)
            }

            else -> {
                callback.invoke(permission, PermissionState.Denied)
            }
        }
    }
}
