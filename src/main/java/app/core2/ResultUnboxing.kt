/*
 * Returns the Success value, or throws the Throwable stored in a Failure.
 */
package app.core2

fun <T> Result<T>.getOrThrow(): T {
    exceptionOrNull()?.let { throw it }
    @Suppress("UNCHECKED_CAST")
    return getOrNull() as T
}
