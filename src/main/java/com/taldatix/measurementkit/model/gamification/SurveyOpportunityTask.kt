/*
 * Models one survey opportunity as a serializable gamification Task and builds its display text
 * through a Localizer. isPremium, which needs both a particular provider and a "Premium" survey
 * class, takes priority in both title and body. Otherwise each method falls back step by step:
 * first to data from the attached survey, then to generic strings when the survey or its fields
 * are null.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.Localizer
import app.gamification.CategoryCode
import app.gamification.reward.TaskType
import app.measurement.tasks.StringKey
import org.lanvibex.model.core.LiteralKey
import org.lanvibex.model.gamification.Task
import org.lanvibex.model.gamification.TaskDetails
import kotlinx.serialization.Serializable

@Serializable
data class SurveyOpportunityTask(
    override val identifier: LiteralKey,
    val maxLengthOfInterview: Int,
    override val isLocked: Boolean,
    override val isCompleted: Boolean,
    override val isCompletable: Boolean,
    val survey: SurveyDetails? = null,
    override val details: TaskDetails? = null,
    override val priority: Int = 0,
    val provider: Provider = Provider.Unknown,
    val platformType: SurveyPlatformType = SurveyPlatformType.Web,
) : Task() {

    /**
     * The interview length is built into the name, so maxLengthOfInterview 15 gives
     * "SurveyOpportunityTask(loi=15)".
     */
    override val name: String
        get() = "SurveyOpportunityTask(loi=$maxLengthOfInterview)"

    override val taskType: TaskType
        get() = TaskType.Survey

    /**
     * Null whenever no survey is attached.
     */
    override val rating: Double?
        get() = survey?.rating

    override fun title(stringRepository: Localizer): String {
        if (isPremium)
            return stringRepository.format(StringKey.PREMIUM_SURVEY_OPPORTUNITY_TITLE)

        // A survey with no title gets a title built from its surveyClass; a null survey skips both
        // steps and gets the generic title.
        return survey
            ?.title
            ?: survey?.let {
                stringRepository.format(StringKey.SURVEY_TASK_TITLE, it.surveyClass)
            }
            ?: stringRepository.format(StringKey.SURVEY_OPPORTUNITY_GENERIC_TASK_TITLE)
    }

    fun body(stringRepository: Localizer): String {
        if (isPremium) {
            return when {
                // isCompletable is checked before isLocked, so a premium task that is both
                // completable and locked shows the available text.
                isCompletable -> stringRepository.format(StringKey.PREMIUM_SURVEY_OPPORTUNITY_AVAILABLE_DESCRIPTION)
                isLocked -> stringRepository.format(StringKey.PREMIUM_SURVEY_OPPORTUNITY_DISABLED_DESCRIPTION)
                else -> stringRepository.format(StringKey.PREMIUM_SURVEY_OPPORTUNITY_UNAVAILABLE_DESCRIPTION)
            }
        }
        // Surveys in the App category get their own text, other categories pass their title into
        // the string, a survey with no category gets the without-category text, and a null survey
        // gets the generic description.
        return survey?.let { surveyDetails ->
            surveyDetails.category?.let {
                when (it.getCode()) {
                    CategoryCode.App -> stringRepository.format(StringKey.SURVEY_TASK_APP_CATEGORY_DESCRIPTION)
                    else -> stringRepository.format(StringKey.SURVEY_TASK_WITH_CATEGORY_DESCRIPTION, it.title)
                }
            }
                ?: stringRepository.format(StringKey.SURVEY_TASK_WITHOUT_CATEGORY_DESCRIPTION)
        }
            ?: stringRepository.format(StringKey.SURVEY_OPPORTUNITY_TASK_DESCRIPTION)
    }

    /**
     * Both checks must hold, and the class match is exact and case-sensitive, so "premium" does
     * not count; a null survey is never premium.
     */
    val isPremium: Boolean
        get() = provider == Provider.Beatgrid
                && survey?.surveyClass == "Premium"
}
