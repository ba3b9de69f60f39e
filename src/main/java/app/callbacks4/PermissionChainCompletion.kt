package app.callbacks4

import app.logging.PermissionState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.Permission

/**
 * Asks for the remaining permissions of a plug-in's request one after another. Every grant moves
 * on to the next; the first answer that is not a grant, or the grant of the last one, is reported
 * to [completion] with the permissions originally requested.
 */
class PermissionChainCompletion(
    private val completion: (Set<Permission>, PermissionState) -> Unit,
    private val requested: Set<Permission>,
    private val pending: ArrayDeque<Permission>,
    private val context: RuntimeBase<*>.PluginContext,
    private val feature: Feature,
) : (Permission, PermissionState) -> Unit {

    override fun invoke(permission: Permission, state: PermissionState) {
        val next = if (state == PermissionState.Granted) pending.removeFirstOrNull() else null
        if (next != null) {
            context.runtime.requestPermission(next, feature, this)
        } else {
            completion(requested, state)
        }
    }
}
