package app.callbacks4

/**
 * Told when the runtime state is replaced (RuntimeBase does this for its own state), with the
 * state before, null the first time, and the new one.
 */
fun interface StateReplacedHandler {
    fun stateReplaced(oldState: ConnectionState?, newState: ConnectionState?)
}
