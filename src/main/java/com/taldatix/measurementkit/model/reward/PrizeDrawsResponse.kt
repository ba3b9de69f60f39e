/*
 * Serializable wrapper whose single field carries a list of ZenreRix values.
 */
package com.taldatix.measurementkit.model.reward

import kotlinx.serialization.Serializable

@Serializable
data class PrizeDrawsResponse(
    val prizeDraws: List<ZenreRix>,
)
