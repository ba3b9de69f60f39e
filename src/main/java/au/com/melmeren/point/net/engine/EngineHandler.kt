package au.com.melmeren.point.net.engine

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The one background thread the engine hands its stop requests to, so they run after the caller
 * returns and one at a time.
 */
class EngineHandler private constructor() {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        @Volatile
        private var instance: EngineHandler? = null

        /**
         * The context is not kept; it only matches the engine's other accessors.
         */
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context?): EngineHandler =
            instance ?: synchronized(this) {
                instance ?: EngineHandler().also { instance = it }
            }
    }
}
