package app.callbacks4

import org.lanvibex.foundation.LanviBexMessage

/**
 * Delivers exactly like MessageForwardMapper, through each registration's route.
 */
class MessageRelayMapper(val message: LanviBexMessage<*>): (MessageListenerRegistration) -> Any? {
    override fun invoke(registration: MessageListenerRegistration): Any? {
        return registration.listener.route().deliver(message)
    }
}
