/*
 * Shows a full-height, non-draggable bottom sheet with a two-tab pager: a progress page and a help
 * page. onViewCreated binds the theme and strings, attaches the adapter, fills it, picks the
 * opening tab from the navigation arguments and then links the tabs to the pager. Afterwards, any
 * change to scores, measurement state or reward state rebuilds the pager items through
 * updateItems. View-model errors go to the error handler.
 */
package com.taldatix.measurementapp.lanralix

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.prompt.DelegateBottomSheet
import binding.viewBindingProperty
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.CommonDependency
import app.ui.binding.TabPagerBinding2
import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import com.google.android.material.tabs.TabLayoutMediator
import dialog.ErrorHandler
import dialog.StyleSheet
import injection.reputedSharedViewModel
import app.api2.Localizer
import navigation.MeasurementInfoDestination
import app.lanralix.ui.MeasurementInfoFragmentArgs
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.measurement2.HashCombiner
import resource.currentValue
import resource.requireValue
import app.callbacks4.ManagedRuntime
import app.measurement.viewmodel.RewardViewModel

class MeasurementInfoFragment : DelegateBottomSheet<MeasurementInfoDestination>(
    MeasurementInfoDestination::class,
    R.layout.fragment_measurement_info
) {

    private val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)
    private val stylesheet: StyleSheet
            by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val navigationViewModel: RewardViewModel
            by reputedSharedViewModel(CommonDependency.NAVIGATION_VIEW_MODEL)
    internal val measurementKit: ManagedRuntime<*>
            by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)
    /**
     * Resolved only on first access, which blocks on the runtime's reply. In this class that
     * happens only when the Help page is chosen.
     */
    private val persistentStorage: PersistentStorage by lazy {
        measurementKit.sendBlocking(app.configuration.PersistentStorageMessage())
    }
    internal val errorHandler: ErrorHandler
            by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)
    private val pageArguments by navArgs<MeasurementInfoFragmentArgs>()

    private val binding by viewBindingProperty(TabPagerBinding2::bind)

    override fun isFullHeight(): Boolean = true
    override fun isDraggable(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {
            theme = stylesheet
            viewModel = stringRepository

            // The pager's first child is changed only when it is a RecyclerView. In that case
            // nested scrolling and overscroll effects are turned off.
            val view = pages.getChildAt(0)
            if (view is RecyclerView) {
                view.isNestedScrollingEnabled = false
                view.overScrollMode = View.OVER_SCROLL_NEVER
            }
            // The adapter must be set before updateItems binds items and before
            // TabLayoutMediator.attach, which rejects a pager without an adapter.
            pages.adapter = pagerAdapter

            updateItems()
            cardView.setCardBackgroundColor(
                ColorStateList.valueOf(stylesheet.color(CommonColorKey.CardBackground))
            )
            // The default page opens the progress tab
            val page = if (pageArguments.page == MeasurementInfoPage.Default) {
                MeasurementInfoPage.Progress
            } else {
                // A null page throws a NullPointerException here.
                pageArguments.page!!
            }
            // Progress selects tab 0 and Help selects tab 1. Opening Help also stores that the
            // help page has been shown.
            when (page) {
                MeasurementInfoPage.Progress -> {
                    pages.currentItem = 0
                }
                MeasurementInfoPage.Help -> {
                    persistentStorage.measurementInfoHelpShown = true
                    pages.currentItem = 1
                }
                // Default was mapped to Progress above, so this branch only keeps the when
                // exhaustive.
                MeasurementInfoPage.Default -> error("Invalid page: $page")
            }
            TabLayoutMediator(tabs, pages, HashCombiner()).attach()

        }

        // These observers are tied to the view lifecycle, so they stop when the view is destroyed.
        navigationViewModel.userScores.observe(viewLifecycleOwner) {
            updateItems()
        }
        navigationViewModel.measurementState.observe(viewLifecycleOwner) {
            updateItems()
        }
        navigationViewModel.rewardState.observe(viewLifecycleOwner) {
            updateItems()
        }
        navigationViewModel.errors.observe(viewLifecycleOwner) { error ->
            errorHandler.captureException(error)
        }
    }

    /**
     * Builds a Progress item from the measurement state, the current reward state and the summary.
     * It pairs that item with the fixed Help item and hands the pair to the adapter.
     */
    internal fun updateItems() {
        pagerAdapter.bindScoreItem(
            MeasurementInfoItem.Progress(
                navigationViewModel.measurementState.requireValue(),
                navigationViewModel.rewardState.currentValue,
                navigationViewModel.summary
            ) to MeasurementInfoItem.Help
        )
    }

    /**
     * Created lazily on its first access in onViewCreated. Its callback passes this fragment to
     * delegate.toggleMeasurementState.
     */
    private val pagerAdapter by lazy { ItemAdapter(stylesheet, stringRepository) { delegate.toggleMeasurementState(this) } }

}
