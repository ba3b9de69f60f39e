/*
 * Keeps one process-wide SharedPreferences store, "bdprefs", holding endpoint URLs, the project
 * key, the SDK version and the last known location. The single instance is created lazily with
 * double-checked locking, and only the first caller's context is used. On API N and above,
 * construction copies any entries found in the device-protected copy of the same file into the
 * regular one, then empties the device-protected copy. As a StatusListener, each callback stores
 * its URL under a fixed key that other engine code reads back, either through the getters here or
 * directly from prefs.
 */
package au.com.melmeren.point.net.engine

import app.auth.Location2
import app.location.StatusListener
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build
import android.util.Log

class BluedotPreferences private constructor(context: Context) : StatusListener {

    companion object {

        /**
         * Volatile so that a write made inside the lock is seen by threads that read outside it on
         * the fast path.
         */
        @Volatile
        private var instance: BluedotPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): BluedotPreferences =
                instance ?: synchronized(this) {
                    // The second check inside the lock stops two threads that both passed the
                    // first check from each building an instance.
                    instance ?: BluedotPreferences(context).also { instance = it }
                }
    }

    val prefs: SharedPreferences = context.getSharedPreferences("bdprefs", Context.MODE_PRIVATE)

    init {
        // Use Direct Boot on API >= N to migrate data...
        val ctx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !context.isDeviceProtectedStorage) {
            context.createDeviceProtectedStorageContext()
        } else {
            context
        }

        // Migrate data from Device Encrypted storage if there is any...
        val deviceEncryptedPrefs = ctx.getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
        // The identity check means migration runs only when a separate device-protected context
        // was created; otherwise the copy would read and then clear the very file it had just
        // written.
        if (ctx !== context && deviceEncryptedPrefs.all.isNotEmpty()) {
            val editor = prefs.edit()

            // Values are copied by runtime type: null entries are skipped, and types the editor
            // cannot store are logged and dropped.
            for ((key, value) in deviceEncryptedPrefs.all) {
                @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
                when (value) {
                    null -> continue
                    is String -> editor.putString(key, value)
                    is Set<*> -> editor.putStringSet(key, value as Set<String>)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    else -> Log.v("SharedPreferencesHelper", "Unknown value type: $value")
                }
            }

            // The copy is applied before the source is cleared, and the cleared source means a
            // later construction finds nothing and skips migration.
            editor.apply()

            deviceEncryptedPrefs.edit().clear().apply()
        }
    }

    /**
     * BDUrl is the key ErrorReporter reads as its upload endpoint, so errors are queued for upload
     * only after this has run.
     */
    override fun onSuccess(pointUrl: String) {
        prefs.edit().putString("BDUrl", pointUrl).apply()
    }

    /**
     * Stored under BDConfigUrl, which is read back through configUrl.
     */
    override fun onFailure(remoteConfigUrl: String) {
        prefs.edit().putString("BDConfigUrl", remoteConfigUrl).apply()
    }

    /**
     * Stored under BDNotificationUrl, which is read back through notificationUrl.
     */
    override fun onCancel(notificationUrl: String) {
        prefs.edit().putString("BDNotificationUrl", notificationUrl).apply()
    }


    fun saveLastLocation(bdLocationUpdate: Location2) {
        prefs.edit()
                .putString("latitude", bdLocationUpdate.point.latitude.toString())
                .putString("longitude", bdLocationUpdate.point.longitude.toString())
                .putLong("timestamp", bdLocationUpdate.time)
                .putString("provider", bdLocationUpdate.provider)
                .putString("accuracy", bdLocationUpdate.accuracy.toString())
                .apply()
    }

    /**
     * our last known location
     */
    fun loadLastLocation() = Location2(
            timestamp = prefs.getLong("timestamp", 0),
            lat = prefs.getString("latitude", "0")!!.toDouble(),
            lng = prefs.getString("longitude", "0")!!.toDouble(),
            accuracy = prefs.getString("accuracy", "0")!!.toFloat(),
            provider = prefs.getString("provider", LocationManager.NETWORK_PROVIDER))


    /**
     * Null until onCancel has stored a URL; triggerZone then falls back to notifyMissingItem.
     */
    val notificationUrl: String?
        get() = prefs.getString("BDNotificationUrl", null)


    /**
     * triggerZone parses this with UUID.fromString as the project id, so a value that is not a
     * UUID makes that call throw.
     */
    var apiKey: String?
        get() = prefs.getString("BDAPIKey", null)
        set(value) = prefs.edit().putString("BDAPIKey", value).apply()

    /**
     * The remote config endpoint saved by onFailure.
     */
    val configUrl: String?
        get() = prefs.getString("BDConfigUrl", null)

    /**
     * The global config endpoint, when one was set; callers fall back to their default otherwise.
     */
    var globalConfigURL: String?
        get() = prefs.getString("BDGlobalConfigUrl", null)
        set(value) = prefs.edit().putString("BDGlobalConfigUrl", value).apply()

    /**
     * The SDK version whose data is on the device; null before the first run.
     */
    var sdkVersion: String?
        get() = prefs.getString("BDSdkVersion", null)
        set(value) = prefs.edit().putString("BDSdkVersion", value).apply()
}
