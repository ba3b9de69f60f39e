/*
 * Builds a single constrained retry request per instance, with exponential backoff starting at 10
 * s, and submits that same request under a fixed unique name each time enqueue is called.
 */
package app.location2

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.error.createDefaultConstraints
import au.com.melmeren.point.background.NotificationRetryWorker
import java.util.concurrent.TimeUnit

// Enqueues the notification retry worker as unique one-time work
internal class NotificationRetryScheduler(private val context: Context) : SubmissionCallback {
    private val retryRequest = OneTimeWorkRequest.Builder(NotificationRetryWorker::class.java)
        .setConstraints(createDefaultConstraints())
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10L, TimeUnit.SECONDS)
        .build()

    override fun enqueue() {
        // APPEND_OR_REPLACE chains the new work after pending work of the same name, or replaces
        // that chain if it failed or was cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "NOTIFICATION_RETRY_WORK",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            retryRequest
        )
    }
}
