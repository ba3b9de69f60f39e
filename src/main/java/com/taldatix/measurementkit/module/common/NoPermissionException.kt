package com.taldatix.measurementkit.module.common

import app.api2.LocalizerHolder
import org.lanvibex.foundation.platform.Permission
import app.measurement.tasks.StringKey
import app.telemetry.NamedEntity

class NoPermissionException(
    val platformPermission: Permission,
) : Exception("${platformPermission::class.simpleName} permission was not given"), NamedEntity {
    /**
     * The localized permission label is inserted into the no-permission text. The exception
     * message itself stays unlocalized and uses the class name.
     */
    override val name: String
        get() {
            val localizer = LocalizerHolder.localizerProvider.value
            return localizer.format(
                StringKey.NO_PERMISSION_ERROR,
                when (platformPermission) {
                    Permission.AdTracking -> localizer.format(StringKey.AD_TRACKING_PERMISSION)
                    is Permission.Location -> localizer.format(StringKey.LOCATION_PERMISSION)
                    Permission.Microphone -> localizer.format(StringKey.MICROPHONE_PERMISSION)
                    is Permission.Notifications -> localizer.format(StringKey.NOTIFICATION_PERMISSION)
                    Permission.UsageAccess -> localizer.format(StringKey.APP_TRACKING_PERMISSION)
                    // No localized label exists for running in the background unrestricted.
                    is Permission.Unrestricted -> "background"
                }
            )
        }
}
