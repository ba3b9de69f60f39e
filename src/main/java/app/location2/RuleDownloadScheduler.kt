package app.location2

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.error.createDefaultConstraints
import au.com.melmeren.point.net.engine.RuleDownloadWorker
import java.util.concurrent.TimeUnit

/**
 * Holds the WorkManager used for rule-download work.
 */
internal class RuleDownloadScheduler(
    private val workManager: WorkManager
) {
    /**
     * Queues one rule download after delayMillis, once a network is connected. A newer request
     * replaces one still waiting, so only the latest reason is sent.
     */
    fun schedule(reason: String, delayMillis: Long) {
        val request = OneTimeWorkRequest.Builder(RuleDownloadWorker::class.java)
            .setConstraints(createDefaultConstraints())
            .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
            .setInputData(Data.Builder().putString("reason", reason).build())
            .build()
        workManager.enqueueUniqueWork("RULE_DOWNLOAD_WORK", ExistingWorkPolicy.REPLACE, request)
    }
}
