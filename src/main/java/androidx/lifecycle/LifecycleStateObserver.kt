package androidx.lifecycle

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes [continuation] the first time the observed lifecycle reaches a state [accepts] takes,
 * then stops observing. [accepts] gets the [Lifecycle.State] and returns a Boolean.
 */
class LifecycleStateObserver(
    val accepts: (Any?) -> Any?,
    val continuation: Continuation<Unit>,
) : LifecycleEventObserver {

    private var resumed = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (resumed) {
            return
        }
        // A lifecycle that ends first never reaches the state: the observer is dropped and the
        // waiting coroutine stays suspended until its scope is cancelled.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            return
        }
        if (accepts(source.lifecycle.currentState) as Boolean) {
            resumed = true
            source.lifecycle.removeObserver(this)
            continuation.resume(Unit)
        }
    }
}
