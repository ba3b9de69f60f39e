/*
 * Provider host holding a typed state, though updateState accepts any ConnectionState.
 */
package app.messaging2

import app.callbacks4.ConnectionState

interface StatefulHost<S : ConnectionState> : ProviderHost {
    abstract val state: S

    fun updateState(value: ConnectionState)
}
