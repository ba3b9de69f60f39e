/*
 * Holds a reward paid in one currency as an amount, with an optional upper bound and an optional
 * bonus. Its localized texts come from the currency's priceString output passed to
 * Localizer.format. Totals and the bonus percentage are left to shared compute functions. Two
 * rewards for the same currency combine through plus, and the Decimal fields are serialized with
 * DecimalSerializer.
 */
package org.lanvibex.model.gamification

import app.api2.Coded
import app.api2.Localizer
import org.lanvibex.model.wallet.CurrencyIdentifier
import kotlinx.serialization.Serializable
import format.safeListOf
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.Mergeable
import org.lanvibex.common.Decimal
import org.lanvibex.common.plus2
import org.lanvibex.model.support.SafeList
import org.lanvibex.model.wallet.Currency
import app.gamification.reward.RewardBase
import app.gamification.reward.RewardDescription
import app.gamification.reward.computeBonusPercentage
import app.gamification.reward.computeMaxTotal
import app.gamification.reward.computeMinTotal
import lanvibex.cache.DecimalSerializer

@Serializable
public data class CurrencyReward @JvmOverloads constructor(
    override val rewardable: Currency,
    @Serializable(with = DecimalSerializer::class)
    override val amount: Decimal,
    @Serializable(with = DecimalSerializer::class)
    override val maxAmount: Decimal? = null,
    @Serializable(with = DecimalSerializer::class)
    override val bonusAmount: Decimal? = null,
    override val dynamic: Boolean = false,
    override val consolation: Boolean = false,
    override val locks: SafeList<Lock<*>> = safeListOf()
) : RewardBase<CurrencyIdentifier, Currency, Decimal>(), Mergeable {

    override val groupIdentifier: Coded
        get() = rewardable.identifier

    override fun description(localizedStringRepository: Localizer, includeSymbol: Boolean, style: DescriptionStyle): String {
        // A non-null maxAmount gives the range text, in which the upper price never carries the
        // symbol and dynamic is not passed; otherwise the fixed text is used, with dynamic passed.
        return maxAmount?.let { maxAmount ->
            localizedStringRepository.format(
                RewardDescription.CURRENCY_REWARD_RANGE_DESCRIPTION,
                rewardable.priceString(amount, includeSymbol, style = style),
                rewardable.priceString(maxAmount, false, style = style)
            )
        } ?: localizedStringRepository.format(RewardDescription.CURRENCY_REWARD_FIXED_DESCRIPTION, rewardable.priceString(amount, includeSymbol, dynamic, style))
    }

    /**
     * Returns null when the bonus is absent or not positive, so a bonus of zero produces no text.
     */
    public override fun bonusDescription(localizedStringRepository: Localizer): String? = bonusAmount?.takeIf { it > Decimal.ZERO }?.let { bonusAmount ->
        localizedStringRepository.format(RewardDescription.CURRENCY_REWARD_BONUS_DESCRIPTION, rewardable.priceString(bonusAmount, true, dynamic))
    }

    public fun totalDescription(localizedStringRepository: Localizer): String {
        // A null bonus counts as zero, so amount 10 with bonus 5 gives 15; maxAmount is ignored
        // here.
        val totalAmount = amount + (bonusAmount ?: Decimal.ZERO)
        return localizedStringRepository.format(RewardDescription.CURRENCY_REWARD_FIXED_DESCRIPTION, rewardable.priceString(totalAmount, true, dynamic))
    }

    override val maxTotalDecimalAmount: Decimal get() = computeMaxTotal(this)

    override val minTotalDecimalAmount: Decimal get() = computeMinTotal(this)

    override val bonusPercentage: Decimal? get() = computeBonusPercentage(this)

    public override fun plus(other: Mergeable): Mergeable {
        // Only rewards of the same class and group can be merged.
        require(other.javaClass == CurrencyReward::class.java && groupIdentifier == other.groupIdentifier) {
            "Incompatible argument supplied: $other"
        }
        // The cast cannot fail, because the require above has already matched the exact class.
        val otherReward = other as CurrencyReward
        // Locks and consolation come from this reward only, and the result is dynamic if either
        // side is.
        return copy(
            rewardable = rewardable,
            amount = amount + otherReward.amount,
            maxAmount = maxAmount plus2 otherReward.maxAmount,
            bonusAmount = bonusAmount plus2 otherReward.bonusAmount,
            dynamic = dynamic || otherReward.dynamic
        )
    }

    /**
     * Only the currency changes; the amounts, flags and locks are kept as they are.
     */
    public override fun mapped(rewardable: Currency): Reward<CurrencyIdentifier, Currency> =
        copy(rewardable = rewardable)

    /**
     * This follows bonusPercentage rather than bonusAmount directly.
     */
    override val hasBonusReward: Boolean get() = bonusPercentage != null
    override val isLocked: Boolean
        get() = super.isLocked
}
