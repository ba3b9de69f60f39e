/*
 * Wipes stored SDK data once the saved SDK version differs from 16.1.0. It clears every table of
 * the notifications database and the table_mrt_zones table, then saves 16.1.0, so later calls with
 * the same preferences do nothing.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import app.location.LocalDataStore
import app.location.SdkLogger
import au.com.melmeren.point.data.RainbowNotificationsDb

internal fun clearOutdatedSdkData(
    appContext: Context,
    rainbowNotificationsDb: RainbowNotificationsDb
) {
    with (BluedotPreferences.getInstance(appContext)) {
        if (sdkVersion != "16.1.0") {
            SdkLogger.writeLog(
                appContext,
                "SdkVersion changed: ${sdkVersion} -> 16.1.0",
                true
            )
            try {
                // An existing database instance is used as it is; otherwise getInstance builds one
                // from the context.
                if (RainbowNotificationsDb.instance != null) {
                    RainbowNotificationsDb.instance!!.clearAllTables()
                } else {
                    RainbowNotificationsDb.getInstance(appContext).clearAllTables()
                }

                LocalDataStore.getInstance(appContext).apply {
                    database?.let {
                        try {
                            if (it.isOpen) {
                                // A failed delete is swallowed here, so it does not stop the
                                // version from being saved.
                                it.delete("table_mrt_zones", null, null)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }

                // The version is written only after the clears return without throwing, so a
                // failed clear leaves the old version and the wipe runs again on the next call.
                sdkVersion = "16.1.0"
            } catch (exception: Exception) {
                SdkLogger.writeLog(appContext, "Error clearing db: $exception", true)
            }
        }
    }
}
