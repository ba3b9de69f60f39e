/*
 * Serializable reward granting an integer quantity of a shop item. Its text forms wrap amounts in
 * RewardAmount and format them. Totals and bonus percentage come from shared reward helpers.
 * Merging needs the same class and item identifier and sums the counts.
 */
package org.lanvibex.model.gamification

import org.lanvibex.model.common.CompatibilityRules
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.Mergeable
import app.api2.Coded
import app.api2.Localizer
import app.gamification.reward.RewardAmount
import app.gamification.reward.RewardBase
import app.gamification.reward.computeBonusPercentage
import app.gamification.reward.computeMaxTotal
import app.gamification.reward.computeMinTotal
import format.safeListOf
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.common.plus2
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.support.SafeList
import store.ShopItem2

/**
 * A reward granting an amount of a rewardable item.
 */
@Serializable
data class ItemReward(
    override val rewardable: ShopItem2,
    override val amount: Int,
    override val maxAmount: Int? = null,
    override val bonusAmount: Int? = null,
    override val dynamic: Boolean = false,
    override val consolation: Boolean = false,
    override val locks: SafeList<Lock<*>> = safeListOf()
) : RewardBase<LiteralKey, ShopItem2, Int>(), Mergeable {

    /**
     * Formats only the base amount, without the bonus; for example, amount 5 renders as 5 of the
     * item in the requested style.
     */
    override fun description(
        localizedStringRepository: Localizer,
        includeSymbol: Boolean,
        style: DescriptionStyle
    ): String = RewardAmount.format(RewardAmount(rewardable, Decimal.of(amount.toLong())), style)

    /**
     * Returns null when there is no bonus; otherwise formats the bonus alone in the default style.
     */
    override fun bonusDescription(localizedStringRepository: Localizer): String? {
        return bonusAmount?.let {
            val rewardAmount = RewardAmount(rewardable, Decimal.of(it.toLong()))
            RewardAmount.format(rewardAmount, DescriptionStyle.default())
        }
    }

    fun totalDescription(localizedStringRepository: Localizer): String {
        // A null bonus counts as zero, so amount 10 with bonus 3 gives 13, and amount 10 with no
        // bonus gives 10.
        val totalAmount = Decimal(amount) + Decimal(bonusAmount ?: 0)
        val rewardAmount = RewardAmount(rewardable, totalAmount)
        return RewardAmount.format(rewardAmount, DescriptionStyle.default())
    }

    /**
     * Merging compares this item identifier, so rewards for different items never combine.
     */
    override val groupIdentifier: Coded
        get() = rewardable.identifier

    override val bonusPercentage: Decimal?
        get() = computeBonusPercentage(this)

    /**
     * True exactly when computeBonusPercentage returns a non-null value.
     */
    override val hasBonusReward: Boolean
        get() = bonusPercentage != null

    override val maxTotalDecimalAmount: Decimal
        get() = computeMaxTotal(this)

    override val minTotalDecimalAmount: Decimal
        get() = computeMinTotal(this)

    override val isLocked: Boolean
        get() = super.isLocked

    override fun isCompatible(other: Mergeable): Boolean = CompatibilityRules.isCompatible(this, other)

    override fun plus(other: Mergeable): Mergeable {
        // A mismatch throws IllegalArgumentException, and the matching class guarantees the cast
        // below succeeds.
        require(this::class == other::class && this.groupIdentifier == other.groupIdentifier) { "Incompatible argument supplied: $other" }
        other as ItemReward
        // The result keeps this reward's consolation flag and locks and is dynamic if either side
        // is; amounts 5 and 7 merge to 12.
        return this.copy(
            amount = amount + other.amount,
            maxAmount = maxAmount.plus2(other.maxAmount),
            bonusAmount = bonusAmount.plus2(other.bonusAmount),
            dynamic = this.dynamic || other.dynamic
        )
    }

    override fun plusOrNull(other: Mergeable): Mergeable? = CompatibilityRules.plusOrNull(this, other)

    /**
     * Swaps only the item, keeping amounts, flags and locks.
     */
    override fun mapped(rewardable: ShopItem2): Reward<LiteralKey, ShopItem2> = copy(rewardable = rewardable)

}
