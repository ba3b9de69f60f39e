package com.taldatix.measurementapp.main

import app.api2.Localizer
import app.attribution.ProviderState
import app.factory.ShowcaseTheme
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.common.CommonDependency
import dialog.StyleSheet
import org.koin.core.component.get

/**
 * Points out the values of the main screen's top bar (XP, coins, trees), one after another, the
 * first time each is shown. Nothing is shown while the app onboarding is still due, since it
 * comes first; values already pointed out are skipped (see [FeatureHighlightController]).
 */
fun MainCoordinatorImpl.showFeatureHighlightsIfNeeded() {
    if (settings.shouldShowOnboarding) {
        return
    }
    val sections = get<ProviderState>(CommonDependency.FEATURES_CONFIGURATION).sections
    if (sections.isEmpty()) {
        return
    }
    val strings = get<Localizer>(CommonDependency.STRING_REPOSITORY)
    val steps = sections.map { theme ->
        val (title, description) = when (theme) {
            ShowcaseTheme.Xp -> StringKey.XP_TITLE to StringKey.APP_ONBOARDING_PAGE_2_BODY
            ShowcaseTheme.Currency -> StringKey.APP_ONBOARDING_PAGE_4_TITLE to StringKey.APP_ONBOARDING_PAGE_4_BODY
            ShowcaseTheme.Tree -> StringKey.TREE_PLANTING_TITLE to StringKey.MY_FOREST_TREE_PLANTING_TEXT
        }
        FeatureHighlightController.Step(
            feature = theme,
            viewId = { theme.id },
            title = strings.format(title),
            description = strings.format(description),
            circleRadius = null,
            textColor = android.R.color.white,
            dimColor = android.R.color.black,
            descriptionTextColor = android.R.color.white,
            circleBackgroundColor = android.R.color.white,
            titleTypeface = StyleSheet.FontWeightKey.BOLD,
            descriptionTypeface = StyleSheet.FontWeightKey.REGULAR,
        )
    }
    // The screen's one controller (see featureHighlights), so two sequences never show over each other.
    featureHighlights.value.run(activity(), steps, false) { }
}
