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
 * The serial name, not the class name, identifies this Task subtype in polymorphic data, so
 * renaming the class is harmless but changing this string is not.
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

    override val name: String get() = "StaticTask(type=${type.name})"
    override val taskType: TaskType get() = TaskType.Static
    override val isCompletable: Boolean get() = true

    /**
     * Exhaustive over StaticTaskType: a new enum value fails to compile until it gets a title
     * here, and Unknown still yields a generic string instead of throwing.
     */
    override fun title(stringRepository: Localizer): String =
        when (type) {
            StaticTaskType.MeasurementOnboarding -> stringRepository.getString(StringKey.MEASUREMENT_ONBOARDING_TASK_TITLE)
            StaticTaskType.VerifyEmail -> stringRepository.getString(StringKey.VERIFY_EMAIL_TASK_TITLE)
            StaticTaskType.VerifyProfile -> stringRepository.getString(StringKey.VERIFY_PROFILE_TASK_TITLE)
            StaticTaskType.PingSupport -> stringRepository.getString(StringKey.PING_SUPPORT_TASK_TITLE)
            StaticTaskType.VerifyPhoneNumber -> stringRepository.getString(StringKey.VERIFY_PHONE_NUMBER_TASK_TITLE)
            StaticTaskType.ConfirmPhoneNumber -> stringRepository.getString(StringKey.CONFIRM_PHONE_NUMBER_TASK_TITLE)
            StaticTaskType.Gashapon -> stringRepository.getString(StringKey.GASHAPON_TASK_TITLE)
            StaticTaskType.Referral -> stringRepository.getString(StringKey.REFERRAL_TASK_TITLE)
            StaticTaskType.ReferralConversion -> stringRepository.getString(StringKey.REFERRAL_CONVERSION_TASK_TITLE)
            StaticTaskType.Unknown -> stringRepository.getString(StringKey.UNKNOWN)
        }
}
