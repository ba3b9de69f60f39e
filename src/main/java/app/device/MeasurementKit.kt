package app.device

import app.callbacks4.ConnectionState

/**
 * The state of the measurement kit runtime, as decided by the AuthStateProvider from the
 * persistent storage: locked wins, otherwise a stored access token means logged in.
 *
 * The ConnectionState flags steer the runtime on a state change: an active state (LoggedOut)
 * cancels all running tasks and pending permission requests, a paused state (Locked) keeps them
 * waiting, and any other state (LoggedIn) lets queued permission requests go to the platform.
 */
enum class MeasurementKit(
    override val isActive: Boolean,
    override val isPaused: Boolean,
    override val isDisposed: Boolean,
) : ConnectionState {
    /** A user is signed in, so background work and permission requests may run. */
    LoggedIn(isActive = false, isPaused = false, isDisposed = false),

    /** No access token is stored; whatever ran for the previous user is cancelled. */
    LoggedOut(isActive = true, isPaused = false, isDisposed = true),

    /** The storage is locked (e.g. its encryption key is not available yet). */
    Locked(isActive = false, isPaused = true, isDisposed = false),
}
