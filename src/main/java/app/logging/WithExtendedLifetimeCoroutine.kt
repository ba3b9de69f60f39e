/*
 * Wraps a message-send callback and invokes it with the supplied coroutine scope.
 */
package app.logging

import app.callbacks4.MessageSendCoroutine
import kotlinx.coroutines.CoroutineScope

class WithExtendedLifetimeCoroutine(
    val callback: MessageSendCoroutine
) {
    suspend fun withExtendedLifetime(scope: CoroutineScope) = callback(scope)
}
