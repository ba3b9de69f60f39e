package org.lanvibex.model.common

import app.api2.Identifiable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.Timestamp

/**
 * Something that happened at a point in time (a task completed, a purchase, a maintenance window).
 * Events are serialized polymorphically; each kind registers itself under this interface.
 */
interface Event : Identifiable<LiteralKey> {
    val timeMsSince1970: Long
}

object EventTimestamps {

    /**
     * The time of [event] as a [Timestamp].
     */
    @JvmStatic
    fun timestampOf(event: Event): Timestamp = Timestamp(event.timeMsSince1970)
}
