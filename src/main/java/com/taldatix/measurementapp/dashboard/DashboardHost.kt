package com.taldatix.measurementapp.dashboard

import app.measurement.viewmodel.RewardSummary
import app.ui.binding.DashboardInfoBinding
import app.ui2.MeasurementObserver
import app.ui2.typed
import lanvibex.cache.WeakValueRef

/**
 * Holds the dashboard's header card and shows the latest reward summary on it: assigning [summary]
 * writes its points and progress into the card's measurement info while the card still exists.
 */
class DashboardHost {
    /** The header card, held weakly so a destroyed view is not kept alive; null until bound. */
    var bindingRef: WeakValueRef<DashboardInfoBinding>? = null

    /** The summary the header card shows; null shows zero points and zero progress. */
    var summary: RewardSummary? by MeasurementObserver(this).typed()

    /** Binds the header card; the current summary is shown on it from the next assignment on. */
    fun bind(binding: DashboardInfoBinding) {
        bindingRef = WeakValueRef(binding)
    }
}
