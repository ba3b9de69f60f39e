package app.location2

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.error.createDefaultConstraints
import app.notification.db.MoshiProvider
import au.com.melmeren.point.background.BackgroundNotificationWorker
import au.com.melmeren.point.net.engine.event.TriggerEventNotification

/**
 * Sends a trigger notification through WorkManager. From Android 8 an app without a foreground
 * service may not keep working in the background, so the notification is handed to
 * BackgroundNotificationWorker, which runs once a network is connected.
 */
internal class TriggerNotifier(private val context: Context) {

    /**
     * Works queued under the same name run one after another, in the order they were sent.
     */
    fun send(notification: TriggerEventNotification) {
        val json = MoshiProvider.moshi.adapter(TriggerEventNotification::class.java).toJson(notification)
        val request = OneTimeWorkRequest.Builder(BackgroundNotificationWorker::class.java)
            .setConstraints(createDefaultConstraints())
            .setInputData(workDataOf(BackgroundNotificationWorker.KEY_NOTIFICATION to json))
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            BackgroundNotificationWorker.WORK_NAME,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            request
        )
    }
}
