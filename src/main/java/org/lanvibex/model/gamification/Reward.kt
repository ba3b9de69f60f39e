package org.lanvibex.model.gamification

import app.api2.Coded
import app.api2.Localizer
import app.gamification.reward.KeyedItem
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Mergeable
import org.lanvibex.common.Decimal

public interface Reward<K : Coded, T : KeyedItem<*>> : ConditionableLock, Mergeable {

    /**
     * Returns a human-readable description of this reward.
     */
    public fun description(localizer: Localizer, compact: Boolean, style: DescriptionStyle): String

    /**
     * Describes the bonus part of this reward, or null when it has none.
     */
    public fun bonusDescription(localizedStringRepository: Localizer): String?

    public val minDecimalAmount: Decimal
    /**
     * The per-reward maximum may be null, but the total maximum never is.
     */
    public val maxDecimalAmount: Decimal?
    public val minTotalDecimalAmount: Decimal
    public val maxTotalDecimalAmount: Decimal

    public val hasBonusReward: Boolean
    public val bonusPercentage: Decimal?
    public val bonusDecimalAmount: Decimal?

    public val rewardable: T

    /**
     * Returns a reward with the same key type, built around the given rewardable.
     */
    public fun mapped(rewardable: T): Reward<K, T>
}
