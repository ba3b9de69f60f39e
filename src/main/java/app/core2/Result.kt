/*
 * Holds either a value or a Throwable, read through nullable accessors.
 */
package app.core2

sealed class Result<out R> {
    data class Failure(val reason: Throwable) : Result<Nothing>()
    data class Success<R>(val result: R) : Result<R>()

    companion object {
        fun failure(exception: Throwable) = Failure(exception)
    }

    fun exceptionOrNull(): Throwable? {
        return (this as? Failure)?.reason
    }

    /**
     * Returns null for a Failure and also for a Success that holds null, so a null result alone
     * cannot tell the two cases apart.
     */
    fun getOrNull(): R? {
        return (this as? Success<R>)?.result
    }

    override fun toString(): String {
        return if (this is Failure) "Failure(${exceptionOrNull()})"
        else "Success(${getOrNull()})"
    }
}
