/*
 * Exposes three read-only flags: active, paused and disposed.
 */
package app.callbacks4

interface ConnectionState {
    val isActive: Boolean
    val isPaused: Boolean
    val isDisposed: Boolean
}
