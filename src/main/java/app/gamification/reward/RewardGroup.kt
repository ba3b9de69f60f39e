package app.gamification.reward

/**
 * A rewardable item together with its associated rewardable items.
 */
data class RewardGroup(
    val rewardable: KeyedItem<*>,
    val associatedRewardables: Set<KeyedItem<*>>
)
