/*
 * Runnable that, when run after a ListenableFuture finishes, passes the future's outcome to a
 * suspended coroutine's continuation: cancellation, the value, or the failure.
 */
package app.work

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.ExecutionException

internal class FutureObserver<T>(
    private val futureToObserve: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        if (futureToObserve.isCancelled) {
            continuation.cancel(null)
        } else {
            try {
                val result = getFutureResult(futureToObserve)
                continuation.resumeWith(Result.success(result))
            } catch (exception: ExecutionException) {
                // ExecutionException only wraps the real failure, so the coroutine resumes with
                // its cause, while other exceptions escape run().
                val cause = exception.cause!!
                continuation.resumeWith(Result.failure(cause))
            }
        }
    }
}
