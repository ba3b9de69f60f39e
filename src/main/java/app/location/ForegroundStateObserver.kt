/*
 * Tracks the app's visibility as FOREGROUND, FOREGROUND_SERVICE or BACKGROUND, changed only by the
 * lifecycle start and stop callbacks; the other callbacks do nothing.
 */
package app.location

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

internal class ForegroundStateObserver(lifecycle: Lifecycle, context: Context, private val usingForegroundService: () -> Boolean): DefaultLifecycleObserver {
    /**
     * At construction, a lifecycle at STARTED or later means foreground; otherwise the
     * usingForegroundService lambda decides between service and background.
     */
    var state: AppState3 = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        AppState3.FOREGROUND
    } else if (usingForegroundService.invoke()) {
        AppState3.FOREGROUND_SERVICE
    } else {
        AppState3.BACKGROUND
    }
        private set

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {
        state = AppState3.FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        // The lambda is asked again at each stop, so the result reflects the service state at that
        // moment.
        state = if (usingForegroundService.invoke()) AppState3.FOREGROUND_SERVICE else AppState3.BACKGROUND
    }
}
