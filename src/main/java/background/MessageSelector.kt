package background

import app.io.DataByteReader
import app.messaging2.HandleResult
import app.messaging2.MessageHandler
import org.lanvibex.common.UUID

/**
 * Reads one message file with the serializers of [handler]. A file that no serializer can read, or
 * that holds a message with another identifier than its file name, is a failure.
 */
class MessageSelector(
    private val handler: MessageHandler,
) : (UUID, DataByteReader) -> HandleResult {
    override fun invoke(identifier: UUID, reader: DataByteReader): HandleResult {
        val wrapper = handler.wrapMessage(reader) ?: return HandleResult.Failure(null)
        if (wrapper.message.uuid != identifier) {
            return HandleResult.Failure(
                IllegalStateException("Message file $identifier holds message ${wrapper.message.uuid}")
            )
        }
        return HandleResult.Success(wrapper.message, wrapper.options)
    }
}
