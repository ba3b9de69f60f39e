/*
 * Top-level hooks for configuration, runtime errors, features, availability, permission requests,
 * account-event levels and power states.
 */
package app.callbacks4

import lanvibex.cache.Feature
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PermissionState
import app.logging.PowerState
import org.lanvibex.foundation.platform.Permission

// These hooks only receive their arguments and have no further effect.

fun <S : ConnectionState> validateConfiguration(runtime: ManagedRuntime<S>, configuration: Map<String, Any>) {
}

fun validateError(runtime: RuntimeBase<*>, error: Throwable) {
}

fun validateFeature(feature: Feature) {
}

fun validateAvailability(availability: Availability) {
}

/**
 * The completion callback is never invoked, so a caller waiting for a PermissionState from it
 * receives none.
 */
fun validatePermissionRequest(
    permissionType: Permission,
    platformPermissionState: PermissionState,
    feature: Feature,
    completion: (PermissionState) -> Unit
) {
}

fun validateLevel(level: AccountEvent) {}

fun validateState(state: PowerState) {}
