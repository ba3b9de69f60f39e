package dialog

import app.logging.PermissionState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission

/**
 * Something that can ask the user for a permission on behalf of a feature, for instance with a
 * dialog explaining it first.
 */
interface ActionHandler {
    /**
     * Takes the request when it can: [completion] then receives the outcome.
     *
     * @return whether the request was taken
     */
    fun canHandle(
        permissionType: Permission,
        platformPermissionState: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit,
    ): Boolean
}
