/*
 * Declares an internal message that carries a period and returns score amounts as doubles keyed by
 * ScoreKey, with an insertion-ordered scores map.
 */
package gamification

import com.taldatix.measurementkit.model.gamification.ScoreKey
import kotlin.time.Duration

internal class CollectScoresMessage(
    val period: Duration
) : PollsAdapter<Map<ScoreKey, Double>>() {

    val scores = LinkedHashMap<ScoreKey, Double>()

    override fun isInternalMessage(): Boolean = true

    override fun toString(): String =
        "CollectScoresMessage(period=$period)"
}
