/*
 * Models a serializable prize setup for an event, taking its identifier from that event and
 * holding prize pools, each with a level, a threshold and prizes. Queries filter pools by the
 * special flag, level or threshold score, and sort them by ascending threshold amount so callers
 * walk tiers from lowest to highest.
 */
package com.taldatix.measurementkit.model.reward

import app.api2.Coded
import app.api2.IdentifiedBase
import app.gamification.reward.Achievement
import com.taldatix.measurementkit.model.gamification.ZenreRixEvent
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.Reward

@Serializable
data class ZenreRix internal constructor(
    val event: ZenreRixEvent,
    val pools: List<PrizePool>,
    val qualifyingPeriodCount: Int,
    val qualifyingPeriodIndex: Int
) : IdentifiedBase<LiteralKey>() {
    override val identifier: LiteralKey get() = event.identifier

    /**
     * Duplicate levels are removed by equality before sorting by ranking.
     */
    val levels: List<PrizeLevel> get() = pools.map { it.level }.distinct().sortedBy { it.ranking }
    val maxLevel: PrizeLevel? get() = maxPool?.level
    /**
     * Null when there are no pools; on tied rankings, the earliest pool in list order wins.
     */
    val maxPool: PrizePool? get() = pools.maxByOrNull { it.level.ranking }

    val timestamp: Timestamp get() = Timestamp(event.timeMsSince1970)
    val isSpecial: Boolean get() = pools.any { it.isSpecial }

    /**
     * Null when no prize's rewardable matches key.
     */
    fun maxReward(key: Coded): Reward<*, *>? = pools
        .flatMap { it.prizes.map { it.reward } }
        .filter { it.rewardable.identifier == key }
        .maxByOrNull { it.maxTotalDecimalAmount }

    /**
     * Pools come sorted by threshold amount, so this returns the level of the first threshold
     * strictly above amount; thresholds 10 and 50 with amount 10 give the level at 50, and null
     * past the top.
     */
    fun nextLevel(score: Achievement, amount: Decimal, special: Boolean = false) =
        poolsForScore(score, special)
            .firstOrNull { it.threshold.amount > amount }?.level

    fun poolForScoreAndLevel(
        score: Achievement,
        level: PrizeLevel,
        special: Boolean = false
    ) = poolsForScore(score, special).firstOrNull { it.level == level }

    fun poolsForLevel(level: PrizeLevel, special: Boolean) =
        pools.filter { it.level == level && it.isSpecial == special }
            .sortedBy { it.threshold.amount }

    fun poolsForScore(score: Achievement, special: Boolean = false) = pools
        .filter { it.isSpecial == special && it.threshold.score.identifier == score }
        .sortedBy { it.threshold.amount }

    fun rewardsForLevel(level: PrizeLevel, special: Boolean) = pools
        .filter { it.level == level && it.isSpecial == special }
        .flatMap { it.prizes }.map { it.reward }
}
