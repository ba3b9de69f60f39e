/*
 * Models a lock on a currency that is met when the compared amount is GreaterOrEqual to the
 * threshold. Its description shows the threshold through the currency's priceString. Its hidden
 * flag follows the currency's.
 */
package org.lanvibex.model.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.api2.Localizer
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.LockOrdering
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.ComparisonResult
import app.gamification.reward.RewardDescription.CURRENCY_LOCK_DESCRIPTION
import lanvibex.cache.DecimalSerializer

@Serializable
@SerialName("CurrencyLock")
data class CurrencyLock(override val conditionable: Currency, @Serializable(with = DecimalSerializer::class) override val threshold: Decimal) : Lock<Currency> {

    override fun description(localizedStringRepository: Localizer): String = localizedStringRepository.format(
        CURRENCY_LOCK_DESCRIPTION,
        conditionable.priceString(threshold)
    )

    override val requiredComparisonResult: ComparisonResult
        get() = ComparisonResult.GreaterOrEqual

    override val isHidden: Boolean get() = conditionable.isHidden

    /**
     * Only two CurrencyLocks use the type/threshold comparator; every other pairing is ordered by
     * LockOrdering.
     */
    override fun compareTo(other: Lock<*>): Int = when (other) {
        is CurrencyLock -> comparator.compare(this, other)
        else -> LockOrdering.compare(this, other)
    }

    companion object {
        /**
         * Orders by currency type, then by threshold. For example, two locks of one type at 10 and
         * 20 put the 10 lock first. Locks of one type and equal threshold compare as 0 even when
         * their currencies differ.
         */
        private val comparator = compareBy<CurrencyLock>({ it.conditionable.type }, { it.threshold })
    }
}
