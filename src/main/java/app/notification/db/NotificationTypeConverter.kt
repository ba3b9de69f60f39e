package app.notification.db

import app.ui.geofence.NotificationType

/**
 * Room type converter storing a NotificationType by its constant name, so renaming a constant
 * breaks rows already stored.
 */
class NotificationTypeConverter {

    fun NotificationType?.toText(): String? = typeName(this)

    fun String?.toNotificationType(): NotificationType? = parseType(this)

    companion object {
        @JvmStatic
        fun typeName(type: NotificationType?): String? = type?.name

        @JvmStatic
        fun parseType(value: String?): NotificationType? = value?.let { NotificationType.valueOf(it) }
    }
}
