package background

import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

/**
 * Selects stored messages by their schedule options; [predicate] gets the message and its options
 * and returns a Boolean (true selects the message).
 */
class MessageFilter(
    private val predicate: (Any?, Any?) -> Any?,
) {
    fun handle(identifier: UUID, message: LanviBexMessage<*>, options: LanviBexScheduleOptions): Boolean =
        predicate(message, options) as Boolean
}
