/*
 * Serializable analytics totals for a date range, optionally per client and country, with a
 * derived per-user average.
 */
package com.taldatix.measurementkit.model.analytics

import com.taldatix.measurementkit.model.common.ClientKey
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.LocalDate

@Serializable
data class AnalyticsDataPoint @JvmOverloads constructor(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val userCount: Int,
    val amount: Decimal,
    val client: ClientKey? = null,
    val country: String? = null,
) {
    /**
     * Recomputed on each read, e.g. amount 100 over userCount 4 gives 25.
     */
    val averageAmount: Decimal
        get() = amount / Decimal.of(userCount.toLong())
}
