/*
 * Defines a serializable lock on a Score that requires a GreaterOrEqual comparison against its
 * threshold, takes its visibility from the score, and sorts among other score locks by identifier
 * code, then threshold.
 */
package org.lanvibex.model.gamification

import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.LockOrdering
import app.api2.Localizer
import app.gamification.reward.RewardDescription
import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.ComparisonResult

/**
 * The SerialName fixes the class discriminator kotlinx.serialization writes for this type.
 */
@Serializable
@SerialName("ScoreLock")
data class ScoreLock(
    override val conditionable: Score,
    @Serializable(with = DecimalSerializer::class)
    override val threshold: Decimal
) : Lock<Score> {

    companion object {
        /**
         * For example, two locks on one code with thresholds 10 and 20 order 10 first, while
         * different codes order by code alone.
         */
        private val comparator: Comparator<ScoreLock> =
            compareBy({ it.conditionable.identifier.code }, { it.threshold })
    }

    /**
     * The identifier renders the threshold, and that text fills the localized lock template.
     */
    override fun description(localizedStringRepository: Localizer) = localizedStringRepository
        .format(
            RewardDescription.SCORE_LOCK_DESCRIPTION,
            conditionable.identifier.description(threshold)
        )

    override val requiredComparisonResult get() = ComparisonResult.GreaterOrEqual

    override val isHidden get() = conditionable.isHidden

    // Score locks are ordered among themselves; other kinds of lock use the shared ordering.
    override fun compareTo(other: Lock<*>): Int {
        return if (other is ScoreLock) {
            comparator.compare(this, other)
        } else {
            LockOrdering.compare(this, other)
        }
    }
}
