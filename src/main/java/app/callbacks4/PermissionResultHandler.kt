/*
 * Completes the active permission request. With a current request, the result goes to callback and
 * to each queued request whose permission type is in the result's permission set. Those queue
 * entries are removed and the current request is cleared. flushPermissionRequests runs in every
 * case.
 */
package app.callbacks4

import lanvibex.cache.Feature
import app.logging.PermissionState
import org.lanvibex.foundation.platform.Permission

/** Delivers a permission result to the caller and to every queued request it also answers. */
class PermissionResultHandler(
    @JvmField val owner: RuntimeBase<*>,
    @JvmField val callback: Function2<Permission, PermissionState, Unit>,
    @JvmField val feature: Feature,
    ) : Function2<Permission, PermissionState, Unit> {
    override fun invoke(p: Permission, s: PermissionState) {
        // With no current request the result is dropped and only the flush runs.
        if (owner.currentPermissionRequest != null) {
            callback.invoke(p, s)

            val queueIterator = owner.permissionQueue.iterator()
            val resultsSet = p.permissions()
            while (queueIterator.hasNext()) {
                val next = queueIterator.next()
                if (resultsSet.contains(next.permissionType)) {
                    next.completion.invoke(next.permissionType, s)
                    queueIterator.remove()
                }
            }
            owner.currentPermissionRequest = null
        }
        owner.flushPermissionRequests()
    }
}
