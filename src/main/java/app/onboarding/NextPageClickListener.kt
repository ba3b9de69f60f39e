package app.onboarding

import android.view.View
import app.measurement.viewmodel.OnboardingViewModel
import app.ui.binding.TabPagerBinding
import com.taldatix.measurementapp.onboarding.AppOnboardingFragment

/** Moves to the next page, or finishes the onboarding when the last page is shown */
class NextPageClickListener(
    val fragment: AppOnboardingFragment,
    val binding: TabPagerBinding,
    val viewModel: OnboardingViewModel,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // The last index is size - 1. With three pages, a click on page 2 finishes instead of
        // advancing.
        val onLastPage = (binding.pager.currentItem == viewModel.onboardingPages.size - 1)

        if (onLastPage) {
            fragment.delegate.onOnboardingFinished(fragment)
        } else {
            binding.pager.currentItem = binding.pager.currentItem + 1
        }
    }
}
