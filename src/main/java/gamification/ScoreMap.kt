/*
 * Turns a score list into a map from toScoreKey to amount as a double. When two scores share a
 * key, the last one wins.
 */
package gamification

import app.gamification.toScoreKey
import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.model.gamification.UserScore

internal fun List<UserScore>.toScoreMap(): Map<ScoreKey, Double> =
    associate { it.score.toScoreKey() to it.amount.toDouble() }
