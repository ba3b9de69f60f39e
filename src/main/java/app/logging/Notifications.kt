/*
 * Defines typed intent extras that carry a notification's settings, and builds the notification
 * from them. Each Extra pairs a key with a Kotlin class, and get and put dispatch on it to the
 * matching Intent accessor. buildNotification reads the priority and launch intent with defaults
 * and requires the content text. It then wraps the launch intent in a PendingIntent and hands a
 * NotificationConfigurator to the channel helper.
 */
package app.logging

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Parcelable
import kotlin.reflect.KClass

/**
 * Lists the eight Extra singletons declared below.
 */
val ALL_EXTRAS = listOf(
    Extra.PriorityExtra.PRIORITY,
    Extra.TitleExtra.TITLE,
    Extra.ContentExtra.CONTENT,
    Extra.NotificationIdExtra.NOTIFICATION_ID,
    Extra.IconResourceExtra.ICON_RESOURCE,
    Extra.ColorResourceExtra.COLOR_RESOURCE,
    Extra.LaunchIntentExtra.LAUNCH_INTENT,
    Extra.ServiceTypeExtra.SERVICE_TYPE
)

sealed class Extra<T : Any>(
    val type: KClass<T>,
    val key: String
) {

    // Throws IllegalStateException through error() when the extra is absent, so use it only for
    // extras that must be set.
    fun getRequired(intent: Intent): T {
        return get(intent)
            ?: error("Expected value for key $key to be present")
    }

    @Suppress("UNCHECKED_CAST")
    fun get(intent: Intent): T? {
        val value: Any? = when {
            type == String::class ->
                intent.getStringExtra(key)
            // getIntExtra cannot signal absence, so hasExtra is checked first; otherwise a missing
            // key would read as 0.
            type == Int::class ->
                if (intent.hasExtra(key)) intent.getIntExtra(key, 0) else null
            // Intent is Parcelable, so LAUNCH_INTENT is read through this branch.
            Parcelable::class.java.isAssignableFrom(type.java) ->
                intent.getParcelableExtra(key)
            else -> error("Unsupported type: $type")
        }
        return value as T?
    }

    // Dispatches on the runtime value rather than on type; any value that is not a String, Int or
    // Parcelable throws.
    fun put(value: T, intent: Intent) {
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            else -> error("Unsupported value type")
        }
    }

    class TitleExtra(type: KClass<String>, key: String) :
        Extra<String>(type, key) {
        companion object {
            val TITLE = TitleExtra(String::class, "title")
        }
    }

    class ContentExtra(type: KClass<String>, key: String) : Extra<String>(type, key) {
        companion object {
            val CONTENT = ContentExtra(String::class, "content")
        }
    }

    class PriorityExtra(type: KClass<Int>, key: String) : Extra<Int>(type, key) {
        companion object {
            val PRIORITY = PriorityExtra(Int::class, "priority")
        }
    }

    class NotificationIdExtra(type: KClass<Int>, key: String) :
        Extra<Int>(type, key) {
        companion object {
            val NOTIFICATION_ID = NotificationIdExtra(Int::class, "notificationId")
        }
    }

    class IconResourceExtra(type: KClass<Int>, key: String) :
        Extra<Int>(type, key) {
        companion object {
            val ICON_RESOURCE = IconResourceExtra(Int::class, "iconResource")
        }
    }

    class ColorResourceExtra(type: KClass<Int>, key: String) :
        Extra<Int>(type, key) {
        companion object {
            val COLOR_RESOURCE = ColorResourceExtra(Int::class, "colorResource")
        }
    }

    class LaunchIntentExtra(type: KClass<Intent>, key: String) :
        Extra<Intent>(type, key) {
        companion object {
            val LAUNCH_INTENT = LaunchIntentExtra(Intent::class, "launchIntent")
        }
    }

    class ServiceTypeExtra(type: KClass<Int>, key: String) :
        Extra<Int>(type, key) {
        companion object {
            val SERVICE_TYPE = ServiceTypeExtra(Int::class, "serviceType")
        }
    }
}

fun buildNotification(
    notificationChannel: NotificationChannelHelper,
    intent: Intent
): Notification {
    val context = notificationChannel.context
    // A missing priority defaults to 0.
    val priority = Extra.PriorityExtra.PRIORITY.get(intent) ?: 0
    // With no launch intent supplied, this falls back to the app's own launcher intent with
    // ACTION_MAIN; if neither exists, it throws.
    val contentIntent = Extra.LaunchIntentExtra.LAUNCH_INTENT.get(intent)
        ?: context.packageManager.getLaunchIntentForPackage(context.packageName)?.also {
            it.action = Intent.ACTION_MAIN

        }
        ?: error("Could not get launch intent for package: ${context.packageName}")
    // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP reuses an
    // instance already on the stack by removing those above it.
    contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // The current time, truncated to Int, is the request code, so successive calls usually get
    // distinct PendingIntents. Recent Android versions require FLAG_IMMUTABLE or FLAG_MUTABLE.
    val pendingIntent = PendingIntent.getActivity(
        context,
        System.currentTimeMillis().toInt(),
        contentIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    return notificationChannel.buildNotification(
        builder = NotificationConfigurator(
            intent, Extra.ContentExtra.CONTENT
                .getRequired(intent), pendingIntent, priority, context
        )
    )
}
