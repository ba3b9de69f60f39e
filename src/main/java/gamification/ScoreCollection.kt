/*
 * Indexes user scores by ScoreKey and iterates them as key and Decimal pairs. The constructor
 * builds an insertion-ordered map once, and lookups, equality and hashing all use that map.
 * Iteration hands each map entry to ConvertingIterator with ResponseMapper(2).
 */
package gamification

import app.gamification.toScoreKey
import app.survey.ResponseMapper
import com.taldatix.measurementkit.model.gamification.ScoreKey
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.UserScore

public class ScoreCollection(currentScores: ArrayList<UserScore>) : kotlin.collections.Iterable<Pair<ScoreKey, Decimal>>, kotlin.jvm.internal.markers.KMappedMarker {
    public constructor() : this(ArrayList()) {
        // Calling this constructor always throws NullPointerException, after delegating with an
        // empty list.
        throw NullPointerException()
    }

    /**
     * Keys come from toScoreKey; if two scores map to one key, the later one wins. Order
     * follows the input list.
     */
    private val scoresByKey: LinkedHashMap<ScoreKey, UserScore> = currentScores.associateByTo(LinkedHashMap()) { it.score.toScoreKey() }

    public operator fun get(key: ScoreKey): UserScore? = scoresByKey[key]

    /** Same as [get]. */
    public fun getScore(key: ScoreKey): UserScore? = get(key)

    /** Same as [get]. */
    public fun score(key: ScoreKey): UserScore? = get(key)

    /**
     * Equality is map equality, which ignores insertion order and compares UserScore values with
     * their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScoreCollection) return false
        if (scoresByKey != other.scoresByKey) return false
        return true
    }

    /**
     * Uses the same map as equals, so equal collections always hash alike.
     */
    override fun hashCode(): Int {
        return scoresByKey.hashCode()
    }

    override fun iterator(): Iterator<Pair<ScoreKey, Decimal>> = ConvertingIterator<Map.Entry<ScoreKey, UserScore>, Pair<ScoreKey, Decimal>>(scoresByKey.iterator(), ResponseMapper(2))

    public override fun toString(): String = "ScoreCollection(currentScores=$scoresByKey)"
}
