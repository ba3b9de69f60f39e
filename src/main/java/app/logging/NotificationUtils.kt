/*
 * Decides whether the app can show notifications now. The system-wide switch, each channel's
 * importance and, from API 33, the POST_NOTIFICATIONS runtime permission must all allow it. On API
 * levels where a check isn't made, that check counts as passing.
 */
package app.logging

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * True only if no channel has importance NONE. An app with zero channels also gets true, because
 * all is true on an empty list.
 */
fun Context.areAllChannelsEnabled(): Boolean {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return when {
        // TODO check if these checks needed
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) -> {
            return notificationManager
                .notificationChannels
                .all { it.importance != NotificationManager.IMPORTANCE_NONE }
        }
        else -> true
    }
}

/**
 * Below API 24 the system isn't queried and true is assumed.
 */
fun Context.areNotificationsEnabled(): Boolean {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return when {
        // TODO check if these checks needed
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) -> notificationManager.areNotificationsEnabled()
        else -> true
    }
}

/**
 * The permission is queried only when both notification checks pass.
 */
fun Context.canPostNotifications(): Boolean = when {
    areNotificationsEnabled() && areAllChannelsEnabled() -> {
        val permissionResult = when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) -> {
                checkPermissionStatus(Manifest.permission.POST_NOTIFICATIONS)
            }
            else -> PermissionState.Granted
        }
        permissionResult == PermissionState.Granted
    }
    else -> false
}

/**
 * Denied if any listed permission isn't granted; called with no permissions, the result is
 * Granted.
 */
fun Context.checkPermissionStatus(vararg permissions: String): PermissionState = permissions
    .map { ContextCompat.checkSelfPermission(this, it) }
    .any { permissionAccess -> permissionAccess != PackageManager.PERMISSION_GRANTED }
    .let {
        when {
            (it) -> PermissionState.Denied
            else -> PermissionState.Granted
        }
    }
