package app.core2

import org.lanvibex.foundation.platform.Permission

/** Java-style entry to [Permission.permissionsFor], for callers that name the mapper. */
object PermissionMapper {
    /** The Android permission strings [permission] stands for on this device. */
    fun permissionsFor(permission: Permission): Set<String> = permission.permissionsFor()
}
