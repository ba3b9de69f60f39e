/*
 * Provides a card view that shows a special prize draw's reward and one WeekStatusView per period.
 * The style sheet and localizer resolve lazily from Koin, or from preview instances in the layout
 * editor. bindData returns early for data equal to the last bound one. Otherwise it reuses the
 * period views when their count matches and rebuilds them otherwise. It then binds each view with
 * a numbered title and writes the reward amount and info text.
 */
package com.taldatix.measurementapp.lanralix

import app.attribution.createAppTheme

import app.api2.DefaultLocalizer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.FlowCardBinding
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import app.measurement.tasks.StringKey
import org.koin.core.component.KoinComponent
import app.api2.Localizer
import dialog.StyleSheet
import app.measurement.viewmodel.ZenreRixPeriodStatus

/**
 * A view showing the reward of a special prize draw and the status of each of its periods.
 */
class SpecialZenreRixStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent {
    // The layout editor has no Koin, so it gets preview instances instead
    private val styleSheet: StyleSheet by if (isInEditMode) {
        // The edit-mode lazy keeps the default synchronized mode, while the runtime branch uses
        // NONE, which skips locking and relies on access from one thread.
        lazy { createAppTheme(this, context) }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StyleSheet>(CommonDependency.STYLESHEET) }
    }
    private val stringRepository: Localizer by if (isInEditMode) {
        lazy { DefaultLocalizer }
    } else {
        lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Localizer>(CommonDependency.STRING_REPOSITORY) }
    }
    /**
     * Assigned in init.
     */
    private val binding: FlowCardBinding

    companion object {
        const val initialIndex = 0
    }

    init {
        // The delegates above are declared before init, so reading styleSheet here resolves it on
        // first use. Passing true attaches the card directly to this FrameLayout.
        binding = FlowCardBinding.inflate(LayoutInflater.from(context), this, true)

        binding.prizeIcon.setImageDrawable(styleSheet.image(CommonImageKey.MonthlyPrize).drawable)
    }

    private fun setRewardAmount(amount: String) {
        // The coin icon is set again on every reward update along with the amount.
        binding.icon.setImageDrawable(styleSheet.image(CommonImageKey.Coin).drawable)
        binding.label2.text = amount
    }

    private fun setRewardInfoText(text: String) {
        binding.label1.text = text
    }

    /**
     * As a data class holding an ArrayList, equality compares the list element by element.
     * bindData relies on this for its duplicate check.
     */
    data class Data(
        val rewardAmount: String,
        val rewardInfo: String,
        val periodStatuses: ArrayList<ZenreRixPeriodStatus>
    )

    /** Same as [Data]. */
    typealias State = Data

    /** Same as [bindData]. */
    fun bind(data: Data) = bindData(data)

    /**
     * Null until the first bind, so the first call always proceeds.
     */
    private var selectedData: Data? = null

    fun bindData(data: Data) {
        if (selectedData == data) return  else selectedData = data

        data.periodStatuses
            .let { periodStatuses ->
                var weekStatusViews: List<WeekStatusView>

                // With equal counts, the existing views are looked up by their ids and reused.
                if (binding.flow.referencedIds.size == periodStatuses.size) {
                    weekStatusViews = binding.flow.referencedIds.toList()
                        .mapNotNull { binding.container.findViewById<WeekStatusView>(it) }
                } else {
                    // With a different count, every old view is removed and one new view is made
                    // per period. For example, 4 old views and 5 periods remove 4 views and add 5.
                    binding.flow.referencedIds.toList()
                        .mapNotNull { binding.container.findViewById<View>(it) }
                        .forEach(binding.container::removeView)

                    weekStatusViews = periodStatuses.map {
                        WeekStatusView(context, null).also {
                            it.id = View.generateViewId()
                        }
                    }

                    // The new ids are registered with the flow, then the views are added to the
                    // container.
                    binding.flow.referencedIds = weekStatusViews.map { it.id }.toIntArray()
                    weekStatusViews.forEach(binding.container::addView)
                }

                weekStatusViews.forEach {
                    it.visibility = View.VISIBLE
                }

                // Period indexes are zero-based, so index 0 gets title number 1. Each title is
                // bound to the view at the same position.
                periodStatuses.forEachIndexed { index, periodStatus ->
                    stringRepository.format(
                        StringKey.MEDIA_RESEARCH_SPECIAL_PRIZE_DRAW_PERIOD_TITLE,
                        periodStatus.index + 1
                    ).also {
                        weekStatusViews[index].bind(WeekStatusView.Data(periodStatus, it))
                    }
                }
            }

        // Set after the period views on every bind that was not skipped.
        setRewardAmount(data.rewardAmount)
        setRewardInfoText(data.rewardInfo)
    }

}
