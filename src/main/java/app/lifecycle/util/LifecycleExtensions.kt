package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches a new coroutine in the owner's [lifecycleScope] and runs the given [block] through
 * [androidx.lifecycle.repeatOnLifecycle] each time the [LifecycleOwner] is at least in [state].
 *
 * @param context additional context used when launching the coroutine.
 * @param eager when true, [block] is started on every return to [state]; when false, it is not
 * started again after one run of it has ended.
 * @param block the lifecycle aware operations that are run while the owner is at least in [state].
 */
fun LifecycleOwner.launchWhenStateAtLeast(
    state: Lifecycle.State,
    context: CoroutineContext = EmptyCoroutineContext,
    eager: Boolean = false,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val owner = this
    return owner.lifecycleScope.launch(context) {
        // Declared outside repeatOnLifecycle so the flag survives each restart when the owner
        // drops below state and returns.
        var completedOnce = false
        owner.lifecycle.repeatOnLifecycle(state) {
            if (eager || !completedOnce) {
                try {
                    block()
                } finally {
                    // Set in finally so a run cut short by cancellation, when the owner drops
                    // below state, also counts; with eager false the block is not restarted.
                    completedOnce = true
                }
            }
        }
    }
}
