package gamification

import app.gamification.ScoreKeys
import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.model.gamification.UserScore

/**
 * If two scores map to one key, the later entry wins.
 */
internal fun List<UserScore>.toScoreMap(): Map<ScoreKey, Double> =
    associate { ScoreKeys.toScoreKey(it.score) to it.amount.toDouble() }
