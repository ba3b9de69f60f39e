/*
 * Function object that passes its one stored message to each registration it is invoked with.
 */
package app.callbacks4

import org.lanvibex.foundation.LanviBexMessage

class MessageForwardMapper(val message: LanviBexMessage<*>): (RuntimeBase<*>.MessageListenerRegistration) -> Unit {
    override fun invoke(registration: RuntimeBase<*>.MessageListenerRegistration) {
        registration.onMessage(message)
    }
}
