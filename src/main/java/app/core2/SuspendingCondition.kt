/*
 * Holds a value that writers set under a lock and readers await until it satisfies a predicate.
 * setValue stores the value, passes the old and new values to onChange, and emits the new one on a
 * shared flow. awaitValue first checks the stored value and otherwise waits on that flow. When
 * keepValue is false, the stored value is cleared after each set, so waiters can only be woken by
 * emitted values.
 */
package app.core2

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

class SuspendingCondition<T>(
    val initialValue: T?,
    val keepValue: Boolean,
    val onChange: Function2<T?, T, Unit>,
) {
    /**
     * No replay and one buffer slot that drops the oldest value, so tryEmit never fails and new
     * subscribers see no past values.
     */
    val signal = MutableSharedFlow<T>(0, 1, BufferOverflow.DROP_OLDEST)
    val lock = ReentrantLock()

    @Volatile
    var current: T? = initialValue

    fun setValue(d: T) {
        lock.lock()
        try {
            val oldValue = current
            current = d
            // onChange runs while the lock is held.
            onChange.invoke(oldValue, d)
            require(signal.tryEmit(d)) { "Expected emit to always succeed with configured signal mode of capacity == 1 and mode DROP_OLDEST" }
        } finally {
            if (!keepValue) current = null
            lock.unlock()
        }
    }

    suspend fun awaitValue(function: (T) -> Boolean): T {
        lock.lock()
        val d = current
        if (d != null) {
            try {
                if (function.invoke(d)) {
                    lock.unlock()
                    return d
                }
            } catch (e: Throwable) {
                lock.unlock()
                throw e
            }
        }
        // Keeping the lock until subscription means a setValue between the check and the
        // subscription cannot be missed.
        val dispatched = signal
        // The lock is held until the signal flow has been subscribed.
        return dispatched
            .onSubscription { lock.unlock() }
            .first { value -> function.invoke(value) }
    }

    // Without arguments there is no initial value, values are kept after they are set, and changes
    // are not observed.
    constructor() : this(
        null,
        true,
        { _, _ -> },
    )
}
