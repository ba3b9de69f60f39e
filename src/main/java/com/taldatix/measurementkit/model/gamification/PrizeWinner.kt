/*
 * Holds one prize award as a serializable record: the winning user, the reward, the time and event
 * in which it was won, an optional level and a special flag.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.IdentifiedBase
import org.lanvibex.model.common.Event
import com.taldatix.measurementkit.model.reward.PrizeLevel
import com.taldatix.measurementkit.model.user.UserSummary
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.Reward

/**
 * Only referee is mutable, and it defaults to null, so it can be left out at construction and set
 * afterwards.
 */
@Serializable
data class PrizeWinner(
	override val identifier: LiteralKey,
	val user: UserSummary,
	var referee: UserSummary? = null,
	val reward: Reward<*, *>,
	val timestamp: Timestamp,
	val event: Event,
	val level: PrizeLevel?,
	val isSpecial: Boolean
) : IdentifiedBase<LiteralKey>()
