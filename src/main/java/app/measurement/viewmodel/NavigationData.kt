package app.measurement.viewmodel

import app.gamification.reward.RewardAmount

/**
 * The amounts the main screen's top bar shows: the user's experience points, the coin balance and
 * the trees planted.
 */
data class NavigationData(
    val xp: RewardAmount,
    val currency: RewardAmount,
    val tree: RewardAmount
)
