package app.measurement.viewmodel

import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.resource.DistinctLiveData
import app.resource.LiveResource
import app.resource.Resource
import app.resource.refresh
import app.resource.wrapAsLiveResource
import com.taldatix.measurementkit.viewmodel.common.PlaybookCategory
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

/**
 * Supplies the title and the entries for one playbook category.
 */
class PlaybookStepViewModel(
    measurementKit: ManagedRuntime<MeasurementKit>,
    modelRepository: ModelRepository,
    val stringRepository: Localizer,
    playbookCategory: PlaybookCategory
) : MeasurementViewModel(measurementKit) {
    /**
     * The entries of the category, built once from the current strings. Content testing has no
     * entries of its own, so its playbook shows only the title.
     */
    val steps: List<PlaybookItem> by lazy {
        when (playbookCategory) {
            PlaybookCategory.ZenreRix -> prizeDrawRules()
            PlaybookCategory.WeeklyZenreRix, PlaybookCategory.MonthlyZenreRix -> prizeDrawHelp()
            PlaybookCategory.MediaTagging -> mediaTaggingSteps()
            PlaybookCategory.ContentTesting -> emptyList()
        }
    }

    /**
     * This has no else branch, so adding a category means adding a branch here and in steps.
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

    /**
     * The step list wrapped under the category name, so each category gets its own identifier.
     */
    val items: LiveResource<Unit, List<PlaybookItem>> = Resource.Success(steps).wrapAsLiveResource(playbookCategory.name)

    /**
     * Nothing is selected at the start.
     */
    val selection = DistinctLiveData<Set<PlaybookItem>>(emptySet())

    override fun postUpdate(forceRefresh: Boolean, broadcast: Boolean) {
        super.postUpdate(forceRefresh, broadcast)
        // The base update runs first, then the items are refreshed with the same flags.
        items.refresh(forceRefresh, broadcast)
    }

    /**
     * The rules of the prize draw: points accelerators and the draw itself, both closed.
     */
    private fun prizeDrawRules(): List<PlaybookItem> = listOf(
        PlaybookItem(
            CommonImageKey.ZenreRixRulesSurvey,
            stringRepository.format(StringKey.PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TITLE),
            stringRepository.format(StringKey.PRIZE_DRAW_RULES_POINTS_ACCELERATORS_TEXT),
            false,
        ),
        PlaybookItem(
            CommonImageKey.ZenreRixRulesXp,
            stringRepository.format(StringKey.PRIZE_DRAW_RULES_PRIZE_DRAW_TITLE),
            stringRepository.format(StringKey.PRIZE_DRAW_RULES_PRIZE_DRAW_TEXT),
            false,
        ),
    )

    /**
     * The nine help items of the prize draw, all opened.
     */
    private fun prizeDrawHelp(): List<PlaybookItem> = listOf(
        StringKey.PRIZE_DRAW_HELP_ITEM_1_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_1_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_2_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_2_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_3_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_3_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_4_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_4_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_5_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_5_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_6_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_6_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_7_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_7_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_8_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_8_CONTENT,
        StringKey.PRIZE_DRAW_HELP_ITEM_9_TITLE to StringKey.PRIZE_DRAW_HELP_ITEM_9_CONTENT,
    ).map { (title, content) ->
        PlaybookItem(null, stringRepository.format(title), stringRepository.format(content), true)
    }

    /**
     * How media tagging works, in three closed items.
     */
    private fun mediaTaggingSteps(): List<PlaybookItem> = listOf(
        PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_IDENTIFY_TITLE), stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_IDENTIFY_DESCRIPTION), false),
        PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_TITLE), stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_HOW_IT_WORKS_DESCRIPTION), false),
        PlaybookItem(CommonImageKey.MediaTagging, stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_REWARDS_TITLE), stringRepository.format(StringKey.MEDIA_TAGGING_PLAYBOOK_REWARDS_DESCRIPTION), false),
    )
}
