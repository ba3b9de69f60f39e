/*
 * Wraps a Timestamp as the condition of a Lock, serialized under the name TimeLock, with an
 * optional reason serialized through a contextual serializer. The description, hidden flag and
 * ordering come from the timestamp, and the reason only breaks ties.
 */
package org.lanvibex.model.gamification

import format.DateStyle
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.api2.Localizer
import org.lanvibex.model.common.Lock
import org.lanvibex.model.core.Timestamp
import app.gamification.reward.RewardDescription
import app.gamification.reward.TrustLockBase

/**
 * A `Lock` whose condition is a `Timestamp`.
 */
@Serializable
@SerialName("TimeLock")
data class TimeLock(
    override val conditionable: Timestamp,
    @Contextual val reason: TrustLockBase? = null
): Lock<Timestamp> {
    /**
     * Formats the timestamp with DateStyle.Medium for both style arguments, then places it into
     * the time lock template.
     */
    override fun description(localizedStringRepository: Localizer): String =
        localizedStringRepository.format(
            RewardDescription.TIME_LOCK_DESCRIPTION,
            localizedStringRepository.formatTimestamp(
                conditionable, DateStyle.Medium, DateStyle.Medium
            )
        )

    override val isHidden: Boolean
        get() = conditionable.isHidden

    /**
     * Time locks use the companion comparator; other lock types use the Lock default.
     */
    override fun compareTo(other: Lock<*>): Int =
        if (other is TimeLock) comparator.compare(this, other) else super.compareTo(other)

    /**
     * A reason that is not Comparable becomes null, so null sorts first and two such locks with
     * equal timestamps compare equal.
     */
    companion object {
        /**
         * Orders `TimeLock`s by `conditionable`, then by `reason` when it is comparable.
         */
        private val comparator = compareBy<TimeLock>(
            { it.conditionable },
            { it.reason as? Comparable<*> }
        )
    }
}
