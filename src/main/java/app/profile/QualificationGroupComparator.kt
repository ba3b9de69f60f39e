/*
 * Orders QualificationGroupTask values by group using compareValues, which sorts null first;
 * elements of other types throw ClassCastException.
 */
package app.profile

import com.taldatix.measurementkit.model.gamification.QualificationGroupTask
import java.util.Comparator

internal class QualificationGroupComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(
            (a as QualificationGroupTask).group,
            (b as QualificationGroupTask).group
        )
    }
}
