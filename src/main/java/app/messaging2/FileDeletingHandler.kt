/*
 * Passes a stored message to a MessageFilter and deletes the message's file through the provider
 * only when the filter reports it handled. The second flag is always false, so handleMessages
 * never stops early because of this handler.
 */
package app.messaging2

import background.MessageFilter
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions
import app.io.QuadFunction

class FileDeletingHandler(
    private val store: MessageFilter,
    private val provider: PersistentMessageStorageProvider,
) : QuadFunction<String, UUID, LanviBexMessage<*>, LanviBexScheduleOptions, Pair<Boolean, Boolean>> {
    override fun invoke(
        filePath: String,
        identifier: UUID,
        message: LanviBexMessage<*>,
        options: LanviBexScheduleOptions,
    ): Pair<Boolean, Boolean> {
        val ret = store.handle(identifier, message, options)

        if (ret) provider.deleteMessageFile(identifier, filePath)

        return ret to false
    }
}
