/*
 * Wraps a qualification group as a gamification task that is always completable and always typed
 * as a profile task, and whose title uses one of two localized formats depending on whether the
 * group is visible in the profile.
 */
package com.taldatix.measurementkit.model.gamification

import com.taldatix.measurementkit.model.user.QualificationGroup
import kotlinx.serialization.Serializable
import app.api2.Localizer
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Task
import org.lanvibex.model.gamification.TaskDetails
import app.gamification.reward.TaskType
import app.measurement.tasks.StringKey

/**
 * Task for a given qualification group, titled as a profile task or as a qualification survey task.
 */
@Serializable
data class QualificationGroupTask (
	override val identifier: LiteralKey,
	val group: QualificationGroup,
	override val isLocked: Boolean,
	override val isCompleted: Boolean,
	override val details: TaskDetails? = null,
	override val priority: Int = 0
) : Task() {
	override val isCompletable: Boolean = true
	
	/**
	 * Built only from the group's identifier, so two tasks for the same group share this name
	 * whatever their lock or completion state.
	 */
	override val name: String get() = "QualificationGroupTask(group=${group.identifier})"
	
	/**
	 * Stays Profile even when the title below uses the qualification survey format.
	 */
	override val taskType: TaskType get() = TaskType.Profile
	
	override fun title(stringRepository: Localizer) =
		if (group.visibleInProfile)
			/**
			 * Both formats receive the group title as their argument; groups not visible in the
			 * profile get the survey wording.
			 */
			stringRepository.format(StringKey.PROFILE_TASK_TITLE, group.title)
		else
			stringRepository.format(StringKey.QUALIFICATION_SURVEY_TASK_TITLE, group.title)
}
