/*
 * Provider listener that wraps a message read from a DataByteReader, possibly giving null, and
 * dispatches a wrapper with an extra writer.
 */
package app.messaging2

import app.io.DataByteReader
import app.io.DataByteWriter
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.provider.LanviBexMessageWrapper

interface MessageHandler : ProviderListener {
    fun <M : LanviBexMessage<*>> dispatch(message: LanviBexMessageWrapper<M>, additional: DataByteWriter)

    fun wrapMessage(source: DataByteReader): LanviBexMessageWrapper<*>?
}
