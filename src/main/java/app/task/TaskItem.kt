package app.task

import app.api2.Localizer
import app.gamification.CategoryCode
import org.lanvibex.model.common.Lock
import app.measurement.tasks.StringKey
import app.observable.MeasurementKitTag
import app.profile.SectionImageMapper
import app.resource.ResolvedStyle
import app.resource.TaskLockMapper
import app.theme.palette.StyleResolver
import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import com.taldatix.measurementkit.model.gamification.StaticTask
import com.taldatix.measurementkit.model.gamification.StaticTaskType
import com.taldatix.measurementkit.model.gamification.SurveyOpportunityTask
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.Task

/**
 * A display model built from a domain Task: each subclass works out its title, description,
 * points, image and locks in its constructor, so these values are fixed once the item exists and
 * do not follow later changes to the task.
 */
sealed class TaskItem(
    val title: String,
    val description: String,
    val points: Int?,
    val image: ResolvedStyle,
    val locks: List<LockInfo>
) {
    /**
     * Takes the coin reward's bonus percentage, or zero when there is none, and rounds it to the
     * nearest multiple of ten within 0..100; e.g. 47 gives 4.7, rounds to 5, gives 50; 250 gives
     * 100; a negative value gives 0.
     */
    val bonusPercent: Int
        get() {
            val coinReward = task.groupedReward(CurrencyKey.Coin)
            val bonusPercentageValue = (coinReward?.bonusPercentage ?: Decimal.ZERO).toDouble()
            // roundToInt breaks ties upward, so a bonus of 45 shows as 50 rather than 40.
            return ((bonusPercentageValue / 10).roundToInt() * 10).coerceAtMost(100).coerceAtLeast(0)
        }
   /**
    * Locks are only mapped when the constructor's locked flag is true, so this is false for an
    * unlocked task even if its details list locks.
    */
   val hasLocks: Boolean
        get() = locks.isNotEmpty()

    abstract val task: Task

    /**
     * Names the concrete subclass and the task's name, and leaves out the localized description
     * and the lock details.
     */
    override fun toString(): String {
        return "${this::class.simpleName}(title=$title, task=${task.name})"
    }

    /**
     * Used for the fixed account tasks: the title and description come straight from string keys,
     * and the points are always 1.
     */
    class StaticTaskItem(
        stringRepository: Localizer,
        image: ResolvedStyle,
        titleKey: StringKey,
        descriptionKey: StringKey,
        locked: Boolean,
        locks: List<Lock<*>>,
        override val task: StaticTask
    ) : TaskItem(
        title = stringRepository.format(titleKey),
        description = stringRepository.format(descriptionKey),
        image = image,
        points = 1,
        locks = if (locked) TaskLockMapper.toLockItems(locks, stringRepository) else emptyList()
    )

    /**
     * Takes the group's title as the format argument for the title. The description has no
     * arguments, and the points are always 1.
     */
    class ProfileTaskItem(
        stringRepository: Localizer,
        image: ResolvedStyle,
        locked: Boolean,
        locks: List<Lock<*>>,
        override val task: QualificationGroupTask
    ) : TaskItem(
        title = stringRepository.format(StringKey.PROFILE_TASK_TITLE, task.group.title),
        description = stringRepository.format(StringKey.PROFILE_TASK_DESCRIPTION),
        image = image,
        points = 1,
        locks = if (locked) TaskLockMapper.toLockItems(locks, stringRepository) else emptyList()
    )

    /**
     * Points are estimated minutes, clamped to 1..10; e.g. 25 questions give 150 seconds, 2.5
     * minutes, rounded up to 3; 0 questions give 1; 200 questions give 20, capped at 10.
     */
    class QualificationSurveyTaskItem(
        stringRepository: Localizer,
        image: ResolvedStyle,
        locked: Boolean,
        locks: List<Lock<*>>,
        override val task: QualificationGroupTask
    ) : TaskItem(
        title = stringRepository.format(
            StringKey.QUALIFICATION_SURVEY_TASK_TITLE,
            task.group.title
        ),
        description = stringRepository.format(
            StringKey.QUALIFICATION_SURVEY_TASK_DESCRIPTION
        ),
        image = image,
        // Estimated minutes at six seconds per question
        points = (((task.group.questionCount * 6.0) / 60.0) / 1).roundToInt()
            .coerceAtMost(10).coerceAtLeast(1),
        locks = if (locked) TaskLockMapper.toLockItems(locks, stringRepository) else emptyList()
    )

    /**
     * Points are the whole minutes of the maximum interview length, clamped to 1..30. toLong
     * truncates, so 90 seconds gives 1 and 29 seconds gives 0, which is then raised to 1; 45
     * minutes is capped at 30. Title and body are taken from the task itself rather than from
     * string keys.
     */
    class SurveyTaskItem(
        stringRepository: Localizer,
        image: ResolvedStyle,
        maxLengthOfInterview: Duration,
        locked: Boolean,
        locks: List<Lock<*>>,
        override val task: SurveyOpportunityTask
    ) : TaskItem(
        title = task.title(stringRepository),
        description = task.body(stringRepository),
        image = image,
        points = (maxLengthOfInterview.toLong(DurationUnit.MINUTES).toDouble() / 1).roundToInt()
            .coerceAtMost(30).coerceAtLeast(1),
        locks = if (locked) TaskLockMapper.toLockItems(locks, stringRepository) else emptyList()
    )

    /**
     * Picks the TaskItem subclass for a task by testing the cases in order and taking the first
     * one that matches.
     */
    internal object TaskItemFactory {
        // Returns null for any task that matches no case, including a StaticTask whose type has no
        // branch here, so callers must drop or handle null items.
        fun create(
            localizedStringRepository: Localizer,
            style: StyleResolver,
            task: Task
        ): TaskItem? = when {
            // Every item is built with both the task's lock flag and its lock list, or an empty
            // list when details are null. The item keeps the locks only when the flag is set.
            task is StaticTask && task.type == StaticTaskType.VerifyEmail -> {
                StaticTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(CommonImageKey.VerifyEmailTask),
                    titleKey = StringKey.VERIFY_EMAIL_TASK_TITLE,
                    descriptionKey = StringKey.VERIFY_EMAIL_TASK_DESCRIPTION,
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            task is StaticTask && task.type == StaticTaskType.VerifyPhoneNumber -> {
                StaticTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(CommonImageKey.VerifyPhoneNumberTask),
                    titleKey = StringKey.VERIFY_PHONE_NUMBER_TASK_TITLE,
                    descriptionKey = StringKey.VERIFY_PHONE_NUMBER_TASK_DESCRIPTION,
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            // Shares the phone verification image with the branch above, but uses its own title
            // and description keys.
            task is StaticTask && task.type == StaticTaskType.ConfirmPhoneNumber -> {
                StaticTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(CommonImageKey.VerifyPhoneNumberTask),
                    titleKey = StringKey.CONFIRM_PHONE_NUMBER_TASK_TITLE,
                    descriptionKey = StringKey.CONFIRM_PHONE_NUMBER_TASK_DESCRIPTION,
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            task is StaticTask && task.type == StaticTaskType.MeasurementOnboarding -> {
                StaticTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboardingTask),
                    titleKey = StringKey.MEASUREMENT_ONBOARDING_TASK_TITLE,
                    descriptionKey = StringKey.MEASUREMENT_ONBOARDING_TASK_DESCRIPTION,
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            // visibleInProfile is the only thing that separates a profile item from a
            // qualification survey item. Both take their image from the group's identifier code.
            task is QualificationGroupTask && task.group.visibleInProfile -> {
                ProfileTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(
                        SectionImageMapper(task.group.identifier.code)
                            .toImageKey()
                    ),
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            // The negated condition makes this branch cover every QualificationGroupTask that the
            // branch above leaves out.
            task is QualificationGroupTask && !task.group.visibleInProfile -> {
                QualificationSurveyTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(
                        SectionImageMapper(task.group.identifier.code)
                            .toImageKey()
                    ),
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            task is SurveyOpportunityTask -> {
                // maxLengthOfInterview is read as a count of seconds and turned into a Duration,
                // which SurveyTaskItem then truncates to whole minutes.
                SurveyTaskItem(
                    stringRepository = localizedStringRepository,
                    image = style.resolveDefaultStyle(task.run {
                        // Premium surveys use the premium image, or its locked variant, whatever
                        // their category.
                        if (isPremium) {
                            if (isLocked) CommonImageKey.PremiumSurveyLocked else CommonImageKey.PremiumSurvey
                        } else {
                            // Copied into a local value so that the null check below can
                            // smart-cast it.
                            val surveyDetails = survey
                            if (surveyDetails != null) {
                                // Surveys without a category fall back to the "Other" category image
                                val code = surveyDetails.category?.identifier?.code ?: CategoryCode.Other.identifier
                                // Falls back to the search survey image when the category code has
                                // no image mapped to it. With no survey details at all, the same
                                // image is used.
                                SectionImageMapper(code).toImageKey()
                                    ?: CommonImageKey.SearchSurvey
                            } else {
                                CommonImageKey.SearchSurvey
                            }
                        }
                    }),
                    maxLengthOfInterview = task.maxLengthOfInterview.toDuration(DurationUnit.SECONDS),
                    locked = task.isLocked,
                    locks = task.details?.locks ?: emptyList(),
                    task = task
                )
            }

            else -> {
                // Logs the class of the unmatched task before the factory returns null.
                MeasurementKitTag.DEFAULT.warn {
                    "Unknown opportunity type: ${task::class.simpleName}"
                }
                null
            }
        }
    }
}
