package app.measurement.viewmodel

import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.resource.DistinctLiveData
import app.resource.refresh
import app.resource.transformLiveResource
import app.resource.viewModelScope
import app.resource.wrapAsLiveResource
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory

/**
 * Supplies the title, help lines and content for one playbook category. Prize draws load live
 * data, and the other categories show fixed step lists.
 */
internal class PlaybookStepViewModel(
    measurementKit: ManagedRuntime<MeasurementKit>,
    modelRepository: ModelRepository,
    private val stringRepository: Localizer,
    playbookCategory: PlaybookCategory
) : MeasurementViewModel(measurementKit) {
    /**
     * Lazy because STEPS has no ZenreRix entry. getValue would throw NoSuchElementException, so
     * only the non-ZenreRix categories may read this.
     */
    val steps by lazy { STEPS.getValue(playbookCategory)().map { it.toStep() } }

    /**
     * Only the weekly and monthly prize draw categories have help lines. Every other category gets
     * an empty list.
     */
    val helpLines by lazy {
        when (playbookCategory) {
            PlaybookCategory.WeeklyZenreRix -> {
                HELP_LINES
                    .getValue(PlaybookCategory.WeeklyZenreRix)
                    .map { LocalizableString(stringRepository, it) }
            }
            PlaybookCategory.MonthlyZenreRix -> {
                HELP_LINES
                    .getValue(PlaybookCategory.MonthlyZenreRix)
                    .map { LocalizableString(stringRepository, it) }
            }
            else -> emptyList()
        }
    }

    /**
     * This has no else branch, so adding a category means adding a branch here and in content.
     */
    val title = when (playbookCategory) {
        PlaybookCategory.ZenreRix -> stringRepository.format(StringKey.PRIZE_DRAW_RULES_TITLE)
        PlaybookCategory.WeeklyZenreRix -> {
            stringRepository.format(StringKey.PRIZE_DRAW_HELP_TITLE)
        }
        PlaybookCategory.MonthlyZenreRix -> {
            stringRepository.format(StringKey.SPECIAL_PRIZE_DRAW_HELP_TITLE)
        }
        PlaybookCategory.ContentTesting -> {
            stringRepository.format(StringKey.CONTENT_TESTING_FEATURE_TITLE)
        }
        PlaybookCategory.MediaTagging -> {
            stringRepository.format(StringKey.MEDIA_TAGGING_FEATURE_TITLE)
        }
    }

    val content = when (playbookCategory) {
        PlaybookCategory.ZenreRix -> {
            // ZenreRix is the only category whose content is fetched. It carries both the weekly
            // and the monthly help lines, so one step can show either set.
            modelRepository
                .getZenreRix(viewModelScope.context, false, null)
                .withArgument(Unit)
                .transformLiveResource { zenreRix ->
                    val weekly = HELP_LINES
                        .getValue(PlaybookCategory.WeeklyZenreRix)
                        .map { LocalizableString(stringRepository, it) }
                    val monthly = HELP_LINES
                        .getValue(PlaybookCategory.MonthlyZenreRix)
                        .map { LocalizableString(stringRepository, it) }
                    // periods must be non-null here, or this throws. isCurrent compares by
                    // reference, so an equal but distinct copy of latestNextPeriod is not current.
                    // A null canParticipate counts as locked.
                    val statuses = zenreRix.periods!!.mapIndexed { index, period ->
                        ZenreRixPeriodStatus(
                            index,
                            isCurrent = period === zenreRix.latestNextPeriod,
                            isUnlocked = period.canParticipate == true
                        )
                    }
                    // The whole prize draw is shown as a single step.
                    listOf(
                        PlaybookZenreRixStep(
                            zenreRix,
                            statuses,
                            weeklyHelpLines = weekly,
                            monthlyHelpLines = monthly
                        )
                    )
                }
        }
        PlaybookCategory.ContentTesting -> {
            // The static step lists are wrapped under the category name, so each category gets its
            // own identifier.
            steps.wrapAsLiveResource(playbookCategory.name)
        }
        PlaybookCategory.MediaTagging -> {
            steps.wrapAsLiveResource(playbookCategory.name)
        }
        PlaybookCategory.WeeklyZenreRix -> {
            steps.wrapAsLiveResource(playbookCategory.name)
        }
        PlaybookCategory.MonthlyZenreRix -> {
            steps.wrapAsLiveResource(playbookCategory.name)
        }
    }

    /**
     * Nothing is selected at the start.
     */
    val selection = DistinctLiveData<Set<PlaybookItem>>(emptySet())

    override fun postUpdate(forceRefresh: Boolean, broadcast: Boolean) {
        super.postUpdate(forceRefresh, broadcast)
        // The base update runs first, then content is refreshed with the same flags.
        content.refresh(forceRefresh, broadcast)
    }

    companion object {
        /**
         * These are property references, so each list is read when steps is first evaluated, not
         * when this map is built.
         */
        private val STEPS: Map<PlaybookCategory, () -> List<PlaybookItemContent>> = mapOf(
            PlaybookCategory.MonthlyZenreRix to PlaybookContent::MONTHLY_PRIZE_DRAW_STEPS,
            PlaybookCategory.WeeklyZenreRix to PlaybookContent::WEEKLY_PRIZE_DRAW_STEPS,
            PlaybookCategory.ContentTesting to PlaybookContent::CONTENT_TESTING_STEPS,
            PlaybookCategory.MediaTagging to PlaybookContent::MEDIA_TAGGING_STEPS
        )

        /**
         * The weekly list has 7 entries (days 00 to 06) and the monthly list has 13 (days 00 to
         * 12). Each string is passed as-is to LocalizableString.
         */
        private val HELP_LINES: Map<PlaybookCategory, List<String>> = mapOf(
            PlaybookCategory.WeeklyZenreRix to listOf(
                BuildConfig.PRIZE_DRAW_DAY_00,
                BuildConfig.PRIZE_DRAW_DAY_01,
                BuildConfig.PRIZE_DRAW_DAY_02,
                BuildConfig.PRIZE_DRAW_DAY_03,
                BuildConfig.PRIZE_DRAW_DAY_04,
                BuildConfig.PRIZE_DRAW_DAY_05,
                BuildConfig.PRIZE_DRAW_DAY_06
            ),
            PlaybookCategory.MonthlyZenreRix to listOf(
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_00,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_01,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_02,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_03,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_04,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_05,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_06,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_07,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_08,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_09,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_10,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_11,
                BuildConfig.SPECIAL_PRIZE_DRAW_DAY_12
            )
        )
    }
}
