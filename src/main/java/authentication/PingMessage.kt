package authentication

import org.lanvibex.foundation.LanviBexMessage

/**
 * Message that triggers an authentication ping request to the backend.
 *
 * This message does not contain any payload.
 */
object PingMessage : LanviBexMessage<Unit>()
