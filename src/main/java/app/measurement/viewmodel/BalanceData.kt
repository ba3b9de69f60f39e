package app.measurement.viewmodel

import org.lanvibex.common.Decimal

/**
 * What the top bar shows of the user's account: the coin [balance], the trees planted
 * ([treeAmount]) and the experience points of the current interval ([amount]), the last two
 * rounded down.
 */
data class BalanceData(
    val balance: Decimal,
    val treeAmount: Decimal,
    val amount: Decimal,
)
