/*
 * Describes a serializable currency that acts as a keyed, never-hidden item and turns prices into
 * display text. Every formatter goes through unsignedPriceString, which formats the absolute price
 * and may prefix the symbol; the other two only add sign or minimum markers.
 */
package org.lanvibex.model.wallet

import app.api2.IdentifiedBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import app.gamification.reward.RewardAmount
import org.lanvibex.model.gamification.DescriptionStyle
import app.gamification.reward.KeyedItem
import org.lanvibex.model.common.Hideable
@Serializable
@SerialName("Currency")
data class Currency(
    override val identifier: CurrencyIdentifier,
    val type: CurrencyType,
    val symbol: String,
    val decimals: Int,
) : IdentifiedBase<CurrencyIdentifier>(),
    KeyedItem<CurrencyIdentifier>,
    Hideable {

    override val key: CurrencyIdentifier get() = identifier

    override val isHidden: Boolean
        get() = false

    fun signedPriceString(
        price: Decimal,
        includeSymbol: Boolean = true,
        style: DescriptionStyle = DescriptionStyle.default(),
    ): String {
        // Zero counts as positive, so a zero price is prefixed with "+".
        val isPositive = price.signum >= 0
        val sign = if (isPositive) "+" else "-"

        val priceString = unsignedPriceString(price, includeSymbol, style)
        return sign + priceString
    }

    fun unsignedPriceString(
        price: Decimal,
        includeSymbol: Boolean = true,
        style: DescriptionStyle = DescriptionStyle.default(),
    ): String {
        // The absolute value is used, so this result never carries a minus sign, and
        // toRewardAmount cuts the amount to this currency's decimals.
        val rewardAmount = CurrencyAmount(price.abs(), identifier.toCurrency()).toRewardAmount()
        var string = RewardAmount.format(rewardAmount, style)

        if (includeSymbol) {
            // The symbol comes from the currency reached through the reward amount's key, and the
            // cast throws if that key is not a CurrencyIdentifier.
            val symbol = (rewardAmount.rewardable.key as CurrencyIdentifier).toCurrency().symbol
            string = symbol + string
        }

        return string
    }

    fun priceString(
        price: Decimal,
        includeSymbol: Boolean = true,
        isMinimum: Boolean = false,
        style: DescriptionStyle = DescriptionStyle.default(),
    ): String {
        // Unlike signedPriceString, non-negative prices get no sign, so -5 with isMinimum gets a
        // leading "-" and a trailing "+".
        val sign = if (price.signum >= 0) "" else "-"

        return sign + this.unsignedPriceString(price, includeSymbol, style) + (if (isMinimum) "+" else "")
    }
}
