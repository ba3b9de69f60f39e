/*
 * Pairs a score with a decimal amount, serialized under the name UserScore.
 */
package org.lanvibex.model.gamification

import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal

@Serializable
@SerialName("UserScore")
public data class UserScore(val score: Score, @Serializable(with = DecimalSerializer::class) val amount: Decimal) {

    /**
     * Prints the score's identifier followed by the amount in parentheses.
     */
    override fun toString(): String = "${score.identifier}($amount)"
}
