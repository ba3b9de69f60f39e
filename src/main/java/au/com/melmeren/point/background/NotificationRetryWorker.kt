/*
 * A WorkManager coroutine worker that, on the IO dispatcher, hands stored trigger events to
 * processTriggerEvents along with the notification endpoint saved in BluedotPreferences. The
 * repository comes from the RainbowNotificationsDb dao and the service from
 * InstallRefParser.create(url). The Result returned by processTriggerEvents becomes the worker's
 * Result.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.BluedotPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.location.ContextLogger
import app.location2.processTriggerEvents
import app.install.InstallRefParser

internal class NotificationRetryWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val preferences = BluedotPreferences.getInstance(applicationContext)
        // With no stored notification URL the work fails outright and no database or service is
        // created.
        return@withContext preferences.notificationUrl?.let { url ->
            val database = RainbowNotificationsDb.getInstance(applicationContext)
            val notificationService = InstallRefParser.create(url)
            val configProvider = ContextLogger(applicationContext)
            // This call's return value is the worker's outcome, so it alone decides how
            // WorkManager treats this run.
            processTriggerEvents(
                repository = database.dao(), installRefParser = notificationService, logger = configProvider
            )
        } ?: Result.failure()
    }
}
