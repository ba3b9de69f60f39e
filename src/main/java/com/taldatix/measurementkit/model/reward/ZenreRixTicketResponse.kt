/*
 * Wraps one ticket as a serializable response payload.
 */
package com.taldatix.measurementkit.model.reward

import kotlinx.serialization.Serializable

@Serializable
data class ZenreRixTicketResponse(
    val ticket: ZenreRixTicket
)
