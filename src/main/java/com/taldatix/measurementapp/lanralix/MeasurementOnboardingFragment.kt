/*
 * Shows a paged onboarding screen. A ViewPager2 is filled from the onboarding view model's page
 * list, and a tab strip is linked to it as a position indicator. Whenever the selected page
 * changes, from a swipe, a button tap or the first call in onViewCreated, updatePageButtons
 * rewires the forward and back buttons for that position. The pager's adapter and page callback
 * are attached in onViewCreated and detached in onDestroyView, so they last only as long as the
 * view.
 */
package com.taldatix.measurementapp.lanralix

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.google.android.material.tabs.TabLayoutMediator
import app.task.TasksViewModel
import app.ui.binding.TabsBinding
import app.prompt.BindingDelegateFragment
import fragment.configureStatusBar
import fragment.setupBackPressCallback
import app.api2.Localizer
import app.lanralix.ui.MeasurementOnboardingInjector
import onboarding.OnboardingPagesAdapter
import app.measurement.tasks.StringKey
import dialog.StyleSheet
import app.measurement.viewmodel.OnboardingViewModel2
import app.measurement.viewmodel.RewardViewModel

class MeasurementOnboardingFragment :
  BindingDelegateFragment<MeasurementOnboardingInjector, TabsBinding>(MeasurementOnboardingInjector::class) {
  private val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY)
  private val stylesheet: StyleSheet by inject(CommonDependency.STYLESHEET)

  private val measurementViewModel: OnboardingViewModel2 by viewModel(
    dependency = CommonDependency.MEASUREMENT_ONBOARDING_VIEW_MODEL,
  )
  private val navigationViewModel: RewardViewModel by activityViewModel(
    dependency = CommonDependency.NAVIGATION_VIEW_MODEL,
  )
  private val dashboardViewModel: TasksViewModel by activityViewModel(
    dependency = CommonDependency.DASHBOARD_VIEW_MODEL,
  )

  /**
   * Runs updatePageButtons for every selected position, so swipes and button paging both keep the
   * buttons in step with the pager.
   */
  private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
      binding.apply {
        updatePageButtons(position)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, 2132083002)
  }

  override fun onDestroyView() {
    // Detaches the adapter and callback before super.onDestroyView, while binding can still be
    // reached.
    binding.pager.apply {
      adapter = null
      unregisterOnPageChangeCallback(pageChangeCallback)
    }
    super.onDestroyView()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onResume() {
    super.onResume()
    // Runs on every resume, so back handling and the status bar colour are applied again when the
    // screen returns to the foreground.
    setupBackPressCallback()
    configureStatusBar(stylesheet.getColor(CommonColorKey.Surface))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.apply {
      rootLayout.setBackgroundColor(stylesheet.getColor(CommonColorKey.Surface))

      thirdButton.apply {
        text = stringRepository.getString(StringKey.SKIP_TITLE)
        // Skip works from every page. secondButton only gets its text here, because
        // updatePageButtons sets its type and listener for each page.
        setTapListener { skipOnboarding() }
      }
      secondButton.apply {
        text = stringRepository.getString(StringKey.PREVIOUS_TITLE)
      }
    }
    val count = measurementViewModel.pages.size
    binding.pager.apply {
      offscreenPageLimit = count
      // Child 0 is the pager's internal RecyclerView. Turning off its overscroll removes the edge
      // glow at the first and last page.
      getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
      adapter = OnboardingPagesAdapter(::updatePageButtons).apply {
        submitList(measurementViewModel.pages)
      }
      registerOnPageChangeCallback(pageChangeCallback)
    }
    // The empty configuration lambda gives the tabs no text, so the strip serves only as a page
    // indicator.
    TabLayoutMediator(
      binding.tabLayout,
      binding.pager,
    ) { _, _ -> }.attach()
    // Sets the buttons for the first page, so they are correct before any page change is reported.
    updatePageButtons(0)
  }

  override fun createBinding(inflater: LayoutInflater): TabsBinding =
    TabsBinding.inflate(inflater)

  /**
   * With 3 pages, position 2 makes firstButton finish the onboarding and show viewModel.nextTitle.
   * Position 0 disables secondButton and clears its listener. Position 1 lets both buttons page.
   */
  private fun updatePageButtons(tabsPage: Int) {
    val binding = this.binding
    val viewModel = measurementViewModel
    val lastIndex = viewModel.pages.lastIndex
    binding.firstButton.apply {
      // The last page finishes the onboarding instead of paging forward.
      if (tabsPage == lastIndex) {
        setTapListener { finishOnboarding() }
        text = viewModel.nextTitle
      } else {
        // Reads currentItem at tap time and scrolls smoothly. The resulting onPageSelected then
        // calls this method again for the new page.
        setTapListener { binding.pager.setCurrentItem(binding.pager.currentItem + 1, true) }
        text = stringRepository.getString(StringKey.NEXT_TITLE)
      }
    }
    binding.secondButton.apply {
      if (tabsPage == 0) {
        type = CommonButton.ButtonType.Text.Disabled
        setTapListener(null)
      } else {
        type = CommonButton.ButtonType.Text.Positive
        setTapListener { binding.pager.setCurrentItem(binding.pager.currentItem - 1, true) }
      }
    }
  }
}
