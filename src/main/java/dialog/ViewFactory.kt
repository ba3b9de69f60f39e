package dialog

import app.logging.PermissionState
import lanvibex.cache.Feature
import lanvibex.cache.Removable
import org.lanvibex.foundation.platform.Permission

/**
 * Routes the permission requests of the app's features to the registered [ActionHandler]s.
 */
interface ViewFactory {
    /**
     * Offers the request to the registered handlers until one takes it; [completion] receives the
     * outcome.
     */
    fun requestPermission(
        permissionType: Permission,
        platformPermissionState: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit,
    )

    /** Registers [handler]; removing the result unregisters it. */
    fun register(handler: ActionHandler): Removable
}
