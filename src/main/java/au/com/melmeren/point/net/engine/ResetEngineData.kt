/*
 * Resets the engine's stored state and then reports completion on the main thread. It deletes the
 * disabled-zone and table_mrt_zones tables, clears every notifications database table, cancels
 * remote_config work, and drops both the cached remote config and its file. It then clears all
 * preferences except the SDK version. The function suspends only for the final switch to
 * Dispatchers.Main, where callback.onError(null) is called to say the reset finished.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import androidx.work.WorkManager
import app.location.ErrorListener
import app.location.LocalDataStore
import app.location.RemoteConfigStore
import au.com.melmeren.point.data.RainbowNotificationsDb
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun resetEngineData(context: Context, callback: ErrorListener) {
    LocalDataStore
        .getInstance(context)
        .apply {
            // Only the disabled-zones delete runs under the store's lock; failed deletes here and
            // below are swallowed, so the reset carries on.
            synchronized(lock) {
                database?.let {
                    try {
                        if (it.isOpen) {
                            it.delete("table_disabled_zones", null, null)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }

    LocalDataStore
        .getInstance(context)
        .apply {
            database?.let {
                try {
                    if (it.isOpen) {
                        it.delete("table_mrt_zones", null, null)
                    }
                } catch (ignored: Exception) {
                }
            }
        }

    RainbowNotificationsDb.getInstance(context)
        .apply {
            if (RainbowNotificationsDb.instance != null) {
                RainbowNotificationsDb.instance!!.clearAllTables()
            } else {
                RainbowNotificationsDb.getInstance(context).clearAllTables()
            }
        }

    WorkManager
        .getInstance(context)
        .apply { cancelAllWorkByTag("remote_config") }

    RemoteConfigStore.cachedConfig = null
    // delete returns a non-null Boolean, so the fallback runs only when no cache file is known; it
    // then removes the RemoteConfig file in the app's external files directory if it exists.
    RemoteConfigStore.cacheFile?.let { it.delete() } ?: run {
                File("${context.getExternalFilesDir(null)}/").let { sdkDir ->
                    val fileObject = File(sdkDir, "RemoteConfig")
                    if (fileObject.exists()) {
                        fileObject.delete()
                    }
                }
            }

    with(BluedotPreferences.getInstance(context)) {
        val version = sdkVersion
        // The saved version is written back after the clear, so clearOutdatedSdkData does not see
        // a version change and wipe the data a second time.
        prefs.edit().clear().apply()
        if (version != null) {
            sdkVersion = version
        }
    }

    // A null error tells the callback the reset completed.
    withContext(Dispatchers.Main) { callback.onError(null) }
}
