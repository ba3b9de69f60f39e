package org.lanvibex.foundation.platform

import android.os.Build

/**
 * A permission a feature needs from the platform. The runtime asks for one at a time
 * (RuntimeBase.requestPermission); a plug-in may ask for several, which [collectInto] expands
 * into the single requests the platform can make.
 */
sealed class Permission {

    /**
     * Location at the given [accuracy]; [access] Always adds access while the app is in the
     * background.
     */
    data class Location(val accuracy: Accuracy, val access: Access) : Permission() {
        enum class Accuracy { Coarse, Fine }

        enum class Access { Foreground, Always }
    }

    /** Recording audio. */
    object Microphone : Permission()

    /** Posting notifications, with the kinds of alert wanted. */
    data class Notifications(val options: Set<Option> = Option.all()) : Permission() {
        enum class Option {
            Alert,
            Badge,
            Sound;

            companion object {
                fun all(): Set<Option> = values().toSet()
            }
        }
    }

    /** Reading the usage statistics of other apps (a settings switch, not a runtime permission). */
    object UsageAccess : Permission()

    /** Using the advertising id for tracking; on Android it follows the user's ad settings. */
    object AdTracking : Permission()

    /** Running unrestricted in the background: exact alarms and no battery optimisation. */
    data class Unrestricted(val options: Set<Option> = Option.all()) : Permission() {
        enum class Option {
            ExactAlarm,
            BatteryOptimization;

            companion object {
                fun all(): Set<Option> = values().toSet()
            }
        }
    }

    /**
     * Adds the single requests this permission takes, in the order they must be made. Background
     * location can only be asked for once foreground location is granted (API 30 and up), so
     * Location with Always first adds its Foreground counterpart.
     */
    fun collectInto(target: MutableSet<Permission>) {
        if (this is Location && access == Location.Access.Always && Build.VERSION.SDK_INT >= 30) {
            target.add(Location(accuracy, Location.Access.Foreground))
        }
        target.add(this)
    }

    /**
     * The permissions a platform answer for this one also answers: equal requests share the
     * answer.
     */
    fun permissions(): Set<Permission> = setOf(this)
}

/** A permission of the platform; the same as [Permission]. */
typealias PlatformPermission = Permission
