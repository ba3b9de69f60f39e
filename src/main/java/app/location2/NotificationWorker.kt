/*
 * Sends stored notifications, the retry ones first and then new events, and maps the outcome to a
 * WorkManager result. Each notification is either dropped as too old, or sent as a copy with a new
 * submission time and a retry count raised by one. A send that should be retried ends the run at
 * once and asks WorkManager to retry the work.
 */
package app.location2

import androidx.work.ListenableWorker
import app.install.InstallRefParser
import app.location.ContextLogger
import app.notification.db.EventRepository2
import app.notification.db.NotificationSender
import app.notification.db.SendResult
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import org.threeten.bp.Instant

suspend fun processTriggerEvents(repository: EventRepository2,
                                 installRefParser: InstallRefParser, logger : ContextLogger): ListenableWorker.Result {
    val curTime = Instant.now().toEpochMilli()

    val retryNotifications = repository.loadTriggerNotifications()
    val events = repository.handleEvents()
    val allEvents = retryNotifications + events
    for (notification in allEvents) {
        val startTime = notification.triggerEvents
            .map { it.eventTime.toEpochMilli() }
            .firstOrNull() ?: error("Notification must contain at least one TriggerEvent")

        // 7 × 24 × 60 × 60 × 1000 is 604,800,000 ms, so a notification whose first trigger event
        // is more than seven days old goes to handleNotification without being sent.
        if (curTime - startTime > 7L * 24 * 60 * 60 * 1000) {
            repository.handleNotification(notification)
            continue
        }

        val sendNotification = when (notification) {
            is TriggerEventNotification -> notification.copy(
                submissionTime = Instant.now(),
                retryCount = notification.retryCount + 1
            )
            is LifecycleNotification -> notification.copy(
                submissionTime = Instant.now(),
                retryCount = notification.retryCount + 1
            )
            else -> throw IllegalArgumentException("Invalid notification type")
        }

        val result = NotificationSender.sendNotification(sendNotification, installRefParser, logger)
        if (!shouldRetry(result)) {
            repository.handleNotification(notification)
        } else {
            // The copy with the higher retryCount is what gets written back here.
            repository.removeEvent(sendNotification)
            return ListenableWorker.Result.retry()
        }
    }
    return ListenableWorker.Result.success()
}

/**
 * For an Error, codes starting with 4 are not retried unless they contain 29, so 404 gives false,
 * while 429 and 500 give true.
 */
fun shouldRetry(result: SendResult): Boolean = when (result) {
    is SendResult.Success -> false
    is SendResult.NetworkError -> true
    is SendResult.Error -> !(result.code.startsWith("4") && !result.code.contains("29"))
}
