/*
 * Function object that passes its stored message to the onMessage of the registration it receives.
 */
package app.callbacks4

import org.lanvibex.foundation.LanviBexMessage

class MessageRelayMapper(val message: LanviBexMessage<*>): (RuntimeBase<*>.MessageListenerRegistration) -> Unit {
    override fun invoke(registration: RuntimeBase<*>.MessageListenerRegistration) {
        registration.onMessage(message)
    }
}
