/*
 * Posts a trigger snapshot to the InstallRefParser endpoint that matches its type and reduces the
 * outcome to a SendResult. sendNotificationWithRetry wraps sendNotification. With retry set, it
 * persists the event before posting, then passes it to the sync session or enqueues a retry,
 * depending on shouldRetry. In both modes installRefStore runs last, after the post has finished.
 */
package app.notification.db

import android.content.Intent
import androidx.annotation.VisibleForTesting
import app.location.ContextLogger
import app.error.InstallRefStore
import app.location2.NotificationRetryScheduler
import app.install.InstallRefParser
import app.location2.shouldRetry
import au.com.melmeren.point.net.engine.PointEngine
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import app.ui.geofence.TriggerSnapshot

object NotificationSender {
    /**
     * Sends a notification and logs the response.
     *
     * @return The result of posting the notification
     */
    @VisibleForTesting
    internal suspend fun sendNotification(
        trigger: TriggerSnapshot,
        installRefParser: InstallRefParser,
        eventCallback: ContextLogger
    ): SendResult {
        // Every exception from logging, routing or posting, including the one thrown for an
        // unsupported trigger type, ends in NetworkError instead of leaving this method.
        val result = try {
            eventCallback.onEvent("Sending notification: $trigger", true, true)

            // True only for a TempoEventNotification holding at least one TEMPO_UPDATE event; it
            // selects the tempo update endpoint and allows the tracking broadcast below.
            val isTempoLocation = (trigger is TempoEventNotification &&
                    trigger.triggerEvents.any { it.eventType == TriggerEvent.TriggerType.TEMPO_UPDATE })

            val response = when (trigger) {
                is LifecycleNotification -> installRefParser.postcreateInstallRef(trigger)
                is TriggerEventNotification -> installRefParser.postTriggerEventtoLocationApi(trigger)
                is TempoEventNotification -> if (isTempoLocation)
                    installRefParser.postTempoUpdateEventtoLocationApi(trigger)
                else installRefParser.postTempoEventtoLocationApi(trigger)
                else -> throw IllegalArgumentException("Notification type is Invalid for POST " + trigger.getTriggerSource())
            }

            val httpResponse = response.httpResponse

            eventCallback.onEvent(
                "Notification Response: ${httpResponse.statusCode} SubmissionTime: ${trigger.getTimestamp()}",
                true,
                true
            )

            // A failed response keeps its status code as text, so a 500 becomes Error("500").
            if (httpResponse.isSuccessful()) {
                // Broadcast the tempo tracking update to the SDK's own receivers.
                val trackingUpdate = response.trackingUpdate
                // The broadcast is skipped when the response carries no trackingUpdate, even for a
                // successful tempo update.
                if (isTempoLocation && trackingUpdate != null) {
                    val engine: PointEngine = PointEngine.Provider.getInstance(null)
                    val intent = Intent("io.bluedot.point.TEMPO").apply {
                        putExtra("tempoTracking", trackingUpdate)
                    }
                    engine.sendToOwnReceivers(intent)
                }

                SendResult.Success
            } else {
                SendResult.Error(httpResponse.statusCode.toString())
            }

        } catch (e: Exception) {
            eventCallback.onEvent("Notification network error: $e", true, true)
            SendResult.NetworkError
        }

        return result
    }


    /**
     * Sends the notification. When [retry] is set, the notification is persisted first and,
     * depending on the result, either handled by the sync session or a retry is scheduled.
     * Afterwards [installRefStore] is invoked if given.
     */
    internal suspend fun sendNotificationWithRetry(
        trigger: TriggerSnapshot,
        syncSession: EventRepository2,
        installRefParser: InstallRefParser,
        retryScheduler: NotificationRetryScheduler,
        logger: ContextLogger,
        installRefStore: InstallRefStore?,
        retry: Boolean
    ) {
        // The result is dropped here, so a failed post shows up only in the log.
        if (!retry) {
            // send without persistence.
            sendNotification(trigger, installRefParser, logger)
        } else {
            // Persisting before the post keeps a stored copy of the event whatever the post's
            // outcome.
            syncSession.persistEvent(trigger) // persist for retry
            val sendResult = sendNotification(trigger, installRefParser, logger)

            // shouldRetry judges the SendResult. When no retry is needed, the sync session handles
            // the persisted event; otherwise the scheduler is asked to run again.
            if (!shouldRetry(sendResult)) {
                syncSession.handleNotification(trigger)
            } else {
                retryScheduler.enqueue()
            }
        }
        installRefStore?.invoke()
    }

}
