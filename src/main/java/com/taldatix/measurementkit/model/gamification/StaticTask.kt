/*
 * Models a fixed, non-configurable task whose kind comes from StaticTaskType and plugs it into the
 * Task hierarchy. It always reports TaskType.Static and is always completable. It builds its
 * display title through the Localizer by mapping each enum constant to its own string key.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.Localizer
import app.gamification.reward.TaskType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Task
import org.lanvibex.model.gamification.TaskDetails
import app.measurement.tasks.StringKey

/**
 * The serial name is the value that marks this subclass when it is encoded as a Task.
 */
@Serializable
@SerialName("StaticTask")
data class StaticTask(
    override val identifier: LiteralKey,
    val type: StaticTaskType,
    override val isLocked: Boolean,
    override val isCompleted: Boolean,
    override val details: TaskDetails? = null,
    override val priority: Int = 0,
    override val isHidden: Boolean = false,
) : Task() {

    /**
     * Uses the enum constant's Kotlin name, not its wire code, so VerifyEmail yields
     * "StaticTask(type=VerifyEmail)".
     */
    override val name: String get() = "StaticTask(type=${type.name})"
    override val taskType: TaskType get() = TaskType.Static
    override val isCompletable: Boolean get() = true

    /**
     * The when is exhaustive over StaticTaskType with no else branch, so adding a constant there
     * stops compilation until a title key is added here.
     */
    override fun title(stringRepository: Localizer): String =
        when (type) {
            StaticTaskType.MeasurementOnboarding -> stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_TASK_TITLE)
            StaticTaskType.VerifyEmail -> stringRepository.format(StringKey.VERIFY_EMAIL_TASK_TITLE)
            StaticTaskType.VerifyProfile -> stringRepository.format(StringKey.VERIFY_PROFILE_TASK_TITLE)
            StaticTaskType.PingSupport -> stringRepository.format(StringKey.PING_SUPPORT_TASK_TITLE)
            StaticTaskType.VerifyPhoneNumber -> stringRepository.format(StringKey.VERIFY_PHONE_NUMBER_TASK_TITLE)
            StaticTaskType.ConfirmPhoneNumber -> stringRepository.format(StringKey.CONFIRM_PHONE_NUMBER_TASK_TITLE)
            StaticTaskType.Gashapon -> stringRepository.format(StringKey.GASHAPON_TASK_TITLE)
            StaticTaskType.Referral -> stringRepository.format(StringKey.REFERRAL_TASK_TITLE)
            StaticTaskType.ReferralConversion -> stringRepository.format(StringKey.REFERRAL_CONVERSION_TASK_TITLE)
            // Unknown gets the shared generic key rather than a task-specific title.
            StaticTaskType.Unknown -> stringRepository.format(StringKey.UNKNOWN)
        }
}
