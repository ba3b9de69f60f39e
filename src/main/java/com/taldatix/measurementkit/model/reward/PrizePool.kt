/*
 * Holds a serializable prize pool for one level and finds its largest currency reward, with coins
 * as a shortcut.
 */
package com.taldatix.measurementkit.model.reward

import com.taldatix.measurementkit.model.wallet.CurrencyKey
import org.lanvibex.model.wallet.CurrencyIdentifier
import kotlinx.serialization.Serializable
import org.lanvibex.model.gamification.CurrencyReward
import org.lanvibex.model.gamification.ScoreAmount

@Serializable
data class PrizePool(
    val level: PrizeLevel,
    val thresholds: Set<ScoreAmount>,
    val prizes: List<PrizeGroup>,
    val ticketCount: Int,
    val isSpecial: Boolean,
) {

    val maxCoinReward: CurrencyReward? get() = maxCurrencyReward(CurrencyKey.Coin)

    fun maxCurrencyReward(currencyIdentifier: CurrencyIdentifier): CurrencyReward? {
        // Non-currency rewards are dropped; null when no prize pays this currency.
        return prizes.mapNotNull { it.reward as? CurrencyReward }
            .filter { it.rewardable.identifier == currencyIdentifier }
            .maxByOrNull { it.amount }
    }

    /**
     * First threshold in the set's iteration order; throws when thresholds is empty.
     */
    val threshold: ScoreAmount get() = thresholds.first()
}
