package app.user

import org.lanvibex.foundation.LanviBexMessage

/**
 * Registers the push notification token of this device.
 *
 * @param token the push notification token.
 */
class RegisterDeviceTokenMessage(val token: String) : LanviBexMessage<Unit>() {
    /**
     * Puts the full token in the text, so any log of this message contains it.
     */
    override fun toString() = "RegisterDeviceTokenMessage(token=$token)"
}
