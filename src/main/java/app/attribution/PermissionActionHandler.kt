/*
 * Kind 0 reports Undetermined at once, then opens the most specific settings screen for the
 * permission and returns after the first screen it starts. The checks run in a fixed order:
 * location services, notifications, ad tracking, usage access. Anything not handled by them falls
 * through to the app details screen. Other kinds pass the three fields and the input to
 * MeasurementApplication.configureModule.
 */
package app.attribution

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import androidx.core.location.LocationManagerCompat
import app.keys.ScopeKey
import app.lifecycle.util.openAdsPrivacySettings
import app.lifecycle.util.openUsageAccessSettings
import app.lifecycle.util.startActivitySafely
import app.logging.areAllChannelsEnabled
import app.logging.areNotificationsEnabled
import app.logging.checkPermissionStatus
import app.logging.PermissionState
import app.modules.ModuleBuilder
import com.taldatix.measurementapp.app.MeasurementApplication
import org.lanvibex.foundation.platform.Permission

/**
 * Kind 0 opens the settings screen that lets the user grant a permission;
 * other kinds configure the application.
 */
internal class PermissionActionHandler(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val kind: Int,
) : Function1<Any, Any?> {
    override fun invoke(input: Any): Any? {
        when (kind) {
            0 -> {
        val onResult = first as DialogDismissCallback
        // The result is reported before any screen opens, so the caller never waits for what the
        // user does in settings.
        onResult(PermissionState.Undetermined)
        val platform = second as Permission
        val host = third as PermissionDialogHost
        val needsLocation = platform is Permission.Location
        if (needsLocation) {
            val locationManager = host.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // If location is already on, this branch opens nothing and the later checks decide,
            // which ends at the app details screen.
            if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
                val intent = Intent()
                intent.action = "android.settings.LOCATION_SOURCE_SETTINGS"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                host.activity.startActivitySafely(intent, host.errorHandler)
                return Unit
            }
        }
        if (platform is Permission.Notifications) {
            val activity = host.activity
            if (!activity.areNotificationsEnabled() || !activity.areAllChannelsEnabled()) {
                // On Android 13 and later the notification screen opens only when
                // POST_NOTIFICATIONS is already granted; for example, on API 33 without the grant,
                // control falls through to the app details screen.
                val canOpenSettings = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ||
                    (activity.checkPermissionStatus(Manifest.permission.POST_NOTIFICATIONS) ==
                        PermissionState.Granted)
                if (canOpenSettings) {
                    val settingsActivity = host.activity
                    val intent = Intent()
                    // From Android O the package is passed in the documented app-package extra;
                    // older releases read the app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", settingsActivity.packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    } else {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", settingsActivity.packageName)
                        intent.putExtra("app_uid", settingsActivity.applicationInfo.uid)
                    }
                    settingsActivity.startActivitySafely(intent, host.errorHandler)
                    return Unit
                }
            }
        }
        if (platform is Permission.AdTracking) {
            host.activity.openAdsPrivacySettings(host.errorHandler)
            return Unit
        }
        if (platform is Permission.UsageAccess) {
            host.activity.openUsageAccessSettings(host.errorHandler)
            return Unit
        }
        // This fallback covers every other permission and any earlier case that opened no screen.
        val activity = host.activity
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // These flags stop the settings screen from staying in the back stack or the recent apps
        // list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivitySafely(intent, host.errorHandler)
        return Unit
            }
            else -> return MeasurementApplication.configureModule(first as MeasurementApplication, second as ScopeKey, third as ScopeKey, input as ModuleBuilder)
        }
    }
}
