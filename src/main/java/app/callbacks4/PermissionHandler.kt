package app.callbacks4

import lanvibex.cache.Feature
import app.logging.PermissionState
import org.lanvibex.foundation.platform.Permission

/** Queues a permission request on [owner] and processes the next pending one. */
class PermissionHandler(
    @JvmField val owner: RuntimeBase<*>,
) : (Feature, Permission, PermissionState, Function2<Permission, PermissionState, Unit>) -> Unit {
    override fun invoke(feat: Feature, perm: Permission, state: PermissionState, comp: Function2<Permission, PermissionState, Unit>) {
        // The incoming state is dropped. Only feature, permission and completion are queued, then
        // the queue is advanced.
        owner.permissionQueue.addLast(RuntimeBase.PermissionRequest(feat, perm, comp))
        owner.flushPermissionRequests()
    }
}
