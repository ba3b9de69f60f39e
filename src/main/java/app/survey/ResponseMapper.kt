/*
 * Unwraps a value according to kind: 0 yields survey categories, 1 yields prize draws, and any
 * other kind turns a map entry into its key paired with the score amount.
 */
package app.survey

import com.taldatix.measurementkit.model.gamification.SurveyCategoriesResponse
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import org.lanvibex.model.gamification.UserScore

/** Maps a single value; [kind] selects which mapping is applied. */
class ResponseMapper(val kind: Int) : Function1<Any?, Any?> {
    /**
     * The casts are not checked against kind, so ResponseMapper(0) given a PrizeDrawsResponse
     * throws a ClassCastException.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as SurveyCategoriesResponse).categories
            1 -> (value as PrizeDrawsResponse).prizeDraws
            else -> {
                val entry = value as Map.Entry<*, *>
                Pair(entry.key, (entry.value as UserScore).amount)
            }
        }
}
