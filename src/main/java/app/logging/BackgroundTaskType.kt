package app.logging

/**
 * Kind of background task the platform schedules; Refresh is the periodic wake-up that processes
 * pending messages.
 */
enum class BackgroundTaskType {
    Refresh
}
