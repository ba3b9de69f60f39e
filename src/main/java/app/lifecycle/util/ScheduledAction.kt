/*
 * Runs a suspend action in a lifecycle scope, optionally after a delay, with at most one run in
 * flight per instance.
 */
package app.lifecycle.util

import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ScheduledAction(
    private val delay: Duration? = null,
    private val context: CoroutineContext = Dispatchers.Main,
    private val action: suspend CoroutineScope.() -> Unit
) {

    private var job: Job? = null

    fun trigger(scope: LifecycleCoroutineScope) {
        // A trigger that comes while the previous job is still active, even during its delay, is
        // dropped rather than queued or restarted.
        job?.takeIf { it.isActive }?.let{ return }

        job = scope.launch(context) {
            // If the scope is cancelled before or during the delay, the job ends quietly without
            // running the action.
            try {
                ensureActive()
                if (delay != null) {
                    delay(delay)
                    ensureActive()
                }
                action()
            } catch (e: CancellationException) {
                // Ignore - this is what we expect
            }
        }
    }

}
