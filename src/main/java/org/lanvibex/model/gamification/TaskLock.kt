/*
 * Wraps a Task as the condition of a Lock, serialized under the name TaskLock, and takes its
 * description, hidden flag and ordering from that task.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.api2.Localizer
import org.lanvibex.model.common.Lock
import app.gamification.reward.RewardDescription

/**
 * A `Lock` whose condition is a `Task`.
 */
@Serializable
@SerialName("TaskLock")
data class TaskLock(override val conditionable: Task): Lock<Task> {
    /**
     * Fills the task lock template with the task's title, localized through the same Localizer.
     */
    override fun description(localizedStringRepository: Localizer): String =
        localizedStringRepository.format(
            RewardDescription.TASK_LOCK_DESCRIPTION,
            conditionable.title(localizedStringRepository)
        )

    override val isHidden: Boolean
        get() = conditionable.isHidden

    /**
     * Two task locks compare by their tasks; other lock types fall back to the Lock default.
     */
    override fun compareTo(other: Lock<*>): Int =
        if (other is TaskLock) conditionable.compareTo(other.conditionable)
        else super.compareTo(other)
}
