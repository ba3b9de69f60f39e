/*
 * Orders prize winners by user name, casting each compared value to PrizeWinner.
 */
package app.action

import com.taldatix.measurementkit.model.gamification.PrizeWinner

class WinnerNameComparator<T> : Comparator<T> {
    override fun compare(v: T, w: T) = compareValues((v as PrizeWinner).user.name, (w as PrizeWinner).user.name)
}
