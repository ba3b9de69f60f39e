/*
 * Serializable event named "ValidationEvent" pairing a LiteralKey identifier with epoch
 * milliseconds; timestamp is recomputed by EventTimestamps on every read.
 */
package org.lanvibex.model.core

import app.api2.IdentifiedBase
import org.lanvibex.model.common.Event
import org.lanvibex.model.common.EventTimestamps
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ValidationEvent")
data class ValidationEvent(
    override val identifier: LiteralKey,
    override val timeMsSince1970: Long
): IdentifiedBase<LiteralKey>(), Event {
    val timestamp get() = EventTimestamps.timestampOf(this)
}
