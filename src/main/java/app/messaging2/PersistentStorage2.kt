/*
 * Suspending contract for a provider listener that stores messages with schedule options and later
 * fetches them through a filter, deletes them by UUID or loads the next one, which may be null.
 */
package app.messaging2

import background.MessageFilter
import background.MessageSelector
import app.callbacks.ResultHandler
import background.MessageLoader
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

interface PersistentStorage2 : ProviderListener {
    suspend fun fetchMessages(resultHandler: ResultHandler, filter: MessageFilter): List<LanviBexMessage<*>>

    suspend fun deleteMessage(identifier: UUID)

    suspend fun scheduleMessage(message: LanviBexMessage<*>, options: LanviBexScheduleOptions, handler: MessageLoader)

    suspend fun loadNextMessage(selector: MessageSelector): LanviBexMessage<*>?
}
