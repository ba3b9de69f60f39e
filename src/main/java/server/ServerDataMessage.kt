package server

import org.lanvibex.foundation.LanviBexMessage

/**
 * Tells the runtime that data held on the server changed, so everything shown from it is to be
 * reloaded. It carries nothing; its handler publishes ServerEvent.ServerDataChanged.
 */
class ServerDataMessage : LanviBexMessage<Unit>() {
    override fun toString(): String = "ServerDataMessage()"
}
