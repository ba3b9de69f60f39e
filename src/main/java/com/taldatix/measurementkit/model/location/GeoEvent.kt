/*
 * Holds one immutable event record with provider, trigger and group identifiers, optional location
 * and dwell time, and check-in and check-out data.
 */
package com.taldatix.measurementkit.model.location

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration

/**
 * Nullable properties may be absent, and nothing here ties the checkIn and checkOut flags to their
 * matching timestamps.
 */
@Serializable
public data class GeoEvent(
    public val providerName: String,
    public val uuid: String,
    public val location: GeoLocation?,
    public val dwellTime: Duration?,
    public val reference: String,
    public val triggerName: String,
    public val triggerUuid: String,
    public val groupName: String?,
    public val checkInTimestamp: Timestamp?,
    public val checkOutTimestamp: Timestamp?,
    public val checkIn: Boolean,
    public val checkOut: Boolean,
)
