/*
 * Supplies the five onboarding pages for measurement, each pairing a localized title and body with
 * an image from the default style. The string and style lookups run once per page while the view
 * model is being constructed, and pages is never rebuilt afterwards. A change of language or style
 * therefore reaches this list only through a new view model.
 */
package app.measurement.viewmodel

import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.theme.palette.StyleResolver
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

/**
 * Passes the saved state and the kit runtime found at modelRepository.repository to the base
 * class. Unlike stringRepository and style, modelRepository is not kept as a property, and the
 * base class is parameterized with Any to match the page items.
 */
public class OnboardingViewModel2 public constructor(
    state: androidx.lifecycle.SavedStateHandle,
    public val stringRepository: Localizer,
    public val style: StyleResolver,
    modelRepository: ModelRepository
) : MeasurementKitViewModel<Any>(state, modelRepository.repository.measurementKit) {

    // region Fields

    public val pages: List<OnboardingPageItem<Any>> = listOf(

        OnboardingPageItem(
            title = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_1_TITLE),
            description = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_1_BODY),
            imageUrl = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboarding1)
        ),
        OnboardingPageItem(
            title = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_2_TITLE),
            description = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_2_BODY),
            imageUrl = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboarding2)
        ),
        OnboardingPageItem(
            title = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_3_TITLE),
            description = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_3_BODY),
            imageUrl = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboarding3)
        ),
        OnboardingPageItem(
            title = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_4_TITLE),
            description = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_4_BODY),
            imageUrl = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboarding4)
        ),
        OnboardingPageItem(
            title = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_5_TITLE),
            description = stringRepository.format(StringKey.MEASUREMENT_ONBOARDING_PAGE_5_BODY),
            imageUrl = style.resolveDefaultStyle(CommonImageKey.MeasurementOnboarding5)
        ),
    )

    // endregion
}
