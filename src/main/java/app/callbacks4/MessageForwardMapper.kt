package app.callbacks4

import org.lanvibex.foundation.LanviBexMessage

/**
 * A function object lets one fixed message be mapped over many registrations.
 */
class MessageForwardMapper(val message: LanviBexMessage<*>): (MessageListenerRegistration) -> Any? {
    override fun invoke(registration: MessageListenerRegistration): Any? {
        return registration.listener.route().deliver(message)
    }
}
