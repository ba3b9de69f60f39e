/*
 * A WorkManager coroutine worker that, on the IO dispatcher, fetches remote configuration from the
 * URL stored in BluedotPreferences. The request uses the stored API key parsed as a UUID, and a
 * successful result is saved through RemoteConfigStore. Missing settings end the work in failure,
 * while any fetch result other than success asks WorkManager to retry.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.net.engine.BluedotPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.location.RemoteConfigResult
import app.location.RemoteConfigFetcher
import app.location.RemoteConfigStore
import java.net.URL
import java.util.UUID

internal class RemoteConfigWorker(context: Context, workerParameters: WorkerParameters):
    CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val preferences = BluedotPreferences.getInstance(applicationContext)
        // URL(it) throws MalformedURLException if the stored string is not a valid URL.
        val configUrl = preferences.configUrl?.let { URL(it) }
        val projectId = preferences.apiKey
        // Both values are required; if either is null no fetch is attempted.
        if (configUrl != null && projectId != null) {
            // UUID.fromString throws IllegalArgumentException when the API key is not in UUID
            // form.
            when (val result = RemoteConfigFetcher.fetchRemoteConfig(configUrl, UUID.fromString(projectId))) {
                is RemoteConfigResult.RemoteConfigSuccess -> {
                    // The config is saved before success is reported, so a successful run means
                    // the new config has been stored.
                    RemoteConfigStore.saveConfig(result.remoteConfig, applicationContext)
                    Result.success()
                }
                else -> Result.retry()
            }
        } else Result.failure()
    }
}
