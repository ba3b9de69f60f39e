package app.measurement.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.theme.palette.StyleResolver
import com.taldatix.measurementkit.model.common.ClientKey
import com.taldatix.measurementkit.viewmodel.style.JaggerImageKey

/**
 * The app's first-start tour: four fixed pages, built once at construction, each with a title and
 * a text from [stringRepository] and the app's artwork for that page.
 */
class OnboardingViewModel(
    state: SavedStateHandle,
    val stringRepository: Localizer,
    val style: StyleResolver,
    clientKey: ClientKey,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementKitViewModel<Any>(state, measurementKit) {

    val onboardingPages: List<OnboardingPageItem<Any>> = listOf(
        page(StringKey.APP_ONBOARDING_PAGE_1_TITLE, StringKey.APP_ONBOARDING_PAGE_1_BODY, JaggerImageKey.AppOnboarding1),
        page(StringKey.APP_ONBOARDING_PAGE_2_TITLE, StringKey.APP_ONBOARDING_PAGE_2_BODY, JaggerImageKey.AppOnboarding2),
        page(StringKey.APP_ONBOARDING_PAGE_3_TITLE, StringKey.APP_ONBOARDING_PAGE_3_BODY, JaggerImageKey.AppOnboarding3),
        page(StringKey.APP_ONBOARDING_PAGE_4_TITLE, StringKey.APP_ONBOARDING_PAGE_4_BODY, JaggerImageKey.AppOnboarding4),
    )

    private fun page(title: StringKey, body: StringKey, image: JaggerImageKey) =
        OnboardingPageItem<Any>(stringRepository.format(title), stringRepository.format(body), style.resolveDefaultStyle(image))
}
