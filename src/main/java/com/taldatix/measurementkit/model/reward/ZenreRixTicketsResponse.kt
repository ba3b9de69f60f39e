/*
 * Wraps a list of tickets as a serializable response payload.
 */
package com.taldatix.measurementkit.model.reward

import kotlinx.serialization.Serializable

@Serializable
data class ZenreRixTicketsResponse(
    val tickets: List<ZenreRixTicket>
)
