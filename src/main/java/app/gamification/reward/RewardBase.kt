/*
 * Supplies the shared Reward members for rewards whose amounts are stored as a generic Number
 * type. Subclasses provide amount, maxAmount and bonusAmount, and these getters convert them to
 * Decimal. The totals and bonus percentage are handed to the functions in RewardCalculations with
 * this object. Grouping uses the rewardable's identifier, and merge checks delegate to
 * CompatibilityRules.
 */
package app.gamification.reward

import org.lanvibex.model.common.CompatibilityRules
import org.lanvibex.model.common.Mergeable
import app.api2.Coded
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.Reward

/**
 * Base class that knows how to compute the [minTotalDecimalAmount] and [maxTotalDecimalAmount] of a reward.
 */
abstract class RewardBase<K : Coded, T : KeyedItem<K>, N : Number> : Reward<K, T> {
    override val groupIdentifier: Coded
        get() = rewardable.identifier


    /**
     * bonusPercentage is null whenever bonusAmount is null, so this is false when no bonus is set.
     */
    override val hasBonusReward: Boolean
        get() = bonusPercentage != null

    override val bonusDecimalAmount: Decimal?
        get() = bonusAmount?.let { Decimal.fromNumber(it) }

    override val minDecimalAmount: Decimal
        get() = Decimal.fromNumber(amount)

    override val maxDecimalAmount: Decimal?
        get() = maxAmount?.let { Decimal.fromNumber(it) }



    /**
     * These getters have no backing field, so each read recomputes from the current amounts.
     */
    override val minTotalDecimalAmount: Decimal
        get() = computeMinTotal(this)

    override val maxTotalDecimalAmount: Decimal
        get() = computeMaxTotal(this)

    override val bonusPercentage: Decimal?
        get() = computeBonusPercentage(this)

    override fun isCompatible(g: Mergeable): Boolean {
        return CompatibilityRules.isCompatible(this, g)
    }

    override fun plusOrNull(other: Mergeable): Mergeable? {
        return CompatibilityRules.plusOrNull(this, other)
    }

    override val isLocked: Boolean
        get() = super.isLocked

    abstract val amount: N
    abstract val maxAmount: N?
    abstract val bonusAmount: N?
    abstract val consolation: Boolean
    abstract val dynamic: Boolean
}
