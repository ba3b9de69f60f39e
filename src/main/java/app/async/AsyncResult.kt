package app.async

/**
 * The outcome of an asynchronous operation handed to a callback: its value, or the error it
 * failed with.
 */
sealed class AsyncResult<out T> {

    data class Success<out T>(val value: T) : AsyncResult<T>()

    data class Failure(val error: Throwable) : AsyncResult<Nothing>()

    fun exceptionOrNull(): Throwable? = (this as? Failure)?.error

    /** The value of a success; null for a failure (and for a success holding null). */
    fun getOrNull(): T? = (this as? Success<T>)?.value

    companion object {
        fun failure(error: Throwable): AsyncResult<Nothing> = Failure(error)
    }
}
