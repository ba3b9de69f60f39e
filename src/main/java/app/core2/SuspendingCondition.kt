package app.core2

import app.callbacks4.ForegroundServiceLogger
import ga.I_2
import ga.g_2
import java.util.concurrent.locks.ReentrantLock

class SuspendingCondition<T>(
    val initialValue: T?,
    val keepValue: Boolean,
    val onChange: Function2<T?, T, Unit>,
) {
    val signal = ga.A_2.a(0, 1, fa.a_2.DROP_OLDEST)
    val lock = ReentrantLock()

    @Volatile
    var current: T? = initialValue

    fun setValue(d: T) {
        lock.lock()
        try {
            val oldValue = current
            current = d
            // onChange runs under the lock, before waiters are signalled, with the previous value,
            // which may be null.
            onChange.invoke(oldValue, d)
            require(signal.p(d)) { "Expected emit to always succeed with configured signal mode of capacity == 1 and mode DROP_OLDEST" }
        } finally {
            // Without keepValue the value is cleared even after emitting, so later waiters see
            // only values set after they subscribe.
            if (!keepValue) current = null
            lock.unlock()
        }
    }

    suspend fun awaitValue(function: (Any?) -> Boolean): Any? {
        lock.lock()
        val d = current
        // Fast path: return the stored value without subscribing if it already matches.
        if (d != null) {
            try {
                if (function.invoke(d)) {
                    lock.unlock()
                    return d
                }
            } catch (e: Throwable) {
                // The lock must be released if the predicate throws.
                lock.unlock()
                throw e
            }
        }
        // Keeping the lock until subscription stops a setValue from slipping in between the check
        // and the subscription.
        val dispatched = signal
        // The lock is held until the signal flow has been subscribed.
        return g_2.d(
            I_2(dispatched) { lock.unlock() },
            { value: Any? -> function.invoke(value) }
        )
    }

    // Bit 1 of the flags drops the initial value, bit 2 keeps values after they are set.
    @Suppress("UNCHECKED_CAST")
    constructor(
        logger: ForegroundServiceLogger?,
        i: Int,
    ) : this(
        (if ((i and 1) != 0) null else logger) as T?,
        ((i and 2) != 0),
        SignalCombiner(0) as Function2<T?, T, Unit>,
    )
}
