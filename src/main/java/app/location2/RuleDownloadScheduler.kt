package app.location2

import androidx.work.WorkManager

/**
 * Holds the WorkManager used for rule-download work.
 */
internal class RuleDownloadScheduler(
    private val workManager: WorkManager
) {

}
