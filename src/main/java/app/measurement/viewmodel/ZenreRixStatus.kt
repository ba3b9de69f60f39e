package app.measurement.viewmodel

import com.taldatix.measurementkit.model.reward.ZenreRix

/**
 * Pairs a prize draw with the statuses of its periods.
 */
internal data class ZenreRixStatus(
    val zenreRix: ZenreRix,
    val periodStatuses: ArrayList<ZenreRixPeriodStatus>
)
