package background

import app.callbacks4.ConnectionState
import app.messaging2.MessageHandler
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

/**
 * Schedules a new message to be sent
 * @param message the message to send
 * @param options the options to use when scheduling
 * @param messageKey the key of this message; when [options] ask to replace similar messages, other pending messages with the same key are removed
 * @param handler the handler passed on, wrapped, to the storage together with the message
 */
 suspend fun MessageDispatcher<ConnectionState>.scheduleMessageCoroutine(message: LanviBexMessage<Any>, options: LanviBexScheduleOptions, messageKey: String, handler: MessageHandler) {
        // The new message is stored before the sweep runs. The sweep only consults the in-memory
        // messages map.
        backgroundMessageStorageProvider.scheduleMessage(message, options, MessageLoader(handler))
        if (options.replaceSimilarMessages) {
            // A copied list is iterated so entries can be removed from messages during the loop.
            // Each match is deleted from storage and from the map.
            messages.entrySnapshot().toList().forEach {
                if (it.value.key == messageKey) {
                    backgroundMessageStorageProvider.deleteMessage(it.key)
                    messages.remove(it.key)
                }
            }
        }
    }
