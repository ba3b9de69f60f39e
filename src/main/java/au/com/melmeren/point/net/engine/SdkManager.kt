/*
 * Exposes a process-wide entry point that wraps the shared PointEngine. Construction warms
 * preferences for the application context, then obtains the engine from PointEngine.Provider.
 * initialize refuses to run again once the engine reports stored config, and reports a fatal error
 * in that case.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import app.location.InitializationResultListener
import app.error.BluedotError

class SdkManager private constructor(context: Context?) {
    internal val engine: PointEngine

    companion object {

        var instance: SdkManager? = null

        /**
         * Only the first call's context builds the instance; later calls return it unchanged.
         */
        fun getInstance(context: Context): SdkManager{
            if (instance == null) {
                instance = SdkManager(context)
            }
            return instance as SdkManager
        }
    }

    init {
        context?.let {
            BluedotPreferences.getInstance(context.applicationContext)
        }
        engine = PointEngine.Provider.getInstance(context)
    }

    fun initialize(apiKey: String, initializationResultListener: InitializationResultListener) {
        if (engine.isInitialized) {
            initializationResultListener.dispatchError(BluedotError("Geomark SDK already initialized", true))
            return
        }
        engine.initialize(apiKey, initializationResultListener)
    }
}
