package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.install.InstallRefParser
import app.location.ContextLogger
import app.location2.NotificationRetryScheduler
import app.notification.db.MoshiProvider
import app.notification.db.NotificationSender
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.BluedotPreferences
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the trigger notification TriggerNotifier queued. It is stored before sending; a failed
 * send stays stored and the retry worker is scheduled, a successful one is removed again.
 */
internal class BackgroundNotificationWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val json = inputData.getString(KEY_NOTIFICATION) ?: return@withContext Result.failure()
        val url = BluedotPreferences.getInstance(applicationContext).notificationUrl
            ?: return@withContext Result.failure()
        val notification = MoshiProvider.moshi.adapter(TriggerEventNotification::class.java).fromJson(json)
            ?: return@withContext Result.failure()
        NotificationSender.sendNotificationWithRetry(
            notification,
            RainbowNotificationsDb.getInstance(applicationContext).dao(),
            InstallRefParser.create(url),
            NotificationRetryScheduler(applicationContext),
            ContextLogger(applicationContext),
            null,
            true
        )
        Result.success()
    }

    companion object {
        const val WORK_NAME = "BG_NOTIFICATION_WORK"
        const val KEY_NOTIFICATION = "notification"
    }
}
