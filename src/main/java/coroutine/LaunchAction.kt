package coroutine

import androidx.lifecycle.LifecycleCoroutineScope
import app.lifecycle.util.ScheduledAction
import kotlinx.coroutines.CoroutineScope

/**
 * A piece of work run on the main thread in a lifecycle's scope; a launch while an earlier run is
 * still going is dropped, so at most one run is active.
 */
class LaunchAction(action: suspend CoroutineScope.() -> Unit) {

    private val scheduled = ScheduledAction(action = action)

    /** Runs the action in [scope] unless a run is still going. */
    fun launch(scope: LifecycleCoroutineScope) {
        scheduled.trigger(scope)
    }
}
