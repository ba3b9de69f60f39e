/*
 * Serializable record of a task's completed and locked flags plus its lock conditions and
 * unlockables. Both lists default to empty, so callers may pass only the two flags, and
 * JvmOverloads gives Java those shorter constructors too.
 */
package org.lanvibex.model.gamification

import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.LockContainer
import app.api2.DataModel
import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList
import format.safeListOf

@Serializable
data class TaskDetails @JvmOverloads constructor(val completed: Boolean,
                       val locked: Boolean,
                       override val locks: SafeList<Lock<*>> = safeListOf(),
                       override val unlockables: SafeList<ConditionableLock> = safeListOf()) : LockContainer, DataModel {
    override fun equals(other: Any?): Boolean = other is TaskDetails && other.completed == completed && other.locked == locked &&
            other.locks == locks && other.unlockables == unlockables
}
