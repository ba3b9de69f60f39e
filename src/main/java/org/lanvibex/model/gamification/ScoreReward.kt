/*
 * Defines a serializable reward that grants a fixed Decimal amount of a Score, with an optional
 * maximum and bonus, and renders it as localized text through Localizer formats keyed by
 * RewardDescription. Whether a description shows a range or a fixed amount depends on whether
 * maxAmount is set. Bonus percentage and the min/max totals are computed by shared helpers that
 * receive this reward. plus merges two rewards with the same class and identifier, and mapped
 * swaps only the rewardable.
 */
package org.lanvibex.model.gamification

import app.api2.Coded
import app.api2.Localizer
import lanvibex.cache.DecimalSerializer
import format.safeListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.Mergeable
import org.lanvibex.common.Decimal
import org.lanvibex.common.plus2
import org.lanvibex.model.support.SafeList
import app.gamification.reward.Achievement
import app.gamification.reward.RewardBase
import app.gamification.reward.RewardDescription
import app.gamification.reward.computeBonusPercentage
import app.gamification.reward.computeMaxTotal
import app.gamification.reward.computeMinTotal

/**
 * contains:
 *   Score: the score that is being awarded
 *   Decimal: the fixed amount of awarded points
 *   Decimal?: optional maximal number of points that can be won as a result of this particular reward
 *   Decimal?: optional number of bonus points received as a result of receiving this particular reward.
 */

@Serializable
@SerialName("ScoreReward")
data class ScoreReward @JvmOverloads constructor(
    override val rewardable: Score,
    @Serializable(with = DecimalSerializer::class)
    override val amount: Decimal,
    @Serializable(with = DecimalSerializer::class)
    override val maxAmount: Decimal? = null,
    @Serializable(with = DecimalSerializer::class)
    override val bonusAmount: Decimal? = null,
    override val dynamic: Boolean = false,
    override val consolation: Boolean = false,
    override val locks: SafeList<Lock<*>> = safeListOf(),
) : RewardBase<Achievement, Score, Decimal>(), Mergeable {

    override val bonusPercentage: Decimal?
        get() = computeBonusPercentage(this)

    override fun bonusDescription(localizedStringRepository: Localizer): String? {
        // Yields null when bonusAmount is null, zero or negative, so a bonus of 5 produces text
        // but 0 does not; the bonus text always includes the symbol and uses the default style,
        // whatever the caller wants elsewhere.
        return bonusAmount?.takeIf { it > Decimal.ZERO }?.let {
            localizedStringRepository.format(
                RewardDescription.SCORE_REWARD_BONUS_DESCRIPTION,
                rewardable.identifier.description(it, true, DescriptionStyle.default(), localizedStringRepository)
            )
        }
    }

    override fun description(
        localizedStringRepository: Localizer,
        includeSymbol: Boolean,
        style: DescriptionStyle
    ): String {
        // With maxAmount set, the range format gets amount then maxAmount (amount 10, max 50
        // describes 10 and 50); without it, the fixed format gets amount alone.
        return maxAmount?.let {
            localizedStringRepository.format(
                RewardDescription.SCORE_REWARD_RANGE_DESCRIPTION,
                rewardable.identifier.description(this.amount, includeSymbol, style, localizedStringRepository),
                rewardable.identifier.description(it, includeSymbol, style, localizedStringRepository)
            )
        }
            ?: localizedStringRepository.format(
                RewardDescription.SCORE_REWARD_FIXED_DESCRIPTION,
                rewardable.identifier.description(this.amount, includeSymbol, style, localizedStringRepository)
            )
    }

    override val groupIdentifier: Coded
        get() = rewardable.identifier

    /**
     * True exactly when computeBonusPercentage returns non-null, so that helper's rules decide it.
     */
    override val hasBonusReward: Boolean
        get() = bonusPercentage != null

    override val maxTotalDecimalAmount: Decimal
        get() = computeMaxTotal(this)

    override val minTotalDecimalAmount: Decimal
        get() = computeMinTotal(this)

    override val isLocked: Boolean
        get() = super.isLocked

    override fun plus(other: Mergeable): Mergeable {
        // Requires the exact same runtime class (not a subclass) and the same rewardable
        // identifier; otherwise it throws IllegalArgumentException naming the other value.
        require(other.javaClass == this.javaClass && (this.groupIdentifier == other.groupIdentifier)) {
            "Incompatible argument supplied: $other"
        }
        // The class check above guarantees this cast succeeds.
        other as ScoreReward

        // Amounts add (10 + 5 gives 15), maxAmount and bonusAmount combine via plus2, and dynamic
        // holds if either side is dynamic; consolation and locks come from the left operand only,
        // so merge order matters for them.
        return this.copy(
            rewardable = this.rewardable,
            amount = this.amount + other.amount,
            maxAmount = this.maxAmount plus2 other.maxAmount,
            bonusAmount = this.bonusAmount plus2 other.bonusAmount,
            dynamic = this.dynamic || other.dynamic,
            consolation = this.consolation,
            locks = this.locks
        )
    }

    fun totalDescription(localizedStringRepository: Localizer): String {
        val augmentingAmount = this.amount
        // A missing bonus counts as zero, so amount 10 with bonus 5 describes 15; maxAmount is
        // ignored here.
        val bonusMaxAmount = this.bonusAmount ?: Decimal.ZERO
        return localizedStringRepository.format(
            RewardDescription.SCORE_REWARD_FIXED_DESCRIPTION,
            rewardable.identifier.description(augmentingAmount + bonusMaxAmount, true, DescriptionStyle.default(), localizedStringRepository)
        )
    }

    /**
     * Keeps amounts, flags and locks, replacing only the rewardable.
     */
    override fun mapped(rewardable: Score): Reward<Achievement, Score> {
        return this.copy(
            rewardable = rewardable
        )
    }
}
