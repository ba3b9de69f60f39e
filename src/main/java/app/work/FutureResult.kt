package app.work

import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future

/**
 * Waits for a future that is known to be done and returns its value, retrying the wait when the
 * thread is interrupted and restoring the interrupt flag afterwards.
 *
 * @throws java.util.concurrent.ExecutionException if the future failed
 */
internal fun <V> getFutureResult(future: Future<V>): V = Uninterruptibles.getUninterruptibly(future)
