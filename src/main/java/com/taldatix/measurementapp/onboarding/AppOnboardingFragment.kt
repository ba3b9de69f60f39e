package com.taldatix.measurementapp.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.viewpager2.widget.ViewPager2
import app.api2.Localizer
import app.lambdas.ClickHandler
import app.lambdas.OnboardingCallback
import app.measurement.tasks.StringKey
import app.measurement.viewmodel.OnboardingViewModel
import app.onboarding.FeatureImageAdapter
import app.onboarding.NextPageClickListener
import app.onboarding.OnboardingFinishListener
import app.prompt.DelegateFragment
import app.ui.binding.TabPagerBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import dialog.StyleSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The app's first-start tour: one page per [OnboardingViewModel.onboardingPages], each with its
 * image in the pager and its title and text above it. The primary button moves to the next page
 * and reads "Done" on the last one; back moves one page back, and leaves the tour on the first.
 */
class AppOnboardingFragment :
    DelegateFragment<AppOnboardingFragment.Delegate>(Delegate::class, R.layout.fragment_app_onboarding) {

    /**
     * What the host of the tour is told: the tour was finished (past its last page) or done (its
     * "Done" button), or left from its first page.
     */
    interface Delegate : OnboardingFinishListener {
        fun onDone(fragment: AppOnboardingFragment)

        fun closeOnboarding(fragment: AppOnboardingFragment)
    }

    private val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    private val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)

    /** The SavedStateHandle of the definition comes from this fragment's creation extras. */
    val viewModel: OnboardingViewModel by viewModel(qualifier = CommonDependency.APP_ONBOARDING_VIEW_MODEL)

    /** Set in onViewCreated; valid until onDestroyView. */
    private var _binding: TabPagerBinding? = null

    val binding: TabPagerBinding get() = _binding ?: throw IllegalStateException("Binding not yet initialized")

    /**
     * Kept as a field so the same instance can be unregistered in onDestroyView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            showPage(position)
        }
    }

    /** The one the fragment's callbacks go to: the delegate, found in onAttach. */
    fun coordinator(): Delegate = delegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TabPagerBinding.bind(view)
        _binding = binding

        binding.root.setBackgroundColor(stylesheet.color(CommonColorKey.Surface))
        binding.pager.apply {
            adapter = FeatureImageAdapter(viewModel.onboardingPages)
            registerOnPageChangeCallback(pageChangeCallback)
        }
        // The tabs only mirror the pager position, so they get no text.
        TabLayoutMediator(binding.tabs, binding.pager) { _, _ -> }.attach()

        // Back goes one page back, and on the first page leaves the tour.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            OnboardingCallback(binding, 2, this@AppOnboardingFragment).invoke(this)
        }

        // Sets the texts and the button for the current page without waiting for a page change.
        showPage(binding.pager.currentItem)
    }

    /**
     * Runs before super so the pager drops its adapter and callback while the binding is still
     * reachable.
     */
    override fun onDestroyView() {
        binding.pager.apply {
            adapter = null
            unregisterOnPageChangeCallback(pageChangeCallback)
        }
        _binding = null
        super.onDestroyView()
    }

    private fun showPage(position: Int) {
        val binding = this.binding
        val pages = viewModel.onboardingPages
        val page = pages.getOrNull(position) ?: return
        binding.title.text = page.title
        binding.caption.text = page.description
        binding.buttonPrimary.apply {
            if (position == pages.lastIndex) {
                text = stringRepository.format(StringKey.DONE_TITLE)
                setTapListener { ClickHandler(10, this@AppOnboardingFragment).invoke(it) }
            } else {
                text = stringRepository.format(StringKey.NEXT_TITLE)
                setTapListener(NextPageClickListener(this@AppOnboardingFragment, binding, viewModel))
            }
        }
    }
}
