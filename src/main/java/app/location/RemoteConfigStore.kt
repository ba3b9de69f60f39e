/*
 * Keeps the remote config in memory and in a file under the app's external files directory, and
 * schedules its next refresh. SaveConfig caches the config, writes it as JSON through Moshi and
 * enqueues a one-time worker. LoadConfig returns the in-memory copy if there is one; otherwise it
 * reads the file and caches the result.
 */
package app.location

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.error.createDefaultConstraints
import app.notification.db.MoshiProvider
import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.background.RemoteConfigWorker
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

internal object RemoteConfigStore {

    @JvmField
    var cachedConfig: RemoteConfig? = null

    @JvmField
    var cacheFile: File? = null

    fun saveConfig(remoteConfig: RemoteConfig, context: Context) {
        cachedConfig = remoteConfig
        val configFile = getConfigFile(context)
        cacheFile = configFile

        val config = cachedConfig
        try {
            val adapter = MoshiProvider.moshi.adapter(RemoteConfig::class.java)
            // Passing false to sink overwrites any existing file rather than appending; a write
            // failure is only printed, and the worker is still scheduled.
            val sink = configFile.sink(false).buffer()
            adapter.toJson(sink, config)
            sink.close()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }

        // Schedule the next refresh after the configured update interval
        val work = OneTimeWorkRequest.Builder(RemoteConfigWorker::class.java)
            .setConstraints(createDefaultConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .setInitialDelay(remoteConfig.remoteConfigUpdateInterval.toLong(), TimeUnit.SECONDS)
            .build()

        // REPLACE under one unique name makes each save cancel any earlier pending refresh, so
        // only the latest interval applies; retries back off exponentially from one minute.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "remote_config", ExistingWorkPolicy.REPLACE, work
        )
    }

    fun getConfigFile(context: Context): File = File(
        File("${context.getExternalFilesDir(null)}/"),
        "RemoteConfig"
    )

    fun loadConfig(context: Context): RemoteConfig? {
        cachedConfig?.let { return it }

        val file = cacheFile
        val loadedConfig = if (file != null && file.exists()) {
            PrimitiveUtils.readRemoteConfig(file) as RemoteConfig?
        } else {
            val configFile = getConfigFile(context)
            if (!configFile.exists()) {
                // With no cached copy and no file, null is returned and cacheFile stays unset.
                return null
            }
            cacheFile = configFile
            PrimitiveUtils.readRemoteConfig(configFile) as RemoteConfig?
        }

        cachedConfig = loadedConfig
        return cachedConfig
    }
}
