package app.work

import Z5.b_2
import da.j_2
import java.util.concurrent.ExecutionException

internal class FutureObserver<T>(
    private val futureToObserve: b_2<T>,
    private val continuation: j_2<T>
) : Runnable {
    override fun run() {
        if (futureToObserve.isCancelled) {
            continuation.p(null)
        } else {
            try {
                val result = getFutureResult(futureToObserve)
                continuation.j(Result.success(result))
            } catch (exception: ExecutionException) {
                val cause = exception.cause!!
                continuation.j(Result.failure(cause))
            }
        }
    }
}
