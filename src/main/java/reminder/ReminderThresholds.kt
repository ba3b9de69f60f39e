/*
 * Computes per-key changes between balance maps and tests reminder thresholds against usage time,
 * stored totals and those changes. evaluateThreshold applies the usage gate first, then hands the
 * earnings and score parts to checkThresholdAmount, which tells a total below target apart from
 * one met with or without a positive change.
 */
package reminder

import com.taldatix.measurementkit.model.rating.ReminderThreshold
import app.api2.Coded
import app.gamification.reward.Achievement
import org.lanvibex.common.Decimal
import org.lanvibex.model.wallet.CurrencyIdentifier
import kotlin.time.Duration

/**
 * Keys found only in previousBalances are dropped, and keys with no previous value get a zero
 * change. Example: previous 10 and new 15 give 5.
 */
internal fun subtractBalances(
    balances: Map<CurrencyIdentifier, Decimal>,
    previousBalances: Map<CurrencyIdentifier, Decimal>,
): MutableMap<CurrencyIdentifier, Decimal> {
    val map = mutableMapOf<CurrencyIdentifier, Decimal>()
    balances.forEach { (k, a) ->
        val delta = previousBalances[k] ?: a
        val change = a - delta
        map[k] = change
    }
    return map
}

internal fun evaluateThreshold(
    threshold: ReminderThreshold,
    now: Duration,
    balances: Map<CurrencyIdentifier, Decimal>,
    balanceChanges: Map<CurrencyIdentifier, Decimal>,
    scores: Map<Achievement, Decimal>,
    scoreChanges: Map<Achievement, Decimal>,
): ThresholdResult {
    val usageThreshold = threshold.usageThreshold
    if(usageThreshold != null && now < usageThreshold){
        return ThresholdResult.NotReached
    }
    // Starts as true when the threshold has neither an earnings nor a score part, so a usage-only
    // threshold reports ReachedWithIncrease once usage passes. Otherwise, one of the parts must
    // show a positive change.
    var increased     = !(threshold.earningsThreshold != null || threshold.scoreThreshold != null)
    val earningsThreshold = threshold.earningsThreshold
    if (earningsThreshold != null) {
        when (checkThresholdAmount(
            threshold = earningsThreshold,
            balances = balances,
            changes = balanceChanges
        )) {
            // Any failing part ends the evaluation at once.
            ThresholdResult.NotReached -> return ThresholdResult.NotReached
            ThresholdResult.ReachedWithIncrease -> increased = true
            ThresholdResult.Reached -> {}
        }
    }
    val scoreThreshold = threshold.scoreThreshold
    if (scoreThreshold != null) {
        when (checkThresholdAmount(
            threshold = scoreThreshold,
            balances = scores,
            changes = scoreChanges
        )) {
            ThresholdResult.NotReached -> return ThresholdResult.NotReached
            ThresholdResult.ReachedWithIncrease -> increased = true
            ThresholdResult.Reached -> {}
        }
    }

    return when (increased) {
        true -> ThresholdResult.ReachedWithIncrease
        false -> ThresholdResult.Reached
    }
}

/**
 * A missing key counts as not reached, and a missing change counts as zero. Example: amount 100
 * with total 120 and change 30 gives ReachedWithIncrease, while change 0 gives Reached.
 */
internal fun <K : Coded> checkThresholdAmount(
    threshold: ReminderThreshold.KeyedThreshold<out K>,
    balances: Map<K, Decimal>,
    changes: Map<K, Decimal>,
): ThresholdResult {
    balances[threshold.key]?.takeIf { it >= threshold.amount }
        ?: return ThresholdResult.NotReached
    val delta = changes[threshold.key] ?: Decimal.ZERO
    return when (delta > Decimal.ZERO) {
        true -> ThresholdResult.ReachedWithIncrease
        false -> ThresholdResult.Reached
    }
}
