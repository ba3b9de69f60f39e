package app.kitbinding

import app.callbacks4.LifecycleListener
import app.callbacks4.ManagedRuntime
import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import app.resource.MeasurementKitRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission

/**
 * Keeps the cache of [repository] in step with the kit: what was cached for a user is dropped as
 * soon as the kit leaves the logged-in state, so the next user never sees it.
 */
class RepositoryBinder(
    private val repository: MeasurementKitRepository,
) : LifecycleListener<MeasurementKit> {

    override fun onValueChanged(machine: ManagedRuntime<MeasurementKit>, previous: MeasurementKit, next: MeasurementKit) {
        if (previous == MeasurementKit.LoggedIn && next != MeasurementKit.LoggedIn) {
            (repository.scope + Dispatchers.Main.immediate).launch {
                repository.store.clear()
            }
        }
    }

    // The cache does not depend on the app lifecycle, the device state or permissions.

    override fun onStart() {}

    override fun onEvent(event: Availability) {}

    override fun onError(level: AccountEvent) {}

    override fun onResume() {}

    override fun onState(state: PowerState) {}

    override fun onFeatureChanged(feature: Feature, enabled: Boolean) {}

    override fun onPause() {}

    override fun onStop() {}

    override fun onMessage(message: String?) {}

    /** Permissions are never handled here, so the runtime asks the next listener. */
    override fun checkPermission(
        permission: Permission,
        state: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit
    ): Boolean = false

    override fun onAttributes(machine: ManagedRuntime<MeasurementKit>, attributes: Map<String, String>) {}

    override fun onFailure(runtime: RuntimeBase<*>, cause: Throwable) {}

    override fun onLowMemory() {}
}
