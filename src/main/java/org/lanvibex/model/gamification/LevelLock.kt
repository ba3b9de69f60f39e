/*
 * Turns a Level into a lock condition. Its description comes from the localizer, filled with the
 * level's value, and its visibility follows the wrapped level.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.LockOrdering
import app.gamification.reward.RewardDescription
import app.api2.Localizer

@SerialName("LevelLock")
@Serializable
data class LevelLock(override val conditionable: Level) : Lock<Level> {
	override fun description(localizedStringRepository: Localizer): String = localizedStringRepository.format(RewardDescription.LEVEL_LOCK_DESCRIPTION, conditionable.value)
	override val isHidden get() = conditionable.isHidden
	/**
	 * Two level locks compare by value, so levels 2 and 5 give a negative result; any other
	 * pairing falls back to LockOrdering.compare.
	 */
	override fun compareTo(other: Lock<*>) = if (other is LevelLock) conditionable.value.compareTo(other.conditionable.value) else LockOrdering.compare(this, other)
}
