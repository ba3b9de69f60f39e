package app.callbacks4

import kotlinx.coroutines.CoroutineScope
import org.lanvibex.foundation.LanviBexMessage

/**
 * One pending dispatch of [message] through [runtime]: invoking it with a scope sends the message
 * (see [sendMessage]) and returns the handler's reply.
 */
class MessageSendCoroutine(
    val runtime: RuntimeBase<ConnectionState>,
    val message: LanviBexMessage<*>,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = sendMessage(runtime, scope, message)
}
