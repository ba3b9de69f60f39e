/*
 * Serializable referral event that pairs an event identifier and epoch-millisecond time with the
 * referred user and an optional conversion time, and exposes both times as Timestamp values.
 */
package com.taldatix.measurementkit.model.attribution

import app.api2.IdentifiedBase
import com.taldatix.measurementkit.model.user.UserSummary
import org.lanvibex.model.common.Event
import org.lanvibex.model.common.EventTimestamps
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.Timestamp

@Serializable
@SerialName("ReferralAttributionEvent")
data class ReferralAttributionEvent(
    override val identifier: LiteralKey,
    override val timeMsSince1970: Long,
    val referredUser: UserSummary,
    val conversionTimeMsSince1970: Long?
) : IdentifiedBase<LiteralKey>(), Event {

    /**
     * Null when no conversion time was recorded; otherwise wraps the conversion epoch
     * milliseconds.
     */
    val conversionTimestamp: Timestamp?
        get() = conversionTimeMsSince1970?.let {
            Timestamp(it)
        }

    /**
     * Delegates to EventTimestamps.timestampOf and is recomputed on each read.
     */
    val timestamp: Timestamp
        get() = EventTimestamps.timestampOf(this)
}
