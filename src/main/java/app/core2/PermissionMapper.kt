/*
 * Maps each platform Permission to the Android permission strings it needs, choosing by kind,
 * location access and accuracy, and the running SDK level. Location always includes coarse
 * location, adds fine location for Fine accuracy, and adds background location for Always access
 * from SDK 29 on. Kinds with nothing to request at runtime yield an empty set.
 */
package app.core2

import android.os.Build
import org.lanvibex.foundation.platform.Permission

fun Permission.permissionsFor(): Set<String> =
    when (this) {
        is Permission.Location ->
            when (access) {
                Permission.Location.Access.Always ->
                    if (accuracy == Permission.Location.Accuracy.Fine) {
                        // Background location is a separate permission only from SDK 29; below
                        // that, Always access gives the same set as Foreground. For example,
                        // Always with Fine accuracy on SDK 28 gives coarse and fine only.
                        if (Build.VERSION.SDK_INT >= 29) {
                            setOf(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION",
                            )
                        } else {
                            setOf(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION",
                            )
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= 29) {
                            setOf(
                                "android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION",
                            )
                        } else {
                            setOf("android.permission.ACCESS_COARSE_LOCATION")
                        }
                    }

                // Foreground access does not depend on the SDK level.
                Permission.Location.Access.Foreground ->
                    if (accuracy == Permission.Location.Accuracy.Fine) {
                        setOf(
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION",
                        )
                    } else {
                        setOf("android.permission.ACCESS_COARSE_LOCATION")
                    }
            }

        // This is the Settings action for usage access rather than a manifest permission; usage
        // access is granted on a settings screen, not in a runtime dialog.
        Permission.UsageAccess ->
            setOf("android.settings.USAGE_ACCESS_SETTINGS")

        // The advertising id follows the user's ad settings; there is no runtime permission to ask
        // for.
        Permission.AdTracking ->
            emptySet()

        Permission.Microphone ->
            setOf("android.permission.RECORD_AUDIO")

        is Permission.Notifications ->
            if (Build.VERSION.SDK_INT >= 33) {
                // Notifications are a runtime permission only from SDK 33; older levels get an
                // empty set.
                setOf("android.permission.POST_NOTIFICATIONS")
            } else {
                emptySet()
            }
        is Permission.Unrestricted ->
            emptySet()
    }
