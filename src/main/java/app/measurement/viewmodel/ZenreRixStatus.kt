package app.measurement.viewmodel

import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.model.reward.ZenreRixTicket

/**
 * Pairs a prize draw with the statuses of its periods.
 */
data class ZenreRixStatus(
    val zenreRix: ZenreRix,
    val periodStatuses: ArrayList<ZenreRixPeriodStatus>
) {
    companion object {
        /**
         * The status of [zenreRix], null when there is no draw. A period is unlocked when the
         * user's ticket for this draw qualifies within it; without a ticket every period is
         * locked.
         */
        fun of(zenreRix: ZenreRix?, tickets: List<ZenreRixTicket>?): ZenreRixStatus? {
            if (zenreRix == null) return null
            val ticket = tickets?.firstOrNull {
                it.zenreRix.identifier == zenreRix.identifier && it.isSpecial == zenreRix.isSpecial
            }
            val statuses = (0 until zenreRix.qualifyingPeriodCount).mapTo(ArrayList()) { index ->
                ZenreRixPeriodStatus(
                    index,
                    isCurrent = index == zenreRix.qualifyingPeriodIndex,
                    isUnlocked = ticket?.isQualifiedWithinPeriod(index) == true
                )
            }
            return ZenreRixStatus(zenreRix, statuses)
        }
    }
}
