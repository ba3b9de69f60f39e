/*
 * Serializable response carrying the number of available tickets as one integer.
 */
package com.taldatix.measurementkit.model.reward

import kotlinx.serialization.Serializable

@Serializable
internal data class ZenreRixAvailableTicketCountResponse(val ticketCount: Int)
