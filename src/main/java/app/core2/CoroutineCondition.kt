/*
 * Wraps a SuspendingCondition so that code which cannot suspend can publish values and register
 * waiters. Each method launches its work in the given scope and returns at once, and results
 * arrive through callbacks.
 */
package app.core2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

class CoroutineCondition<T : Any>(
    private val scope: CoroutineScope,
    initialValue: T? = null,
    allowEqualValues: Boolean = true,
    onChange: (T?, T?) -> Unit = { _, _ -> }
) {
    // Shared by every launched coroutine, so broadcasts and waits meet only through this object.
    private val state = SuspendingCondition<T>(initialValue, allowEqualValues, onChange)

    fun broadcast(value: T) {
        // The value is stored inside a launched coroutine, so broadcast can return before waiters
        // see it.
        scope.launchSafely {
            state.setValue(value)
        }
    }

    /** Completion receives null when the timeout elapses before the predicate holds. */
    fun wait(timeout: Duration, predicate: Function1<T, Boolean>, completion: Function1<T?, Unit>) {
        scope.launchSafely {
            val value = withTimeoutOrNull(timeout) { state.awaitValue(predicate) }
            completion(value)
        }
    }

    fun wait(predicate: Function1<T, Boolean>, completion: Function1<T, Unit>) {
        scope.launchSafely {
            val value = state.awaitValue(predicate)
            completion(value)
        }
    }
}
