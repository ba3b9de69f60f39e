package app.logging

import android.app.Notification
import android.app.NotificationManager
import callbacks.AnswerCombiner

/**
 * Default delivery: posting again with the same id replaces the earlier notification.
 */
class NotifyAction : AnswerCombiner<NotificationManager, Int, Notification, Unit> {
    override fun invoke(mgr: NotificationManager, id: Int, notification: Notification) {
        mgr.notify(id, notification)
    }
}
