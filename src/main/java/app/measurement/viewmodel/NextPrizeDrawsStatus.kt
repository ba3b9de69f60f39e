/*
 * Holds optional statuses for the next regular and special prize draws.
 */
package app.measurement.viewmodel

data class NextPrizeDrawsStatus(
    val nextZenreRixStatus: ZenreRixStatus?,
    val nextSpecialZenreRixStatus: ZenreRixStatus?,
)
