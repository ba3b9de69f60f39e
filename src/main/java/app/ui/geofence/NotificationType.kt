package app.ui.geofence

/**
 * The kind of notification sent to the server: a fence entry, a fence exit, or an SDK lifecycle
 * event. Stored and sent by constant name.
 */
enum class NotificationType {
    ENTRY,
    EXIT,
    LIFECYCLE
}
