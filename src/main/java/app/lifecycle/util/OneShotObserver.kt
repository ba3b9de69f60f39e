/*
 * Wakes a suspended caller once the owner's lifecycle state satisfies the predicate, judged by the
 * current state rather than the event received.
 */
package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] and stops observing once [predicate] accepts the lifecycle's current state.
 */
class OneShotObserver(
    private val predicate: (Lifecycle.State) -> Boolean,
    private val continuation: Continuation<Unit>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (predicate(source.lifecycle.currentState)) {
            // Removed before resuming, so a later event cannot resume the continuation a second
            // time.
            source.lifecycle.removeObserver(this)
            continuation.resume(Unit)
        }
    }
}
