/*
 * Runtime contract built on a message bus: typed state, a scheduler, start and permission waits
 * with completion callbacks, and listener binding.
 */
package app.callbacks4

import app.logging.PlayerSession
import org.lanvibex.foundation.LanviBexMessageBus

interface ManagedRuntime<S : ConnectionState> : LanviBexMessageBus {
    val state: S
    val scheduler: PlayerSession

    fun waitForFeaturePermissionsToBeResolved(completion: () -> Unit)
    fun start(completion: () -> Unit)
    fun bind(listener: LifecycleListener<S>): Removable
}
