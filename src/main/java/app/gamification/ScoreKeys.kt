/*
 * Casts a Score's identifier to ScoreKey, throwing IllegalArgumentException for any other type,
 * including null.
 */
package app.gamification

import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.model.gamification.Score

fun Score.toScoreKey(): ScoreKey {
    return identifier as? ScoreKey ?: throw IllegalArgumentException("Unexpected type of key: $identifier")
}
