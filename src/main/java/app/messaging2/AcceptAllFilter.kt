package app.messaging2

import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions
import app.io.QuadFunction

// Accepts every message and asks the caller to stop after it.
class AcceptAllFilter : QuadFunction<String, UUID, LanviBexMessage<*>, LanviBexScheduleOptions, Pair<Boolean, Boolean>> {
    override fun invoke(
        filePath: String,
        identifier: UUID,
        message: LanviBexMessage<*>,
        options: LanviBexScheduleOptions
    ): Pair<Boolean, Boolean> {
        // In handleMessages only the first decoded message in timestamp order is collected,
        // because the loop breaks right after it.
        return true to true
    }
}
