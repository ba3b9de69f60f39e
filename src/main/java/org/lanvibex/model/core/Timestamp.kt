/*
 * Models an instant as epoch milliseconds, with Duration arithmetic and ordering by that count;
 * only the millisecond field is serialized, and toString formats through Clock's shared formatter.
 */
package org.lanvibex.model.core

import org.lanvibex.model.common.Hideable
import lanvibex.cache.Clock
import java.util.Date
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.serialization.Serializable

/** Point in time represented as number of milliseconds since Jan 01 1970 UTC */
@Serializable
data class Timestamp (val millisecondsSinceEpoch: Long): Hideable, Comparable<Timestamp> {
    constructor(): this (System.currentTimeMillis())
    
    /**
     * inWholeMilliseconds truncates, so subtracting 1.9 ms moves the timestamp back by 1 ms.
     */
    operator fun minus(duration: Duration) = Timestamp(millisecondsSinceEpoch - duration.inWholeMilliseconds)
    operator fun minus(timestamp: Timestamp) = (millisecondsSinceEpoch - timestamp.millisecondsSinceEpoch).milliseconds
    operator fun plus(duration: Duration) = Timestamp(duration.inWholeMilliseconds + millisecondsSinceEpoch)
    override fun compareTo(other: Timestamp) = millisecondsSinceEpoch.compareTo(other.millisecondsSinceEpoch)
    /**
     * Throws IllegalStateException when Clock.timestampFormatter.get() returns null.
     */
    override fun toString() = Clock.timestampFormatter.get()?.format(Date(millisecondsSinceEpoch))
        ?: error("Expected initial value to be set")
    override val isHidden get() = false
    
    companion object {
        val Zero = Timestamp(0L)
    }
}
