/*
 * Serializable Task subtype for a poll: taskType is always Poll, name embeds only the identifier,
 * and the title is formatted from the survey category's title through the given Localizer.
 */
package com.taldatix.measurementkit.model.gamification

import com.taldatix.measurementkit.model.user.Qualification
import app.api2.Localizer
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Task
import org.lanvibex.model.gamification.TaskDetails
import app.measurement.tasks.StringKey
import app.gamification.reward.TaskType

@Serializable
data class PollTask(
    override val identifier: LiteralKey,
    override val isLocked: Boolean,
    override val isCompleted: Boolean,
    override val isCompletable: Boolean,
    val category: SurveyCategory,
    val imageUrl: String?,
    val qualification: Qualification.SingleOption,
    override val priority: Int,
    override val details: TaskDetails? = null,
    val poll: PollDetails? = null,
) : Task() {
    override val name: String get() = "PollTask(id=$identifier)"

    override val taskType: TaskType get() = TaskType.Poll

    /**
     * poll defaults to null, so callers that need it use this to fail fast with
     * IllegalStateException instead of handling null.
     */
    fun requirePoll(): PollDetails = poll ?: throw IllegalStateException("Expected poll to be present")

    /**
     * Passes category.title as the format argument for POLL_TITLE.
     */
    override fun title(stringRepository: Localizer): String =
        stringRepository.format(StringKey.POLL_TITLE, category.title)
}
