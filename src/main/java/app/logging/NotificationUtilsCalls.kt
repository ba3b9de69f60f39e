package app.logging

import android.content.Context

/** Java-style entries to the permission and notification checks of NotificationUtils.kt. */
object NotificationUtils {
    /** Granted only if every one of [permissions] is granted to [context]'s app. */
    fun checkPermissions(context: Context, vararg permissions: String): PermissionState =
        context.checkPermissionStatus(*permissions)
}
