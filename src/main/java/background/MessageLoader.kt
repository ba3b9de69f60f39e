package background

import app.io.DataByteWriter
import app.messaging2.MessageHandler
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.foundation.provider.LanviBexMessageWrapper

/**
 * Writes a scheduled message and its options into a message file, with the serializers of
 * [handler].
 */
class MessageLoader(
    private val handler: MessageHandler,
) {
    fun initFile(message: LanviBexMessage<*>, options: LanviBexScheduleOptions, writer: DataByteWriter) {
        handler.dispatch(LanviBexMessageWrapper(message, options), writer)
    }
}
