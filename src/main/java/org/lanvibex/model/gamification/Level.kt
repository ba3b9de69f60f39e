package org.lanvibex.model.gamification

import format.LockFactory
import kotlinx.serialization.Serializable
import locks.ConditionableLock
import locks.Hideable
import locks.Lock
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.support.SafeList
import app.api2.IdentifiedBase
import app.measurement.tasks.DialogBuilder

@Serializable
data class Level(override val identifier: LiteralKey, val value: Int, override val locks: SafeList<Lock<*>> = LockFactory.create()) : IdentifiedBase<LiteralKey>(), ConditionableLock, Hideable {
	/**
	 * Levels are never hidden, so any LevelLock on a level is never hidden either.
	 */
	override val isHidden: Boolean
		get() = false
	/**
	 * Computed on every read, not stored.
	 */
	override val isLocked: Boolean
		get() = DialogBuilder.isLocked(this)

	override fun toString() = "Level $value"
}
