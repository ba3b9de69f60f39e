/*
 * A minimal contract for anything that can be stopped with one call.
 */
package app.core2

interface Cancellable {
    fun cancel()
}
