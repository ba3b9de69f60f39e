/*
 * Defines a score kind keyed by an achievement, with a display symbol and a decimal count; both
 * its key and its visibility come from that achievement.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.Hideable
import app.gamification.reward.Achievement
import app.gamification.reward.KeyedItem
import app.api2.IdentifiedBase

@SerialName("Score")
@Serializable
data class Score(@Polymorphic override val identifier: Achievement, val symbol: String, val decimals: Int) : IdentifiedBase<Achievement>(), KeyedItem<Achievement>, Hideable {
	override val key: Achievement get() = identifier
	override val isHidden: Boolean
		get() = identifier.isHidden
}
