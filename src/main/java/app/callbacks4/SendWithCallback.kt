package app.callbacks4

import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus

/**
 * Sends [message] and hands its result (an app.core2.Result) to [callback] once it is answered.
 */
fun <R> LanviBexMessageBus.sendWithCallback(message: LanviBexMessage<R>, callback: (Any?) -> Any?) {
    requestAsync<R, LanviBexMessage<R>>(message) { callback(it) }
}
