/*
 * Derives the totals and bonus percentage that RewardBase exposes, and gives any Reward a
 * description shortcut using the default style.
 */
package app.gamification.reward

import app.api2.Localizer
import org.lanvibex.common.RoundingMode
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.DescriptionStyle
import org.lanvibex.model.gamification.Reward

fun computeMinTotal(reward: RewardBase<*, *, *>): Decimal {
    val minAmount = reward.minDecimalAmount
    val bonusAmount = reward.bonusDecimalAmount ?: Decimal.ZERO

    return minAmount.plus(bonusAmount)
}

fun computeMaxTotal(reward: RewardBase<*, *, *>): Decimal {
    val minAmount = reward.minDecimalAmount
    val maxAmount = reward.maxDecimalAmount ?: Decimal.ZERO
    // A missing max counts as zero, so the min wins. Example: min 10, max 25, bonus 5 gives 30,
    // and min 10, no max, bonus 5 gives 15.
    val rewardAmount = if (minAmount < maxAmount) maxAmount else minAmount

    val bonusAmount = reward.bonusDecimalAmount ?: Decimal.ZERO

    return rewardAmount.plus(bonusAmount)

}

fun computeBonusPercentage(reward: RewardBase<*, *, *>): Decimal? {
    // Example: bonus 5 on min 20 gives 500 / 20 = 25. Bonus 1 on min 8 gives 12.5, which rounds
    // half up to 13.
    return reward.bonusDecimalAmount?.times(Decimal(100))?.div(reward.minDecimalAmount)
        ?.scale(0, RoundingMode.HalfUp)
}

fun Reward<*, *>.describeReward(localizer: Localizer, detailed: Boolean = true): String {
    return description(localizer, detailed, DescriptionStyle.default())
}
