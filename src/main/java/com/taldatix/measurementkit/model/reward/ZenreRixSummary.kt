/*
 * Serializable ZenreRix plus PrizeWinner list; neither field has a default, so decoding requires
 * both.
 */
package com.taldatix.measurementkit.model.reward

import com.taldatix.measurementkit.model.gamification.PrizeWinner
import kotlinx.serialization.Serializable

@Serializable
public data class ZenreRixSummary(
    val zenreRix: ZenreRix,
    val winners: List<PrizeWinner>,
)
