/*
 * Holds the process-wide tracking session: its context, location callbacks, tracking controller,
 * fused client and stopped flag. getInstance builds one shared engine on first use. shutdown is
 * the end of a session: it broadcasts the stop, stops the services named in preferences, disables
 * the idle receiver, clears the provider's receivers and may post an EngineStarter to the main
 * thread. It then drops the shared instance, so the next getInstance builds a fresh engine, and
 * finally runs the caller's reset action. remoteConfig is not stored; it reads the config again on
 * each access.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.location.EngineStarter
import app.location.LocationCallback
import app.location.LocationTracker
import app.location.RemoteConfigStore
import app.location.ResetStateAction
import app.location.SdkLogger
import app.location.SessionInfo
import au.com.melmeren.model.RemoteConfig
import java.util.concurrent.CopyOnWriteArrayList
import com.google.android.gms.location.FusedLocationProviderClient

class ControlEngine private constructor(context: Context?) {

    /**
     * The application context; BlueDotService sets it when the session starts.
     */
    var context: Context? = context

    /**
     * A copy-on-write list, so callbacks can be added or removed from other threads while it is
     * being iterated without throwing.
     */
    val listeners: CopyOnWriteArrayList<LocationCallback>
    internal var eventsPersistence: RuleEngine? = null

    /**
     * Decides the tracking mode from each fix; set when the session starts.
     */
    internal lateinit var trackingController: PointEngine2

    /**
     * The fused location client of the running session, used for its last known fix.
     */
    var locationClient: FusedLocationProviderClient? = null

    /**
     * True until tracking starts, and again once it is shut down.
     */
    var isStopped = true
    private var remoteConfigHolder: LocationTracker? = null
    private var started = true

    /**
     * Needs context to be set first, because the !! throws when it is null; the error is sent only
     * through the local broadcast manager, inside this process.
     */
    fun broadcastError(error: SessionInfo) {
        val intent = Intent("bluedot_point_service_error")
        intent.putExtra("bluedot_error", error)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
    }

    /**
     * Without a context it uses the in-memory cached config; with one it loads through
     * RemoteConfigStore. In both cases a null result falls back to a default RemoteConfig.
     */
    val remoteConfig: RemoteConfig
        get() = context.let { context ->
            if (context == null) {
                RemoteConfigStore.cachedConfig
                    ?: RemoteConfig()
            } else {
                RemoteConfigStore.loadConfig(context)
                    ?: RemoteConfig()
            }
        }

    fun shutdown(resetStateAction: ResetStateAction) {
        // The property is read once into a local; after the !! on the broadcast below it is
        // smart-cast to non-null for the rest of the method, and a null context throws there
        // before anything is stopped.
        val context = context
        SdkLogger.writeLog(context, "Shutting down ControlEngine", true)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent("bluedot_point_service_stopped"))
        val services = BluedotPreferences.getInstance(
            context
        ).prefs.getStringSet("Services", null)
        // Stop all services
        if (services != null) {
            // Each entry is a class name; a name that does not resolve is printed and skipped, so
            // the remaining services are still stopped.
            for (serviceName in services) {
                try {
                    val cls = Class.forName(serviceName)
                    context.stopService(Intent(context, cls))
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        val pointProvider = PointEngine.Provider.getInstance(context)

        if (pointProvider.context != null) {
            val packageManager = pointProvider.context!!.packageManager
            if (packageManager != null) {
                // Disables the idle receiver component without killing the app;
                // idleReceiverComponent must be set whenever the provider has a context.
                packageManager.setComponentEnabledSetting(
                    pointProvider.idleReceiverComponent!!,
                    COMPONENT_ENABLED_STATE_DISABLED,
                    DONT_KILL_APP
                )
            }
        }

        // Only an already built provider is touched; its receiver list is replaced by an empty
        // one.
        PointEngine.Provider.instance?.let {
            it.receivers = ArrayList<Class<out BroadcastReceiver?>?>()
        }

        // Only when a geo-triggering listener is registered is an EngineStarter for the provider
        // posted to the main thread.
        pointProvider.geoTriggeringListener?.let {
            Handler(Looper.getMainLooper()).post(
                EngineStarter(
                    pointProvider
                )
            )
        }
        // Order matters: the engine is marked stopped and the shared reference dropped before the
        // reset action runs, so code in that action that calls getInstance gets a new engine.
        isStopped = true
        instance = null
        resetStateAction.invoke()
    }

    companion object {
        private var instance: ControlEngine? = null

        /**
         * Not synchronized; the context is used only when the instance is first built, and later
         * arguments are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context?): ControlEngine {
            if (instance == null) {
                instance = ControlEngine(context)
            }
            return instance!!
        }
    }

    init {
        listeners = CopyOnWriteArrayList()
    }
}
