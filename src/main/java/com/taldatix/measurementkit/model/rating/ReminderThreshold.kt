/*
 * Holds optional reminder thresholds for usage time, earnings in one currency, a score amount and
 * a client version, and is serializable. It also defines a total ordering over those thresholds.
 * The secondary constructor takes usage as whole days. compareTo checks version first, then usage,
 * and falls back to the generic compare for the two keyed thresholds. Those two nested classes
 * share that compare through KeyedThreshold.
 */
package com.taldatix.measurementkit.model.rating

import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import app.api2.Coded
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.ClientVersion
import lanvibex.cache.DecimalSerializer

@Serializable
data class ReminderThreshold(
    val usageThreshold: Duration? = null,
    val earningsThreshold: CurrencyThreshold? = null,
    val scoreThreshold: ScoreThreshold? = null,
    val versionThreshold: ClientVersion? = null,
) : Comparable<ReminderThreshold> {

    /**
     * Converts a day count to a Duration, so 3 becomes a three-day Duration; a null day count
     * stays null.
     */
    constructor(
        usageThresholdDays: Int?,
        earningsThreshold: CurrencyThreshold?,
        scoreThreshold: ScoreThreshold?,
        versionThreshold: ClientVersion?,
    ) : this(
        usageThresholdDays?.toDuration(DurationUnit.DAYS),
        earningsThreshold,
        scoreThreshold,
        versionThreshold,
    )

    @Serializable
    data class CurrencyThreshold(
        val currency: CurrencyKey,
        @Serializable(DecimalSerializer::class)
        override val amount: Decimal,
    ) : KeyedThreshold<CurrencyKey> {
        override val key: CurrencyKey
            get() = currency
    }

    @Serializable
    data class ScoreThreshold(
        val score: ScoreKey,
        @Serializable(DecimalSerializer::class)
        override val amount: Decimal,
    ) : KeyedThreshold<ScoreKey> {
        override val key: ScoreKey
            get() = score
    }

    // Same key: compare amounts; different keys: compare key codes; a missing threshold sorts first.
    private fun <S : Coded, K : KeyedThreshold<S>> compare(thresholdA: K?, thresholdB: K?): Int = when {
        (thresholdA != null && thresholdB != null) -> when (thresholdA.key == thresholdB.key) {
            true -> thresholdA.amount.compareTo(thresholdB.amount)
            // When the keys differ, only their codes decide the order and the amounts are ignored.
            false -> thresholdA.key.code.compareTo(thresholdB.key.code)
        }

        thresholdA == null && thresholdB == null -> 0
        thresholdA == null -> -1
        thresholdB == null -> 1
        else -> 0
    }

    // Ordered by version (missing version last), then usage, then earnings, then score.
    override fun compareTo(other: ReminderThreshold): Int {
        val thisDuration = usageThreshold
        val otherDuration = other.usageThreshold
        val thisVersion = versionThreshold
        val otherVersion = other.versionThreshold
        var compare = when {
            (thisVersion != null && otherVersion != null) -> thisVersion.compareTo(otherVersion)
            thisVersion == null && otherVersion == null -> 0
            // A missing version sorts after any present version, which is the reverse of how
            // missing keyed thresholds sort.
            thisVersion == null -> 1
            otherVersion == null -> -1
            else -> 0
        }
        if (compare == 0) {
            // Runs only on a version tie. For example, with both versions missing, 2 days against
            // 5 days gives a negative result.
            compare = when {
                (thisDuration != null && otherDuration != null) -> thisDuration.compareTo(otherDuration)
                thisDuration == null && otherDuration == null -> 0
                // A present duration sorts after a missing one, the same direction as keyed
                // thresholds.
                thisDuration != null -> 1
                else -> -1
            }
        }
        // Each later criterion runs only while every earlier one tied.
        if (compare == 0) compare = compare(earningsThreshold, other.earningsThreshold)
        if (compare == 0) compare = compare(scoreThreshold, other.scoreThreshold)
        return compare
    }

    /**
     * Exposes the key and amount from either nested class to the generic compare, and Coded
     * supplies the code used when keys differ.
     */
    sealed interface KeyedThreshold<K : Coded> {
        val key: K
        val amount: Decimal
    }
}
