/*
 * Queries the state of one permission from the platform context and hands it to the callback once.
 */
package app.logging

import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.foundation.platform.Permission

suspend fun permissionStateCoroutine(
    platform: AndroidPlatformContext,
    permission: Permission,
    callback: (PermissionState) -> Unit,
) {
    val state = platform.getPermissionState(permission)
    callback(state)
}
