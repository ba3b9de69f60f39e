package appcore

import app.logging.PermissionState
import dialog.ActionHandler
import dialog.ViewFactory
import lanvibex.cache.Feature
import lanvibex.cache.Removable
import org.lanvibex.foundation.platform.Permission

/**
 * Offers the kit's permission requests to the registered handlers (the screens that explain a
 * permission before asking for it), in registration order. A request no handler takes keeps the
 * state the platform reported.
 */
class DefaultPermissionController : ViewFactory {

    val handlers = LinkedHashSet<ActionHandler>()

    override fun requestPermission(
        permissionType: Permission,
        platformPermissionState: PermissionState,
        feature: Feature,
        completion: (PermissionState) -> Unit,
    ) {
        // Stops at the first handler that takes the request; that handler calls completion.
        val taken = handlers.toList().any { it.canHandle(permissionType, platformPermissionState, feature, completion) }
        if (!taken) completion(platformPermissionState)
    }

    override fun register(handler: ActionHandler): Removable {
        handlers.add(handler)
        return Removable { handlers.remove(handler) }
    }
}
