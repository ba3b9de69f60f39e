/*
 * Default posting action: passes the id and notification straight to NotificationManager.notify.
 */
package app.logging

import android.app.Notification
import android.app.NotificationManager

class NotifyAction : Function3<NotificationManager, Int, Notification, Unit> {
    override fun invoke(mgr: NotificationManager, id: Int, notification: Notification) {
        mgr.notify(id, notification)
    }
}
