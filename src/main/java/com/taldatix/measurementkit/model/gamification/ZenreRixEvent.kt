/*
 * Serializable identified event with a creation time and an optional execution time in epoch
 * milliseconds; timestamp is recomputed from the event on every read.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.IdentifiedBase
import org.lanvibex.model.common.Event
import org.lanvibex.model.common.EventTimestamps
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.Timestamp

@Serializable
data class ZenreRixEvent(
    override val identifier: LiteralKey,
    override val timeMsSince1970: Long,
    val executionTimeMsSince1970: Long?,
) : IdentifiedBase<LiteralKey>(), Event {

    val timestamp: Timestamp get() = EventTimestamps.timestampOf(this)

    /**
     * Any non-null execution time, including 0, counts as done.
     */
    fun isDone(): Boolean = executionTimeMsSince1970 != null
}
