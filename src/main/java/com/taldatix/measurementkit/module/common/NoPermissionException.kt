package com.taldatix.measurementkit.module.common

import app.api2.LocalizerHolder
import org.lanvibex.foundation.platform.PlatformPermission
import app.measurement.tasks.StringKey
import app.telemetry.NamedEntity

class NoPermissionException(
    val platformPermission: PlatformPermission,
) : Exception("${platformPermission::class.simpleName} permission was not given"), NamedEntity {
    /**
     * The localized permission label is inserted into the no-permission text. The exception
     * message itself stays unlocalized and uses the class name.
     */
    override fun getName(): String {
        val localizer = LocalizerHolder.localizer
        return localizer.format(
            StringKey.NO_PERMISSION_ERROR,
            when (platformPermission) {
                PlatformPermission.AdTracking -> localizer.format(StringKey.AD_TRACKING_PERMISSION)
                is PlatformPermission.Location -> localizer.format(StringKey.LOCATION_PERMISSION)
                PlatformPermission.Microphone -> localizer.format(StringKey.MICROPHONE_PERMISSION)
                is PlatformPermission.Notification -> localizer.format(StringKey.NOTIFICATION_PERMISSION)
                PlatformPermission.AppTracking -> localizer.format(StringKey.APP_TRACKING_PERMISSION)
            }
        )
    }
}
