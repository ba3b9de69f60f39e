package util

import app.api2.Coded
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import rewards.Rewardable

/**
 * Rewards about any of [rewardables] that are shown together, as one amount of [mappedTo].
 */
class RewardableGroup(val rewardables: Set<Coded>, val mappedTo: Coded)

/**
 * The groups a reward popup shows, in this order: experience points of every kind as XP, coins,
 * trees.
 */
val rewardGroups: List<RewardableGroup> = listOf(
    RewardableGroup(
        ScoreKey.totalXpScores + ScoreKey.periodXpScores + ScoreKey.TotalExperiencePointsLastInterval,
        ScoreKey.TotalExperiencePoints
    ),
    RewardableGroup(setOf(CurrencyKey.Coin), CurrencyKey.Coin),
    RewardableGroup(setOf(ScoreKey.TreeScore), ScoreKey.TreeScore),
)

/**
 * The image shown next to an amount of [rewardable]; only the items of [rewardGroups] have one.
 */
fun imageKey(rewardable: Rewardable): CommonImageKey = when {
    rewardable == CurrencyKey.Coin -> CommonImageKey.Coin
    rewardable == ScoreKey.TreeScore -> CommonImageKey.Tree
    rewardable is ScoreKey && (rewardable in ScoreKey.totalXpScores || rewardable in ScoreKey.periodXpScores) -> CommonImageKey.Xp
    else -> throw IllegalArgumentException("No image for $rewardable")
}
