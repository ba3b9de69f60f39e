/*
 * Wraps a serializable list of prize winners as its data and filters them by event and level.
 */
package com.taldatix.measurementkit.model.reward

import com.taldatix.measurementkit.model.gamification.ZenreRixEvent
import com.taldatix.measurementkit.model.gamification.PrizeWinner
import container.DataContainer
import kotlinx.serialization.Serializable

@Serializable
data class PrizeWinnersResponse(
    val prizeWinners: List<PrizeWinner>,
) : DataContainer<List<PrizeWinner>> {
    override val data: List<PrizeWinner>
        get() = prizeWinners

    /**
     * Each null argument skips its check, so no arguments return every winner; given both, a
     * winner must match both.
     */
    fun filteredWinners(event: ZenreRixEvent? = null, level: PrizeLevel? = null): List<PrizeWinner> {
        return prizeWinners.filter { winner ->
            if (level != null && winner.level != level) return@filter false
            if (event != null && event != winner.event) return@filter false
            return@filter true
        }
    }
}
