/*
 * State of one qualifying period of a draw, by zero-based index.
 */
package app.measurement.viewmodel

data class ZenreRixPeriodStatus(
    val index: Int,
    val isCurrent: Boolean,
    val isUnlocked: Boolean
)
