package app.logging

import org.lanvibex.foundation.platform.AndroidPlatformContext
import app.callbacks4.PermissionCallback

suspend fun permissionStateCoroutine(
    platform: AndroidPlatformContext,
    permission: PermissionCallback,
    callback: (PermissionState) -> Unit,
) {
    // The state is read once and passed to the callback unchanged.
    val state = AndroidPlatformContext.getPermissionState(platform, permission)
    callback(state)
}
