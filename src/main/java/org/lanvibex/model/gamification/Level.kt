/*
 * Defines a gamification level as a serializable keyed record with a numeric value and a list of
 * locks that defaults to empty. It is never hidden and prints as "Level 3" when value is 3.
 */
package org.lanvibex.model.gamification

import format.safeListOf
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Hideable
import org.lanvibex.model.common.Lock
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.support.SafeList
import app.api2.IdentifiedBase

@Serializable
data class Level(override val identifier: LiteralKey, val value: Int, override val locks: SafeList<Lock<*>> = safeListOf()) : IdentifiedBase<LiteralKey>(), ConditionableLock, Hideable {
	/**
	 * Always false, so every LevelLock built on a level is never hidden either.
	 */
	override val isHidden: Boolean
		get() = false
	override val isLocked: Boolean
		get() = super.isLocked

	override fun toString() = "Level $value"
}
