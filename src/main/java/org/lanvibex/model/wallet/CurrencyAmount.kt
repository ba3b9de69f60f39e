/*
 * Pairs a decimal amount with its currency and converts it to a RewardAmount at that currency's
 * precision.
 */
package org.lanvibex.model.wallet

import lanvibex.cache.DecimalSerializer
import org.lanvibex.common.RoundingMode
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import app.gamification.reward.RewardAmount

/**
 * Represents an amount of currency.
 */
@Serializable
data class CurrencyAmount(@Serializable(with = DecimalSerializer::class) val amount: Decimal, val currency: Currency) {

    fun toRewardAmount(unsigned: Boolean = false): RewardAmount {
        // Rounding Down to currency.decimals drops extra digits, so 1.239 with 2 decimals becomes
        // 1.23, and unsigned then drops the sign.
        val amountAtCurrencyScale = amount.scale(currency.decimals, RoundingMode.Down)
        return RewardAmount(currency, if (unsigned) amountAtCurrencyScale.abs() else amountAtCurrencyScale)
    }
}
