/*
 * Forwards process-wide foreground and background changes to the LocationTracker for this context
 * and logs each one. The constructor launches a coroutine on the main dispatcher that registers
 * the observer. Events arrive only after that coroutine has run, and ON_DESTROY unregisters the
 * observer.
 */
package app.location

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Observes the lifecycle of the current application
 */
class SdkLifecycleObserver(val context: Context) : LifecycleEventObserver, CoroutineScope {
    /**
     * The job carries no dispatcher, so each launch names its own.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob()
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                SdkLogger.writeLog(context, "SdkLifecycleObserver: App moved to foreground " + event.name, true)
                LocationTracker.getInstance(context).onForegroundStateChanged(true)
            }
            Lifecycle.Event.ON_PAUSE -> {
                SdkLogger.writeLog(context, "SdkLifecycleObserver: App moved to background " + event.name, true)
                LocationTracker.getInstance(context).onForegroundStateChanged(false)
            }
            Lifecycle.Event.ON_DESTROY -> {
                SdkLogger.writeLog(context, "SdkLifecycleObserver: On destroy " + event.name, true)
                ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }

    init {
        // The lifecycle registry expects addObserver on the main thread. On registration it
        // replays events up to the current state, so an app already resumed still yields
        // ON_RESUME.
        launch(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@SdkLifecycleObserver)
        }
    }
}
