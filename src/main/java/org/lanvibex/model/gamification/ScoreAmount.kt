/*
 * Pairs a score with a decimal amount, which DecimalSerializer writes and reads.
 */
package org.lanvibex.model.gamification

import lanvibex.cache.DecimalSerializer
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal

@Serializable
data class ScoreAmount(val score: Score, @Serializable(with = DecimalSerializer::class) val amount: Decimal)
