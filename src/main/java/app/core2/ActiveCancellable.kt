/*
 * A Cancellable that can also report whether it is still active.
 */
package app.core2

interface ActiveCancellable : Cancellable {
    val isActive: Boolean
}
