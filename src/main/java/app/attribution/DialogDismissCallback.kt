package app.attribution

import app.logging.PermissionState

import org.lanvibex.common.UUID

/**
 * Removes a pending dialog request and forwards the permission state to its completion.
 *
 * @param requestId The id of the dialog request to remove
 * @param completion The callback to invoke with the permission state
 */
class DialogDismissCallback(
    val dialogObserver: PermissionDialogHost.PermissionObserver,
    val requestId: UUID,
    val completion: (PermissionState) -> Unit) : (PermissionState) -> Unit {

    /**
     * The entry is removed before completing, so a later onStop cannot complete the same request a
     * second time.
     */
    override fun invoke(permissionState: PermissionState) {
        dialogObserver.pendingDialogs.remove(requestId)
        completion.invoke(permissionState)
    }
}
