/*
 * Removes a pending fence event from storage, then delivers its notification. On API 26 and later,
 * when the provider has no notification set, the notification goes through TriggerNotifier.
 * Otherwise NotificationSender sends it with retries, using a parser built from the stored
 * notification URL and the checkout engine's persistence and retry scheduler.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Build
import app.error.notifyMissingItem
import app.location.ContextLogger
import app.location.SdkLogger
import app.location2.TriggerNotifier
import app.notification.db.NotificationSender
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import app.install.InstallRefParser

internal suspend fun deletePendingFenceEvent(
    context: Context,
    pendingFenceEvent: PendingEvent.PendingFenceEvent,
    fenceCheckoutEngine: FenceCheckoutEngine,
    notification: TriggerEventNotification
) {
    // When no URL is stored, notifyMissingItem is called with this item name and its result is
    // used in place of the URL.
    val notificationsUrl = BluedotPreferences
        .getInstance(context)
        .notificationUrl
        ?: notifyMissingItem(context, "Notification Url")
    val parser = InstallRefParser.create(
        notificationsUrl
    )

    SdkLogger.writeLog(context, "Deleting PendingEvent: $pendingFenceEvent", true)
    // The event is deleted before any send is attempted, so a send that fails does not put it back
    // from here.
    fenceCheckoutEngine.eventsPersistence.deletePendingEvent(
        pendingFenceEvent
    )

    if(Build.VERSION.SDK_INT >= 26 && PointEngine.Provider.getInstance(context).notification == null) {
        TriggerNotifier(context).send(notification)
    } else {
        NotificationSender.sendNotificationWithRetry(
            notification,
            fenceCheckoutEngine.eventsPersistence,
            parser,
            fenceCheckoutEngine.retryScheduler,
            ContextLogger(context),
            null,
            true
        )
    }
}
