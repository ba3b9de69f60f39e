package coroutines

import java.util.concurrent.CancellationException

/** Builds the cancellation exceptions that carry the failure which caused them. */
object Failure {
    @JvmStatic
    fun create(message: String?, cause: Throwable?): CancellationException =
        kotlinx.coroutines.CancellationException(message, cause)
}
