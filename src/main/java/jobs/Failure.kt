package jobs

import kotlinx.coroutines.CancellationException

/** Makes the cancellation cause a request is cancelled with. */
object Failure {
    /** A cancellation with [message], caused by [cause]. */
    @JvmStatic
    fun create(message: String, cause: Throwable?): CancellationException = CancellationException(message, cause)
}
