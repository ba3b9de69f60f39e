/*
 * Pairs a reward with a count and renders both as one localized label.
 */
package com.taldatix.measurementkit.model.reward

import app.api2.Localizer
import app.gamification.reward.describeReward
import kotlinx.serialization.Serializable
import org.lanvibex.model.gamification.Reward

@Serializable
data class PrizeGroup(val reward: Reward<*, *>, val count: Int) {
    fun prizeString(stringRepository: Localizer): String {
        val prizeString = reward.describeReward(stringRepository)
        // A count of 3 gives "3 × " followed by the reward description.
        return "$count \u00d7 $prizeString"
    }
}
